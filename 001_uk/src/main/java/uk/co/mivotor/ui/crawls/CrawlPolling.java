package uk.co.mivotor.ui.crawls;

import java.time.Duration;
import java.time.Instant;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import uk.co.mivotor.seospider.project.CrawlStatus;

final class CrawlPolling {

    /**
     * Polls the getter until it returns something other than the initial status or the timeout passes.
     */
    @SneakyThrows
    static CrawlStatus waitUntilChanged(CrawlStatus initial, Supplier<CrawlStatus> getter, Duration timeout, Duration poll) {
        Instant deadline = Instant.now().plus(timeout);
        CrawlStatus current = getter.get();
        // Statuses are compared by identity. The loop ends on the first different status or at the
        // deadline, so the initial status can come back on timeout.
        while (current == initial && Instant.now().isBefore(deadline)) {
            // Each poll sleeps for the whole interval, so the wait can run past the deadline by up
            // to one interval.
            Thread.sleep(poll.toMillis());
            current = getter.get();
        }
        return current;
    }
}
