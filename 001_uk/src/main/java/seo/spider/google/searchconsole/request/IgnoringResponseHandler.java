/*
 * Wraps another ResponseHandler and passes each service reply to it on the given executor, unless
 * a pending ignore is used up first. Callers raise a counter once for each reply they expect to
 * discard. Each reply, success or failure, lowers the counter while it is above zero and is logged
 * instead of forwarded.
 */
package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.searchconsole.service.ResponseHandler;

public class IgnoringResponseHandler implements ResponseHandler
{
  private static final Logger logger = LogManager.getLogger(IgnoringResponseHandler.class);

  private final ExecutorService executor;
  private final ResponseHandler delegate;

  /**
   * Replies still to swallow. It stays at zero or above because consumeIgnore only lowers a
   * positive count.
   */
  private int ignoreCount = 0;

  IgnoringResponseHandler(final ExecutorService executor, final ResponseHandler delegate)
  {
    this.executor = executor;
    this.delegate = delegate;
  }

  /*
   * Instruct the handler to ignore the next expected Response by incrementing
   * the counter of Responses to ignore.
   */
  public final void ignoreNextResponse()
  {
    ignoreCount++;
    logger.info("Setting to ignore next GSC Service Response, outstanding ignores: {}", ignoreCount);
  }

  @Override
  public final void onSuccess(final List<ApiDataRow> rows)
  {
    // The check runs on the executor, so ignores registered before the task runs still apply. With
    // a count of 1, the next reply is dropped and the count returns to 0.
    executor.execute(() -> {
      if(!consumeIgnore()) delegate.onSuccess(rows);
      else logger.info("Ignoring GSC Service Success Response");
    });
  }

  @Override
  public final void onFailure(final String failureMessage)
  {
    executor.execute(() -> {
      if(!consumeIgnore()) delegate.onFailure(failureMessage);
      else logger.info("Ignoring GSC Service Failure Response: {}", failureMessage);
    });
  }

  private boolean consumeIgnore()
  {
    if(ignoreCount > 0)
    {
      ignoreCount--;
      return true;
    }
    else return false;
  }
}
