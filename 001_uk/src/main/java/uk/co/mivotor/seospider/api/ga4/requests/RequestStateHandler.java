/*
 * Commands the crawler side sends to the GA4 request manager, covering settings, row processing,
 * authorisation, and starting, pausing, resuming and clearing a data fetch. ExecutorStateHandler
 * implements it by forwarding each call to a delegate on an executor.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;

public interface RequestStateHandler {

  void setRequestSettings(ApiCallback progressListener);

  void processRowData(AdminClient authorisation, DataApiClient dataHandler);

  void ignoreNextResponse();

  void resumeRequestingGaData(GA4AccountConfig gaConfig, FetchMode requestMode,
      GA4AccountService accountService, SpiderGA4Config requestConfig, String crawlId);

  void deAuthorise();

  void startRequestingGaData(GA4AccountConfig gaConfig, GA4AccountService accountService,
      SpiderGA4Config requestConfig, String crawlId);

  void pauseRequestingGaData();

  void clearGaData();

  /**
   * Declared void, so callers get no answer back from it.
   */
  void isAwaitingGaResponse();
}
