/*
 * Opens buffered text readers whose charset is guessed by ICU's CharsetDetector from the bytes
 * themselves. One overload reads a stream after passing it through InputStreamDecoder.decode, and
 * the other opens a file.
 */
package uk.co.mivotor.utils.file;

import com.ibm.icu.text.CharsetDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class CharsetReaders {


  public static BufferedReader openReader(final InputStream inputStream) {
    CharsetDetector detector = new CharsetDetector();
    // The bytes are wrapped in a BufferedInputStream because the detector needs mark and reset
    // support to read ahead and then rewind; the null argument gives the detector no declared
    // charset as a hint.
    return new BufferedReader(detector.getReader(
        new BufferedInputStream(
            InputStreamDecoder.decode(inputStream)),
        null
    ));
  }

  public static BufferedReader openReader(final File file) {
    try {
      CharsetDetector detector = new CharsetDetector();
      return new BufferedReader(detector.getReader(
          new BufferedInputStream(
              new FileInputStream(file)),
          null
      ));
    } catch (Throwable e) {
      // A failure such as a missing file is rethrown unchanged, as a checked exception that is not
      // declared, instead of being wrapped.
      throw sneakyThrow(e);
    }
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
