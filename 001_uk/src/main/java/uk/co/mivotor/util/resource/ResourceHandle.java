/*
 * Pairs a published dynamic URL with the replaceable ContentWriter that produces its content.
 */
package uk.co.mivotor.util.resource;

public final class ResourceHandle {

  private final String url;

  /**
   * volatile so a writer set by one thread is visible to the pool threads that handle requests.
   */
  private volatile ContentWriter writer;

  ResourceHandle(final String url) {
    this.url = url;
  }

  public final String getUrl() {
    return url;
  }

  public final void setWriter(final ContentWriter value) {
    this.writer = value;
  }

  final ContentWriter getWriter() {
    return writer;
  }
}
