package seo.spider.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of how the user responded to earlier authentication requests.
 *
 */
public final class AuthResponseHistory {
  /**
   * Maps a key to true when the user cancelled for it.
   */
  private final Map<String, Boolean> responses = new HashMap<>();

  /**
   * Indicates whether a request is allowed to execute
   *
   * @param url the url to check
   * @return {@code true}, if the request should be executed
   */
  public final boolean shouldRequest(final String url) {
    // A key with no recorded response is always allowed.
    boolean result = true;

    if (responses.containsKey(url)) {
      // Inverted: a stored true means the user cancelled, so the request is refused from then on.
      result = !responses.get(url);
    }

    return result;
  }

  /**
   * Records whether the user cancelled the authentication request
   *
   * @param url  the url of the authentication request
   * @param shouldRequestBeExecuted      whether the user cancelled
   */
  public final void recordResponse(final String url,
                                   final boolean shouldRequestBeExecuted) {
    // Overwrites any earlier answer, so a later non-cancel re-enables prompting.
    responses.put(url, shouldRequestBeExecuted);
  }

  @Override
  public final String toString() {
    return "AuthenticationResponseHistory [mResponseData=" + responses + "]";
  }
}
