/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.fetch;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;
import com.hubspot.chrome.devtools.client.core.network.ErrorReason;

import java.util.List;

/**
 * Fetch domain commands.
 */
public class Fetch {
  private final ChromeDevToolsSession session;

  public Fetch(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Fetch.enable. */
  public void enable(List<RequestPattern> patterns, Boolean handleAuthRequests) {
    session.invoke("Fetch.enable", params("patterns", patterns, "handleAuthRequests", handleAuthRequests));
  }

  /** Sends Fetch.disable. */
  public void disable() {
    session.invoke("Fetch.disable", params());
  }

  /** Sends Fetch.failRequest. */
  public void failRequest(String requestId, ErrorReason errorReason) {
    session.invoke("Fetch.failRequest", params("requestId", requestId, "errorReason", errorReason));
  }

  /** Sends Fetch.continueRequest. */
  public void continueRequest(String requestId) {
    session.invoke("Fetch.continueRequest", params("requestId", requestId));
  }

  /** Sends Fetch.continueRequest. */
  public void continueRequest(String requestId, String url, String method, String postData,
      List<HeaderEntry> headers, Boolean interceptResponse) {
    session.invoke("Fetch.continueRequest", params("requestId", requestId, "url", url, "method", method,
        "postData", postData, "headers", headers, "interceptResponse", interceptResponse));
  }

  /** Sends Fetch.continueWithAuth. */
  public void continueWithAuth(String requestId, AuthChallengeResponse authChallengeResponse) {
    session.invoke("Fetch.continueWithAuth", params("requestId", requestId,
        "authChallengeResponse", authChallengeResponse));
  }

  /** Sends Fetch.fulfillRequest. */
  public void fulfillRequest(String requestId, Integer responseCode, List<HeaderEntry> responseHeaders,
      String binaryResponseHeaders, String body, String responsePhrase) {
    session.invoke("Fetch.fulfillRequest", params("requestId", requestId, "responseCode", responseCode,
        "responseHeaders", responseHeaders, "binaryResponseHeaders", binaryResponseHeaders, "body", body,
        "responsePhrase", responsePhrase));
  }

  /** Sends Fetch.getResponseBody. */
  public GetResponseBodyResult getResponseBody(String requestId) {
    return session.invoke("Fetch.getResponseBody", params("requestId", requestId), GetResponseBodyResult.class);
  }

  /** Sends Fetch.takeResponseBodyAsStream. */
  public TakeResponseBodyAsStreamResult takeResponseBodyAsStream(String requestId) {
    return session.invoke("Fetch.takeResponseBodyAsStream", params("requestId", requestId), TakeResponseBodyAsStreamResult.class);
  }
}
