/*
 * Base for states that pass network events to the shared handlers of their superclass while
 * ignoring page loads. Paused requests are split: a document load in a frame for which the
 * context's id185793919 returns true, and whose URL makes id406866189 return false, goes to the
 * single-event handler; every other request continues with its headers converted. Subclasses end
 * with finishState and can gate a transition with isAllowedByConfig.
 */
package seo.spider.spider.b.a;

import seo.spider.spider.cdp.InterceptionContext;
import seo.spider.spider.cdp.HeaderEntries;
import seo.spider.spider.chrome.HeaderUtils;
import seo.spider.spider.chrome.RenderUtils;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.seospider.data.PageRecord;

abstract class NetworkState extends id142006137 {

    /**
     * Construction method.
     * 
     * @param stateName
     *            The name of the state.
     * @param context
     *            The associated context.
     */
    protected NetworkState(String stateName, InterceptionContext context) {
        super(stateName, context);
    }

    @Override
    public final void id1986286646(RequestWillBeSent event) {
        id142006137(event);
    }

    @Override
    public final void id1986286646(ResponseReceived event) {
        id142006137(event);
    }

    @Override
    public final void id1986286646(LoadingFailed event) {
        id142006137(event);
    }

    @Override
    public final void id1986286646(RequestPaused event) {

        boolean isManualLoad = event.getResourceType() == ResourceType.DOCUMENT && id406866189().id185793919(event.getFrameId())
            && !id406866189().id406866189(event.getRequest().getUrl());

        if (isManualLoad) {

            id406866189(event);
        } else {

            // All other URLs
            id1986286646(event, HeaderEntries.id1986286646(event.getRequest().getHeaders()));
        }
    }

    /**
     * Every paused response goes to the inherited id185793919, with no document or frame check.
     */
    @Override
    public final void id142006137(RequestPaused event) {
        id185793919(event);
    }

    @Override
    public final void id1986286646() {

        // Page loads are ignored in this state.
    }

    /**
     * Finish this state.
     * 
     * @param traceMsg
     *            The trace message.
     */
    protected final void finishState(String traceMsg) {
        // The render utility runs on the context before the inherited id185793919 receives
        // traceMsg; AwaitScreenResizeState reaches this from its timer callback.
        RenderUtils.id1986286646(id406866189());
        id185793919(traceMsg);
    }

    /**
     * Check the crawl configuration and the tab context.
     * 
     * @return True if the check passes, false otherwise.
     */
    protected final boolean isAllowedByConfig() {

        SpiderCrawlConfig config = id406866189().getConfig().id247932021();

        // The page must be a PageRecord here, or the cast throws ClassCastException.
        boolean configuration = ResponseChecks.isXmlContent((PageRecord) id406866189().getPage());
        // Equivalent to (XML content and config flag) or context flag: for XML content with the
        // config flag off and the context flag false, this returns false.
        return !((!configuration || !config.id2105954258().id406866189()) && !id406866189().id1310657467());
    }
}
