/*
 * Runs a Lighthouse audit for one crawled page by pairing a pooled Node runner with a pooled
 * Chrome instance, and returns the outcome as an ApiResponse. run borrows both resources for the
 * call and closes them afterwards. fetch opens a tab, copies the page's cookies, and has the Node
 * runner work against that Chrome's port on a separate thread with a 90 second limit. The two
 * pools are static, so every instance shares them and shutdown clears them for all. Any exception
 * inside fetch flags both resources as broken and is returned as an error response rather than
 * thrown.
 */
package uk.co.mivotor.seospider.api.lighthouse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.RenderWindowSize;
import seo.spider.spider.chrome.ChromeInstancePool;
import seo.spider.spider.chrome.CookieUtils;
import seo.spider.spider.chrome.CdpException;
import seo.spider.spider.chrome.CdpSession;
import seo.spider.spider.chrome.PooledChrome;
import seo.spider.spider.chrome.RenderUtils;

import uk.co.mivotor.seospider.api.FileBackedApiClient;
import uk.co.mivotor.seospider.api.NodeProcessPool;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.ValidationResult;

public class LighthouseRunner {
    private static final Logger LOGGER = LogManager.getLogger(LighthouseRunner.class);

    private static final int TIMEOUT_SECONDS = 90;
    private static final NodeProcessPool NODE_POOL = new NodeProcessPool("lighthouse");
    private static final boolean PERSISTENT = true;
    private static final ChromeInstancePool CHROME_POOL = new ChromeInstancePool("Lighthouse-chrome", PERSISTENT, false);
    /**
     * Per-instance cached pool, so each audit gets a thread and the caller can stop waiting at the
     * timeout.
     */
    private final ExecutorService executor;

    private final AppDirs appDirs;

    public LighthouseRunner(AppDirs appDirs) {
        this.executor = Executors.newCachedThreadPool(new NamedThreadFactory("LighthouseExecutor"));
        this.appDirs = appDirs;
    }

    public static ValidationResult validate() {
        return ValidationResult.valid();
    }

    public final ApiResponse run(AbstractLink link, PageSpeedStrategy strategy) {
        try (FileBackedApiClient runner = NODE_POOL.createRunner(appDirs.getProductDir());
             PooledChrome chrome = CHROME_POOL.obtainChrome(appDirs.getProductDir(), appDirs.getTempDir(), RenderWindowSize.GOOGLEBOT_MOBILE.getRenderWindowConfig().orient(false))) {
            return fetch(link, strategy, runner, chrome);
        } catch (Exception e) {
            // Exceptions reaching here come from obtaining or closing the pooled resources,
            // because fetch catches its own.
            LOGGER.error("Failed to request {}, {}", link.getUrl(), e, e);
            return ApiResponse.error(e.getMessage());
        }
    }

    public static void shutdown() {
        NODE_POOL.clear();
        CHROME_POOL.clear();
    }

    private static void release(FileBackedApiClient runner, PooledChrome chrome) {
        runner.markBroken();
        chrome.markBroken();
    }

    private ApiResponse fetch(AbstractLink link, PageSpeedStrategy strategy, FileBackedApiClient runner, PooledChrome chrome) {
        try {
            CdpSession tab = attachTab(chrome);
            CookieUtils.copyCookiesToSession(tab, "pageUrl:" + link.getUrl());
            String chromeUrl = tab.getChromeInstanceId();
            // The Chrome instance id is parsed as a URI only to get the port that is handed to the
            // Node runner.
            int port = new URIBuilder(chromeUrl).getPort();

            Future<ApiResponse> future = executor.submit(() -> runner.fetch(link.getUrl(), strategy == PageSpeedStrategy.MOBILE, port));

            // Waits at most TIMEOUT_SECONDS, 90, for the audit; on success the tab is navigated
            // fresh and handed back through attachTab.
            var result = future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            RenderUtils.navigateFresh(tab, link.getUrl());
            chrome.attachTab(tab);
            return result;
        } catch (InterruptedException e) {
            release(runner, chrome);
            LOGGER.error("Interrupted: ", e);
            Thread.currentThread().interrupt(); // reset interrupted state
            return ApiResponse.error(e.getMessage());
        } catch (TimeoutException e) {
            release(runner, chrome);
            LOGGER.error(() -> "Lighthouse timeout: " + link.getUrl());
            return ApiResponse.error("Timed out");
        } catch (Exception e) {
            release(runner, chrome);
            LOGGER.error(() -> "Failed to request " + link.getUrl() + ", " + e, e);
            return ApiResponse.error(e.getMessage());
        }
    }

    @SneakyThrows
    private static CdpSession attachTab(PooledChrome chrome) {
        try {
            return chrome.getTab();
        } catch (Exception e) {
            LOGGER.warn("createCdpTab fail", e);
            throw new CdpException("");
        }
    }

}
