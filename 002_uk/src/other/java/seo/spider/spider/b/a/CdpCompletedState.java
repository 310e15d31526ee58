/*
 * Terminal state of the page state machine. On entry it removes the context's resource from the
 * context's pages. Every event handler then does nothing, so events that arrive late are dropped.
 * toString adds the completion reason for log output.
 */
package seo.spider.spider.b.a;

import seo.spider.spider.b.CdpClient;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;

public final class CdpCompletedState extends CdpEventState {
  private final String completedReason;

  public CdpCompletedState(CdpClient context, String completedReason) {
    super("CdpCompletedState", context);
    this.completedReason = completedReason;
  }

  @Override
  public final String toString() {
    return super.toString() + ", completedReason: " + completedReason;
  }

  @Override
  public final void onEnter() {
    // Because the resource is removed here, once a page reaches this state it is no longer in the
    // context's page collection.
    getContext().getPages().remove(getContext().getResource());
  }

  @Override
  public final void onRequestWillBeSent(RequestWillBeSent requestWillBeSent) {}

  @Override
  public final void onResponseReceived(ResponseReceived responseReceived) {}

  @Override public final void onLoadingFailed(LoadingFailed loadingFailed) { }

  @Override
  public final void onRequestPaused(RequestPaused requestPaused) { }

  @Override public final void onRequestPausedFallback(RequestPaused requestPaused) { }

  @Override
  public final void onPageLoaded() { }

  @Override
  public final void onTimeout() { }
}
