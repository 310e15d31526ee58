package seo.spider.spider.b.a;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import uk.co.mivotor.cdt.protocol.commands.Audits;
import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.commands.DOMSnapshot;
import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Fetch;
import uk.co.mivotor.cdt.protocol.commands.Input;
import uk.co.mivotor.cdt.protocol.commands.Inspector;
import uk.co.mivotor.cdt.protocol.commands.Log;
import uk.co.mivotor.cdt.protocol.commands.Network;
import uk.co.mivotor.cdt.protocol.commands.Overlay;
import uk.co.mivotor.cdt.protocol.commands.Page;
import uk.co.mivotor.cdt.protocol.commands.Security;
import uk.co.mivotor.cdt.protocol.commands.Storage;
import uk.co.mivotor.cdt.protocol.commands.Target;
import uk.co.mivotor.cdt.protocol.types.storage.StorageType;
import uk.co.mivotor.cdt.services.ChromeDevToolsService;
import uk.co.mivotor.cdt.services.ChromeService;
import uk.co.mivotor.cdt.services.config.ChromeDevToolsServiceConfiguration;
import uk.co.mivotor.cdt.services.types.ChromeTab;
import uk.co.mivotor.utils.U.NamedThreadFactory;

/**
 * CdpTab represents a tab within a Chrome instance that is managed using the Chrome DevTools
 * Protocol (CDP). It includes functionalities to interact with the Chrome tab through various
 * domains such as Network, Emulation, Security, Fetch, Page, Runtime, Log, DOM, Input, Overlay,
 * Storage, Audits, and Target.
 *
 * <p>Each CdpTab is linked to its own dedicated {@link ChromeTab} and is managed by a dedicated
 * {@link ExecutorService}.</p>
 *
 * <p>This class is responsible for providing access to various domains and managing the lifecycle
 * of the tab, including getting the URL, getting the web socket debugger URL, and closing the
 * tab.</p>
 */
public final class CdpTab {

  /**
   * Passed to the devtools service configuration as its read timeout, in seconds.
   */
  private static final long READ_TIMEOUT_SECONDS = 60;
  private final ChromeService chromeService;
  private final ChromeDevToolsService devToolsService;
  /**
   * The executor has a single thread, so tasks submitted to it run one at a time in submission
   * order.
   */
  final ExecutorService executor;

  private final ChromeTab tab;

  /**
   * Each instance opens its own new browser tab and its own thread named after tabName.
   */
  public CdpTab(ChromeService chromeService, String tabName) {
    // The executor is assigned before anything else, so it already exists when this object is
    // handed to the event executor below.
    executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(tabName));
    this.chromeService = chromeService;
    // create tab, dedicated for this instance
    tab = chromeService.createTab();

    // create devtools, attached to dedicated tab
    var config = new ChromeDevToolsServiceConfiguration();
    // use custom executor for handling Chrome Dev Tools events
    config.setEventExecutorService(new CdpEventExecutor(this));
    config.setReadTimeout(READ_TIMEOUT_SECONDS);
    // The devtools service is created last, once the tab and the configuration are ready.
    devToolsService = chromeService.createDevToolsService(tab, config);
  }

  public Network getNetwork() {
    return devToolsService.getNetwork();
  }

  public Emulation getEmulation() {
    return devToolsService.getEmulation();
  }

  public Security getSecurity() {
    return devToolsService.getSecurity();
  }

  public Fetch getFetch() {
    return devToolsService.getFetch();
  }

  public Page getPage() {
    return devToolsService.getPage();
  }

  public uk.co.mivotor.cdt.protocol.commands.Runtime getRuntime() {
    return devToolsService.getRuntime();
  }

  public Log getLog() {
    return devToolsService.getLog();
  }

  public DOM getDOM() {
    return devToolsService.getDOM();
  }

  public Input getInput() {
    return devToolsService.getInput();
  }

  public Overlay getOverlay() {
    return devToolsService.getOverlay();
  }

  public Storage getStorage() {
    return devToolsService.getStorage();
  }

  public DOMSnapshot getDOMSnapshot() {
    return devToolsService.getDOMSnapshot();
  }

  public Audits getAudits() {
    return devToolsService.getAudits();
  }

  public Inspector getInspector() {
    return devToolsService.getInspector();
  }

  public Target getTarget() {
    return devToolsService.getTarget();
  }

  public String getUrl() {
    return tab.getUrl();
  }

  public String getWebSocketDebuggerUrl() {
    return tab.getWebSocketDebuggerUrl();
  }

  public ExecutorService getExecutor() {
    return executor;
  }

  /**
   * This reports the state of the devtools connection, not of the browser tab.
   */
  public boolean isClosed() {
    return devToolsService.isClosed();
  }

  /**
   * Clears every storage type for the given origin. The type list is each enum name in lower case,
   * joined by commas; constants FOO and BAR would give "foo,bar".
   */
  public void clearStorage(String allowedUrl) {
    String storageTypes = Arrays.stream(StorageType.values())
        .map(Enum::name)
        .map(String::toLowerCase)
        .collect(Collectors.joining(","));
    devToolsService.getStorage().clearDataForOrigin(allowedUrl, storageTypes);

  }

  /**
   * The browser tab is closed first, then the devtools connection. The call blocks until that
   * connection has shut down.
   */
  final void close() {
    chromeService.closeTab(tab);
    devToolsService.close();
    devToolsService.waitUntilClosed();
  }
}
