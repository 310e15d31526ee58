/*
 * Paused while a call for the request is still outstanding. The pending answer is still stored,
 * but instead of sending the next page the state moves to PausedState; a failure moves there too,
 * without a retry. Resuming with the same settings just returns to AwaitingResponseState to catch
 * the pending answer. Changed settings build and send a fresh GaRequest and mark the old answer to
 * be ignored. Clearing and deauthorising also mark the pending answer to be ignored.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import java.text.NumberFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;

public final class PausedAwaitingResponseState extends RequestState {

  private static final Logger LOG = LogManager.getLogger(
      PausedAwaitingResponseState.class);
  private final GaRequest gaRequest;

  public PausedAwaitingResponseState(RequestMgrContext context, GaRequest gaRequest) {
    super("GA4RequestMgrPausedAwaitingGAServiceResponseState", context);
    this.gaRequest = gaRequest;
  }

  @Override
  public final void deAuthorise() {
    this.context.getResponseIgnorer().ignoreNextResponse();
    // Delivers an empty list and moves to NotAuthorisedState; the rows collected so far are not
    // delivered.
    finishWithEmptyRows(gaRequest);
  }

  @Override
  public final void startRequestingGaData(GA4AccountConfig gaConfig,
      GA4AccountService accountService, SpiderGA4Config requestConfig, String crawlId,
      ApiCallback progressListener) {
    // With unchanged settings nothing is sent, because the answer already in flight arrives in
    // AwaitingResponseState and drives the next page.
    var request = gaRequest;
    if (gaRequest.differsFrom(gaConfig, requestConfig)) {
      // The new request takes its authorisation and crawl id from the old request.
      request = new GaRequest(gaRequest.getAuthorisation(), accountService,
            gaRequest.getCrawlId(), gaConfig, requestConfig, progressListener);
      // The outstanding response belongs to the old request, so drop it
      context.getResponseIgnorer().ignoreNextResponse();
      sendRequest(request);
    }
    context.transitionTo(new AwaitingResponseState(context, request));
  }

  @Override
  public final void onSuccess(ReportResponse report) {
    LOG.info(
        () -> "Number of rows read: %s, Items Per Page: %s, Total Results: %s".formatted(
            NumberFormat.getInstance().format(report.getLoadedRowCount()),
            NumberFormat.getInstance().format(report.getTimestamp()),
            NumberFormat.getInstance().format(report.getRowCount())));

    processResponseRows(gaRequest, report);
    gaRequest.addResponse(report);
    // The rows are stored and the response recorded, but no progress update and no next call
    // happen until data is requested again from PausedState.
    context.transitionTo(new PausedState(context, gaRequest));
  }

  @Override
  public final void onError(String errorMessage) {
    // No retry while paused; PausedState resends the unchanged request on resume if it is not
    // complete.
    context.transitionTo(new PausedState(context, gaRequest));
  }

  @Override
  public final void clearGaData() {
    this.context.getResponseIgnorer().ignoreNextResponse();
    // The collected data is dropped without delivery, and only the authorisation is carried over.
    this.context.transitionTo(new AuthorisedState(context, gaRequest.getAuthorisation()));
  }

  @Override
  public final boolean isAwaitingGaResponse() {
    return true;
  }
}
