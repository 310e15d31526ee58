/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library (README, "Stand-ins").
 */
package com.hubspot.chrome.devtools.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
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
import com.hubspot.chrome.devtools.client.core.runtime.Runtime;
import com.hubspot.chrome.devtools.client.core.security.Security;
import com.hubspot.chrome.devtools.client.core.storage.Storage;
import com.hubspot.chrome.devtools.client.core.target.Target;
import com.hubspot.chrome.devtools.client.exceptions.ChromeDevToolsException;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * One DevTools connection (a WebSocket to a target's debugger URL). Commands are sent as
 * {id, method, params[, sessionId]} and wait for the answer with the same id; events are mapped to
 * their {@link EventType} class and handed to the registered consumers on the client's executor, in
 * the order Chromium sent them.
 */
public class ChromeDevToolsSession {
  /** One WebSocket factory (and selector thread) for every session. */
  private static final HttpClient WEB_SOCKETS = HttpClient.newHttpClient();

  private final String url;
  private final ObjectMapper mapper;
  private final ExecutorService executor;
  private final WebSocket webSocket;
  private final Object sendLock = new Object();
  private final AtomicInteger ids = new AtomicInteger();
  private final Map<Integer, CompletableFuture<JsonNode>> pending = new ConcurrentHashMap<>();
  private final Map<EventType, List<Consumer<Object>>> consumers = new ConcurrentHashMap<>();
  private final Set<String> browserLevelMethods = ConcurrentHashMap.newKeySet();
  private volatile boolean connected;
  private volatile String sessionId;
  private volatile Runnable onClose;

  private final Network network = new Network(this);
  private final Emulation emulation = new Emulation(this);
  private final Security security = new Security(this);
  private final Fetch fetch = new Fetch(this);
  private final IO io = new IO(this);
  private final Page page = new Page(this);
  private final Runtime runtime = new Runtime(this);
  private final Log log = new Log(this);
  private final DOM dom = new DOM(this);
  private final Input input = new Input(this);
  private final Overlay overlay = new Overlay(this);
  private final Storage storage = new Storage(this);
  private final DOMSnapshot domSnapshot = new DOMSnapshot(this);
  private final Audits audits = new Audits(this);
  private final Inspector inspector = new Inspector(this);
  private final Target target = new Target(this);

  protected ChromeDevToolsSession(String webSocketDebuggerUrl, ExecutorService executor, ObjectMapper mapper)
      throws URISyntaxException {
    this.url = webSocketDebuggerUrl;
    this.executor = executor;
    this.mapper = mapper;
    URI uri = new URI(webSocketDebuggerUrl);
    try {
      this.webSocket = WEB_SOCKETS
          .newWebSocketBuilder()
          .buildAsync(uri, new Listener())
          .join();
    } catch (CompletionException e) {
      throw new ChromeDevToolsException(e.getCause() == null ? e : e.getCause());
    }
    this.connected = true;
  }

  public Network getNetwork() {
    return network;
  }

  public Emulation getEmulation() {
    return emulation;
  }

  public Security getSecurity() {
    return security;
  }

  public Fetch getFetch() {
    return fetch;
  }

  public IO getIO() {
    return io;
  }

  public Page getPage() {
    return page;
  }

  public Runtime getRuntime() {
    return runtime;
  }

  public Log getLog() {
    return log;
  }

  public DOM getDOM() {
    return dom;
  }

  public Input getInput() {
    return input;
  }

  public Overlay getOverlay() {
    return overlay;
  }

  public Storage getStorage() {
    return storage;
  }

  public DOMSnapshot getDOMSnapshot() {
    return domSnapshot;
  }

  public Audits getAudits() {
    return audits;
  }

  public Inspector getInspector() {
    return inspector;
  }

  public Target getTarget() {
    return target;
  }

  /** The WebSocket debugger URL this session talks to. */
  public String getUrl() {
    return url;
  }

  public boolean isConnected() {
    return connected;
  }

  /**
   * Registers a consumer for one event type; the consumer gets the event object of that type's
   * class.
   */
  @SuppressWarnings("unchecked")
  public <T> void addEventConsumer(EventType eventType, Consumer<T> consumer) {
    consumers.computeIfAbsent(eventType, k -> new CopyOnWriteArrayList<>()).add((Consumer<Object>) consumer);
  }

  /** Closes the connection; commands still waiting fail. */
  public void close() {
    Runnable hook = onClose;
    onClose = null;
    if (hook != null) {
      try {
        hook.run();
      } catch (RuntimeException e) {
        // the target may already be gone; the socket is closed below either way
      }
    }
    if (connected) {
      connected = false;
      try {
        webSocket.sendClose(WebSocket.NORMAL_CLOSURE, "").join();
      } catch (RuntimeException e) {
        webSocket.abort();
      }
    }
    failPending("DevTools connection closed");
  }

  /**
   * Sends a command and waits for its result object.
   *
   * @param method protocol method, such as "Page.navigate"
   * @param params parameters (null values are left out), or null
   * @return the "result" object of the answer
   */
  public JsonNode invoke(String method, Map<String, ?> params) {
    return send(method, params, browserLevelMethods.contains(method));
  }

  /** Sends a command and maps its result object onto the given class. */
  public <T> T invoke(String method, Map<String, ?> params, Class<T> resultType) {
    return convert(invoke(method, params), resultType);
  }

  /** Sends a command and maps one field of its result object onto the given class. */
  public <T> T invoke(String method, Map<String, ?> params, String resultField, Class<T> resultType) {
    return convert(invoke(method, params).get(resultField), resultType);
  }

  /** Builds a parameter map from name/value pairs, leaving out null values. */
  public static Map<String, Object> params(Object... namesAndValues) {
    Map<String, Object> params = new LinkedHashMap<>();
    for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
      if (namesAndValues[i + 1] != null) {
        params.put((String) namesAndValues[i], namesAndValues[i + 1]);
      }
    }
    return params;
  }

  /** Sends the given method without the session id, to the browser target itself. */
  protected final void addBrowserLevelMethod(String method) {
    browserLevelMethods.add(method);
  }

  protected final JsonNode invokeOnBrowser(String method, Map<String, ?> params) {
    return send(method, params, true);
  }

  /** A flat-mode session id (Target.attachToTarget with flatten) that commands are routed to. */
  protected final void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  final void setOnClose(Runnable onClose) {
    this.onClose = onClose;
  }

  private <T> T convert(JsonNode node, Class<T> type) {
    if (node == null || node.isNull() || node.isMissingNode()) {
      return null;
    }
    try {
      return mapper.treeToValue(node, type);
    } catch (JsonProcessingException e) {
      throw new ChromeDevToolsException(e);
    }
  }

  private JsonNode send(String method, Map<String, ?> params, boolean browserLevel) {
    if (!connected) {
      throw new ChromeDevToolsException("DevTools connection closed, cannot send " + method);
    }
    int id = ids.incrementAndGet();
    ObjectNode message = mapper.createObjectNode();
    message.put("id", id);
    message.put("method", method);
    message.set("params", params == null ? mapper.createObjectNode() : mapper.valueToTree(params));
    String session = sessionId;
    if (session != null && !browserLevel) {
      message.put("sessionId", session);
    }
    CompletableFuture<JsonNode> answer = new CompletableFuture<>();
    pending.put(id, answer);
    try {
      synchronized (sendLock) {
        webSocket.sendText(mapper.writeValueAsString(message), true).join();
      }
      return answer.get(ChromeDevToolsClientDefaults.DEFAULT_COMMAND_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
    } catch (JsonProcessingException | CompletionException e) {
      throw new ChromeDevToolsException(e.getCause() == null ? e : e.getCause());
    } catch (ExecutionException e) {
      if (e.getCause() instanceof ChromeDevToolsException cde) {
        throw new ChromeDevToolsException(cde.getMessage());
      }
      throw new ChromeDevToolsException(e.getCause());
    } catch (TimeoutException e) {
      throw new ChromeDevToolsException("Timed out waiting for the answer to " + method);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new ChromeDevToolsException(e);
    } finally {
      pending.remove(id);
    }
  }

  private void failPending(String reason) {
    pending.values().forEach(f -> f.completeExceptionally(new ChromeDevToolsException(reason)));
    pending.clear();
  }

  private void onMessage(String text) {
    JsonNode message;
    try {
      message = mapper.readTree(text);
    } catch (JsonProcessingException e) {
      return;
    }
    if (message.hasNonNull("id")) {
      CompletableFuture<JsonNode> answer = pending.get(message.get("id").asInt());
      if (answer == null) {
        return;
      }
      JsonNode error = message.get("error");
      if (error != null && !error.isNull()) {
        String reason = error.path("message").asText("DevTools error");
        if (error.hasNonNull("data")) {
          reason = reason + " (" + error.get("data").asText() + ")";
        }
        answer.completeExceptionally(new ChromeDevToolsException(reason));
      } else {
        answer.complete(message.has("result") ? message.get("result") : mapper.createObjectNode());
      }
      return;
    }
    if (!message.hasNonNull("method")) {
      return;
    }
    String eventSession = message.path("sessionId").asText(null);
    if (eventSession != null && !eventSession.equals(sessionId)) {
      return;
    }
    dispatch(message.get("method").asText(), message.get("params"));
  }

  private void dispatch(String method, JsonNode params) {
    EventType type = EventType.forMethod(method);
    if (type == null) {
      return;
    }
    List<Consumer<Object>> registered = consumers.get(type);
    if (registered == null || registered.isEmpty()) {
      return;
    }
    Object event;
    try {
      event = convert(params == null ? mapper.createObjectNode() : params, type.getEventClass());
    } catch (ChromeDevToolsException e) {
      return;
    }
    for (Consumer<Object> consumer : registered) {
      try {
        executor.execute(() -> consumer.accept(event));
      } catch (RejectedExecutionException e) {
        return;
      }
    }
  }

  private final class Listener implements WebSocket.Listener {
    private final StringBuilder parts = new StringBuilder();

    @Override
    public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
      parts.append(data);
      if (last) {
        String text = parts.toString();
        parts.setLength(0);
        onMessage(text);
      }
      socket.request(1);
      return null;
    }

    @Override
    public CompletionStage<?> onClose(WebSocket socket, int statusCode, String reason) {
      connected = false;
      failPending("DevTools connection closed by Chromium: " + statusCode + " " + reason);
      return null;
    }

    @Override
    public void onError(WebSocket socket, Throwable error) {
      connected = false;
      failPending("DevTools connection failed: " + error);
    }
  }
}
