/*
 * Receives GA4 service answers and passes them to a delegate on an executor, but can be told in
 * advance to drop upcoming answers. Each call to ignoreNextResponse adds one to a counter. Each
 * answer, success or failure, takes one off the counter while it is positive and is then logged
 * and dropped instead of delivered.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;
import uk.co.mivotor.seospider.api.ga4.client.ResponseCallback;

public class IgnoringResponseHandler implements ResponseCallback {

  private static final Logger LOG = LogManager.getLogger(IgnoringResponseHandler.class);

  private final ExecutorService executor;
  private final ResponseCallback delegate;

  /**
   * The number of answers still to drop; it never goes below zero, because shouldIgnoreResponse
   * decrements it only when it is positive.
   */
  private int ignoreCount = 0;

  IgnoringResponseHandler(ExecutorService executor, RequestManager delegate) {
    this.executor = executor;
    this.delegate = delegate;
  }

  public final void ignoreNextResponse() {
    ignoreCount++;
    LOG.info("Setting to ignore next GA4 Service Response, outstanding ignores: {}", ignoreCount);
  }

  @Override
  public final void onSuccess(ReportResponse report) {
    // The ignore check runs inside the queued task, not on the thread that delivered the answer.
    executor.execute(() -> {
      LOG.info("GA4 Service Success Response: {}", report.describeHeaders());
      if (!shouldIgnoreResponse()) {
        delegate.onSuccess(report);
      } else {
        LOG.info("Ignoring GA4 Service Success Response");
      }
    });
  }

  @Override
  public final void onError(String errorMessage) {
    executor.execute(() -> {
      if (!shouldIgnoreResponse()) {
        delegate.onError(errorMessage);
      } else {
        LOG.info("Ignoring GA4 Service Failure Response: {}", errorMessage);
      }
    });
  }

  /**
   * Example: after two ignoreNextResponse calls, the next two answers are dropped and the third is
   * delivered.
   */
  private boolean shouldIgnoreResponse() {
    if (ignoreCount > 0) {
      ignoreCount--;
      return true;
    }
    return false;
  }

}
