package seo.spider.spider.chrome;

final class CdpAwaitScreenResizeState extends CdpState {

  CdpAwaitScreenResizeState(BrowserTab state) {
    super("CdpAwaitScreenResizeState", state);
  }

  @Override
  public final void execute() {
    var config = getState().getConfig().getConfig();
    // Runs when rendering with a window area, or when the tab is connected.
    var connected = CdpPageActions.shouldRender(getState()) && config.getRenderWindowConfig().area()
                    || getState().isConnected();
    if (connected) {
      // Settings and resize are queued in order on the callback executor, then the wait is
      // started.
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
    if (getState().isConnected()) {
      CdpPageActions.forceMouseOverEvents(getRuntime());
      CdpPageActions.forceLazyLoadImages(getRuntime());
    }
  }

  private void resizeViewport() {
    CdpPageActions.resizeViewportToContent(getState());
  }

  private void awaitResize() {
    getState().onTimeout(getState()
            .getConfig()
            .getConfig()
            .getRenderWindowResizeTimeoutMillis(),
        "RenderWindowSize");
  }

  @Override
  public final void onWaitTimerFired() {
    // The same state follows whether the resize wait ran or was skipped.
    stopRendering();
  }

    private void stopRendering() {
        setState(new StopRenderingState(getState()));
    }
}
