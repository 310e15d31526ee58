/*
 * Launches a Chrome process with command-line flags built from the display size, headless mode,
 * OS, proxy settings and user data directory, then tracks the CdpTab objects opened in it. create
 * retries the launch up to MAX_TRIES times and closes any tabs the new browser already has.
 * createTab retries tab creation the same number of times. Methods that touch the tabs list are
 * synchronized. close shuts every tracked tab and then the launcher, logging failures instead of
 * throwing them.
 */
package seo.spider.spider.b.a;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.DisplayConfig;
import seo.spider.spider.b.PathHelper;

import uk.co.mivotor.cdt.launch.ChromeArguments;
import uk.co.mivotor.cdt.launch.ChromeLauncher;
import uk.co.mivotor.cdt.launch.exceptions.ChromeProcessException;
import uk.co.mivotor.cdt.services.ChromeService;
import uk.co.mivotor.cdt.services.exceptions.ChromeServiceException;
import uk.co.mivotor.cdt.services.types.ChromeTab;
import uk.co.mivotor.utils.e.a.ProxyConfig;
import uk.co.mivotor.utils.e.a.ProxySettings;

/**
 * ChromeInstance launches a Chrome process and manages the DevTools tabs opened in it.
 */
public final class ChromeInstance {

  /**
   * A default display of 1024 by 768 at scale 1.0, for callers that have no display config of
   * their own.
   */
  public static final DisplayConfig DEFAULT_DISPLAY = new DisplayConfig(1024, 768, 1.0);
  private static final Logger LOG = LogManager.getLogger(ChromeInstance.class);
  /**
   * Serves as the attempt limit both for launching Chrome in create and for opening a tab in
   * createTab.
   */
  private static final int MAX_TRIES = 4;
  private ChromeService chromeService;
  private List<CdpTab> tabs = new ArrayList<>();
  private ChromeLauncher launcher = new ChromeLauncher();
  /**
   * Added to the configured height in the window-size flag, so 768 becomes 856. It is static and
   * not final, so it is shared by all instances.
   */
  private static int chromeUiOffset = 88; // chrome url bar
  private final String tabName;

  private ChromeInstance(Path chromePath, Path userDataDirPath, boolean headless, String tabName,
      DisplayConfig displayConfig) {
    this.tabName = tabName;
    chromePath = Path.of(PathHelper.normalize(chromePath));

    ChromeArguments.Builder argumentsBuilder = ChromeArguments.builder()
        .noFirstRun()
        .noDefaultBrowserCheck()
        .disableBackgroundNetworking()
        .disableBackgroundTimerThrottling() // prevent throttling when browser is hidden
        .disableClientSidePhishingDetection()
        .disableDefaultApps()
        .disableExtensions()
        .disableHangMonitor()
        .disablePopupBlocking()
        .disablePromptOnRepost()
        .disableSync()
        .disableTranslate()
        .metricsRecordingOnly()
        .additionalArguments("disable-web-security", true)
        .additionalArguments("use-fake-device-for-media-stream", true)
        .additionalArguments("password-store", "basic")
        .additionalArguments("remote-allow-origins", "*")
        .additionalArguments("window-size",
            displayConfig.getWidth() + "," + (displayConfig.getHeight() + chromeUiOffset))
        .additionalArguments("device-scale-factor", displayConfig.getScale())
        .additionalArguments("use-gl", "angle")
        .safebrowsingDisableAutoUpdate()
        .additionalArguments("disable-site-isolation-trials", true)
        .additionalArguments("disable-backgrounding-occluded-windows", true);

    // Headless mode adds GPU, scrollbar and audio flags and runs Chrome with headless set to
    // "old".
    if (headless) {
      argumentsBuilder
          .disableGpu()
          .hideScrollbars()
          .muteAudio()
          .additionalArguments("headless", "old");
    }

    // on Linux, run without the sandbox
    if (SystemUtils.IS_OS_LINUX) {
      argumentsBuilder.additionalArguments("no-sandbox", true);
    }

    // The proxy is passed as host:port only when the proxy settings are enabled.
    ProxyConfig proxySettings = ProxySettings.get();
    if (proxySettings.isEnabled()) {
      argumentsBuilder.additionalArguments("proxy-server", proxySettings.getHost()
          + ":" + proxySettings.getPort());
    }

    // With a null path no user-data-dir flag is passed.
    if (userDataDirPath != null) {
      argumentsBuilder.userDataDir(userDataDirPath.toString());
    }
    // Entries in this list are joined into a single comma-separated disable-features flag further
    // down. Any feature added after that join would be lost.
    List<String> disableFeatures = new ArrayList<>();
    disableFeatures.add("ChromeWhatsNewUI");
    disableFeatures.add("TrackingProtection3pcd");
    disableFeatures.add("HttpsUpgrades");

    argumentsBuilder
        .additionalArguments("disable-breakpad", true)
        .additionalArguments("disable-crash-reporter", true)
        .additionalArguments("disable-dev-shm-usage", true)
        .additionalArguments("disable-renderer-backgrounding", true)
        .additionalArguments("disable-infobars", true)
        .additionalArguments("use-mock-keychain", true)
        .additionalArguments("disable-search-engine-choice-screen", true);

    disableFeatures.add("Translate");
    disableFeatures.add("MediaRouter");
    disableFeatures.add("ProcessPerSiteUpToMainFrameThreshold");
    disableFeatures.add("IsolateSandboxedIframes");
    argumentsBuilder.additionalArguments("disable-features", String.join(",", disableFeatures));

    ChromeArguments arguments = argumentsBuilder.build();

    // A launch failure propagates out of the constructor to create, which retries on
    // ChromeProcessException or ChromeServiceException.
    chromeService = launcher.launch(chromePath, arguments);

  }

