package seo.spider.spider.b.a;

/**
 * Class CdpException defines exception for handling errors encountered when working with the Chrome
 * DevTools Protocol (CDP).
 **/
public final class CdpException extends Exception {

  /**
   * Constructs a new {@link CdpException} with the specified detail message.
   *
   * @param message The detail message which provides more information about the exception.
   */
  public CdpException(String message) {
    // This is a checked exception carrying only a message, with no cause attached.
    super(message);
  }
}
