/*
 * Makes the page fetcher's response processing the attempt step of an SslRetryTask; the page must
 * be non-null.
 */
package seo.spider.spider;

import java.util.Objects;

import seo.spider.net.SslRetryTask;

final class CloseConnectionTask extends SslRetryTask {

  private PageFetcher page;

  CloseConnectionTask(PageFetcher page) {
    super();
    this.page = Objects.requireNonNull(page);
  }

  @Override
  protected void attempt() {
    page.processResponse();
  }
}
