/*
 * Builds a CrawlFileWriter with a SpiderController proxy that answers every call with null and a
 * callback that runs tasks on the calling thread. It then checks that cancel, called before any
 * write, returns within ten seconds.
 */
package uk.co.mivotor.seospider.crawlfile;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import seo.spider.spider.SpiderController;

/**
 * Cancelling a crawl file save.
 */
class CrawlFileWriterTest {

    @Test
    void cancelBeforeAnyWriteReturns() {
        // The writer reports progress only while writing, so nothing is ever asked of this one.
        SpiderController reporter = (SpiderController) Proxy.newProxyInstance(
                SpiderController.class.getClassLoader(), new Class<?>[] {SpiderController.class},
                (proxy, method, args) -> null);
        // Runnable::run executes each submitted task at once on this thread.
        CrawlFileWriter writer = new CrawlFileWriter(reporter, new ExecutorTaskCallback(Runnable::run, null), () -> { }, "crawl");

        assertTimeoutPreemptively(Duration.ofSeconds(10), writer::cancel);
    }
}
