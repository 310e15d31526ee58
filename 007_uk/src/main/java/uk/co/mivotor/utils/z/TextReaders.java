/*
 * Opens streams or files as buffered readers whose character set is guessed by ICU's
 * CharsetDetector.
 */
package uk.co.mivotor.utils.z;

import com.ibm.icu.text.CharsetDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import lombok.SneakyThrows;

public final class TextReaders {

  public static BufferedReader open(InputStream inputStream) {
    var detector = new CharsetDetector();
    // Any byte order mark is stripped first; BufferedInputStream gives the mark/reset support the
    // detector uses to sample bytes.
    return new BufferedReader(detector.getReader(new BufferedInputStream(BomStreams.wrap(inputStream)), null));
  }

  /**
   * SneakyThrows lets FileNotFoundException escape undeclared; the caller must close the returned
   * reader.
   */
  @SneakyThrows
  @SuppressWarnings({"java:S2095"})
  public static BufferedReader open(final File file) {
    var detector = new CharsetDetector();
    return new BufferedReader(detector.getReader(new BufferedInputStream(new FileInputStream(file)), null));
  }

}
