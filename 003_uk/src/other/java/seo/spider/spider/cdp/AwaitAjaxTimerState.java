/*
 * Waits for the configured Ajax timeout on renderable pages and then moves to the action-snippet
 * state. A page that is not renderable skips the wait and moves on at once.
 */
package seo.spider.spider.cdp;

import seo.spider.spider.chrome.BrowserTab;
import seo.spider.spider.chrome.CdpExecuteActionSnippetState;

final class AwaitAjaxTimerState extends CdpTimedState {

    AwaitAjaxTimerState(final BrowserTab context) {
        super("CdpAwaitAjaxTimerState", context);
    }

    @Override
    public final void onStateEntry() {
        if (BrowserPageUtils.isRenderable(getContext())) {
            // The timer's firing reaches onTimerFired, which makes the same transition as the skip
            // path.
            getContext().schedule(getContext().getCrawlContext().getConfig().getAjaxTimeout(), "RenderAjaxTimeout");
        } else {
            log("Skipping Ajax Timeout for non-HTML URL");
            proceedToFinish();
        }
    }

    @Override
    public final void onTimerFired() {
        proceedToFinish();
    }

    private void proceedToFinish() {
        transitionTo(new CdpExecuteActionSnippetState(getContext()));
    }

}
