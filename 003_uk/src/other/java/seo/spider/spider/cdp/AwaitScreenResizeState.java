/*
 * Resizes the browser window before rendering stops. On entry it queues the resize steps on the
 * tab's task chain and then schedules a timer. When that timer fires, or at once when no resize is
 * needed, it moves to StopRenderingState.
 */
package seo.spider.spider.cdp;

import seo.spider.config.SpiderCrawlConfig;

final class AwaitScreenResizeState extends CdpTimedState {

    AwaitScreenResizeState(final InterceptionContext context) {
        super("CdpAwaitScreenResizeState", context);
    }

    @Override
    public final void onStateEntry() {
        boolean           isHtml     = BrowserPageUtils.isRenderable(getContext());
        SpiderCrawlConfig config     = getContext().getCrawlContext().getConfig();
        boolean           isRendered = isHtml && config.getRendering().isEnabled();

        // A resize happens for renderable HTML with rendering enabled, or for any full-page
        // capture whatever the content type.
        if (isRendered || getContext().isFullPage()) {
            // Both window steps run in order on the IO side, and the timer is scheduled only after
            // them.
            getContext().getTaskChain()
                        .thenRunOnIo(this::resizeWindow)
                        .thenRunOnIo(this::restoreWindowSize)
                        .thenRun(this::sendRenderWindowSize);
        } else {
            log("Skipping resize");
            finish();
        }
    }

    private void resizeWindow() {
        if (getContext().isFullPage()) {
            BrowserPageUtils.prepareFullPage(getTab());
            BrowserPageUtils.expandToFullPage(getTab());
        }
    }

    private void restoreWindowSize() {
        BrowserPageUtils.resizeFullPage(getContext());
    }

    private void sendRenderWindowSize() {
        this.getContext().schedule(this.getContext().getCrawlContext().getConfig().getRenderWindowTimeout(), "RenderWindowSize");
    }

    @Override
    public final void onTimerFired() {
        finish();
    }

    private void finish() {
        transitionTo(new StopRenderingState(getContext()));
    }

}
