/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.target;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

/**
 * Target domain commands.
 */
public class Target {
  private final ChromeDevToolsSession session;

  public Target(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Target.setDiscoverTargets. */
  public void setDiscoverTargets(Boolean discover) {
    session.invoke("Target.setDiscoverTargets", params("discover", discover));
  }

  /** Sends Target.getTargetInfo. */
  public GetTargetInfoResult getTargetInfo() {
    return session.invoke("Target.getTargetInfo", params(), GetTargetInfoResult.class);
  }

  /** Sends Target.closeTarget and returns its success. */
  public Boolean closeTarget(TargetID targetId) {
    return session.invoke("Target.closeTarget", params("targetId", targetId), "success", Boolean.class);
  }
}
