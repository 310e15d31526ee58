/*
 * Runs each request on one dedicated, named worker thread, passing it to a QueryRunner built over
 * the given SearchConsole client. Because the executor has a single thread, requests run one at a
 * time in the order they were submitted, and sendRequest returns before the query runs.
 */
package seo.spider.google.searchconsole.service;

import com.google.api.services.searchconsole.v1.SearchConsole;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class AsyncRequestSender implements RequestSender
{
  private static final Logger logger = LogManager.getLogger(AsyncRequestSender.class);

  private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("GSC Service"));

  private final RequestSender delegate;

  public AsyncRequestSender(final SearchConsole searchConsole)
  {
    delegate = new QueryRunner(searchConsole);
  }

  @Override
  public final void sendRequest(final GscRequestData requestData, final ResponseHandler responseHandler)
  {
    logger.debug(() -> "sendRequest " + requestData);
    executor.execute(() -> delegate.sendRequest(requestData, responseHandler));
  }
}
