/*
 * Optionally waits for the network to go idle before moving on to CdpExecuteActionSnippetState.
 * The wait is skipped when the tab should not render, when the render wait mode is not
 * NETWORK_IDLE, or when the tab is already attached. Otherwise it lasts at most the ajax timeout.
 * All three exits (skip, idle event, timeout) go through logUnexpected.
 */
package seo.spider.spider.chrome;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.RenderWaitMode;
import seo.spider.config.SpiderCrawlConfig;

/**
 * wait for network to go idle, or timeout
 */
final class NetworkIdleState extends NetworkInterceptor {

    private static final Logger logger = LogManager.getLogger(NetworkIdleState.class);

    NetworkIdleState(final BrowserTab state) {
        super("CdpAwaitNetworkIdleState", state);
    }

    @Override
    public final void execute() {
        final SpiderCrawlConfig config = getState().getConfig().getCrawlConfig();
        if (!RenderUtils.shouldRender(getState()) || config.getRenderWaitMode() != RenderWaitMode.NETWORK_IDLE) {
            logUnexpected("skipped");
            return;
        }

        //network already idle, skip waiting
        if (getState().isAttached()) {
            logUnexpected("network idle before the wait");
            return;
        }
        getState().onTimeout(config.getAjaxTimeoutMillis(), "RenderNetworkIdle");
    }

    @Override
    public final void onNetworkIdle() {
        logUnexpected("network idle");
    }

    @Override
    public final void onWaitTimerFired() {
        logger.info(() -> "Network idle timeout, pageUrl:" + getState().getPage().getUrl());
        logUnexpected("network idle timeout");
    }

    /**
     * As the shared exit, this resets the tab, logs the reason and attaches the same next state
     * every time. Only the logged message differs between exits.
     */
    private void logUnexpected(final String idleMessage) {
        getState().reset();
        logDebug("Render wait over: " + idleMessage);
        attachHandler(new CdpExecuteActionSnippetState(getState()));
    }
}
