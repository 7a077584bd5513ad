/*
 * Holds a byte array and turns it into UTF-8 text, base64 or lowercase hex, or into new instances
 * by slicing or ASCII lowercasing. Equality and hashing go by content alone. equals and
 * rangeEquals hand the comparison to the other object's array-based rangeEquals. write appends the
 * array itself to a Buffer as its new tail segment.
 */
package app.bytes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
    static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    final byte[] data;
    /**
     * Arrays.hashCode of the bytes, or 0 until it is computed.
     */
    transient int hash;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public String utf8() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    public String hex() {
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            // The shift sign-extends, so the mask keeps only the high nibble: byte 0xC3 (-61) >> 4
            // is -4, and & 0xf makes it 12, giving 'c'; the low nibble then gives '3'.
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    public ByteString toAsciiLowercase() {
        byte[] lowercase = data.clone();
        for (int i = 0; i < lowercase.length; i++) {
            if (lowercase[i] >= 'A' && lowercase[i] <= 'Z') {
                // Adds 32 to A–Z only, so 'H' (72) becomes 'h' (104); the bytes of multibyte UTF-8
                // characters are negative and stay as they are.
                lowercase[i] += 'a' - 'A';
            }
        }
        return new ByteString(lowercase);
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public ByteString substring(int beginIndex, int endIndex) {
        // The end index is exclusive, so equal indices give an empty result.
        if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException(
                    "beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + data.length);
        }
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    /**
     * Appends these bytes to buffer as one new segment after its tail, sharing data.
     */
    public void write(Buffer buffer) {
        Segment segment = new Segment(data, 0, data.length);
        if (buffer.head == null) {
            // A lone segment points to itself both ways, making a circle of one.
            segment.prev = segment.next = segment;
            buffer.head = segment;
        } else {
            // head.prev is the tail, so pushing after it appends at the end.
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Written as offset <= length - byteCount so no sum can overflow; any out-of-range request
        // gives false rather than an exception.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    @Override
    public int hashCode() {
        int result = hash;
        // Content whose hash is 0 is rehashed on every call.
        return result != 0 ? result : (hash = Arrays.hashCode(data));
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ByteString)) return false;
        ByteString that = (ByteString) o;
        return that.size() == data.length && that.rangeEquals(0, data, 0, data.length);
    }

    @Override
    public String toString() {
        return "[size=" + data.length + " hex=" + hex() + "]";
    }
}
