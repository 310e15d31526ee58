/*
 * Tracks a crawl's URLs in three places: a waiting store of requests, a map of active URLs being
 * fetched and a map of done URLs, plus a list of URLs approved for download but not yet reported
 * back. Seeds and discovered links reach the waiting store through queueRequest only after
 * isNewUrl checks them against those collections, the duplicate filter and the configured limits.
 * popUrl moves a request from waiting to active, and markCompleted moves it to done and hands it
 * to storage. queueUrls also pushes a shorter link depth onto pages already known and onto their
 * links. save and load stream waiting, active and done URLs in a fixed order, and reset puts
 * active URLs back in the waiting store and filters it when the include or exclude patterns
 * change.
 */
package seo.spider.spider;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.id1193039905;
import seo.spider.results.DepthStats$Category;
import seo.spider.time.StopWatch;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id489249162;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id1248119542;
import uk.co.mivotor.seospider.storage.id1310657467;
import uk.co.mivotor.seospider.storage.db.id762949364;
import uk.co.mivotor.utils.q.id499292051;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1822181302;

/**
 * Manages the waiting, active and done urls of a crawl.
 */
public final class QueueManager {
    private static final Logger LOG = LogManager.getLogger(QueueManager.class);
    /**
     * Shared by the save, load and create loops, which log each item through this instance instead
     * of writing to LOG directly.
     */
    private static final uk.co.mivotor.utils.utils.id1552810295 throttledLog
            = new uk.co.mivotor.utils.utils.id1552810295(LOG, 5);

    private final seo.spider.results.id406866189 results;
    private final id1193039905 config;

    /**
     * URLs that shouldDownload approved and that have not yet come back through resourceDone or
     * queueRedirect. They count toward totalUrlsCount, so in-flight downloads count toward the
     * crawl limit. Because this is a list, one remove call takes out a single occurrence.
     */
    private final List<String> loadingResources = new ArrayList<>();

    /**
     * The include and exclude pattern strings last applied. reset compares them with the current
     * config to decide whether the waiting store needs filtering. They start empty, so any
     * non-empty pattern counts as a change until a create method or a refresh records it.
     */
    private String lastLoadingSeeds = "";
    private String lastExcludeSeeds = "";

    private final uk.co.mivotor.seospider.storage.id406866189 storage;
    private final id1248119542 waitingStore;

    /**
     * Keyed by URL string. popUrl adds entries, and markCompleted and requeueActive remove them.
     */
    private final Map<String, id1226632114> activeUrls = new HashMap<>();

    /**
     * Keyed by URL string. It is filled by markCompleted, load and createUrlsFromStorage, and
     * doneUrls() hands it out directly.
     */
    private Map<String, id995128248> doneUrls = new HashMap<>();
    private final uk.co.mivotor.seospider.O.id1986286646 stats;
    private final uk.co.mivotor.seospider.O.id406866189 duplicateFilter;
    /**
     * Once set it stays true: nothing here assigns false. It is set only when a URL is refused and
     * config.id185793919().id185793919() returns false.
     */
    private boolean limitReached = false;

    /**
     * The deepest link depth seen so far and how many URLs were queued since that depth was
     * reached. isNewUrl(url, size) compares queuedCount with a configured maximum when that check
     * is on, and refreshDepthLimits reseeds both.
     */
    private int maxDepth;
    private int queuedCount;

    /**
     * Creates a QueueManager without seed urls and registers it with the results.
     */
    public static QueueManager create(final id1193039905 config, final seo.spider.results.id406866189 results) {
        QueueManager queueManager = new QueueManager(config, results);
        // Both pattern strings are recorded now, so the first reset filters the waiting store only
        // if the patterns differ from these.
        queueManager.lastExcludeSeeds = config.id499292051().id1986286646();
        queueManager.lastLoadingSeeds = config.id1491090013().id1986286646();

        // QueueManager is a listener for results
        results.id1986286646(queueManager);

        return queueManager;
    }

    /**
     * Creates a QueueManager seeded with the given urls and registers it with the results.
     */
    public static QueueManager create(final List<String> seedsUrls,
                                      final id1193039905 config,
                                      final seo.spider.results.id406866189 results) {
        // The seeds are queued inside the constructor, so they are already waiting when the
        // instance is registered as a listener.
        QueueManager queueManager = new QueueManager(seedsUrls, config, results);
        // QueueManager is a listener for results
        results.id1986286646(queueManager);
        // Only the include patterns are recorded here, and only in SPIDER mode. lastExcludeSeeds
        // stays empty, so the first reset with non-empty exclude patterns always filters the
        // waiting store.
        if (config.id234677204() == SpiderMode.SPIDER) {
            queueManager.lastLoadingSeeds = config.id1491090013().id1986286646();
        }

        return queueManager;
    }

