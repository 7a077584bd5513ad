package app.bytes;

/**
 * Bytes held in a circular, doubly linked list of segments starting at head.
 */
public final class Buffer {
    /**
     * Null when the buffer holds no segment.
     */
    public Segment head;
    /**
     * Total bytes over all segments. write adds each new segment's length here.
     */
    public long size;
}
