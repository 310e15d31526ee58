/*
 * Base for the states of the GA4 request manager. Each event method by default only logs an
 * invalid-event warning, and subclasses override just the events their state accepts, often ending
 * in context.setState. It also holds shared steps for states that run a request: sending it
 * through the context's service with the context's response handler, parsing a response's rows
 * into per-key tables on the request, and finishing the request. Finishing records backfill usage,
 * fires the request's callback and moves the context to id1434253325.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;
import uk.co.mivotor.seospider.api.id1801461608;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.utils.utils.id1442529552;

public abstract class GA4RequestMgrState {

    private static final Logger LOG = LogManager.getLogger(GA4RequestMgrState.class);

    /**
     * Fixed for each state and used only in log text and getName.
     */
    private final String stateName;
    /**
     * All states of one manager share this context. They change the current state only through
     * context.setState.
     */
    protected GA4RequestMgrContext context;

    protected GA4RequestMgrState(String stateName, GA4RequestMgrContext context) {
        this.stateName = stateName;
        this.context = context;
    }

    public final String getName() {
        return this.stateName;
    }

    // Context event handlers

    public void authorize(uk.co.mivotor.seospider.api.ga4.b.a.id185793919 authorisation) {
        LOG.warn(() -> "Invalid event: authorize in state: " + stateName);
    }

    public void deAuthorize() {
        LOG.warn(() -> "Invalid event: deAuthorize in state: " + stateName);
    }

    public void startRequestingGaData(GA4AccountConfig account, uk.co.mivotor.seospider.api.ga4.f.id142006137 requestParams, SpiderGA4Config ga4Config, String propertyId, id617849390 errorHandler) {
        LOG.warn(() -> "Invalid event: startRequestingGaData in state: " + stateName);
    }

    public void pauseGetData() {
        LOG.warn(() -> "Invalid event: pauseGetData in state: " + stateName);
    }

    public void clearGaData() {
        LOG.warn(() -> "Invalid event: clearGaData in state: " + stateName);
    }


    // context info

    public boolean isAwaitingResponse() {
        // Only AwaitingGA4ServiceResponseState overrides this to return true.
        return false;
    }

    // Service request state event handlers

    public void handleGaServiceSuccessResponse(uk.co.mivotor.seospider.api.ga4.d.id142006137 gaResponse) {
        LOG.warn(() -> "Invalid event: handleGaServiceSuccessResponse in state: " + stateName);
    }

    public void handleGaServiceFailureResponse(String message) {
        LOG.warn(() -> "Invalid event: handleGaServiceFailureResponse in state: " + stateName);
    }


    // Request state convenience methods

    protected final void sendRequest(id185793919 request) {

        // Returns nothing. The outcome arrives later through context.getResponseHandler() rather
        // than from this call.
        context.getGaService().id1986286646(
                request,
                context.getResponseHandler()
        );

    }

    protected final void parseResponse(id185793919 gaRequest, uk.co.mivotor.seospider.api.ga4.d.id142006137 gaResponse) {

        // Rows are handled in response order. A row whose value count differs from the header
        // count is logged and skipped, so one bad row does not stop the others.
        List<uk.co.mivotor.seospider.api.ga4.b.b.id185793919> rows = gaResponse.id1986286646();
        for(uk.co.mivotor.seospider.api.ga4.b.b.id185793919 row : rows) {

            List<GA4ColumnHeader> metricColumnHeaders = gaRequest.id1986286646();
            List<String> metricValues = row.id142006137();

            int channelCount = metricValues.size();
            // This check keeps parseRow in bounds, because parseRow looks up headers by value
            // position. For example, 3 values against 4 headers skips the row.
            if (channelCount != metricColumnHeaders.size()) {
                LOG.warn("{}\nrow: {}\nmetricColumnHeaders: {}",
                        "mismatch found in GA4 response, row size=" + channelCount + " metricColumnHeaders.size():" + metricColumnHeaders.size(),
                        row,
                        metricColumnHeaders);
                continue;
            }

            parseRow(gaRequest, row);

        }

    }

    /**
     * The success path. It differs from failRequest only in the callback overload, which on
     * failure also receives the reason.
     */
    protected final void completeRequest(id185793919 request) {

        // Usage is recorded first, then the callback fires, and the state change comes last. The
        // callback therefore runs while this state is still current.
        recordBackfillUsage(request);

        // callbacks
        request.id945878610().id1986286646(request.id896187477());

        // transition state
        context.setState(new id1434253325(context, request.id1434253325()));

    }

    protected final void failRequest(id185793919 request, String reason) {

        recordBackfillUsage(request);

        // callbacks
        request.id945878610().id1986286646(request.id896187477(), reason);

        // transition state
        context.setState(new id1434253325(context, request.id1434253325()));

    }

    /**
     * Does nothing unless the context mode is BACKFILL. In that mode it makes three API_GA4 calls
     * on the request's callback object.
     */
    private void recordBackfillUsage(id185793919 request) {
        // backfill use
        if(context.getMode() == id1801461608.BACKFILL) {
            request.id945878610().id142006137(API.API_GA4, new id1442529552(1d, ""));
            request.id945878610().id1986286646(API.API_GA4);
            request.id945878610().id1986286646(API.API_GA4, false);
        }
    }

    // LOCAL PRIVATE

    private void parseRow(id185793919 gaRequest, uk.co.mivotor.seospider.api.ga4.b.b.id185793919 row) {

        List<GA4ColumnHeader> metricColumnHeaders = gaRequest.id1986286646();
        // One row object is built per response row, on the context's storage, and filled with the
        // parsed items below.
        uk.co.mivotor.seospider.api.h.id1986286646 rowData = new uk.co.mivotor.seospider.api.h.id1986286646(context.getStorage());

        // Headers are matched to values by index; parseResponse has already checked that the two
        // lists have the same length.
        for(int i = 0; i < row.id142006137().size(); i++) {

            GA4ColumnHeader header = metricColumnHeaders.get(i);
            String metricName = header.id142006137();

            // parse and type items
            GA4MetricItem item = uk.co.mivotor.seospider.api.ga4.metric_items.id1986286646.id1986286646(header);
            // Checked only when the JVM runs with assertions enabled.
            assert item != null;
            try {
                item.parse(row.id142006137().get(i));
            } catch (NumberFormatException e) {
                // A value that doesn't parse as its header's type aborts the whole response with a
                // RuntimeException rather than skipping just that row.
                String message = "Failed to parse %s as type %s".formatted(metricName, item.getClass().getSimpleName());
                LOG.fatal(message);
                throw new RuntimeException(message, e);
            }

            // add valid fields / discard invalid ones
            int field = header.id247932021();
            // Items whose header field is -1 are still parsed but are not added to the row.
            if (field != -1) {
                rowData.id1986286646(metricName, item);
            }

        }

        // Rows with the same derived key share one table in the request's id1702790497 map.
        // computeIfAbsent creates a table, seeded with the row, only for the first row with a key.
        // The row is then stored into the table's id185793919 in every case, the first row
        // included.
        String key = uk.co.mivotor.seospider.api.ga4.id1434253325.id1986286646(gaRequest.id499292051().id1986286646(row.id1986286646()));

        uk.co.mivotor.seospider.api.h.id185793919 table;

        // get or create table for key
        table = gaRequest.id1702790497().computeIfAbsent(key, k -> new uk.co.mivotor.seospider.api.h.id185793919(key, rowData));

        // store data
        uk.co.mivotor.seospider.api.ga4.id1434253325.id1986286646(table.id185793919(), rowData);

    }

}