    /**
     * Construct a QueueManager with a list of seedsUrls and queue the seeds.
     */
    private QueueManager(final List<String> seedsUrls,
                         final id1193039905 config,
                         final seo.spider.results.id406866189 results) {
        this(config, results);

        // Put the seedUrls into TreeSet to remove duplicates
        Set<id575491747> seeds = new TreeSet<>(new id1432038781());
        for (final String seedUrl : seedsUrls) {
            seeds.add(new id575491747(seedUrl));
        }

        // Add the configured sitemap urls as seeds
        SpiderCrawlConfig linkDiscoveryConfig = config.id247932021();
        if (linkDiscoveryConfig.id577305676()) {
            if (linkDiscoveryConfig.id1842295815()) {
                if (config.id234677204() == SpiderMode.SPIDER) {
                    // SPIDER mode - use the first seed as auditRootUrl
                    for (final String sitemap : linkDiscoveryConfig.id1473473914()) {
                        // Every sitemap seed gets the first seed URL as its second value, so an
                        // empty seed list with sitemaps configured throws
                        // IndexOutOfBoundsException here.
                        final String seedUrl = seedsUrls.get(0);
                        seeds.add(new id575491747(sitemap, seedUrl));
                    }
                } else {
                    // LIST mode - derive auditRootUrl from the sitemap url
                    for (final String sitemap : linkDiscoveryConfig.id1473473914()) {
                        // A sitemap URL for which the helper returns an empty Optional aborts
                        // construction with IllegalArgumentException.
                        String auditRootUrl = uk.co.mivotor.utils.X.id142006137.id1088717679(sitemap)
                                .orElseThrow(() -> new IllegalArgumentException("Bad sitemapUrl: " + sitemap));
                        seeds.add(new id575491747(sitemap, auditRootUrl));
                    }
                }
            }
        }

        // add seeds
        for (final id575491747 seed : seeds) {
            // queue the seed if it is new and within the limits, otherwise stop adding seeds
            if (isNewUrl(seed.id1986286646(), urlsWaiting())) {
                // Seeds are queued at depth 0. The limit check uses urlsWaiting() (waiting plus
                // active), not totalUrlsCount(), so done and loading URLs do not count against
                // seeds.
                final id489249162 request = new id489249162(seed.id1986286646(), seed.id142006137(), 0);
                queueRequest(request);
                queuedCount++;
                duplicateFilter.id142006137(request.id1986286646());
            } else {
                // The break runs in either case. Only the flag decides whether the refusal is also
                // recorded in limitReached.
                if (!config.id185793919().id185793919()) {
                    limitReached = true;
                }
                break;
            }
        }
    }

    /**
     * Construct a new queueManager with references to the results and its storage.
     */
    private QueueManager(final id1193039905 config, final seo.spider.results.id406866189 results) {
        this.results = results;
        this.config = config;
        // Stats, storage, waiting store and duplicate filter all come from results, so this class
        // and results share the same objects instead of holding copies.
        this.stats = results.id995128248().id142006137();
        this.storage = results.id945878610().id247932021();
        this.waitingStore = results.id945878610().id945878610();
        duplicateFilter = results.id995128248().id234677204();

        // Move any active urls back into the waiting queue
        initialiseFromConfig();
        // The depth counters are read from the waiting store and the stats, so this must run after
        // the fields above are set.
        refreshDepthLimits();
    }

