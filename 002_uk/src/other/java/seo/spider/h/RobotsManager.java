package seo.spider.h;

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
import seo.spider.config.id1193039905;

import uk.co.mivotor.utils.utils.id408850257;

public class RobotsManager implements id142006137, RobotsDownloadListener
{
    private static final Logger LOG = LogManager.getLogger(RobotsManager.class);

    /**
     * Ignore reason
     */
    private static final String IGNORED_REASON = "robots.txt Ignored";

    /**
     * The configuration
     */
    private final id1193039905 config;

    private final seo.spider.spider.id1042291041 spider;

    /**
     * Workers
     */
    private final ExecutorService executor;

    /**
     * Cache for Robots files (keyed by protocol, host and port).
     */
    private final Map<String, RobotsFile> robotsCache;

    /**
     * Cache for pending Robots file queries (key by host, value a list of pending queries).
     */
    private final Map<String, List<id1088717679>> pendingDownloads;

    /**
     * Listener
     */
    private RobotsDownloadListener downloadListener = null;

    /**
     * Constructor
     * @param config the config
     */
    RobotsManager(final id1193039905 config, final seo.spider.spider.id1042291041 spider)
    {
        robotsCache = new id408850257<>(100);
        pendingDownloads = new HashMap<>();
        this.config = config;
        this.spider = spider;
        executor = Executors.newCachedThreadPool(new uk.co.mivotor.utils.U.id1986286646("RobotsWorker"));
    }

    /**
     * Set the robots file download listener.
     *
     * @param dl the download listener which will be notified when a robots.txt has been downloaded.
     */
    public final void setDownloadListener(final id1702790497 dl)
    {
        downloadListener = dl;
    }

    /**
     * Handle query for information. Either deliver the result immediately or queue a
     * download if required.
     */
    @Override
    public final void id1986286646(final id1088717679 query)
    {
        LOG.debug(() -> "Received robots.txt query " + query);

        // If the config is such that we can't follow robots.txt
        if (config.id247932021().id762949364() == RobotsTxtMode.IGNORE
            && !(config.id247932021().id577305676() && config.id247932021().id1607797984()))
        {
            query.id185793919().onResult(RobotsFileAnswer.allowed(IGNORED_REASON));
            return;
        }

        try
        {
            uk.co.mivotor.utils.W.id185793919 url = new uk.co.mivotor.utils.W.id185793919(query.id1986286646());

            String key = keyFor(url.id142006137());

            // Check to see if there is a robots override set-up.
            URL robotsUrl = uk.co.mivotor.utils.W.id234677204.id142006137(url, "").id142006137();
            CustomRobotsConfig customRobotsConfig = config.id1248119542();
            Optional<RobotsOverride> customRobotsContent = customRobotsConfig.id1986286646(url.id142006137());

            // A present override only applies if it is enabled. It is parsed afresh on every query
            // and is never put in the cache, so changes to it take effect at once.
            if (customRobotsContent.isPresent() && customRobotsContent.get().id185793919())
            {
                LOG.debug("Override robots, using user defined string");

                respond(RobotsFileFactory.create(customRobotsContent.get().id142006137(), robotsUrl, config.id1702790497()), query);
                return;
            }

            // If we have already cached a robots.txt
            if (robotsCache.containsKey(key))
            {
                LOG.debug(() -> "Already have robots.txt cached for " + key);
                respond(robotsCache.get(key), query);
            }
            else
            {
                LOG.debug(() -> "Queuing query for " + key);

                // We don't have a robots.txt for this host - queue for download
                if (pendingDownloads.containsKey(key))
                {
                    // Already waiting for a download of this file
                    LOG.debug("Download for this in progress, adding to the list");
                    pendingDownloads.get(key).add(query);
                }
                else
                {
                    // Start the download
                    LOG.debug("Starting a fresh download");
                    List<id1088717679> queries = new ArrayList<>();
                    queries.add(query);
                    pendingDownloads.put(key, queries);
                    // The worker gets the key so the download result can be matched back to this
                    // pending list.
                    executor.execute(new id1434253325(config, spider, downloadListener, robotsUrl, key));
                }
            }
        }
        catch (URISyntaxException | MalformedURLException | IllegalArgumentException ex)
        {
            LOG.warn("Could not create a valid URL from %s".formatted(query.id1986286646()), ex);
            // A URL that cannot be parsed is treated as allowed with an empty reason, not as an
            // error for the caller.
            deliver(RobotsFileAnswer.allowed("", "", 0), query.id185793919(), Collections.emptyList());
        }
    }

    /**
     * Notification that a robots file has been downloaded - respond to any pending
     * queries which were waiting for that host.
     */
    @Override
    public final void onDownloaded(final RobotsDownload dl)
    {
        // A result whose key is not pending is only logged and is not cached.
        if (pendingDownloads.containsKey(dl.getKey()))
        {
            // Remove from pending download cache and resolve any queries for this host.
            List<id1088717679> pendingQueries = pendingDownloads.get(dl.getKey());
            // The entry is removed and the file cached before the responses go out. Queries that
            // arrive from now on hit the cache rather than a list that is about to be dropped.
            pendingDownloads.remove(dl.getKey());
            robotsCache.put(dl.getKey(), dl.getFile());

            // Resolve each pending query.
            for (id1088717679 query : pendingQueries)
            {
                respond(dl.getFile(), query);
            }
        }
        else
        {
            LOG.warn("Downloaded robots file for " + dl.getUrl().toString() + " but didn't expect it");
        }
    }

    /**
     * Generate a key for the given {@link URL}. The {@link URL} is reduced to the
     * most basic components - protocol, host and port.
     * @param url the url
     * @return key
     */
    public static String keyFor(final URL url)
    {
        String key = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort();
        LOG.debug(() -> "Returning key: " + key);
        return key;
    }

    /**
     * Given a pending query, and the robots file that applies, deliver a response.
     * @param robots the rob file
     * @param query the original query
     */
    private void respond(final RobotsFile robots, final id1088717679 query)
    {
        // The mode is read at response time, so a switch to IGNORE also covers queries that were
        // queued before it.
        boolean ignore = config.id247932021().id762949364() == RobotsTxtMode.IGNORE;
        deliver(
            ignore
                ? RobotsFileAnswer.allowed(IGNORED_REASON) : robots.answerFor(query.id1986286646(), query.id142006137()),
            query.id185793919(),
            robots.getSitemaps()
        );
    }

    /**
     * Deliver an answer to the robots query.
     * @param answer the answer
     * @param handler the handler
     * @param sitemaps discovered sitemaps
     */
    private void deliver(final RobotsFileAnswer answer, final RobotsAnswerHandler handler, final List<String> sitemaps)
    {
        answer.setDiscoveredSitemaps(sitemaps);

        // In IGNORE_AND_REPORT mode, blocked answers go to onResult, so crawling continues and the
        // block is only reported.
        if (!answer.isAllowed() && config.id247932021().id762949364() != RobotsTxtMode.IGNORE_AND_REPORT)
        {
            handler.onBlocked(answer);
        }
        else
        {
            handler.onResult(answer);
        }
    }

    @Override
    public void id1986286646()
    {
        LOG.debug("Shutting down robots.txt worker threads");
        executor.shutdown();
    }
}
