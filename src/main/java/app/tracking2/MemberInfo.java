/*
 * Identity rests on Method.toString(), which names modifiers, return type, declaring class, name
 * and parameter types, so separately looked-up Method objects for one method compare equal and
 * hash alike.
 */
package app.tracking2;

import java.lang.reflect.Method;

/**
 * The tracked member of a TrackingKey: a method and its signature, which makes two infos equal.
 */
public final class MemberInfo {

    public final Method method;
    public final String signature;

    public MemberInfo(Method method) {
        this.method = method;
        this.signature = method.toString();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MemberInfo && signature.equals(((MemberInfo) obj).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }
}
