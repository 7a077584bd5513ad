/*
 * Checks that a SegmentedByteString spread over several buffer segments reads, encodes, compares
 * and hashes exactly like a flat ByteString with the same bytes, including across segment borders.
 * It also checks that out-of-range reads and constructor arguments throw.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SegmentedByteStringTest {

    static ByteString bytes(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** "Hello, wörld!" over three segments: "Hel", "lo, w", "örld!". */
    static SegmentedByteString segmented() {
        // Each write adds its own segment; ö is two UTF-8 bytes, so the segments hold 3, 5 and 6
        // bytes, 14 in all.
        Buffer buffer = new Buffer();
        bytes("Hel").write(buffer);
        bytes("lo, w").write(buffer);
        bytes("örld!").write(buffer);
        return new SegmentedByteString(buffer, (int) buffer.size);
    }

    @Test
    public void readsAcrossSegmentBorders() {
        SegmentedByteString s = segmented();
        byte[] expected = "Hello, wörld!".getBytes(StandardCharsets.UTF_8);
        assertEquals(expected.length, s.size());
        // Position 2 is the last byte of the first segment and position 3 the first of the second.
        assertEquals('l', s.getByte(2));
        assertEquals('l', s.getByte(3));
        assertEquals('!', s.getByte(s.size() - 1));
        assertArrayEquals(expected, s.toByteArray());
        assertEquals("Hello, wörld!", s.utf8());
        assertEquals(bytes("Hello, wörld!").hex(), s.hex());
        assertEquals("48656c6c6f2c2077c3b6726c6421", s.hex());
        assertEquals("SGVsbG8sIHfDtnJsZCE=", s.base64());
        // A fresh instance is used; lowercasing touches only ASCII letters, so ö stays unchanged.
        assertEquals("hello, wörld!", segmented().toAsciiLowercase().utf8());
        // Bytes 3 to 9 are "lo, w" plus both bytes of ö, crossing from the second segment into the
        // third.
        assertEquals("lo, wö", s.substring(3, 10).utf8());
    }

    @Test
    public void equalsAndHashCodeFollowTheBytesNotTheSegments() {
        SegmentedByteString s = segmented();
        ByteString flat = bytes("Hello, wörld!");
        assertEquals(flat, s);
        assertEquals(s, flat);
        assertEquals(Arrays.hashCode(flat.toByteArray()), s.hashCode());
        assertEquals(flat.hashCode(), s.hashCode());
        // This has the same 14-byte length as s, so only the content differs.
        assertNotEquals(bytes("Hello, world!!"), s);
        assertNotEquals(s, bytes("Hello, wörld?"));
    }

    @Test
    public void rangeEqualsInAndOutOfRange() {
        SegmentedByteString s = segmented();
        assertTrue(s.rangeEquals(1, bytes("xello, w"), 1, 7));
        assertTrue(s.rangeEquals(2, "llo".getBytes(StandardCharsets.UTF_8), 0, 3));
        assertFalse(s.rangeEquals(2, "lla".getBytes(StandardCharsets.UTF_8), 0, 3));
        // In range: bytes 12 and 13 are "d!", not "!!".
        assertFalse(s.rangeEquals(12, bytes("!!"), 0, 2));
        assertFalse(s.rangeEquals(-1, bytes("H"), 0, 1));
        // Offset 1 plus 2 bytes needs 3 bytes from a 2-byte array, so the result is false rather
        // than an exception.
        assertFalse(s.rangeEquals(0, "He".getBytes(StandardCharsets.UTF_8), 1, 2));
        // The flat side delegates to s.rangeEquals with its own array.
        assertTrue(bytes("Hello").rangeEquals(0, s, 0, 5));
        // Offset 1 leaves only 4 of the 5 bytes of "Hello".
        assertFalse(bytes("Hello").rangeEquals(1, s, 0, 5));
    }

    @Test
    public void writesIntoEmptyAndFilledBuffers() {
        Buffer empty = new Buffer();
        segmented().write(empty);
        assertEquals(14, empty.size);
        assertEquals("Hello, wörld!", new SegmentedByteString(empty, 14).utf8());

        Buffer filled = new Buffer();
        bytes(">> ").write(filled);
        segmented().write(filled);
        assertEquals(17, filled.size);
        assertEquals(">> Hello, wörld!", new SegmentedByteString(filled, 17).utf8());
        // A byte count of 8 reads just the buffer's first 8 bytes.
        assertEquals(">> Hello", new SegmentedByteString(filled, 8).utf8());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void positionPastTheEndThrows() {
        SegmentedByteString s = segmented();
        // size() is one past the last valid position.
        s.getByte(s.size());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void moreBytesThanTheBufferHoldsThrows() {
        Buffer buffer = new Buffer();
        bytes("abc").write(buffer);
        new SegmentedByteString(buffer, 4);
    }
}
