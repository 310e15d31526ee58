/*
 * Starts one Chromium process with a fixed set of command-line flags, connects a DevTools client
 * to it, and opens tabs or separate browser contexts on it. Creating the process and creating each
 * tab are both retried up to four times. Tabs made here are kept in a list so shutdown can close
 * them after closing every target the browser reports, then close the client and the process. Tab
 * methods and shutdown are synchronized on the instance.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.base.ChromeSessionInfo;
import com.hubspot.chrome.devtools.client.ChromeDevToolsClient;
import com.hubspot.chrome.devtools.client.ChromeDevToolsClientDefaults;
import com.hubspot.chrome.devtools.client.exceptions.ChromeDevToolsException;
import com.hubspot.horizon.HttpConfig;
import com.hubspot.horizon.ning.NingHttpClient;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.LinkGridSize;
import seo.spider.spider.render.ChromiumRenderer;
import seo.spider.spider.chromium.ChromiumLauncher;
import uk.co.mivotor.utils.settings.proxy.ProxySetup;
import uk.co.mivotor.utils.testing.TestHostRules;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.GuiTests;

public final class ChromeInstance {
  public static final LinkGridSize DEFAULT_VIEWPORT = new LinkGridSize(1024, 768, 1.0);
  /**
   * Added to the viewport height in --window-size, e.g. a 1024x768 viewport gives
   * --window-size=1024,856.
   */
  private static int CHROME_HEADER_HEIGHT = 88;
  private static final Logger LOG = LogManager.getLogger(ChromeInstance.class);

  private static final int MAX_ATTEMPTS = 4;
  /**
   * Sessions created through newTab or newBrowserContext; closeTab removes them.
   */
  private final List<CdpSession> tabs = new ArrayList<>();
  private final ChromiumLauncher sessionStore = new ChromiumLauncher();
  private final ChromeDevToolsClient client;
  private final String browserUrl;
  private final String name;

  private ChromeInstance(
      Path chromeDir,
      Path userDataDir,
      boolean headless,
      Collection<String> extraArgs,
      String name,
      LinkGridSize viewport) throws IOException {
    try {
      final var requestHandler = name;
      HttpConfig config = HttpConfig
          .newBuilder()
          .setObjectMapper(ChromeDevToolsClientDefaults.DEFAULT_OBJECT_MAPPER)
          .build();
      var httpClient = new NingHttpClient(config);
      var proxyThreadFactory = new NamedThreadFactory("Client " + requestHandler);
      // Each instance gets its own single-thread executor for the DevTools client, named after the
      // instance.
      var executorService = Executors.newSingleThreadExecutor(proxyThreadFactory);
      client = new ChromeDevToolsClient.Builder()
          .setHttpClient(httpClient)
          .setExecutorService(executorService)
          .build();
      this.name = name;

      // Headless and windowed mode start different executables resolved from chromeDir.
      var binary = headless ?
          Path.of(ChromiumRenderer.getHeadlessBinary(chromeDir)) :
          Path.of(ChromiumRenderer.writeFlag(chromeDir));

      // Port 0 lets the browser pick a free debugging port; the URL returned by launch carries it
      // and parsePort reads it back for listing and closing targets. Locale.ROOT keeps a dot in
      // the scale factor, e.g. 1.0 gives --device-scale-factor=1.0 whatever the default locale.
      var args = new ArrayList<>(
          List.of(
              "--remote-debugging-port=0",
              "--no-first-run",
              "--no-startup-window",
              "--no-default-browser-check",
              "--disable-background-networking",
              "--disable-background-timer-throttling",
              "--disable-client-side-phishing-detection",
              "--disable-default-apps",
              "--disable-extensions",
              "--disable-hang-monitor",
              "--disable-popup-blocking",
              "--disable-prompt-on-repost",
              "--disable-sync",
              "--disable-translate",
              "--metrics-recording-only",
              "--disable-web-security",
              "--use-fake-device-for-media-stream",
              "--password-store=basic",
              "--remote-allow-origins=*",
              ("--window-size=%s").formatted(viewport.columns() + "," + (viewport.rows() + CHROME_HEADER_HEIGHT)),
              String.format(Locale.ROOT, "--device-scale-factor=%.1f", viewport.ratio()),
              "--safebrowsing-disable-auto-update",
              "--test-type"));

      args.add("--disable-site-isolation-trials");
      args.add("--disable-backgrounding-occluded-windows");

      // On Linux rendering goes through ANGLE with the SwiftShader software backend; elsewhere
      // only ANGLE is requested.
      if (org.apache.commons.lang3.SystemUtils.IS_OS_LINUX) {
        args.add("--use-gl=angle");
        args.add("--use-angle=swiftshader");
      } else {
        args.add("--use-gl=angle");
      }

      if (headless) {
        args.add("--hide-scrollbars");
        args.add("--mute-audio");
      }

      if (org.apache.commons.lang3.SystemUtils.IS_OS_LINUX) {
        args.add("--no-sandbox");
      }

      // Host resolver rules are added only while GUI tests run and rules are present.
      if (GuiTests.areRunning()) {
        TestHostRules.get()
            .ifPresent(rules -> {
              LOG.info("Applying test host resolver rules: {}", rules);
              args.add("--host-resolver-rules=%s".formatted(rules));
            });
      }

      var proxySettings = ProxySetup.getSystemSettings();
      // When the system proxy is enabled, browser traffic goes through its host:port.
      if (proxySettings.isEnabled()) {
        String proxyServer = proxySettings.getHost() + ":" + proxySettings.getPort();
        args.add("--proxy-server=%s".formatted(proxyServer));
      }

      // Always use incognito if we have a user data dir
      if (userDataDir != null) {
        args.add("--incognito");
        args.add("--user-data-dir=%s".formatted(userDataDir));
      }

      // Every feature name collected below is sent in a single --disable-features flag.
      List<String> features = new ArrayList<>();
      features.add("ChromeWhatsNewUI");
      features.add("TrackingProtection3pcd");
      features.add("HttpsUpgrades");

      args.add("--disable-breakpad");
      args.add("--disable-crash-reporter");
      args.add("--disable-dev-shm-usage");
      args.add("--disable-renderer-backgrounding");
      args.add("--disable-infobars");

      args.add("--use-mock-keychain");
      args.add("--disable-search-engine-choice-screen");
      features.add("Translate");
      features.add("MediaRouter");
      features.add("ProcessPerSiteUpToMainFrameThreshold");
      features.add("IsolateSandboxedIframes");

      args.add("--disable-features=%s".formatted(String.join(",", features)));
      // The caller's extra arguments come after all built-in flags.
      args.addAll(extraArgs);

      browserUrl =  sessionStore.launch(binary, args);
    } catch (Exception e) {
      // Stops whatever was already started before rethrowing; shutdown copes with a null client
      // because a listing failure just gives an empty list.
      shutdown();
      throw e;
    }
  }

  public static ChromeInstance create(
      Path chromeDir,
      Path userDataDir,
      boolean headless,
      String name,
      LinkGridSize viewport) {
    return create(chromeDir, userDataDir, headless, Collections.emptyList(), name, viewport);
  }

  public static ChromeInstance create(
      Path chromeDir,
      Path userDataDir,
      boolean headless,
      Collection<String> extraArgs,
      String name,
      LinkGridSize viewport) {
    // Only IOException and the two class-loading errors are retried; other exceptions propagate at
    // once. If the first three tries throw IOException and the fourth succeeds, that instance is
    // returned; a fourth failure becomes a ChromeDevToolsException.
    ChromeInstance result = null;
    var attempts = 0;
    while (null == result
        && ++attempts <= MAX_ATTEMPTS) {
      try {
        result = new ChromeInstance(chromeDir, userDataDir, headless, extraArgs, name, viewport);
      } catch (IOException | ExceptionInInitializerError | NoClassDefFoundError e) {
        LOG.warn("Failed to create ChromeInstance on try {} of {} reason: {}", attempts, MAX_ATTEMPTS, e, e);
        if (attempts == MAX_ATTEMPTS) {
          LOG.error("Failed to create ChromeInstance after {} tries", MAX_ATTEMPTS);
          throw new ChromeDevToolsException(e);
        }
      }
    }
    return result;
  }

  /**
   * Connects a new tab session; failures are retried by retryCreate and the session is tracked for
   * shutdown.
   */
  public synchronized CdpSession newTab() {
    return retryCreate(() -> CdpSession.connect(client, browserUrl, name));
  }

  /**
   * Like newTab, but the tab lives in its own browser context.
   */
  public synchronized BrowserContextTab newBrowserContext() {
    return retryCreate(() -> BrowserContextTab.create(client, browserUrl, name));
  }

  public synchronized void removeTab(CdpSession tab) {
    this.tabs.remove(tab);
  }

  /**
   * Lists targets on the local debugging port; any failure, such as a closed client, gives an
   * empty list so shutdown can go on.
   */
  public List<ChromeSessionInfo> listTargets() {
    List<ChromeSessionInfo> targets = Collections.emptyList();
    try {
      targets = client.listTargets("127.0.0.1", ChromiumLauncher.parsePort(browserUrl));
    } catch (Exception e) {
      LOG.info("ChromeDevToolsClient already shutdown. Error: {}", e.getMessage());
    }
    return targets;
  }

  public boolean isAlive() {
    return sessionStore.isRunning();
  }

  /**
   * Targets are closed first, while the client still works, then the client and the process; each
   * phase logs its own failure so the next one still runs.
   */
  public synchronized void shutdown() {
    try {
      this.closeAllTargets();
    } catch (Exception e) {
      LOG.error("Error while cleaning", e);
    }
    try {
      if (null != client) {
        client.close();
      }
      sessionStore.close();
    } catch (Exception e) {
      LOG.error("Error while closing", e);
    }
    LOG.debug(() -> "ChromeInstance closed");
  }

  /**
   * A close error is only logged, and the tab is still removed from the tracked list.
   */
  public synchronized void closeTab(CdpSession tab) {
    LOG.debug(() -> "Closing Chromium tab " + tab.getUrl());
    try {
      tab.close();
    } catch (Exception e) {
      LOG.debug("Error on close tab", e);
    }
    removeTab(tab);
  }

  final synchronized void closeAllTargets() {
    // Closes every target the browser reports by id, including ones not opened through this
    // instance.
    listTargets()
        .stream()
        .map(ChromeSessionInfo::getId)
        .forEach(this::closeTargetById);

    // Close all tabs via a copy of the list, since closing removes them from it
    var tabs = new ArrayList<>(this.tabs);
    tabs.forEach(this::closeTab);
  }

  /**
   * Tries the task up to MAX_ATTEMPTS times and records the first success in tabs; after the
   * fourth failure only the last exception's message is carried into the thrown
   * ChromeDevToolsException.
   */
  private <T extends CdpSession> T retryCreate(Supplier<T> createTask) {
    T result = null;
    var attempts = MAX_ATTEMPTS;
    while (attempts > 0) {
      try {
        result = createTask.get();
        this.tabs.add(result);
        break;
      } catch (Exception e) {
        if (--attempts == 0) {
          LOG.error(() -> "Failed to create Cdp Tab after %d tries, name:%s, %s".formatted(MAX_ATTEMPTS, name, e), e);
          throw new ChromeDevToolsException(e.getMessage());
        }
      }
    }
    return result;
  }

  private void closeTargetById(String targetId) {
    client.closeTarget("127.0.0.1", ChromiumLauncher.parsePort(browserUrl), targetId);
  }
}
