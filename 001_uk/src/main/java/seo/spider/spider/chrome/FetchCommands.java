/*
 * Issues Fetch-domain commands for a browser tab's paused requests, logging each one at debug
 * level with the page URL, Chrome instance id and session state. The commands that fail, continue
 * or rewrite a paused request go through execute. There, a ChromeDevToolsException is handed to
 * InterceptFilters.ignoreInvalidInterception, and any exception that still escapes is logged as a
 * warning. It can also end the session as FAILED. The auth, body and stream commands call Fetch
 * directly, so their exceptions reach the caller. The Fetch and IO domains are looked up from the
 * session on every call, not cached.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.fetch.AuthChallengeResponse;
import com.hubspot.chrome.devtools.client.core.fetch.AuthRequiredEvent;
import com.hubspot.chrome.devtools.client.core.fetch.Fetch;
import com.hubspot.chrome.devtools.client.core.fetch.GetResponseBodyResult;
import com.hubspot.chrome.devtools.client.core.fetch.HeaderEntry;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.io.StreamHandle;
import com.hubspot.chrome.devtools.client.core.network.ErrorReason;
import com.hubspot.chrome.devtools.client.exceptions.ChromeDevToolsException;

import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * API into intercepted request pausing via {@link Fetch}.
 */

public class FetchCommands {

  private static final Logger log = LogManager.getLogger(FetchCommands.class);

  private final BrowserTab session;

  FetchCommands(BrowserTab session) {
    this.session = session;
  }

  public final void failRequest2(RequestPausedEvent e, ErrorReason errorReason) {
    execute(e, () -> String.format("failRequest reason:%s", errorReason),
        () -> getFetch().failRequest(e.getRequestId(), errorReason));
  }

  public final void continueRequest2(RequestPausedEvent e) {
    execute(e, () -> "continueRequest", () -> getFetch().continueRequest(e.getRequestId()));
  }

  public final void continueRequestWithUrl(RequestPausedEvent e, String rewriteUrl,
      List<HeaderEntry> headers) {
    execute(e, () -> String.format("continueRequest rewrittenUrl:%s", rewriteUrl),
        () -> getFetch().continueRequest(e.getRequestId(), rewriteUrl, null, null, headers, null));
  }

  public final void continueWithAuth2(AuthRequiredEvent authRequired,
      AuthChallengeResponse authChallengeResponse) {
    logCommand(String.format("continueWithAuth response:%s, user:%s, %s",
        authChallengeResponse.getResponse(), authChallengeResponse.getUsername(),
        DevToolsFormatter.describeAuthRequired(authRequired)));

    getFetch().continueWithAuth(authRequired.getRequestId(), authChallengeResponse);
  }

  public final GetResponseBodyResult getResponseBody2(RequestPausedEvent e) {
    logCommand("getResponseBody " + DevToolsFormatter.describePausedRequest(e));
    return getFetch().getResponseBody(e.getRequestId());
  }

  /**
   * Takes the response body as a protocol stream and wraps its handle in a
   * ChromeStreamInputStream. That stream reads through the page's IO domain in chunks of
   * chunkSize.
   */
  public final ChromeStreamInputStream takeResponseBodyAsStream2(RequestPausedEvent requestPausedEvent, int chunkSize) {
    logCommand("takeResponseBodyAsStream " + DevToolsFormatter.describePausedRequest(requestPausedEvent));
    StreamHandle stream =
        getFetch().takeResponseBodyAsStream(requestPausedEvent.getRequestId()).stream;
    return new ChromeStreamInputStream(session.getPageCommands().getIo(), stream, chunkSize);
  }

  private Fetch getFetch() {
    return session.getPageCommands().getFetch();
  }

  private void logCommand(String action) {
    // A lambda supplier is used so the message, including the page URL lookup, is only built when
    // debug logging is enabled.
    log.debug(() -> "Fetch:" + action + ", pageUrl:" + session.getPage().getUrl()
        + ", chromeInstanceId:" + session.getChromeInstanceId() + ", state:"
        + session.getDescription());
  }

  private static void runSafely(Step step) {
    try {
      step.run();
    } catch (ChromeDevToolsException t) {
      InterceptFilters.ignoreInvalidInterception(t);
    }
  }

  /**
   * The action text comes from a supplier. It is built once for the debug log and again only if an
   * error must be reported.
   */
  private void execute(RequestPausedEvent e, Supplier<String> action, Step step) {
    logCommand(action.get() + ", " + DevToolsFormatter.describePausedRequest(e));
    try {
      runSafely(step);
    } catch (Exception ex) {
      handleError(e, action, ex);
    }
  }

  private void handleError(RequestPausedEvent event, Supplier<String> action, Exception t) {
    log.warn(() -> "dtFetch error" + " in method: " + action.get() + " "
        + DevToolsFormatter.describePausedRequest(event) + ", pageUrl:" + session.getPage().getUrl()
        + ", chromeInstanceId:" + session.getChromeInstanceId() + " in state "
        + session.getDescription() + ". " + t.getLocalizedMessage());

    // The session is marked FAILED only for requests InterceptFilters says this session
    // intercepts. Errors on other paused requests are only logged.
    if (InterceptFilters.shouldIntercept(session, event)) {
      session.finish(CompletionStatus.FAILED, t.getLocalizedMessage());
    }
  }

}
