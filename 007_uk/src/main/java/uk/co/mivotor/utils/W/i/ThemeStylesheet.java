package uk.co.mivotor.utils.W.i;

/**
 * Implemented per theme; the service adds and removes the returned path by string equality, so
 * each theme needs a distinct path.
 */
public interface ThemeStylesheet {
  /**
   * @return Stylesheet resource path on the classpath
   */
  String getStylesheet();
}
