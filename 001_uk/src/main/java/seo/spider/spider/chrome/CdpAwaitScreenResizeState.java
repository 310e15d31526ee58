/*
 * Render step that forces mouse-over and lazy-load behaviour, resizes the viewport to fit the
 * content, then waits a set time before handing over to StopRenderingState; when there is nothing
 * to do it hands over at once.
 */
package seo.spider.spider.chrome;

final class CdpAwaitScreenResizeState extends ChromeEventHandler {

  CdpAwaitScreenResizeState(BrowserTab state) {
    super("CdpAwaitScreenResizeState", state);
  }

  @Override
  public final void execute() {
    var config = getState().getConfig().getCrawlConfig();
    // && binds tighter than ||, so this is true when resize-to-content is on for a rendered page,
    // or whenever the tab is connected.
    var connected = RenderUtils.shouldRender(getState()) && config.getRenderWindowConfig().isResizeToContent()
                    || getState().isConnected();
    if (connected) {
      getState()
          .getEvents()
          .whenDone(this::applyRenderSettings)
          .whenDone(this::resizeViewport)
          .then(this::awaitResize);
      return;
    }
    logDebug("Skipping resize");
    stopRendering();
  }

  private void applyRenderSettings() {
    // Checked again because the branch above can be taken without a connection.
    if (getState().isConnected()) {
      RenderUtils.forceMouseOverEvents(getRuntime());
      RenderUtils.forceLazyLoadImages(getRuntime());
    }
  }

  private void resizeViewport() {
    RenderUtils.resizeViewportToContent(getState());
  }

  private void awaitResize() {
    getState().onTimeout(getState()
            .getConfig()
            .getCrawlConfig()
            .getRenderWindowResizeTimeoutMillis(),
        "RenderWindowSize");
  }

  @Override
  public final void onWaitTimerFired() {
    stopRendering();
  }

    private void stopRendering() {
        attachHandler(new StopRenderingState(getState()));
    }
}
