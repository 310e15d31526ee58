/*
 * Runs GA4 report requests off the caller's thread. sendRequest logs each request and passes it to
 * a DefaultRequestHandler, built from the given DataApiClient, on a single worker thread. Requests
 * queue and run one at a time in submission order, and their callbacks fire on that worker thread.
 */
package uk.co.mivotor.seospider.api.ga4.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient;
import uk.co.mivotor.seospider.api.ga4.requests.GaRequest;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Requests are executed asynchronously on a single thread executor. Results are delivered through the callback.
 */
public class AsyncGa4Client implements RequestHandler {
    private static final Logger LOG = LogManager.getLogger(AsyncGa4Client.class);
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("GA4 Service"));

    private final RequestHandler handler;

    public AsyncGa4Client(DataApiClient client) {
        this.handler = new DefaultRequestHandler(client);
    }

    @Override
    public final void sendRequest(GaRequest request, ResponseCallback callback) {
        // The supplier form builds the log text only when debug logging is enabled.
        LOG.debug(() -> "sendRequest " + request);
        executor.execute(() -> handler.sendRequest(request, callback));
    }
}
