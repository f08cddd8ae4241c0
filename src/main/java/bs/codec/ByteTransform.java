/*
 * Declares one operation that maps a byte array and an int argument to a new byte array.
 */
package bs.codec;

public interface ByteTransform {

    byte[] apply(byte[] source, int lineStart);
}
