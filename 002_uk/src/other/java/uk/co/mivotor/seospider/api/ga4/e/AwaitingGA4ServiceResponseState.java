/*
 * Handles events while a GA4 service request is in flight. On a success response the rows are
 * parsed into the request, which is then either sent again or completed. On a failure response the
 * same request is resent until the retry limit is passed, and then it fails. Pausing moves to
 * another state that keeps the request. De-authorising moves to the not-authorised state and does
 * not carry the request along.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1822181302;

public class AwaitingGA4ServiceResponseState extends GA4RequestMgrState {

    private static final Logger LOG = LogManager.getLogger(AwaitingGA4ServiceResponseState.class);

    /**
     * Number of resends allowed for one run of consecutive failures. With 5, the sixth failure in
     * a row fails the request.
     */
    private static final int MAX_RETRIES = 5;
    /**
     * Reset to zero by every success, so the limit counts only consecutive failures.
     */
    private int retryCount = 0;

    private final id185793919 request;

    public AwaitingGA4ServiceResponseState(GA4RequestMgrContext context, id185793919 request) {
        super("GA4RequestMgrAwaitingGAServiceResponseState", context);
        this.request = request;
    }

    @Override
    public final void deAuthorize() {
        LOG.warn("GA4 disconnected while awaiting response");
        context.setState(new GA4NotAuthorisedState(context));
    }

    @Override
    public final void pauseGetData() {
        // Passes the in-flight request to the new state, unlike deAuthorize, which drops it.
        context.setState(new id1491090013(context, request));
    }

    @Override
    public final boolean isAwaitingResponse() {
        return true;
    }

    @Override
    public final void handleGaServiceSuccessResponse(uk.co.mivotor.seospider.api.ga4.d.id142006137 gaResponse) {

        retryCount = 0;

        LOG.info(() -> "Number of rows read: %s, Items Per Page: %s, Total Results: %s"
                .formatted(
                        id1822181302.id1986286646.format(gaResponse.id185793919()),
                        id1822181302.id1986286646.format(gaResponse.id142006137()),
                        id1822181302.id1986286646.format(gaResponse.id406866189())
                ));

        // process rows, add tables to 'request' object
        parseResponse(request, gaResponse);

        // The request is updated from the response only after its rows are parsed. The check below
        // then reads only the request to choose between sending again and completing.
        request.id1986286646(gaResponse);
        request.id142006137(gaResponse);

        // While this check is false, the same request object is sent again and this state stays
        // current to await the next response.
        if (!request.id1491090013()) {
            sendRequest(request);
        } else {
            // finished task successfully
            LOG.info("Finished all requests");
            completeRequest(request);
        }

    }

    @Override
    public final void handleGaServiceFailureResponse(String message) {

        retryCount++;
        LOG.warn("GA4 Service failure, reason: {}", message);

        // Worked case: failures 1 to 5 each log a retry and resend. At failure 6, retryCount is 6,
        // which is greater than 5, so failRequest is called with that last message.
        if (retryCount <= MAX_RETRIES) {
            LOG.warn(() -> "GA4 Service retry attempt %d/%d".formatted(retryCount, MAX_RETRIES));
            sendRequest(request);
        } else {
            LOG.warn(() -> "GA4 Service failure, no more retries");
            failRequest(request, message);
        }

    }

}