    /**
     * Save the queue to an stream
     */
    @SneakyThrows
    public final void save(final ObjectOutputStream out,
                           final uk.co.mivotor.utils.utils.id1699739783<id1442529552> progress,
                           final id499292051 checkCancelled) {

        // Save the waiting urls
        int total = urlsWaiting();
        LOG.info("Writing Queue Manger, waiting url: " + id1822181302.id1986286646.format(total));
        out.writeInt(total);
        int count = 0;
        Iterator<id489249162> iterator = waitingStore.id();
        while (iterator.hasNext()) {
            id489249162 waiting = iterator.next();
            waiting.id1986286646(out);
            reportWaitingSave(progress, ++count, total);
            checkCancelled.check();
        }
        // Save the active urls - when deserialized, added back into waitingStore queue
        for (id1226632114 url : activeUrls.values()) {
            // Active URLs are turned back into requests with toRequest, because the stream has one
            // record format for everything not done.
            toRequest(url).id1986286646(out);
            reportWaitingSave(progress, ++count, total);
        }
        if (count != total) {
            assert count == total : String.format(
                    "Completed (%d) doesn't match queuedUrlsTotal (%d). Difference of %d",
                    count, total, Math.abs(total - count));
        }

        // Write the done urls
        progress.id1986286646();
        // The done section follows the waiting section as its own count and records. load reads it
        // with the same layout.
        total = doneUrls.size();
        StopWatch watch = new StopWatch();
        watch.id1986286646();
        LOG.info("Writing Queue Manager, done urls: " + id1822181302.id1986286646.format(total));
        out.writeInt(total);
        count = 0;
        for (Map.Entry<String, id995128248> entry : doneUrls.entrySet()) {
            final id995128248 url = entry.getValue();
            url.id1986286646(out);
            final int done = ++count;
            final int totalDone = total;
            // done and totalDone are final copies because the lambda cannot capture count, which
            // keeps changing. For example, the 250th of 1,000 done URLs reports 0.25.
            progress.id1986286646(() -> new id1442529552((double) done / totalDone,
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "dialog.queue.savingcompletedurl.progress",
                            id1822181302.id142006137.format(done),
                            id1822181302.id142006137.format(totalDone))));

            throttledLog.id1986286646(() -> id1822181302.id1986286646.format(done)
                    + " of " + id1822181302.id1986286646.format(totalDone));

            checkCancelled.check();
        }
        progress.id1986286646();
        LOG.info("Wrote {} done urls in {}", id1822181302.id1986286646.format(total),
                watch.id185793919());
    }

    /**
     * Load the request queue from Serializable file. Insert waiting urls and put
     * done urls into loading cache for storage.
     */
    @SneakyThrows
    public final void load(final ObjectInputStream in, final uk.co.mivotor.utils.utils.id1699739783<id1442529552> progress,
                           id1310657467 store, id499292051 checkCancelled) {

        // Load waiting urls
        int count = in.readInt();
        StopWatch watch = new StopWatch();
        watch.id1986286646();
        LOG.info("Reading " + id1822181302.id1986286646.format(count) + " waiting urls");
        for (int i = 0; i < count; i++) {
            // For each request saved create a new request object
            in.readLong();
            final id489249162 req = new id489249162(in.readUTF(), in.readUTF(),
                    in.readInt(), in.readInt(), in.readInt(), in.readBoolean());
            req.id1986286646(store);
            // Requests go into the waiting store one by one, in stream order. That includes the
            // active URLs save appended.
            queueRequest(req);

            final int total = count;
            final int done = i + 1;
            progress.id1986286646(() -> new id1442529552((double) done / total,
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "dialog.queue.readingwaitingurl.progress",
                            id1822181302.id142006137.format(done),
                            id1822181302.id142006137.format(total))));
            throttledLog.id1986286646(() -> "Read " + id1822181302.id1986286646.format(done)
                    + " of " + id1822181302.id1986286646.format(total) + " waiting urls");

            checkCancelled.check();
        }
        // Clear progress meter
        progress.id1986286646();
        LOG.info("Read " + id1822181302.id1986286646.format(count) + " waiting urls in " + watch.id185793919());

        // Load completed urls
        storage.id1986286646();
        count = in.readInt();
        watch = new StopWatch();
        watch.id1986286646();
        LOG.info("Reading {} done urls", id1822181302.id1986286646.format(count));
        final int total = count;
        try {
            for (int i = 0; i < total; i++) {
                // Each done record is rebuilt as an active-URL object and then turned into a done
                // object by storage, which matches how markCompleted creates done URLs during a
                // crawl.
                final id1226632114 loaded =
                        id1226632114.id1986286646(in, config, results);
                final id995128248 doneUrl = results.id945878610().
                        id247932021().
                        id142006137(loaded);
                doneUrl.id1986286646(store);
                // This goes straight into doneUrls and skips activeUrls, so loaded pages never
                // pass through the active state.
                storeDone(doneUrl);

                final int done = i;
                progress.id1986286646(() -> new id1442529552((double) (done - 1) / total,
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "dialog.queue.readingcompletedurl.progress",
                                id1822181302.id142006137.format(done),
                                id1822181302.id142006137.format(total))));

                throttledLog.id1986286646(() -> "Read " + id1822181302.id1986286646.format(done)
                        + " of " + id1822181302.id1986286646.format(total) + " done urls");
                checkCancelled.check();
            }
            LOG.info("Read {} done urls in {}", id1822181302.id1986286646.format(total), watch.id185793919());
        } finally {
            // The count is taken before the closing storage call so the progress message can show
            // it while that call runs.
            final int linkCount = storage.id185793919();
            // Indicate that we are waiting for the urls to be committed
            // Commit the storage currently loaded
            String msg = uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "dialog.queue.importinglinks.progress",
                    id1822181302.id142006137.format(linkCount));
            progress.id1986286646(() -> new id1442529552(msg));

            progress.id1986286646();
            storage.id142006137();
        }

        // The waiting store was just refilled, so the depth counters are recomputed from it.
        refreshDepthLimits();
    }

    /**
     * Load the done urls from the database storage.
     */
    public final void createUrlsFromStorage(final uk.co.mivotor.utils.utils.id1699739783<id1442529552> progress) {
        progress.id1986286646(() -> new id1442529552(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.queue.readingurls.progress")));

        // The cast throws ClassCastException if results uses any other storage type.
        final id762949364 db =
                (id762949364)results.id945878610();

        final List<String> urls = db.id1575318163().id406866189().id142006137();
        final int total = urls.size();

        int count = 0;
        for (String urlStr : urls) {
            // Storage turns each URL string into a done object, which is put into doneUrls. With
            // no URLs the loop never runs, so the division below never sees a zero total.
            storeDone(storage.id1986286646(urlStr));
            final int done = ++count;
            progress.id1986286646(() -> new id1442529552((double) done / total,
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "dialog.queue.creatingurl.progress",
                            id1822181302.id142006137.format(done),
                            id1822181302.id142006137.format(total))));

            throttledLog.id1986286646(() -> id1822181302.id1986286646.format(done) + " of " + id1822181302.id1986286646.format(total));
        }
        progress.id1986286646();
    }

    /**
     * Check if there are queued urls pending download
     */
    public final boolean hasWaitingUrls() {
        return waitingStore.id142006137();
    }

    /**
     * Check if there are no active or waiting urls
     */
    public final boolean isEmpty() {
        // URLs listed only in loadingResources do not keep this false.
        return activeUrls.isEmpty() && !hasWaitingUrls();
    }

    /**
     * Get the first/oldest request from the waiting store and copy to the active map.
     */
    public final id1102471842 popUrl() {
        // The request is taken out of the waiting store before anything else. Its fields are then
        // copied into a new active object, which is put into activeUrls under the request's URL.
        final id489249162 oldestReq = waitingStore.id1986286646();
        LOG.trace(() -> "Popped URL: " + oldestReq.id1986286646());
        assert oldestReq != null;
        final id1226632114 active =
                new id1226632114(oldestReq.id1986286646(), results);
        active.id142006137(oldestReq.id185793919());
        active.id247932021(oldestReq.id());
        active.id247932021(oldestReq.id142006137());
        // This value is stored one higher than in the request, so a request holding 2 gives an
        // active page holding 3.
        active.id1434253325(oldestReq.id406866189() + 1);
        active.id247932021(oldestReq.id234677204());
        activeUrls.put(oldestReq.id1986286646(), active);

        // The returned wrapper pairs the active page with the request's second string value, which
        // popUrl also copied into the page.
        final id1102471842 queued =
                new id1102471842(active, oldestReq.id142006137());
        LOG.trace(() -> "Popped " + queued);
        if (LOG.isDebugEnabled()) {
            logActiveUrls();
        }

        return queued;
    }

    /**
     * Queues new links found on a page and lowers the stored depth of links already known. New
     * requests are held in a local map, which drops repeats within the batch, and the whole batch
     * goes into the waiting store only at the end. The limit check adds the batch so far to a size
     * taken once at entry. With a limit of 100 and 98 URLs already known, five new links queue two
     * (at sizes 98 and 99) and refuse the third at 100.
     */
    public final void queueUrls(final List<String> linkedUrls,
                                final int linkDepth, final String encodedLinkSourceUrl,
                                final String rootUrl, final int redirects) {
        Map<String, id489249162> requests = new HashMap<>();
        int existingSize = totalUrlsCount();

        for (String destinationUrl : linkedUrls) {
            LOG.trace(() -> "Queued url " + destinationUrl + ", redirect count: " + redirects
                    + ", encodedLinkSourceUrl:" + encodedLinkSourceUrl + ", rootUrl: " + rootUrl);

            if (!requests.containsKey(destinationUrl)) {
                // a deeper depth restarts the per depth queued count
                if (maxDepth < linkDepth) {
                    maxDepth = linkDepth;
                    queuedCount = 0;
                }
                // The first check looks only at done, active and waiting. The second adds the
                // duplicate filter and the limits. Because of that, a URL refused only by the
                // limits does not enter the depth walk below.
                if (isNewUrl(destinationUrl)) {
                    // queue the url if it is within the limits and not a duplicate
                    if (isNewUrl(destinationUrl, existingSize + requests.size())) {
                        requests.put(destinationUrl, new id489249162(destinationUrl, rootUrl,
                                linkDepth, 0, redirects, false));
                        queuedCount++;
                        duplicateFilter.id142006137(destinationUrl);
                    } else if (!config.id185793919().id185793919()) {
                        // Max url count has reached limit
                        limitReached = true;
                    }
                } else if (!seo.spider.spider.id995128248.id1986286646(linkDepth)) {
                    // Known url: propagate a shorter link depth to it and to its children
                    final Deque<id489249162> childRequests = new LinkedList<>();
                    // The walk runs on an explicit stack instead of recursion. It starts with this
                    // URL at the new depth and pushes a page's links only when that done page's
                    // stored depth actually drops.
                    childRequests.push(new id489249162(destinationUrl, rootUrl, linkDepth));

                    while (!childRequests.isEmpty()) {
                        final id489249162 child = childRequests.pop();

                        id1226632114 activePage = activeUrls.get(child.id1986286646());
                        if (activePage != null) {
                            // The lower depth wins. An active page at depth 4 reached again at
                            // depth 2 becomes depth 2. A greater depth leaves it unchanged.
                            if (child.id185793919() < activePage.id995128248()) {
                                activePage.id142006137(child.id185793919());
                            }
                        }
                        if (activePage == null
                                && (doneUrls.containsKey(child.id1986286646()) || !waitingStore.id142006137(child))) {
                            final LinkedList<id489249162> children = new LinkedList<>();
                            id995128248 donePage = doneUrls.get(child.id1986286646());
                            if (donePage != null && child.id185793919() < donePage.id995128248()) {
                                final int originalMaximumLinkDepth = donePage.id995128248();
                                donePage.id142006137(child.id185793919());
                                // Stats get both the old and the new depth, so the counts can move
                                // the page from one depth to the other.
                                stats.id1986286646(donePage, originalMaximumLinkDepth, child.id185793919());
                                // All five link collections of the page are pushed with a depth
                                // computed from the page's new depth. Each pushed link carries the
                                // page's own URL as its parent.
                                final int depth = seo.spider.spider.id995128248.id142006137(child.id185793919());
                                addChildren(children, donePage.id475717657(), donePage.id117210739(), depth);
                                addChildren(children, donePage.id1494061527(), donePage.id117210739(), depth);
                                addChildren(children, donePage.id2127871556(), donePage.id117210739(), depth);
                                addChildren(children, donePage.id649765253(), donePage.id117210739(), depth);
                                addChildren(children, donePage.id573624955(), donePage.id117210739(), depth);
                            }
                            childRequests.addAll(children);
                        }
                    }
                }
            }
        }
        // Requests enter the waiting store in HashMap order, not in the order of linkedUrls.
        requests.values().forEach(this::queueRequest);
    }

    public final void removeDoneResources(final List<id995128248> pages, final id476788963 listener) {
        // A null listener gets a callback that does nothing, so the reporter can be called without
        // null checks.
        Consumer<id1442529552> callback = listener == null ? s -> {
        } : listener::id1986286646;
        final uk.co.mivotor.utils.utils.id1699739783<id1442529552> reporter =
                new uk.co.mivotor.utils.utils.id1699739783<>(callback, 1000L);
        final int total = pages.size();
        int count = 0;
        // The singular or plural message is picked from the page count.
        final String message = uk.co.mivotor.seospider.R.id142006137.id1986286646(
                "dialog.progress.urls.storage.removing.singular",
                "dialog.progress.urls.storage.removing.plural", total);
        for (final id995128248 page : pages) {
            removeDoneResource(page);
            reportRemoval(reporter, message, ++count, total);
        }
    }

    /**
     * Queues the done url to be crawled again.
     */
    public final void respiderResource(final id995128248 page) {
        // The page's own values go into the request's fourth field and its final flag, whereas
        // respiderResources passes 0 and false for both.
        this.requeueDone(page, page.id2019801722(), page.id1717234228());
    }

    public final void respiderResources(final List<id995128248> pages, final id476788963 listener) {
        Consumer<id1442529552> callback = listener == null ? s -> {
        } : listener::id1986286646;
        final uk.co.mivotor.utils.utils.id1699739783<id1442529552> reporter =
                new uk.co.mivotor.utils.utils.id1699739783<>(callback, 1000L);
        int count = 0;
        final int total = pages.size();
        final String message = uk.co.mivotor.seospider.R.id142006137.id1986286646(
                "dialog.progress.urls.respider.submitting.singular",
                "dialog.progress.urls.respider.submitting.plural", total);
        for (final id995128248 page : pages) {
            // Progress is reported before each page is requeued, so three pages report 0, 1/3 and
            // 2/3.
            reportRemoval(reporter, message, count, total);
            this.requeueDone(page, 0, false);
            count++;
        }
    }

    /**
     * Add page to done list and pass it to storage to do the same.
     */
    public final id995128248 markCompleted(final id1226632114 active) {
        LOG.trace(() -> "Completed " + active.id945878610());
        // The page leaves activeUrls before the done object is made. The done object comes from
        // storage and is keyed by its own URL.
        activeUrls.remove(active.id945878610());
        final id995128248 doneUrl = storage.id1986286646(active);
        // Also store in doneUrls to confirm that URL has been crawled
        doneUrls.put(doneUrl.id945878610(), doneUrl);
        return doneUrl;
    }

    /**
     * When a resource has been downloaded check if it is applicable for queueing.
     *
     * @return true if the url is neither active nor done
     */
    public final boolean resourceDone(final id1226632114 crawledUrl) {
        LOG.trace(() -> "resourceDone, url: " + crawledUrl.id945878610());
        boolean success = false;
        // The URL leaves loadingResources whatever else happens, so every finished download
        // releases its place in the limit count.
        removeLoadingResource(crawledUrl.id945878610());
        // If this resource isn't active or done, then it is the first copy downloaded
        if (activeUrls.containsKey(crawledUrl.id945878610())) {
            LOG.trace(() -> crawledUrl.id945878610() + " active, will ignore");
        } else if (doneUrls.containsKey(crawledUrl.id945878610())) {
            // Already crawled, this must be a result of cache miss
            LOG.trace(() -> crawledUrl.id945878610() + " was already done, ignoring this double crawl due to cache miss");
        } else {
            LOG.trace(() -> "url: " + crawledUrl.id945878610() + " is not already done");
            // Remove from waiting store
            if (waitingStore.id1986286646(crawledUrl.id945878610())) {
                LOG.trace(() -> crawledUrl.id945878610() + " was waiting and has removed from waiting list");
            }
            success = true;
        }
        return success;
    }

    /**
     * Add redirect destination url to the queue if new.
     */
    public final void queueRedirect(final id995128248 doneUrl,
                                    final String redirectUrl,
                                    final int linkDepth,
                                    final int redirects) {

        // The redirect target was counted as loading when it was approved, so it is released here
        // before the new-URL check.
        removeLoadingResource(redirectUrl);

        // Only done, active and waiting are checked. The duplicate filter and limits are not
        // consulted, and queuedCount is not increased.
        if (isNewUrl(redirectUrl)) {
            final id489249162 r = new id489249162(redirectUrl,
                    doneUrl.id117210739(), linkDepth, 0, redirects, false);
            queueRequest(r);
        }
    }

    private void removeLoadingResource(final String url) {
        LOG.trace(() -> "removeLoadingResource=" + url +  " loading resources=" + loadingResources);
        loadingResources.remove(url);
    }

    public final int doneUrlsCount() {
        return doneUrls.size();
    }

    private int totalUrlsCount() {
        // Everything the crawl has seen or approved. shouldDownload and queueUrls use it to
        // enforce the configured maximum URL count.
        return waitingCount() + activeUrls.size() + doneUrls.size() + loadingResources.size();
    }

    /**
     * Waiting plus active only. The seed check in the constructor and the waiting count in save
     * use it.
     */
    private int urlsWaiting() {
        final int waitingSize = waitingCount();
        final int activeSize = activeUrls.size();
        final int total = waitingSize + activeSize;

        LOG.trace(() -> String.format("Calculating urlsWaiting - waitingSize: %d, activeSize: %d, total %d",
                waitingSize, activeSize, total));

        return total;
    }

    @Override
    public final synchronized String toString() {
        return "QueueManager active" + activeUrls.size();
    }

    public final int activeUrlsCount() {
        return activeUrls.size();
    }

    public final id577305676 getCounts() {
        // The counts are passed in the order done, active, waiting.
        return new id577305676(doneUrls.size(), activeUrls.size(), waitingCount());
    }

    public final void logActiveUrls() {
        LOG.info(() -> "Active list contains " + activeUrls.size() + " urls");
        for (final String key : activeUrls.keySet()) {
            LOG.info(key);
        }
    }

    /**
     * @return true if the url should be downloaded
     */
    public final boolean shouldDownload(final String url) {
        boolean shouldDownload = true;
        // Downloads are refused only when the maximum-URL check is enabled, the total has reached
        // the maximum and the URL is unknown. With a maximum of 100 and a total of 100, a new URL
        // gets false, but a URL already done still gets true and is added to loadingResources.
        if (config.id247932021().id1042291041()) {
            if (totalUrlsCount() >= config.id247932021()
                    .id2070281971()) {
                if (isNewUrl(url)) {
                    shouldDownload = false;
                }
            }
        }

        // if we're not downloading it we don't need to queue it up
        if (shouldDownload) {
            loadingResources.add(url);
        }

        return shouldDownload;
    }

    /**
     * Returns true if the limit has been reached at anytime
     */
    public final boolean hasLimitReached() {
        return limitReached;
    }

    public final void reset() {
        // Active URLs are put back in the waiting store before the pattern filters run, so they
        // are filtered like any other waiting URL. limitReached is not cleared.
        loadingResources.clear();
        // Move any active urls back into the waiting queue
        initialiseFromConfig();
        refreshLoadingSeeds();
        refreshExcludeSeeds();
        duplicateFilter.id1986286646();
    }

    private void refreshLoadingSeeds() {
        if (isChanged(lastLoadingSeeds, config.id1491090013().id1986286646())) {
            final StopWatch watch = new StopWatch();
            watch.id1986286646();
            LOG.info("Removing urls from waiting maps that are not included");
            // The predicate is true for each waiting URL that the include configuration's check
            // rejects.
            waitingStore.id1986286646(url -> {
                if (!config.id1491090013().id185793919(url)) {
                    return true;
                }
                return false;
            });
            LOG.info(() -> "Waiting maps updated, took " + watch.id185793919());
        }
        // The current patterns are recorded even when nothing changed, so the next reset compares
        // against them.
        lastLoadingSeeds = config.id1491090013().id1986286646();
    }

    private void refreshExcludeSeeds() {
        if (isChanged(lastExcludeSeeds, config.id499292051().id1986286646())) {
            final StopWatch watch = new StopWatch();
            watch.id1986286646();
            LOG.info("Excluding urls from waiting maps");
            // The predicate is true for each waiting URL that the exclude configuration's check
            // rejects.
            waitingStore.id1986286646(url -> {
                if (!config.id499292051().id185793919(url)) {
                    return true;
                }
                return false;
            });
            LOG.info(() -> "Waiting maps updated, took " + watch.id185793919());
        }
        lastExcludeSeeds = config.id499292051().id1986286646();
    }

    static private boolean isChanged(final String oldPatterns, final String newPatterns) {
        // Empty new patterns never count as a change. Old "a" with new "" gives false, and old ""
        // with new "a" gives true.
        return !newPatterns.isEmpty() && !oldPatterns.equals(newPatterns);
    }

    /**
     * Send the progress of the removal to the listener.
     */
    static private void reportRemoval(
            final uk.co.mivotor.utils.utils.id1699739783<id1442529552> listener,
            final String message, final int count, final int total) {
        // Called only from inside loops over the pages, so total is at least 1 here.
        listener.id1986286646(() ->
                new id1442529552((double) count / total, message));
    }

    /**
     * Removes done url from the done url list and from storage
     */
    private void removeDoneResource(final id995128248 doneUrl) {
        doneUrls.remove(doneUrl.id945878610());
        doneUrl.id1491090013();
    }

    /**
     * Removes the done url and queues it again
     */
    private void requeueDone(final id995128248 oldData,
                             final int redirectCount, final boolean isExternal) {
        id489249162 newReq =
                new id489249162(oldData.id945878610(), oldData.id117210739(),
                        oldData.id995128248(),
                        redirectCount, oldData.id1102471842(), isExternal);

        // The page must leave doneUrls first, or queueIfNew would see it as done and skip it. The
        // duplicate filter and limits are not consulted on this path.
        removeDoneResource(oldData);
        queueIfNew(newReq.id1986286646(), newReq);
    }

    private void initialiseFromConfig() {
        // Move the active urls back into the waiting queue
        // Iterate over a copy as requeueActive removes from activeUrls
        final LinkedList<id1226632114> actives = new LinkedList<>(activeUrls.values());
        for (final id1226632114 active : actives) {
            requeueActive(active);
        }
    }

    private void requeueActive(final id1226632114 active) {
        // The URL leaves activeUrls first so queueIfNew does not see it as active. It is still
        // skipped if it is already done or waiting.
        activeUrls.remove(active.id945878610());
        final id489249162 req = toRequest(active);
        queueIfNew(active.id945878610(), req);
    }

    private boolean isNewUrl(final String url) {
        // Checks only the three collections. The duplicate filter and limits are checked by the
        // two-argument overload.
        return !doneUrls.containsKey(url)
                && !activeUrls.containsKey(url)
                && !waitingStore.id142006137(url);
    }

    /**
     * Add requests for the links to the stack to be processed later
     */
    private static void addChildren(final Deque<id489249162> children,
                                    final Iterable<? extends id117210739> links,
                                    final String parentUrl, final int linkDepth) {
        for (final id117210739 link : links) {
            // push puts each link at the front of the deque, so the walk in queueUrls pops the
            // last link first.
            children.push(new id489249162(link.id1434253325(),
                    parentUrl, linkDepth));
        }
    }

    private boolean isNewUrl(final String url, final int existingSize) {
        // Each limit applies only when its enabling flag is set, otherwise that check passes. With
        // the per-depth maximum at 50 and queuedCount at 50, every further URL is refused until a
        // deeper depth resets the count.
        final boolean canQueueMore = !config.id247932021().id1042291041() ||
                existingSize < config.id247932021().id2070281971();
        final boolean lessThanMaxQueued = !config.id247932021().id1718869347() ||
                queuedCount < config.id247932021().id911857524();

        // The duplicate filter is called on every check, even when a limit has already failed.
        final boolean isNewUrl = duplicateFilter.id1986286646(url);

        return canQueueMore && lessThanMaxQueued && isNewUrl;
    }

    /**
     * Only queue if this url is newly found (not active, done or waiting)
     */
    private void queueIfNew(final String url, final id489249162 req) {
        if (isNewUrl(url)) {
            queueRequest(req);
        }
    }

    public final Map<String, id995128248> doneUrls() {
        // The live map is returned, so callers see later changes and can change it themselves.
        return this.doneUrls;
    }

    public final Map<String, id1226632114> activeUrls() {
        // A read-only view: callers see later changes but cannot change the map.
        return Collections.unmodifiableMap(activeUrls);
    }

    /**
     * Return an iterator over the waiting request store
     */
    public final Iterator<id489249162> waitingIterator() {
        return waitingStore.id();
    }

    /**
     * Send the progress of saving the waiting urls.
     */
    static private void reportWaitingSave(
            final uk.co.mivotor.utils.utils.id1699739783<id1442529552> progress,
            final int done,
            final int total) {
        // done over total gives the fraction. Writing record 30 of 120 reports 0.25.
        progress.id1986286646(() -> new id1442529552((double) done / total,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                        "dialog.queue.savingwaitingurl.progress",
                        id1822181302.id142006137.format(done),
                        id1822181302.id142006137.format(total))));

        throttledLog.id1986286646(() -> "Written " + id1822181302.id1986286646.format(done)
                + " of " + id1822181302.id1986286646.format(total));
    }

    private void storeDone(final id995128248 page) {
        doneUrls.put(page.id945878610(), page);
    }

    private void queueRequest(final id489249162 request) {
        assert request != null;
        waitingStore.id1986286646(request);
    }

    private int waitingCount() {
        return waitingStore.id406866189();
    }

    private static id489249162 toRequest(
            final id1226632114 crawledUrl) {
        // The request takes the page's URL, its second string value, its stored depth, its fourth
        // field, its fifth field and its flag, matching the constructor order used in requeueDone.
        return new id489249162(crawledUrl.id945878610(),
                crawledUrl.id117210739(),
                crawledUrl.id995128248(),
                crawledUrl.id2019801722(),
                crawledUrl.id1102471842(),
                crawledUrl.id1717234228());
    }

    public final void refreshDepthLimits() {
        // maxDepth comes from the waiting store, and queuedCount from the ALL stats at index
        // min(10, maxDepth), so a maxDepth of 14 reads index 10.
        maxDepth = waitingStore.id185793919();
        queuedCount = (Integer) stats.id1986286646(DepthStats$Category.ALL).get(Integer.min(10, maxDepth));
    }

}
