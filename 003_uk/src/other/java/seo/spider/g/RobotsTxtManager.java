/*
 * Answers robots queries asynchronously per scheme, host and port key: a query is answered from an
 * active override, the cache, or by queuing it behind a single download per key. Finished
 * downloads arrive through onDownloaded, which caches the rules and answers every queued query.
 * The mode is checked both before lookup and again in respond, and deliver picks the callback.
 */
package seo.spider.g;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CustomRobotsConfig;
import seo.spider.config.RobotsOverride;
import seo.spider.config.RobotsTxtMode;
import seo.spider.config.SpiderConfig;
import seo.spider.spider.AsyncUrlChecker;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlUtils;
import uk.co.mivotor.utils.utils.LruCache;

/**
 * Download and manage robots.txt files for the crawl.
 */
public class RobotsTxtManager implements RobotsDownloadListener, RobotsQueryService {
    private static final String IGNORED_MESSAGE = "robots.txt Ignored";

    private static final Logger LOG = LogManager.getLogger(RobotsTxtManager.class);

    private final SpiderConfig spiderConfig;
    private final AsyncUrlChecker userAgentConfig;

    /**
     * Passed to each fetch job when it is created, so a job started before setDownloadListener
     * receives null.
     */
    private RobotsDownloadListener downloadListener = null;
    private final ExecutorService workers = Executors.newCachedThreadPool(new NamedThreadFactory("RobotsWorker"));

    private final Map<String, RobotsTxt> robotsCache = new LruCache<>(100);
    /**
     * Queries waiting on a download in progress, keyed like robotsCache; a key is present only
     * between starting a fetch and its result arriving.
     */
    private final Map<String, List<RobotsFileQuery>> pendingQueries = new HashMap<>();


    RobotsTxtManager(final SpiderConfig config, final AsyncUrlChecker userAgentConfig) {
        spiderConfig = config;
        this.userAgentConfig = userAgentConfig;
    }

    public final void setDownloadListener(final RobotsDownloadDispatcher listener) {
        downloadListener = listener;
    }


    @Override
    public final void query(final RobotsFileQuery query) {
        LOG.debug(() -> "Received robots.txt query " + query);

        // In IGNORE mode the lookup is skipped unless custom robots are both enabled and
        // respected; even then respond still reports the ignored message.
        if (spiderConfig.getRobotsConfig().getMode() == RobotsTxtMode.IGNORE &&
                !(spiderConfig.getRobotsConfig().isCustomRobotsEnabled()
                        && spiderConfig.getRobotsConfig().isRespectCustomRobots())) {
            query.getCallback().onResult(RobotsResult.fromMessage(IGNORED_MESSAGE));
        } else {
            try {
                final SfUri encUrl = new SfUri(query.getEncodedUrl());
                final String key = keyFor(encUrl.toUrl());
                final URL robots = UrlUtils.resolveUrl(encUrl, "").toUrl();

                final CustomRobotsConfig customRobots = spiderConfig.getCustomRobots();
                final Optional<RobotsOverride> override = customRobots.getOverride(encUrl.toUrl());

                // An active override is parsed afresh for each query and is never cached or
                // queued.
                if (override.isPresent() && override.get().isActive()) {
                    LOG.debug("Override robots, using user defined string");
                    final RobotsTxt robotsTxt = RobotsTxtFactory.createFromKey(
                            override.get().getText(), robots, spiderConfig.getUserAgentConfig());
                    respond(robotsTxt, query);
                } else if (robotsCache.containsKey(key)) {
                    LOG.debug(() -> "Already have robots.txt cached for " + key);
                    respond(robotsCache.get(key), query);
                } else {
                    LOG.debug(() -> "Queuing query for " + key);
                    final boolean alreadyQueued = pendingQueries.containsKey(key);

                    // Only the first query for a key starts a fetch; later ones wait in its list.
                    if (alreadyQueued) {
                        LOG.debug("Download for this in progress, adding to the list");
                        final List<RobotsFileQuery> queries = pendingQueries.get(key);
                        queries.add(query);
                    } else {
                        LOG.debug("Starting a fresh download");
                        final List<RobotsFileQuery> queries = new ArrayList<>();
                        queries.add(query);
                        pendingQueries.put(key, queries);

                        workers.execute(new RobotsFetchJob(spiderConfig, userAgentConfig, downloadListener, robots, key));
                    }
                }
            } catch (final URISyntaxException | MalformedURLException | IllegalArgumentException ex) {
                LOG.warn("Could not create a valid URL from %s".formatted(query.getEncodedUrl()), ex);

                // A URL that cannot be parsed still gets an answer, with no robots lines attached,
                // through the same deliver path as other results.
                deliver(RobotsResult.fromResponse("", "", 0), query.getCallback(), Collections.emptyList());
            }
        }
    }

    @Override
    public final void onDownloaded(final RobotsDownloadResult result) {
        if (pendingQueries.containsKey(result.getKey())) {
            final List<RobotsFileQuery> queries = pendingQueries.get(result.getKey());

            // The key is cleared before answering, so a later query finds the cache instead of
            // queuing.
            pendingQueries.remove(result.getKey());
            robotsCache.put(result.getKey(), result.getRobotsTxt());

            for (final RobotsFileQuery query : queries) {
                respond(result.getRobotsTxt(), query);
            }
        } else {
            // A result with no pending queries is logged only and is not cached.
            LOG.warn("Downloaded robots file for " + result.getUrl().toString() + " but didn't expect it");
        }
    }

    public static String keyFor(final URL url) {
        final String ret = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort();
        LOG.debug(() -> "Returning key: " + ret);

        return ret;
    }

    private void respond(final RobotsTxt robotsTxt, final RobotsFileQuery query) {
        final boolean ignored = spiderConfig.getRobotsConfig().getMode() == RobotsTxtMode.IGNORE;
        final RobotsResult result = ignored
                ? RobotsResult.fromMessage(IGNORED_MESSAGE)
                : robotsTxt.checkAccess(query.getEncodedUrl(), query.isForceUglyUrl());
        deliver(result, query.getCallback(), robotsTxt.getLines());
    }

    private void deliver(final RobotsResult result, final RobotsResultHandler callback, final List<String> lines) {
        // The file's lines are attached as warnings, even in IGNORE mode.
        result.addWarnings(lines);

        // Only IGNORE_AND_REPORT sends unsuccessful results to onResult; every other mode sends
        // them to onFailure.
        if (!result.isSuccess() && spiderConfig.getRobotsConfig().getMode() != RobotsTxtMode.IGNORE_AND_REPORT) {
            callback.onFailure(result);
        } else {
            callback.onResult(result);
        }
    }

    @Override
    public void shutdown() {
        LOG.debug("Shutting down robots.txt worker threads");
        workers.shutdown();
    }
}
