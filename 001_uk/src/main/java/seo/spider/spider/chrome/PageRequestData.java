/*
 * Per-request record for a page. It holds the AmpResult it targets, the HTTP method, a request id
 * that can be replaced later, and a StopWatch started when the record is built.
 */
package seo.spider.spider.chrome;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/** Request data for a page. **/
public final class PageRequestData {

  private final AmpResult url;
  private final StopWatch timer;
  private String requestId;
  private final String method;

  public PageRequestData(final AmpResult uri, final String method, final String requestId) {
    this.url = uri;
    this.timer = new StopWatch();
    // Starting the watch here makes getTimer measure elapsed time from construction.
    timer.start();
    this.requestId = requestId;
    this.method = method;
  }

  public AmpResult getUrl() {
    return url;
  }

  StopWatch getTimer() {
    return timer;
  }

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getMethod() {
    return method;
  }

  @Override
  public String toString() {
    // Labels the fields encodedUrl, mRequestId and mMethod, which differ from the field names.
    return new PrefixedToStringBuilder("PageRequestData", this)
      .append("encodedUrl", url.getUrl())
      .append("mRequestId", requestId)
      .append("mMethod", method)
      .toString();
  }
}