  public static ChromeInstance create(Path chromePath, Path userDataDirPath, boolean headless, String tabName,
      DisplayConfig displayConfig) {
    int currentTry = 1;
    ChromeInstance chromeInstance = null;
    // The loop stops at the first instance that is built. If the launch succeeds but closing the
    // existing tabs throws, chromeInstance is already set, so that instance is returned unless
    // this was the last try.
    while (currentTry <= MAX_TRIES && chromeInstance == null) {
      try {
        chromeInstance = new ChromeInstance(chromePath, userDataDirPath, headless, tabName, displayConfig);
        // close any tabs already open in the browser
        chromeInstance.chromeService.getTabs().forEach(chromeInstance.chromeService::closeTab);
      } catch (ChromeProcessException | ChromeServiceException e) {
        LOG.warn("Failed to create ChromeInstance on try {} of {} reason: {}", currentTry, MAX_TRIES, e, e);
        if (currentTry == MAX_TRIES) {
          LOG.error("Failed to create ChromeInstance after {} tries", MAX_TRIES);
          // On the final try the last exception is rethrown after logging, so the caller never
          // gets null from a run that failed every attempt.
          throw e;
        }
      }
      currentTry++;
    }

    return chromeInstance;
  }

  /**
   * Any exception triggers another attempt, and each attempt builds a new CdpTab, which opens its
   * own Chrome tab and executor. After MAX_TRIES failures the last exception is logged and
   * rethrown. A tab is added to the list only once it has been fully built.
   */
  public synchronized CdpTab createTab() {
    CdpTab cdpTab = null;
    var tries = MAX_TRIES;
    while (tries > 0) {
      try {
        cdpTab = new CdpTab(chromeService, tabName);
        tabs.add(cdpTab);
        break;
      } catch (Exception e) {
        tries--;
        if (tries == 0) {
          LOG.error(() -> "Failed to create Cdp Tab after " + MAX_TRIES + " tries, "
              + "name:" + tabName + ", " + e, e);
          throw e;
        }
      }
    }

    return cdpTab;
  }

  public synchronized void removeTab(CdpTab cdpTab) {
    tabs.remove(cdpTab);
  }

  /**
   * Queries Chrome directly, so the result can include tabs that are not in the tracked list.
   */
  public List<ChromeTab> getTabs() {
    return chromeService.getTabs();
  }

  public boolean isAlive() {
    return launcher.isAlive();
  }

  /**
   * Exceptions from closing tabs or the launcher are logged and swallowed, and the debug line is
   * written either way.
   */
  public synchronized void close() {
    try {
      closeAllTabs();
      launcher.close();
    } catch (Exception e) {
      LOG.error("Error while closing", e);
    }
    LOG.debug(() -> "ChromeInstance closed");
  }

  /**
   * A failure to close is logged only at debug level, and the tab is removed from the list even
   * then.
   */
  public synchronized void closeTab(CdpTab cdpTab) {
    LOG.debug(() -> "Closing Chromium tab " + cdpTab.getUrl());
    try {
      cdpTab.close();
    } catch (Exception e) {
      LOG.debug("Error on close tab", e);
    }
    removeTab(cdpTab);
  }


  final synchronized void closeAllTabs() {
    // A copy is needed because closeTab removes each tab from the list. Looping over the ArrayList
    // itself while removing would throw ConcurrentModificationException.
    var toCloseList = new ArrayList<>(tabs);
    toCloseList.forEach(this::closeTab);
  }

}
