package seo.spider.spider.chrome;

/**
 * CDP exception.
 */
public final class CdpException extends Exception {

  /**
   * @param msg errorMessage
   */
  public CdpException(final String msg) {
    // Checked exception for DevTools failures.
    super(msg);
  }

}
