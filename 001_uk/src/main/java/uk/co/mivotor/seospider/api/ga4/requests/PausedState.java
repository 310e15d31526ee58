/*
 * Paused with no call outstanding, holding the request as built so far. Resuming with the same
 * settings continues that request, or finishes at once if it is already complete. Changed settings
 * start over with a new GaRequest. Clearing returns to AuthorisedState, and deauthorising finishes
 * with an empty list.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;

public final class PausedState extends RequestState {

  private static final Logger LOG = LogManager.getLogger(PausedState.class);
  private final GaRequest gaRequest;

  public PausedState(RequestMgrContext context, GaRequest gaRequest) {
    super("GA4RequestMgrPausedState", context);
    this.gaRequest = gaRequest;
  }

  @Override
  public final void deAuthorise() {
    // Nothing is in flight here, so unlike PausedAwaitingResponseState no answer is marked to be
    // ignored.
    finishWithEmptyRows(gaRequest);
  }

  @Override
  public final void startRequestingGaData(GA4AccountConfig gaConfig,
      GA4AccountService accountService, SpiderGA4Config requestConfig, String crawlId,
      ApiCallback progressListener) {
    GaRequest newRequest;
    if (gaRequest.differsFrom(gaConfig, requestConfig)) {
      newRequest = new GaRequest(gaRequest.getAuthorisation(), accountService, gaRequest.getCrawlId(),
          gaConfig, requestConfig, progressListener);
    } else {
      newRequest = gaRequest;
    }
    // This covers a final page that arrived during the pause: the data is delivered without
    // another call.
    if (newRequest.isComplete()) {
      LOG.info("Finished all requests");
      finishWithRequestData(newRequest);
    } else {
      sendRequest(newRequest);
      context.transitionTo(new AwaitingResponseState(context, newRequest));
    }
  }

  @Override
  public final void clearGaData() {
    context.transitionTo(new AuthorisedState(context, gaRequest.getAuthorisation()));
  }

  @Override
  public final boolean isAwaitingGaResponse() {
    return true;
  }
}
