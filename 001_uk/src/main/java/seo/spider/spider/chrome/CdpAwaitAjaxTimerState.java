package seo.spider.spider.chrome;

import seo.spider.config.RenderWaitMode;

// Waits a fixed time for ajax content when the render wait mode asks for it
final class CdpAwaitAjaxTimerState extends ChromeEventHandler {

  CdpAwaitAjaxTimerState(BrowserTab state) {
    super("CdpAwaitAjaxTimerState", state);
  }

  @Override
  public final void execute() {
    var config = getState().getConfig().getCrawlConfig();
    // No fixed timeout if rendering is off or the render wait mode is not FIXED_TIMEOUT
    boolean fixedTimeout = RenderUtils.shouldRender(getState()) && config.getRenderWaitMode() == RenderWaitMode.FIXED_TIMEOUT;
    if (fixedTimeout) {
      getState().onTimeout(config.getAjaxTimeoutMillis(), "RenderAjaxTimeout");
      return;
    }

    logDebug("Skipping Ajax Timeout");
    isPageHtml();
  }


  @Override
  public final void onWaitTimerFired() {
    isPageHtml();
  }

  private void isPageHtml() {
    // Whether it waited or skipped, the next step is always the network idle wait.
    attachHandler(new NetworkIdleState(getState()));
  }
}
