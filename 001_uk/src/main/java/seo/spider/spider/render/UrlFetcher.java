package seo.spider.spider.render;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.Function;

import seo.spider.fetch.FetchDispatcher;
import seo.spider.fetch.FetchResult;
import seo.spider.fetch.ResultListener;
import seo.spider.robots.FetchRequest;
import seo.spider.spider.RobotsBlockingUtils;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.utils.urlops.UrlUtils;

public final class UrlFetcher implements ResultListener {

  final private List<AmpResult> results = new ArrayList<>();
  final private FetchDispatcher dispatcher;
  final private Function<String, AmpResult> resultFactory;
  final private Semaphore completion = new Semaphore(0);
  private boolean canLoad = false;
  private String url = "";
  private HttpMethod callback;

  UrlFetcher(FetchDispatcher dispatcher, Function<String, AmpResult> resultFactory) {
    this.dispatcher = dispatcher;
    this.resultFactory = resultFactory;
  }

  final List<AmpResult> getResults() {
    return results;
  }

  /**
   * Blob and chrome-extension URLs are allowed without a fetch; everything else dispatches a
   * request and blocks, without a timeout, until onResult or onBlocked releases the semaphore.
   */
  public final boolean loadUrl(String url, HttpMethod callback) {
    // Kept in fields because the response handler reads them; one instance can serve only one load
    // at a time.
    this.url = url;
    this.callback = callback;
    if (UrlUtils.isBlob(url) || UrlUtils.isChromeExtension(url)) {
      canLoad = true;
    } else {
      final FetchRequest request = new FetchRequest(url, false, this);
      dispatcher.submitQuery(request);
      completion.acquireUninterruptibly();
    }
    return canLoad;
  }

  @Override
  public final void onResult(FetchResult result) {
    handleResponse(true, result);
  }

  @Override
  public final void onBlocked(FetchResult result) {
    handleResponse(false, result);
  }

  private void handleResponse(final boolean canLoad, final FetchResult result) {
    final AmpResult r = resultFactory.apply(url);
    // A result is built for every response, but only populated for URLs robots.txt blocks and only kept
    // when the method is GET.
    if (!result.isAllowed()) {
      RobotsBlockingUtils.blockResource(result, r);
      if (callback == HttpMethod.GET) {
        results.add(r);
      }
    }

    // Set before release so the waiting thread reads the new value after acquire.
    this.canLoad = canLoad;
    completion.release();
  }

}
