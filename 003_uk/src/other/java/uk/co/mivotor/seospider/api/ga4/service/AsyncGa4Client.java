/*
 * Runs report requests off the caller's thread by queueing each send on one named worker thread.
 * That thread hands the request to a DirectGa4Client built over the given report client. Because
 * the executor has a single thread, requests run one at a time in submission order, and the
 * callbacks run on that worker thread.
 */
package uk.co.mivotor.seospider.api.ga4.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.data.ReportClient;
import uk.co.mivotor.seospider.api.ga4.request.GA4RequestSession;
import uk.co.mivotor.utils.threads.NamedThreadFactory;

public class AsyncGa4Client implements RequestSender {
    private static final Logger logger = LogManager.getLogger(AsyncGa4Client.class);
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("GA4 Service"));
    private final RequestSender delegate;

    public AsyncGa4Client(ReportClient reportClient) {
        this.delegate = new DirectGa4Client(reportClient);
    }

    @Override
    public final void send(GA4RequestSession session, ReportCallback callback) {
        logger.debug(() -> "sendRequest " + session);
        // Returns at once; the request and its callback run later on the worker thread.
        executor.execute(() -> delegate.send(session, callback));
    }
}
