package uk.co.mivotor.utils.y;

import java.io.InputStream;

/** Simple interface for consumers that wish to open a named stream. */
public interface StreamOpener {
  /**
   * Returns a stream for the given name; the caller owns and closes it.
   */
  InputStream open(String s);
}
