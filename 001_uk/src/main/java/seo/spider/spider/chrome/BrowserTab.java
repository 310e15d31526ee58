/*
 * Contract for one Chrome tab driven by the spider: its lifecycle, its current CdpEventHandler,
 * its CdpSession and crawl collaborators, URL filtering and timer callbacks. Handlers act on the
 * tab only through these methods.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.network.ResourceType;

import java.util.Optional;
import java.util.Set;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.CrawlResult;
import seo.spider.spider.Spider;
import seo.spider.spider.SitemapHints;
import seo.spider.spider.UrlRequester;
import seo.spider.spider.render.RenderUrlChecker;
import seo.spider.spider.render.UrlFetcher;

import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.utils.utils.AppDirs;

public interface BrowserTab {

  void start();

  /**
   * StopRenderingState calls this after stopping page loading and before attaching its next
   * handler.
   */
  void disableEvents();

  TaskChain getEvents();

  void setState(CdpEventHandler state);

  String getDescription();

  AmpResult getPage();

  /**
   * LoggingStateWrapper calls this with FAILED and the exception's message when a wrapped callback
   * throws.
   */
  void finish(CompletionStatus status, String completedReason);

  SpiderConfig getConfig();

  CrawlResult getFetchQueue();

  Spider getNextState();

  CdpSession getPageCommands();

  Optional<String> findUrlPattern(String urlPattern, ResourceType resourceType);

  RenderUrlChecker getStateRouter();

  UrlFetcher getShutdownAction();

  RequestLog getTarget();

  boolean isAttached();

  /**
   * ShutdownState removes getPage() from this set, so the returned set must accept removal.
   */
  Set<AmpResult> getPageUrls();

  AmpResult getPageForUrl(String fullUrl);

  UrlRequester getSnapshot();

  SitemapHints getCrawlState();

  ConsoleData getRendererEvents();

  void onTimeout(long timerId, String fullUrl);

  void reset();

  void navigate(String fullUrl);

  boolean isAllowed(String url);

  /**
   * InterceptFilters.shouldIntercept passes the request URL with its fragment appended.
   */
  boolean shouldFollow(String url);

  String getChromeInstanceId();

  void closeSession();

  AppDirs getHelper();

  boolean isConnected();

  void setRetryCount(int retryCount);

  void timerFired();

  void finishFetch();

}
