/*
 * Idle state once an AdminClient is held and no call is in flight. Starting builds a GaRequest
 * from the authorisation and the given configs, sends its first call and moves to
 * AwaitingResponseState. Pause, clear and stray service responses are ignored or only logged.
 * Deauthorising drops back to NotAuthorisedState.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;

public final class AuthorisedState extends RequestState {

  private static final Logger LOG = LogManager.getLogger(AuthorisedState.class);
  /**
   * Passed into every GaRequest built here, and carried on by later states when they return to
   * AuthorisedState.
   */
  private final AdminClient authorisation;

  public AuthorisedState(RequestMgrContext context, AdminClient authorisation) {
    super("GA4RequestMgrAuthorisedState", context);
    this.authorisation = authorisation;
  }

  @Override
  public final void deAuthorise() {
    // No call is outstanding here, so unlike the awaiting states nothing has to be marked for the
    // response ignorer.
    context.transitionTo(new NotAuthorisedState(context));
  }

  @Override
  public final void startRequestingGaData(GA4AccountConfig gaConfig,
      GA4AccountService accountService, SpiderGA4Config requestConfig, String crawlId,
      ApiCallback progressListener) {
    var gaRequest = new GaRequest(authorisation, accountService, crawlId, gaConfig, requestConfig,
        progressListener);
    // The first call goes out before the transition, so the awaiting state takes over a request
    // that is already in flight and handles its answer.
    sendRequest(gaRequest);
    context.transitionTo(new AwaitingResponseState(context, gaRequest));
  }

  @Override
  public final void pauseRequestingGaData() {
    // Ignore, no requests in progress
  }

  @Override
  public final void clearGaData() {
    // Ignore, no data to clear
  }

  @Override
  public final void onSuccess(ReportResponse report) {
    LOG.warn("Ignoring GA4 Service Success Response received while not requesting data");
  }

  @Override
  public final void onError(String errorMessage) {
    LOG.warn("Ignoring GA4 Service Failure Response received while not requesting data: {}",
        errorMessage);
  }
}
