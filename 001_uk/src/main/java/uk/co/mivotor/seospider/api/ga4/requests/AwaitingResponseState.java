/*
 * Handles the answers to an in-flight GaRequest and pages through the results until the request
 * reports itself complete. Each success stores the rows, records the response, updates progress,
 * and then either sends the next call or finishes. Each failure resends the same request up to
 * five times before it finishes with the rows collected so far. Pausing hands the request to
 * PausedAwaitingResponseState without cancelling the pending call.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class AwaitingResponseState extends RequestState {

  private static final Logger LOG = LogManager.getLogger(
      AwaitingResponseState.class);
  /**
   * Failure counts 1 to 5 each resend; the sixth failure in a row ends the request through
   * finishWithFailure.
   */
  private static final int MAX_RETRIES = 5;

  /**
   * Counts consecutive failures only, because every success sets it back to zero.
   */
  private int retryCount = 0;
  private final GaRequest gaRequest;

  public AwaitingResponseState(RequestMgrContext context, GaRequest gaRequest) {
    super("GA4RequestMgrAwaitingGAServiceResponseState", context);
    this.gaRequest = gaRequest;
  }

  @Override
  public final void deAuthorise() {
    LOG.warn("GA4 disconnected while awaiting response");
    // The call already sent will still answer, so it is marked to be dropped before it reaches the
    // NotAuthorisedState.
    this.context.getResponseIgnorer().ignoreNextResponse();
    this.context.transitionTo(new NotAuthorisedState(context));
  }

  @Override
  public final void pauseRequestingGaData() {
    context.transitionTo(new PausedAwaitingResponseState(context, gaRequest));
  }

  @Override
  public final boolean isAwaitingGaResponse() {
    return true;
  }

  @Override
  public final void onSuccess(ReportResponse report) {
    // The reset makes the limit apply per run of failures, not to the total across all pages.
    retryCount = 0;
    LOG.info(() -> "Number of rows read: %s, Items Per Page: %s, Total Results: %s".formatted(
        NumberFormat.USER.format(report.getLoadedRowCount()),
        NumberFormat.USER.format(report.getTimestamp()),
        NumberFormat.USER.format(report.getRowCount())));

    processResponseRows(gaRequest, report);
    gaRequest.addResponse(report);
    gaRequest.updateProgress(report);

    if (!gaRequest.isComplete()) {
      sendRequest(gaRequest);
    } else {
      LOG.info("Finished all requests");
      finishWithRequestData(gaRequest);
    }
  }

  @Override
  public final void onError(String errorMessage) {
    this.retryCount++;
    LOG.warn("GA4 Service failure, reason: {}", errorMessage);

    if (this.retryCount <= MAX_RETRIES) {
      LOG.warn(() -> "GA4 Service retry attempt %d/%d".formatted(this.retryCount, MAX_RETRIES));
      // Resends the same GaRequest object; onError does not change it.
      sendRequest(gaRequest);
    } else {
      LOG.warn(() -> "GA4 Service failure, no more retries");
      finishWithFailure(gaRequest, errorMessage);
    }
  }
}
