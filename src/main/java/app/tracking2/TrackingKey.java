/*
 * Key pairing an object with a MemberInfo; target and owner must be non-null for equals and
 * hashCode. valid starts true and is volatile, so writes show across threads.
 */
package app.tracking2;

public final class TrackingKey {

    public volatile boolean valid;
    public final Object target;
    public final MemberInfo owner;

    public TrackingKey(Object obj, MemberInfo info) {
        this.target = obj;
        this.owner = info;
        this.valid = true;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof TrackingKey)) {
            return false;
        }
        final TrackingKey other = (TrackingKey) obj;
        // target is compared by reference, owner by equals.
        return this.target == other.target && this.owner.equals(other.owner);
    }

    @Override
    public int hashCode() {
        return target.hashCode() + owner.signature.hashCode();
    }
}
