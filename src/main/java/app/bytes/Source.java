package app.bytes;

import java.io.Closeable;

/**
 * Supplies a stream of bytes.
 */
public interface Source extends Closeable {
  /**
   * Removes up to {@code byteCount} bytes from this source and appends them to
   * {@code sink}. Returns the number of bytes read.
   */
  long read(Buffer sink, long byteCount);

  /** Closes this source and releases the resources held by this source. */
  @Override void close();
}
