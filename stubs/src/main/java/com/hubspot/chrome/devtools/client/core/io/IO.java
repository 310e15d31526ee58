/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.io;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

/**
 * IO domain commands.
 */
public class IO {
  private final ChromeDevToolsSession session;

  public IO(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends IO.read. */
  public ReadResult read(StreamHandle handle, Integer offset, Integer size) {
    return session.invoke("IO.read", params("handle", handle, "offset", offset, "size", size), ReadResult.class);
  }

  /** Sends IO.close. */
  public void close(StreamHandle handle) {
    session.invoke("IO.close", params("handle", handle));
  }
}
