/*
 * Runs a Lighthouse audit for one crawled URL against a local Chrome instance and returns either a
 * result or an error result. run opens two auto-closed resources from static factories.
 * runWithTimeout then opens a DevTools tab, reads the debugging port from the tab's address and
 * runs the audit on a thread pool, waiting at most TIMEOUT_SECONDS. The failure paths shown return
 * an error result built from a message instead of throwing. The factories are static, so every
 * runner shares them and shutdown acts on them for all runners at once.
 */
package uk.co.mivotor.seospider.api.d;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.RenderWindowSize;
import seo.spider.spider.b.a.id1432038781;
import seo.spider.spider.b.a.id1491090013;
import seo.spider.spider.b.a.id1500234459;
import seo.spider.spider.b.a.id617849390;
import seo.spider.spider.b.a.id990626564;

import uk.co.mivotor.seospider.api.id1922569416;
import uk.co.mivotor.seospider.api.id733702327;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.utils.id649765253;

public class LighthouseRunner {

    private static final Logger LOGGER = LogManager.getLogger(LighthouseRunner.class);

    /**
     * The audit runs on this pool so the calling thread can stop waiting after the timeout.
     */
    private final ExecutorService executor;

    private final id649765253 config;

    /**
     * Upper bound on the wait for one audit; past it, the timeout branch closes both resources.
     */
    private static final int TIMEOUT_SECONDS = 90;


    private static final id1922569416 LIGHTHOUSE_ID = new id1922569416("lighthouse");

    private static final boolean HEADLESS = true;

    /**
     * Static, so every runner instance draws Chrome resources from this one factory.
     */
    private static final id990626564 CHROME_OPTIONS = new id990626564(
            "Lighthouse-chrome",
            true,
            false
    );

    public LighthouseRunner(id649765253 config) {
        this.executor          = Executors.newCachedThreadPool(new uk.co.mivotor.utils.U.id1986286646(
                "LighthouseExecutor"));
        this.config         = config;
    }

    /**
     * Run Lighthouse analysis for a URI with a given strategy.
     *
     * @param urlData      The URI to analyze
     * @param strategy The strategy
     * @return Lighthouse result
     */
    public final uk.co.mivotor.seospider.api.g.id1986286646 run(final id995128248 urlData,
                                                                       final PageSpeedStrategy strategy) {
        // Try-with-resources closes chrome first, then lighthouse, whenever the block exits. This
        // also happens after runWithTimeout has already returned an error result.
        try (id733702327 lighthouse = LIGHTHOUSE_ID.id1986286646(config.id142006137());
             id617849390 chrome = CHROME_OPTIONS.id1986286646(
                     config.id142006137(),
                     config.id185793919(),
                     RenderWindowSize.GOOGLEBOT_MOBILE.id406866189().id1986286646(false))) {
            return runWithTimeout(urlData, strategy, lighthouse, chrome);
        } catch (Exception e) {
            // Failures while opening or closing the resources end up here and become an error
            // result carrying the exception's message.
            LOGGER.error(() -> "Failed to request " + urlData.id945878610() + ", " + e, e);
            return uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(e.getMessage());
        }
    }

    /**
     * Acts on the shared static factories, which affects every runner instance.
     */
    public static void shutdown() {
        LIGHTHOUSE_ID.id1986286646();
        CHROME_OPTIONS.id1986286646();
    }

    private static void close(id733702327 lighthouse, id617849390 chrome) {
        lighthouse.id();
        chrome.id();
    }

    // Run Lighthouse with timeout protection
    private uk.co.mivotor.seospider.api.g.id1986286646 runWithTimeout(final id995128248 urlData,
            final PageSpeedStrategy strategy, id733702327 lighthouse, id617849390 chrome) {
        try {
            // Open a DevTools tab in the Chrome instance.
            var chromeCdpTab = createTab(chrome);

            id1491090013.id1986286646(chromeCdpTab, "");

            var ipCdp = chromeCdpTab.id1088717679();
            var port  = new URIBuilder(ipCdp).getPort();

            // Create a callable for lighthouse execution.
            var task = executor.submit(()-> lighthouse.id1986286646(
                urlData.id945878610(),
                (strategy == PageSpeedStrategy.MOBILE),
                port
            ));

            // Will wait for task to finish or timeout.
            return task.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException interruptedException) {
            close(lighthouse, chrome);
            LOGGER.error("Interrupted: ", interruptedException);
            // Re-sets the interrupt flag that the caught exception cleared, so callers further up
            // can still see the interruption.
            Thread.currentThread().interrupt();
            return uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(interruptedException.getMessage());
        } catch (TimeoutException timeoutException) {
            close(lighthouse, chrome);
            LOGGER.error(() -> "Lighthouse timeout: " + urlData.id945878610());
            // A fixed message replaces the exception's own text for the timeout case.
            return uk.co.mivotor.seospider.api.g.id1986286646.id1986286646("Timed out");
        } catch (Exception e) {
            close(lighthouse, chrome);
            LOGGER.error(() -> "Failed to request " + urlData.id945878610() + ", " + e, e);
            return uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(e.getMessage());
        }
    }

    /**
     * Lombok's SneakyThrows lets this method rethrow without a throws clause.
     */
    @SneakyThrows
    private static id1500234459 createTab(id617849390 chrome) {
        try {
            return chrome.id1986286646();
        } catch (Exception exception) {
            // The cause is only logged here. The new exception does not carry it, so
            // runWithTimeout reports this exception's message instead.
            LOGGER.warn("createCdpTab fail", exception);
            throw new id1432038781("");
        }
    }
}
