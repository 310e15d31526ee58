package seo.spider.spider.b.a;

import seo.spider.spider.cdp.InterceptionContext;
import seo.spider.spider.chrome.CdpAwaitScreenResizeState;

/**
 * Wait for the custom JavaScript timer to fire.
 */
final class AwaitCustomJavaScriptTimerState extends id406866189 {

    /**
     * Construction method.
     * 
     * @param context
     *            The associated context.
     */
    AwaitCustomJavaScriptTimerState(InterceptionContext context) {
        super("CdpAwaitCustomJavaScriptTimerState", context);
    }

    @Override
    protected final void id1702790497() {
        // Move to the screen resize state when allowed, otherwise finish
        if (isAllowedByConfig()) {
            id1986286646(new CdpAwaitScreenResizeState(id406866189()));
        } else {
            finishState("CustomJavaScriptTimerFired");
        }
    }
}
