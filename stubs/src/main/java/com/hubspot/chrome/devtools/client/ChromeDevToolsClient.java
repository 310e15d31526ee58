/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library (README, "Stand-ins").
 */
package com.hubspot.chrome.devtools.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.chrome.devtools.base.ChromeSessionInfo;
import com.hubspot.chrome.devtools.client.exceptions.ChromeDevToolsException;
import com.hubspot.horizon.HttpClient;
import com.hubspot.horizon.HttpRequest;
import com.hubspot.horizon.HttpResponse;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Talks to a running Chromium started with --remote-debugging-port: its HTTP endpoint
 * (/json/new, /json/list, /json/close, /json/version) for targets, and a WebSocket per session.
 */
public class ChromeDevToolsClient implements AutoCloseable {
  private final HttpClient httpClient;
  private final ExecutorService executorService;
  private final ObjectMapper mapper;
  private final List<ChromeDevToolsSession> sessions = new CopyOnWriteArrayList<>();

  private ChromeDevToolsClient(HttpClient httpClient, ExecutorService executorService, ObjectMapper mapper) {
    this.httpClient = Objects.requireNonNull(httpClient, "httpClient");
    this.executorService = Objects.requireNonNull(executorService, "executorService");
    this.mapper = mapper;
  }

  /** Opens a new tab (PUT /json/new) and connects to it. */
  public ChromeDevToolsSession connect(String host, int port) throws URISyntaxException {
    String base = httpBase(host, port);
    ChromeSessionInfo info = read(call(HttpRequest.Method.PUT, base + "/json/new?about:blank"),
        ChromeSessionInfo.class);
    ChromeDevToolsSession session =
        new ChromeDevToolsSession(info.getWebSocketDebuggerUrl(), executorService, mapper);
    session.setOnClose(() -> {
      sessions.remove(session);
      closeTarget(host, port, info.getId());
    });
    sessions.add(session);
    return session;
  }

  /**
   * Creates a browser context with one page in it, over the browser's own WebSocket.
   *
   * @param browserUrl the browser's WebSocket debugger URL (ws://host:port/devtools/browser/...), or
   *                   the http://host:port of its DevTools endpoint
   */
  public ChromeDevToolsBrowserContext createBrowserContext(String browserUrl) throws URISyntaxException {
    String webSocketUrl = browserUrl;
    if (!browserUrl.startsWith("ws://") && !browserUrl.startsWith("wss://")) {
      String base = browserUrl.contains("://") ? browserUrl : "http://" + browserUrl;
      URI uri = new URI(base);
      webSocketUrl = read(call(HttpRequest.Method.GET, httpBase(uri.getHost(), uri.getPort()) + "/json/version"),
          VersionInfo.class).webSocketDebuggerUrl;
    }
    ChromeDevToolsBrowserContext context = new ChromeDevToolsBrowserContext(webSocketUrl, executorService, mapper);
    context.setOnClose(() -> sessions.remove(context));
    sessions.add(context);
    return context;
  }

  /** The targets Chromium lists (GET /json/list). */
  public List<ChromeSessionInfo> listTargets(String host, int port) {
    return read(call(HttpRequest.Method.GET, httpBase(host, port) + "/json/list"),
        new TypeReference<List<ChromeSessionInfo>>() { });
  }

  /** Closes a target (GET /json/close/{id}). */
  public void closeTarget(String host, int port, String targetId) {
    call(HttpRequest.Method.GET, httpBase(host, port) + "/json/close/" + targetId);
  }

  /** Closes every open session's connection, the executor and the HTTP client. */
  @Override
  public void close() {
    for (ChromeDevToolsSession session : new ArrayList<>(sessions)) {
      session.setOnClose(null);
      session.close();
    }
    sessions.clear();
    executorService.shutdown();
    try {
      httpClient.close();
    } catch (IOException e) {
      throw new ChromeDevToolsException(e);
    }
  }

  private static String httpBase(String host, int port) {
    return "http://" + host + ":" + port;
  }

  private String call(HttpRequest.Method method, String url) {
    HttpResponse response = httpClient.execute(HttpRequest.newBuilder().setUrl(url).setMethod(method).build());
    if (!response.isSuccess()) {
      throw new ChromeDevToolsException(method + " " + url + " answered " + response.getStatusCode() + ": "
          + response.getAsString());
    }
    return response.getAsString();
  }

  private <T> T read(String json, Class<T> type) {
    try {
      return mapper.readValue(json, type);
    } catch (JsonProcessingException e) {
      throw new ChromeDevToolsException(e);
    }
  }

  private <T> T read(String json, TypeReference<T> type) {
    try {
      return mapper.readValue(json, type);
    } catch (JsonProcessingException e) {
      throw new ChromeDevToolsException(e);
    }
  }

  /** The part of /json/version that is read. */
  private static final class VersionInfo {
    private String webSocketDebuggerUrl;
  }

  public static class Builder {
    private HttpClient httpClient;
    private ExecutorService executorService;
    private ObjectMapper objectMapper = ChromeDevToolsClientDefaults.DEFAULT_OBJECT_MAPPER;

    public Builder setHttpClient(HttpClient httpClient) {
      this.httpClient = httpClient;
      return this;
    }

    public Builder setExecutorService(ExecutorService executorService) {
      this.executorService = executorService;
      return this;
    }

    public ChromeDevToolsClient build() {
      return new ChromeDevToolsClient(httpClient, executorService, objectMapper);
    }
  }
}
