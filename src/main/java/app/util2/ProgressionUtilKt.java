/*
 * Integer helpers that find the last element a stepped progression actually reaches. mod returns a
 * value in [0, other) for a positive other, differenceModulo gives (a - b) mod c, and
 * getProgressionLastElement uses them to step back from end to the nearest reachable value.
 */
package app.util2;

public final class ProgressionUtilKt {
    public static final int differenceModulo(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    public static final int mod(int $this$mod, int other) {
        int result = $this$mod % other;
        return result >= 0 ? result : result + other;
    }

    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            // For start 1, end 10 and step 4: differenceModulo(10, 1, 4) = (2 - 1) mod 4 = 1, so
            // the last element is 9, from the sequence 1, 5, 9.
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        if (step < 0) {
            // For start 10, end 1 and step -4: differenceModulo(10, 1, 4) = 1, so the last element
            // is 2, from the sequence 10, 6, 2.
            return start <= end ? end : end + differenceModulo(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }
}
