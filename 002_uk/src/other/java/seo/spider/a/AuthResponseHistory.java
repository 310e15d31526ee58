package seo.spider.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of which URL/host combos a prompt has been presented to already, and which were
 * dismissed by clicking cancel.
 *
 */
public final class AuthResponseHistory {
  /**
   * Whether the user cancelled the prompt, per key.
   */
  private final Map<String, Boolean> responseData;

  /** Constructs a new, empty AuthenticationResponseHistory. */
  public AuthResponseHistory() {
    // Not synchronized; access must stay on one thread or be guarded from outside.
    this.responseData = new HashMap<String, Boolean>();
  }

  /**
   * @param key The key identifying the request.
   * @return whether credentials for the given key should be requested, i.e. should a prompt be
   *     displayed?
   */
  public final boolean shouldRequest(final String key) {
    /*
     * Should the key be requested? A response of true indicates that the user has clicked the Cancel
     * button, so we should not ask for it again. Otherwise, ask away!
     */
    boolean shouldRequest = true;
    // Keys never seen default to prompting.
    if (responseData.containsKey(key)) {
      // A stored false means the user answered before and was not cancelled, so prompting is
      // allowed again.
      shouldRequest = !responseData.get(key);
    }
    return shouldRequest;
  }

  /**
   * Records whether a user canceled an auth dialog request.
   *
   * @param key The key identifying the request.
   * @param canceled Whether the user canceled or not.
   */
  public final void recordResponse(final String key, final boolean canceled) {
    // Overwrites earlier answers, so a later non-cancel lets prompts resume.
    responseData.put(key, canceled);
  }

  @Override
  public final String toString() {
    // Used only for display; it prints the full map.
    return "AuthenticationResponseHistory [mResponseData=" + responseData + "]";
  }
}
