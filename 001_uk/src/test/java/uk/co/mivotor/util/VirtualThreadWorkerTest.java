/*
 * Submits a task that throws an AssertionError, then checks that close throws an IOException
 * instead of blocking.
 */
package uk.co.mivotor.util;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.IOException;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * The worker that runs the content analysis tasks on virtual threads.
 */
class VirtualThreadWorkerTest {

    @Test
    void closeReturnsAfterAWorkTaskThrowsAnError() {
        VirtualThreadWorker worker = new VirtualThreadWorker();
        worker.submit(() -> {
            throw new AssertionError("work failed");
        }, () -> {
        });

        // assertTimeoutPreemptively fails the test if close has not returned within 10 seconds, so
        // a hang shows up as a failure.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(IOException.class, worker::close));
    }
}
