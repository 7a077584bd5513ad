package app.bytes;

/**
 * A run of bytes data[pos, limit) in a buffer's circular, doubly linked list of segments.
 */
public final class Segment {
    public final byte[] data;
    public int pos;
    public int limit;
    /**
     * True when data is also referenced elsewhere, such as by a byte string, and so must not be
     * written to.
     */
    public boolean shared;
    public Segment next;
    public Segment prev;

    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        // Every segment built here starts shared, since its array may also belong to a byte
        // string.
        this.shared = true;
    }

    /**
     * Links segment in right after this one and returns it.
     */
    public Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        // The old successor must get its prev link before next is reassigned. Otherwise it would
        // be lost. This must already be in a ring, with next not null.
        next.prev = segment;
        next = segment;
        return segment;
    }
}
