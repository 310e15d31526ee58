/*
 * Adapts a DevTools IO stream handle to an InputStream. It pulls chunks of up to chunkSize through
 * IO.read into a byte buffer and serves reads from that buffer until the stream reports eof.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.io.IO;
import com.hubspot.chrome.devtools.client.core.io.ReadResult;
import com.hubspot.chrome.devtools.client.core.io.StreamHandle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import lombok.SneakyThrows;

final class ChromeStreamInputStream extends InputStream {

  private final IO io;
  private final StreamHandle handle;
  private final int chunkSize;
  private byte[] buffer = new byte[0];
  private int position;
  private boolean eof;

  ChromeStreamInputStream(IO io, StreamHandle handle, int chunkSize) {
    this.io = io;
    this.handle = handle;
    this.chunkSize = chunkSize;
  }

  @Override
  public int read() {
    if (!fillBuffer()) {
      return -1;
    }

    // Masking with 0xFF gives 0 to 255, so a byte of value -1 is not mistaken for end of stream.
    return buffer[position++] & 0xFF;
  }

  @Override
  public int read(byte[] dst, final int off, final int len) {
    if (len == 0) {
      return 0;
    }

    if (!fillBuffer()) {
      return -1;
    }

    // Copies only what is left in the current chunk, so a call may return fewer than len bytes.
    int read = Math.min(len, buffer.length - position);
    System.arraycopy(buffer, position, dst, off, read);
    position += read;
    return read;
  }

  @Override
  public void close() {
    io.close(handle);
  }

  @SneakyThrows
  private boolean fillBuffer() {
    // Loops rather than reading once, because a chunk can decode to zero bytes, such as empty data
    // without eof.
    while (position >= buffer.length) {
      if (eof) {
        return false;
      }

      ReadResult result;
      try {
        result = io.read(handle, null, chunkSize);
      } catch (RuntimeException e) {
        // @SneakyThrows lets this checked IOException escape read, which does not declare it.
        throw new IOException("IO.read failed", e);
      }

      eof = Boolean.TRUE.equals(result.eof);
      String data = result.data == null ? "" : result.data;
      if (Boolean.TRUE.equals(result.base64Encoded)) {
        buffer = Base64.getDecoder().decode(data);
      } else {
        buffer = data.getBytes(StandardCharsets.ISO_8859_1);
      }
      position = 0;
    }

    return true;
  }
}
