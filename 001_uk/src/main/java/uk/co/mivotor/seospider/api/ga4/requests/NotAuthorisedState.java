/*
 * Starting state, with no AdminClient. Its only way out is onAuthorised, which moves to
 * AuthorisedState with the given client. Start, pause and clear are silently ignored, and any
 * service answer that still arrives is only logged, so nothing is sent or stored in this state.
 * deAuthorise is not overridden, so the base class treats it as unexpected and throws.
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

public final class NotAuthorisedState extends RequestState {

  private static final Logger LOG = LogManager.getLogger(NotAuthorisedState.class);

  public NotAuthorisedState(RequestMgrContext context) {
    super("GA4RequestMgrNotAuthorisedState", context);
  }

  @Override
  public final void onAuthorised(AdminClient authorisation) {
    // Each authorisation builds a fresh AuthorisedState that holds the client passed in here.
    context.transitionTo(new AuthorisedState(context, authorisation));
  }

  @Override
  public final void startRequestingGaData(GA4AccountConfig gaConfig,
      GA4AccountService accountService, SpiderGA4Config requestConfig, String crawlId,
      ApiCallback progressListener) {
    // Not authorised, ignore.
  }

  @Override
  public final void pauseRequestingGaData() {
    // Not authorised, ignore.
  }

  @Override
  public final void clearGaData() {
    // Not authorised, ignore.
  }

  @Override
  public final void onSuccess(ReportResponse report) {
    LOG.warn("Ignoring GA4 Service Success Response received while not authorised");
  }

  @Override
  public final void onError(String errorMessage) {
    LOG.warn("Ignoring GA4 Service Failure Response received while not authorised: {}",
        errorMessage);
  }
}
