/*
 * Wraps an input stream and counts the bytes read or skipped through it. getProgress reports that
 * count as a fraction of an expected total size.
 */
package uk.co.mivotor.utils.z;

import java.io.IOException;
import java.io.InputStream;

public final class ProgressInputStream extends InputStream implements Progressable {

  private final InputStream in;
  private long bytesRead = 0;
  private long total;

  public ProgressInputStream(InputStream in, long size) {
    this.in = in;
    this.total = size;
  }

  @Override
  public float getProgress() {
    // Float division: 50 of 200 bytes gives 0.25. A total of 0 gives NaN or Infinity, and the
    // check below turns both into 1.0.
    float value = (float) bytesRead / total;
    return value < 1.0f ? value : 1.0f;
  }

  @Override
  public int read() throws IOException {
    int result = in.read();
    // a single byte was read unless the end of the stream was reached
    if (result >= 0) {
      bytesRead = bytesRead + 1;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    int result = in.read(buffer);
    // A return of -1 at end of stream, or of 0, leaves the count unchanged.
    if (result > 0) {
      bytesRead = bytesRead + result;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int result = in.read(buffer, offset, length);
    if (result > 0) {
      bytesRead = bytesRead + result;
    }
    return result;
  }

  @Override
  public long skip(long length) throws IOException {
    long result = in.skip(length);
    if (result > 0) {
      bytesRead = bytesRead + result;
    }
    return result;
  }

  @Override
  public int available() throws IOException {
    return in.available();
  }

  @Override
  public void close() throws IOException {
    in.close();
  }

  @Override
  public synchronized void mark(int readLimit) {
    in.mark(readLimit);
  }

  @Override
  public synchronized void reset() throws IOException {
    // bytesRead becomes the total minus what the wrapped stream reports as available, computed
    // before that stream is reset.
    bytesRead = total - in.available();
    in.reset();
  }

  @Override
  public boolean markSupported() {
    return in.markSupported();
  }

}
