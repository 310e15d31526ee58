package seo.spider.ui.accessibility2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.chrome.CdpSession;
import seo.spider.spider.chrome.ChromeInstance;
import seo.spider.spider.chrome.UserDataDir;
import seo.spider.ui.UiConfig;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Opens a page in its own Chrome window and points at one element of it, either in the rendered
 * page or in the page's HTML source. Used by the accessibility tab for issue locations and by the
 * link tabs for link elements.
 *
 * <p>Holds the browser, its tab and the current state for {@link AccessibilityBrowserController};
 * requests are handed to the current state on a single worker thread, so Chrome is never started
 * on the FX thread.</p>
 */
public final class TabContext {

  static final Logger LOG = LogManager.getLogger(TabContext.class);

  /** Crawl settings applied to the tab: user agent, cookies and render window. */
  final SpiderConfig spider;
  /** Where the browser profile is created and the bundled Chrome is found. */
  final AppDirs environment;
  /** The display settings, read each time for the current theme of the HTML editor. */
  final Supplier<UiConfig> themeSupplier;

  final AccessibilityBrowserController controller;
  private final ExecutorService requests = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "ElementPathBrowser");
    thread.setDaemon(true);
    return thread;
  });

  BrowserState state;
  ChromeInstance chrome;
  CdpSession tab;
  UserDataDir userDataDir;
  /** HTML of the loaded page, shown by the editor in view-in-HTML mode. */
  String pageHtml = "";
  ElementFinder elementFinder = new CssPathFinder();
  IssueViewMode issueViewMode = IssueViewMode.UNDEF;

  public TabContext(SpiderConfig spider, AppDirs environment, Supplier<UiConfig> themeSupplier) {
    this.spider = spider;
    this.environment = environment;
    this.themeSupplier = themeSupplier;
    this.controller = new AccessibilityBrowserController(this);
    this.state = new LoggingBrowserState(new IdleState(controller));
  }

  /**
   * Shows the element that a CSS selector (an accessibility issue location) finds in the rendered
   * page at the URL.
   */
  public void openInBrowser(String url, String cssSelector) {
    request(new CssPathFinder(), IssueViewMode.VIEW_ISSUE_ON_PAGE, url, cssSelector);
  }

  /**
   * Shows the element that a CSS selector finds in the HTML source of the page at the URL.
   */
  public void openHtmlInBrowser(String url, String cssSelector) {
    request(new CssPathFinder(), IssueViewMode.VIEW_ISSUE_IN_HTML, url, cssSelector);
  }

  /**
   * Shows the element at an XPath (a link's element path) in the rendered page at the URL.
   */
  public void openLinkInBrowser(String url, String xPath) {
    request(new XPathElementFinder(), IssueViewMode.VIEW_ISSUE_ON_PAGE, url, xPath);
  }

  /**
   * Shows the element at an XPath in the HTML source of the page at the URL.
   */
  public void highlightElement(String url, String xPath) {
    request(new XPathElementFinder(), IssueViewMode.VIEW_ISSUE_IN_HTML, url, xPath);
  }

  /**
   * Closes the browser, if one is open, and returns to the idle state.
   */
  public void clear() {
    requests.execute(controller::reset);
  }

  private void request(ElementFinder finder, IssueViewMode mode, String url, String path) {
    requests.execute(() -> {
      synchronized (controller) {
        elementFinder = finder;
        issueViewMode = mode;
      }
      BrowserState current = currentState();
      if (mode == IssueViewMode.VIEW_ISSUE_IN_HTML) {
        current.showIssueInHtml(url, path);
      } else {
        current.showIssue(url, path);
      }
    });
  }

  private BrowserState currentState() {
    synchronized (controller) {
      return state;
    }
  }
}
