/*
 * Callbacks for run completion with a cancelled flag, each API request's outcome, and optional
 * messages.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.api.ApiRequest;

public interface SpiderListener {
  void onComplete(boolean cancelled);

  void onResult(ApiRequest request, boolean success);

  default void onMessage(final String message) {}
}
