/*
 * Watches for control requests addressed to one crawl and passes them on. start(...) sets up one
 * named background thread that polls every second, after a first one-second delay. Each request it
 * finds is read and deleted, then handed to the handler. stop() shuts the thread down.
 */
package uk.co.mivotor.seospider.project;

import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

public class CrawlControlMonitor {

	private static final int POLL_INTERVAL_MS = 1000;

	private static final Logger log = LogManager.getLogger(CrawlControlMonitor.class);

	private final Listener handler;
	private ScheduledExecutorService scheduler;

	public CrawlControlMonitor(AsyncRequestHandler handler) {
		this.handler = handler;
	}

	public final void start(String crawlId) {
		// Calling start again first drops any earlier poller, so only one crawl is watched at a
		// time.
		stop();
		scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("CrawlControlMonitor"));
		scheduler.scheduleAtFixedRate(() -> {
			// Poll for a control request left for this crawl; it is consumed once read
			if (ControlChannel.hasRequest(crawlId)) {
				Optional<ControlRequest> optionalRequest = ControlChannel.getRequest(crawlId);
				// The request is deleted before it is dispatched, so one left on the channel is
				// acted on by at most one poll.
				ControlChannel.deleteRequest(crawlId);
				if (optionalRequest.isPresent()) {
					ControlRequest request = optionalRequest.get();

					log.info("Received {} request for crawl {} from instance {} (pid {})", request.kind(), crawlId, request.instance(), request.pid());
					// The handler queues the work on its own executor, so a slow request doesn't
					// delay the next poll.
					handler.onEvent(request);
				} else {
					ControlChannel.sendResponse(crawlId, Outcome.refused("Unrecognised control request"));
				}
			}
		}, POLL_INTERVAL_MS, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
	}

	public final void stop() {
		if(scheduler == null) {
			return;
		}
		// shutdown lets a poll that is already running finish but schedules no more; clearing the
		// field makes a second stop() a no-op.
		scheduler.shutdown();
		scheduler = null;
	}
}
