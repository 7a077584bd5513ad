/*
 * Exposes part of a Buffer as a byte string by pointing at the data arrays of the buffer's
 * segments rather than copying them. The constructor walks the buffer's segment list twice, first
 * to count the segments that cover byteCount and then to fill segments and directory and flag each
 * segment as shared. getByte, rangeEquals, hashCode, toByteArray and write read those arrays
 * through directory, and segmentIndex maps a logical position to a segment. utf8, base64, hex,
 * toAsciiLowercase, substring and toString first copy everything into a flat ByteString through
 * toByteString.
 */
package app.bytes;

import java.util.Arrays;

/**
 * A ByteString whose bytes stay in the data arrays of a buffer's segments.
 */
public final class SegmentedByteString extends ByteString {
    /**
     * segments holds the data array of each segment. The first half of directory holds, per
     * segment, the offset just past its last byte in this byte string; the second half holds
     * the position in the segment's data array where its bytes start.
     */
    public final transient byte[][] segments;
    public final transient int[] directory;

    public SegmentedByteString(Buffer buffer, int byteCount) {
        super(null); // Defer data (super.data) to toByteString().

        // Initialize arrays, and share data between ByteString and Buffer.
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);
        // The first pass only counts the segments needed to reach byteCount. The last one counted
        // may hold more bytes than are wanted.
        int offset = 0;
        int segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            // A segment with no bytes would give a directory end equal to the previous one, so
            // each segment must add at least one byte.
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos"); // Empty segment.
            }
            offset += s.limit - s.pos;
            segmentCount++;
        }

        // The directory has two entries per segment: cumulative ends in the first half and start
        // positions in the second half.
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];

        offset = 0;
        segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentCount] = s.data;
            offset += s.limit - s.pos;
            // Despite sharing more bytes, cap the length at byteCount to
            // avoid over-reading the Buffer in hashCode, toByteArray, etc.
            directory[segmentCount] = Math.min(offset, byteCount);
            // Reading byte k of segment s means reading data index directory[segments.length + s]
            // + (k - previous end). This holds because a segment's bytes start at pos, not at
            // zero.
            directory[segments.length + segmentCount] = s.pos;
            // Each segment referenced here is flagged as shared with this byte string.
            s.shared = true;
            segmentCount++;
        }
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public String hex() {
        return toByteString().hex();
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public byte getByte(int pos) {
        // The bounds check is against the total size, which is the last cumulative end.
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int s = segmentIndex(pos);
        // The start of segment s is the end of segment s - 1, or 0 for the first. For example,
        // with ends [3, 8, 10] and pos 5, s is 1 and segmentOffset is 3. If segment 1 starts at
        // data index 10, the byte is read from index 5 - 3 + 10 = 12.
        int segmentOffset = (s == 0) ? 0 : directory[s - 1];
        int segmentPos = directory[segments.length + s];
        return segments[s][pos - segmentOffset + segmentPos];
    }

    @Override
    public int size() {
        // Ends are cumulative and capped at byteCount, so the last entry equals the byteCount
        // given to the constructor.
        return directory[segments.length - 1];
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[directory[segments.length - 1]];
        int segmentOffset = 0;
        int segmentCount = segments.length;
        // Each segment's length is the difference between consecutive ends. Its slice is copied to
        // the position equal to the previous end.
        for (int s = 0; s < segmentCount; s++) {
            int segmentPos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            int segmentSize = nextSegmentOffset - segmentOffset;
            System.arraycopy(segments[s], segmentPos, result, segmentOffset, segmentSize);
            segmentOffset = nextSegmentOffset;
        }
        return result;
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    public final ByteString toByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public void write(Buffer buffer) {
        int segmentCount = segments.length;
        int segmentOffset = 0;
        // Appends new Segment objects that point at the same data arrays and the same byte ranges,
        // so the bytes themselves are not copied.
        for (int s = 0; s < segmentCount; s++) {
            int segmentPos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            int segmentSize = nextSegmentOffset - segmentOffset;
            Segment segment = new Segment(
                    segments[s], segmentPos, segmentPos + segmentSize);
            // An empty buffer gets a one-element circular list. Otherwise the segment is pushed
            // after the tail, head.prev, which keeps the original order.
            if (buffer.head == null) {
                segment.prev = segment.next = segment;
                buffer.head = segment;
            } else {
                buffer.head.prev.push(segment);
            }
            segmentOffset = nextSegmentOffset;
        }

        // segmentOffset ends as the last cumulative end, which is the total number of bytes
        // appended.
        buffer.size += segmentOffset;
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // A range that falls outside this string gives false instead of throwing.
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }

        // Starts at the segment holding offset and advances one segment per pass until byteCount
        // bytes are compared.
        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            int segmentOffset = s == 0 ? 0 : directory[s - 1];
            // The expression reduces to min(byteCount, directory[s] - offset), the bytes left in
            // segment s from offset. For example, with ends [3, 8], offset 2 and byteCount 4, the
            // first pass compares 1 byte and the next compares 3.
            int segmentSize = Math.min(byteCount, (directory[s] - segmentOffset) + segmentOffset - offset);
            int segmentPos = directory[segments.length + s];
            // Hands the slice of this segment's array to the other string's byte-array
            // rangeEquals, so that string handles its own layout.
            if (!other.rangeEquals(otherOffset, segments[s], offset - segmentOffset + segmentPos, segmentSize)) {
                return false;
            }
            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
        }

        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both ranges are checked up front, so the loop never indexes outside other.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            int segmentOffset = s == 0 ? 0 : directory[s - 1];
            int segmentSize = Math.min(byteCount, (directory[s] - segmentOffset) + segmentOffset - offset);
            int segmentPos = directory[segments.length + s];
            if (!Util.arrayRangeEquals(segments[s], offset - segmentOffset + segmentPos,
                    other, otherOffset, segmentSize)) {
                return false;
            }
            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // hash caches the result, and 0 is read as not yet computed.
        int result = hash;
        if (result != 0) return result;

        result = 1;
        int segmentCount = segments.length;
        for (int s = 0, segmentOffset = 0; s < segmentCount; s++) {
            byte[] segment = segments[s];
            int segmentPos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];

            // limit is the data index just past this segment's slice, found from its start plus
            // its length in this string.
            for (int i = segmentPos, limit = nextSegmentOffset - segmentOffset + segmentPos;
                    i < limit; i++) {
                // A 31-based polynomial over all bytes in order. Each step uses only the previous
                // result and the next byte, so where the segments split does not change the hash.
                result = (31 * result) + segment[i];
            }
            segmentOffset = nextSegmentOffset;
        }
        hash = result;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            // Checking sizes first lets one rangeEquals over the full length decide equality.
            return that.size() == size()
                    && rangeEquals(0, that, 0, size());
        }

        return false;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }

    /**
     * Returns the index of the segment that holds byte at {@code pos}.
     */
    public final int segmentIndex(int pos) {
        // A byte at pos lies in the first segment whose end is greater than pos, which is an end
        // of at least pos + 1. With ends [3, 8, 10], pos 2 searches 3 and finds index 0. pos 3
        // searches 4, gets -2, and ~(-2) gives 1.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }
}
