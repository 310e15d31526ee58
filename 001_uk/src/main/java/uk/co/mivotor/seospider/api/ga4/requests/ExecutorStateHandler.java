/*
 * Wraps a RequestStateHandler so that each command is queued on an ExecutorService instead of
 * running on the caller's thread. Every method but isAwaitingGaResponse submits a lambda that
 * calls the same method on the delegate with the same arguments, then returns at once. Callers
 * therefore see no result and no exception from the delegate. With a single-threaded executor,
 * commands reach the delegate in the order they were submitted and never overlap.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import java.util.concurrent.ExecutorService;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;

public final class ExecutorStateHandler implements RequestStateHandler {

  private final ExecutorService executor;
  /**
   * Typed as the interface, but the constructor accepts only a RequestManager.
   */
  private final RequestStateHandler delegate;

  ExecutorStateHandler(RequestManager delegate, ExecutorService executor) {
    this.delegate = delegate;
    this.executor = executor;
  }

  @Override
  public final void setRequestSettings(ApiCallback progressListener) {
    // The arguments are captured when the task is submitted; the delegate sees them only when the
    // task runs.
    executor.execute(() -> delegate.setRequestSettings(progressListener));
  }

  @Override
  public final void processRowData(AdminClient authorisation, DataApiClient dataHandler) {
    executor.execute(() -> delegate.processRowData(authorisation, dataHandler));
  }

  @Override
  public final void ignoreNextResponse() {
    executor.execute(delegate::ignoreNextResponse);
  }

  @Override
  public final void resumeRequestingGaData(GA4AccountConfig gaConfig, FetchMode requestMode,
      GA4AccountService accountService, SpiderGA4Config requestConfig, String crawlId) {
    executor.execute(
        () -> delegate.resumeRequestingGaData(gaConfig, requestMode, accountService, requestConfig,
            crawlId));
  }

  @Override
  public final void deAuthorise() {
    executor.execute(delegate::deAuthorise);
  }

  @Override
  public final void startRequestingGaData(GA4AccountConfig gaConfig,
      GA4AccountService accountService, SpiderGA4Config requestConfig, String crawlId) {
    executor.execute(
        () -> delegate.startRequestingGaData(gaConfig, accountService, requestConfig, crawlId));
  }

  @Override
  public final void pauseRequestingGaData() {
    executor.execute(delegate::pauseRequestingGaData);
  }

  @Override
  public final void clearGaData() {
    executor.execute(delegate::clearGaData);
  }

  @Override
  public final void isAwaitingGaResponse() {
    // Runs on the calling thread, not through the executor, so it can run while queued commands
    // are still pending.
    delegate.isAwaitingGaResponse();
  }
}
