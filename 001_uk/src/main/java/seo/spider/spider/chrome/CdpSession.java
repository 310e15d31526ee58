/*
 * Wraps one ChromeDevToolsSession together with a single-thread executor. connect builds the
 * object and opens the DevTools connection. The domain getters then forward to that session, and
 * addListener registers event consumers on it. Callers submit work through getExecutor so it runs
 * one task at a time. close ends the connection before shutting the executor down.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.ChromeDevToolsClient;
import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;
import com.hubspot.chrome.devtools.client.core.EventType;
import com.hubspot.chrome.devtools.client.core.audits.Audits;
import com.hubspot.chrome.devtools.client.core.dom.DOM;
import com.hubspot.chrome.devtools.client.core.domsnapshot.DOMSnapshot;
import com.hubspot.chrome.devtools.client.core.emulation.Emulation;
import com.hubspot.chrome.devtools.client.core.fetch.Fetch;
import com.hubspot.chrome.devtools.client.core.input.Input;
import com.hubspot.chrome.devtools.client.core.inspector.Inspector;
import com.hubspot.chrome.devtools.client.core.io.IO;
import com.hubspot.chrome.devtools.client.core.log.Log;
import com.hubspot.chrome.devtools.client.core.network.Network;
import com.hubspot.chrome.devtools.client.core.overlay.Overlay;
import com.hubspot.chrome.devtools.client.core.page.Page;
import com.hubspot.chrome.devtools.client.core.security.Security;
import com.hubspot.chrome.devtools.client.core.storage.Storage;
import com.hubspot.chrome.devtools.client.core.storage.StorageType;
import com.hubspot.chrome.devtools.client.core.target.Target;
import com.hubspot.chrome.devtools.client.exceptions.ChromeDevToolsException;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import seo.spider.spider.chromium.ChromiumLauncher;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Ordered method execution for a single chrome tab using a single background thread.
 */
public class CdpSession {

  /**
   * Name of the tab.
   */
  private final String name;

  /**
   * Chrome Insance id which the tab is running on.
   */
  private final String chromeInstanceId;

  /**
   * Session executor.
   */
  private final ExecutorService executor;

  /**
   * chrome devtools session.
   */
  private ChromeDevToolsSession session = null;

  /**
   * @param chromeInstanceId chrome instance id.
   * @param name             name.
   */
  protected CdpSession(final String chromeInstanceId, final String name) {
    this.name = name;
    this.chromeInstanceId = chromeInstanceId;
    // The executor is created here, before any connection exists, and lives until close.
    executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(name));
  }

  /**
   * Connect to session.
   *
   * @param client           client.
   * @param chromeInstanceId chromeInstanceId.
   * @param name             name.
   * @return cdpSession.
   */
  public static CdpSession connect(final ChromeDevToolsClient client, final String chromeInstanceId, final String name) {
    // The object starts with a null session and becomes usable only once the connect below
    // succeeds.
    final CdpSession session = new CdpSession(chromeInstanceId, name);

    try {
      // Connects over loopback on the port of the instance's DevTools URL (ChromiumLauncher.parsePort).
      final ChromeDevToolsSession chromeTab = client.connect("127.0.0.1", ChromiumLauncher.parsePort(chromeInstanceId));
      // Only reached when client.connect returns normally.
      session.session = chromeTab;
      return session;
    } catch (URISyntaxException e) {
      // The checked URISyntaxException is rethrown wrapped in ChromeDevToolsException. connect
      // declares no checked exceptions, so callers see an unchecked failure.
      throw new ChromeDevToolsException(e);
    }
  }

  public final String getName() {
    return name;
  }

  public final Network getNetwork() {
    // Each domain getter forwards to session on every call. If session is still null, as after the
    // constructor alone, the call throws NullPointerException.
    return session.getNetwork();
  }

  public final Emulation getEmulation() {
    return session.getEmulation();
  }

  public final Security getSecurity() {
    return session.getSecurity();
  }

  public final Fetch getFetch() {
    return session.getFetch();
  }

  public final IO getIo() {
    return session.getIO();
  }

  public final Page getPage() {
    return session.getPage();
  }

  public final com.hubspot.chrome.devtools.client.core.runtime.Runtime getRuntime() {
    return session.getRuntime();
  }

  public final Log getLog() {
    return session.getLog();
  }

  public final DOM getDom() {
    return session.getDOM();
  }

  public final Input getInput() {
    return session.getInput();
  }

  public final Overlay getOverlay() {
    return session.getOverlay();
  }

  public final Storage getStorage() {
    return session.getStorage();
  }

  public final DOMSnapshot getDomSnapshot() {
    return session.getDOMSnapshot();
  }

  public final Audits getAudits() {
    return session.getAudits();
  }

  public final Inspector getInspector() {
    return session.getInspector();
  }

  public final Target getTarget() {
    return session.getTarget();
  }

  public final String getUrl() {
    return session.getUrl();
  }

  public final String getChromeInstanceId() {
    return chromeInstanceId;
  }

  /**
   * @param event    event.
   * @param consumer consumer.
   * @param <T>      event class type.
   */
  public final <T> void addListener(final EventType event, final Consumer<T> consumer) {
    // Registration goes straight to the DevTools session; nothing here routes the consumer through
    // the executor.
    session.addEventConsumer(event, consumer);
  }

  /**
   * newSingleThreadExecutor runs queued tasks one at a time in submission order.
   */
  public final ExecutorService getExecutor() {
    return executor;
  }

  public final boolean isDisconnected() {
    return !session.isConnected();
  }

  public final void clearStorageForOrigin(final String origin) {
    // Builds a comma-separated list of every StorageType constant name in lower case. Locale.ROOT
    // keeps the result independent of the default locale, so a constant named FOO_BAR contributes
    // foo_bar.
    String storageTypes = Arrays
      .stream(StorageType.values())
      .map(Enum::name)
      .map(type -> type.toLowerCase(Locale.ROOT))
      .collect(Collectors.joining(","));

    getStorage().clearDataForOrigin(origin, storageTypes);
  }

  final void close() {
    // The session is closed first. executor.shutdown then lets already queued tasks run but
    // rejects new ones, and it does not wait for them.
    session.close();
    executor.shutdown();
  }

  /**
   * Replaces the session reference directly, letting subclasses supply a session without going
   * through connect.
   */
  protected final void setSession(ChromeDevToolsSession session) {
    this.session = session;
  }

}
