/*
 * Queues each send on one dedicated named thread, where a search analytics sender built from the
 * given client makes the blocking call, and send itself returns at once after logging. The
 * executor has a single thread, so requests run one at a time in the order they were sent.
 */
package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.SearchConsole;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.concurrent.NamedThreadFactory;

public class AsyncGscService implements GscRequestSender {
    private static final Logger logger = LogManager.getLogger(AsyncGscService.class);
    private final ExecutorService executor;
    private final GscRequestSender delegate;

    public AsyncGscService(SearchConsole searchConsole) {
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("GSC Service"));
        delegate = new GscSearchAnalyticsSender(searchConsole);
    }

    @Override
    public final void send(GscRequestData requestData, GscResponseListener responseListener) {
        logger.debug(() -> "sendRequest " + requestData);

        executor.execute(() -> delegate.send(requestData, responseListener));
    }
}
