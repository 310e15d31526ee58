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

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.DepthStats;
import seo.spider.results.UrlAssertions;
import seo.spider.time.StopWatch;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.QueueUrl;
import uk.co.mivotor.seospider.storage.DataSource;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.UrlSet;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.seospider.stats.DepthStatsSource;
import uk.co.mivotor.seospider.stats.PatternLimits;
import uk.co.mivotor.seospider.stats.SubdomainLimits;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urlfilter.RemovalMessages;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedLogger;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

public final class QueueManager {

	private static final Logger log = LogManager.getLogger(QueueManager.class);

	/**
	 * Per-item progress lines go through this logger, so large queues don't flood the log.
	 */
	private static final RateLimitedLogger throttledLogger = new RateLimitedLogger(log, 5);

	private final CrawlSession results;
	private final SpiderConfig config;
	private final List<String> loadingResources = new ArrayList<>();// resources that are being retrieved


	private final DataSource storage;
	private final UrlSet waitingUrls;//urls waiting to be crawled
	private final Map<String, Integer> hostCounts = new HashMap<>();//number of active urls per host
	private final Map<String, AmpResult> activeMap = new HashMap<>();//active maps contains urls being crawled
	private final Map<String, AbstractLink> doneMap = new HashMap<>();//map contains completed urls

	// setup a new depth stat repository
	private final DepthStatsSource crawlScheduler;

	// Dup tracking
	private final PatternLimits seenUrls;

	private boolean limitReached = false;
	/**
	 * This flag is volatile so a change made on one thread is seen by isPausedOrIdle on others.
	 */
	private volatile boolean paused = false;
	/**
	 * Set by the active state when nothing is left to crawl but hosts the limiter has given up on.
	 */
	private volatile boolean emptyQueue = false;

	private int currentDepth;
	private int depthCount;
	private final SubdomainLimits hostLimiter;

	private String previousExclusions = "";
	private String previousIncludes = "";


	/**
	 * Constructor for QueueManager.
	 * The constructor filters the urlsToCrawl by limits in config and adds some urlsToCrawl to the waiting list according to the filter
	 */
	private QueueManager(List<String> urlsToCrawl, SpiderConfig config, final CrawlSession results) {
		this(config, results);

		// initial urls, ordered by the comparator
		TreeSet<InitialQueueUrl> orderedUrls = new TreeSet<>(new UrlComparator());

		// queue up the initial urls
		for (String takenUrl : urlsToCrawl) {
			orderedUrls.add(new InitialQueueUrl(takenUrl));
		}

		// if crawl sitemap and crawl only specified, also queue the sitemap urls
		SpiderCrawlConfig crawlConfig = config.getCrawlConfig();
		if (crawlConfig.getCrawlSitemaps() && crawlConfig.getCrawlSpecifiedSitemaps()) {
			boolean isSpiderMode = config.getMode() == SpiderMode.SPIDER;

			for (String url : SitemapLoader.getSitemapUrls(config, urlsToCrawl)) {
				// In spider mode, sitemap urls take the first start url as root; otherwise they
				// use their own origin, or the url itself if there is none.
				String rootUrl = isSpiderMode ? urlsToCrawl.getFirst() : UrlUtils.getOrigin(url).orElse(url);

				orderedUrls.add(new InitialQueueUrl(url, rootUrl));
			}
		}

		for (InitialQueueUrl initialUrl : orderedUrls) {
			// Capacity is measured against waiting plus active urls, which are all waiting urls at
			// construction.
			if (hasCapacityAtDepth(countUrlsWaiting())) {
				if (isAllowed(initialUrl.getUrl())) {
					QueueUrl queueUrl = new QueueUrl(initialUrl.getUrl(), initialUrl.getRootUrl(), 0);
					addWaiting(queueUrl);// add to the waiting list
					// Start urls count toward the per-depth limit at depth 0.
					++depthCount;
					seenUrls.recordUrl(queueUrl.getUrl());
					hostLimiter.recordUrl(initialUrl.getUrl());
				}
			} else {
				if (!config.getExcludeConfig().isFullVersionEnabled()) {
					limitReached = true;
				}
				break;
			}
		}
	}

	/**
	 * Private constructor for QueueManager.
	 * This is for internal use only. Set all the variables.
	 */
	private QueueManager(SpiderConfig config, CrawlSession results) {
		this.results = results;
		this.config = config;

		// setup a new depth stat repository
		crawlScheduler = results.getStats().getPatternCounts();

		storage = results.getStorage().getDataSource();
		waitingUrls = results.getStorage().getUrlSet();
		seenUrls = results.getStats().getPatternLimits();
		hostLimiter = results.getStats().getExtraStats();

		requeueAllActive();
		// currentDepth and depthCount come from the stored waiting urls and depth stats.
		refreshDepthLimits();
	}

	/**
	 * Creates a QueueManager with given list of urls in tobeProcessed as the queue
	 */
	public static QueueManager create(List<String> tobeProcessed,
												SpiderConfig config, final CrawlSession results) {
		QueueManager manager = new QueueManager(tobeProcessed, config, results);
		results.setCrawlController(manager);

		// cache the config used to create the manager
		if (config.getMode() == SpiderMode.SPIDER) {
			// Only includes are cached here. previousExclusions stays empty, so the first reset
			// prunes by exclusions whenever their signature is non-empty.
			manager.previousIncludes = config.getInternalUrlConfig().getRawInternalString();
		}

		return manager;
	}

	/**
	 * Creates a QueueManager without initial urls
	 */
	public static QueueManager createFromConfig(SpiderConfig config, CrawlSession results) {
		QueueManager manager = new QueueManager(config, results);

		// cache the config used to create the manager
		manager.previousExclusions = config.getExcludeManager().getRawExcludeListString();
		manager.previousIncludes = config.getInternalUrlConfig().getRawInternalString();
		results.setCrawlController(manager);

		return manager;
	}

	/* l10n-off */
	@SneakyThrows
	public final void save(ObjectOutputStream out, RateLimitedMessageForwarder<Progress> progress,
							  InterruptibleCheck check) {
		int urlsWaiting = countUrlsWaiting();
		log.info(() -> "Writing Queue Manger, waiting url: " + NumberFormat.DEV.format(urlsWaiting));
		out.writeInt(urlsWaiting);

		int completed = 0;
		Iterator<QueueUrl> waitingIterator = waitingUrls.iterator();
		while (waitingIterator.hasNext()) {
			QueueUrl queueUrl = waitingIterator.next();
			queueUrl.writeTo(out);

			completed++;
			reportSaving(progress, completed, urlsWaiting);

			check.check();
		}

		// Active urls are saved as waiting entries, so after a load they are crawled again instead
		// of being lost mid-fetch.
		for (AmpResult activeResult : activeMap.values()) {
			QueueUrl queueUrl = toWaiting(activeResult);
			queueUrl.writeTo(out);

			completed++;
			reportSaving(progress, completed, urlsWaiting);
		}

		// Every active url was written as a waiting entry above, so the number written must equal
		// the waiting-plus-active count stored at the start, or load would read the wrong number
		// of entries.
		assert completed == urlsWaiting :
				String.format(
						"Completed (%d) doesn't match queuedUrlsTotal (%d). Difference of %d",
						completed,
						urlsWaiting,
						Math.abs(urlsWaiting - completed));

		progress.flush();
		//Write done url map
		int total = doneMap.size();

		StopWatch watch = new StopWatch();
		watch.start();
		log.info("Writing Queue Manager, done urls: " + NumberFormat.DEV.format(total));
		out.writeInt(total);
		completed = 0;
		for (final Map.Entry<String, AbstractLink> e : doneMap.entrySet()) {
			final AbstractLink link = e.getValue();
			link.writeTo(out);
			completed++;
			final int finalCompleted = completed;
			final int finalTotal = total;
			progress.forward(() -> new Progress((double) finalCompleted / finalTotal,
					Messages.translate("dialog.queue.savingcompletedurl.progress",
							NumberFormat.USER.format(finalCompleted),
							NumberFormat.USER.format(finalTotal))));
			throttledLogger.log(() -> NumberFormat.DEV.format(finalCompleted) + " of " + NumberFormat.DEV.format(finalTotal));

			check.check();
		}
		progress.flush();
		log.info("Wrote {} done urls in {}", NumberFormat.DEV.format(total), watch.snapshot());
	}
	/* l10n-on */
	/**
	 * Load QueueManager from data restored from disk
	 */
	/* l10n-off */
	@SneakyThrows
	public final void load(ObjectInputStream in, RateLimitedMessageForwarder<Progress> progress,
							  Normaliser normaliser, InterruptibleCheck check) {

		int count = in.readInt();
		StopWatch watch = new StopWatch();
		watch.start();
		log.info(() -> "Reading " + NumberFormat.DEV.format(count) + " waiting urls");
		// restore queue
		for (int i = 0; i < count; i++) {
			// Each stored entry starts with a long that is read and discarded. The fields that
			// follow must be read in the order QueueUrl.writeTo wrote them: two strings, three
			// ints, then a boolean.
			in.readLong(); // not used when restoring
			QueueUrl queueUrl = new QueueUrl(in.readUTF(), in.readUTF(), in.readInt(), in.readInt(), in.readInt(), in.readBoolean());
			queueUrl.applyStorage(normaliser);
			addWaiting(queueUrl);

			int iFinal = i;
			progress.forward(() -> new Progress(((double) (iFinal + 1)) / count, Messages
					.translate("dialog.queue.readingwaitingurl.progress", NumberFormat.USER.format(iFinal + 1), NumberFormat.USER.format(count))));
			throttledLogger.log(() -> "Read " + NumberFormat.DEV.format(iFinal + 1) + " of " + NumberFormat.DEV
					.format(count) + " waiting urls");

			check.check();
		}
		progress.flush();
		log.info(() -> "Read " + NumberFormat.DEV.format(count) + " waiting urls in " + watch.snapshot());

		// restore done urls
		storage.startImport();
		int doneCount = in.readInt();
		StopWatch doneWatch = new StopWatch();
		doneWatch.start();
		log.info("Reading {} done urls", NumberFormat.DEV.format(doneCount));
		try {
			for (int i = 0; i < doneCount; i++) {
				AmpResult result = AmpResult.read(in, config, results);
				AbstractLink link = results.getStorage().getDataSource().loadOrCreate(result);
				link.normalise(normaliser);
				putDone(link);

				final int finalCompleted = i + 1;
				progress.forward(() -> new Progress((double) finalCompleted / doneCount, Messages
						.translate("dialog.queue.readingcompletedurl.progress", NumberFormat.USER.format(finalCompleted), NumberFormat.USER.format(doneCount))));
				throttledLogger.log(() -> "Read " + NumberFormat.DEV.format(finalCompleted) + " of " + NumberFormat.DEV
						.format(doneCount) + " done urls");

				check.check();
			}
			log.info("Read {} done urls in {}", NumberFormat.DEV.format(doneCount), doneWatch.snapshot());
		} finally {
			// This runs in finally, so the storage import is always closed, even when the check
			// interrupts the loop or a read fails part way.
			int importCount = storage.size();
			String message = Messages.translate("dialog.queue.importinglinks.progress", NumberFormat.USER.format(importCount));
			progress.forward(() -> new Progress(message));
			progress.flush();
			storage.flush();
		}
		// The depth counters are rebuilt only after both the waiting and done urls are restored,
		// so they reflect the loaded queue.
		refreshDepthLimits();
	}
	/* l10n-on */

	/**
	 * Load completed urls from the database
	 */
	@SneakyThrows
	public final void loadUrlsFromDb(RateLimitedMessageForwarder<Progress> progress,
							 InterruptibleCheck check) {

		check.check();
		// read db
		progress.forward(() -> new Progress(Messages.translate("dialog.queue.readingurls.progress")));

		DbStorage db = (DbStorage) results.getStorage();
		List<String> allKeys = db.getDataStore().getLocalOperations().listUrls();
		int total = allKeys.size();

		int done = 0;
		for (String url : allKeys) {
			check.check();
			AbstractLink link = storage.loadByKey(url);
			putDone(link);

			done++;
			final int finalCompleted = done;
			progress.forward(() -> new Progress((double) finalCompleted / total, Messages
					.translate("dialog.queue.creatingurl.progress", NumberFormat.USER.format(finalCompleted), NumberFormat.USER.format(total))));
			throttledLogger.log(() -> NumberFormat.DEV.format(finalCompleted) + " of " + NumberFormat.DEV.format(total));
		}
		progress.flush();
	}


	/**
	 * Check is waiting url
	 */
	public final boolean hasWaitingUrls() {
		return !waitingUrls.isEmpty();
	}

	/**
	 * check is idle : no active urls and no waiting urls
	 */
	public final boolean isIdle() {
		return activeMap.isEmpty() && !hasWaitingUrls();
	}

	public final void setPaused(boolean isPaused) {
		paused = isPaused;
	}

	public final void setEmptyQueue(boolean isEmptyQueue) {
		emptyQueue = isEmptyQueue;
	}

	public final boolean isPausedOrIdle() {
		return paused || isIdle();
	}

	/*
	 * POP URLs
	 */

	public final QueuedUrlData popWaitingUrl(Set<String> hostLimited) {
		QueuedUrlData result = null;

		QueueUrl popped = waitingUrls.findAny(hostLimited);
		if (popped != null) {
			log.trace(() -> "Popped URL: " + popped.getUrl());
			result = activate(popped);
		}

		return result;
	}

	/**
	 * Pop the given url from the waiting list and activate it
	 */
	public final QueuedUrlData popUrl(String url) {
		QueueUrl queuedUrl = waitingUrls.get(url);
		if (queuedUrl == null) {
			// no url to crawl
			return null;
		}

		return activate(queuedUrl);
	}

	public final boolean containsWaiting(String url) {
		return waitingUrls.contains(url);
	}

	/**
	 * Queue urls found into waiting map
	 */
	public final void queueUrls(List<String> hyperlinks, int urlDepth, final String linkSrc, final String origin, int redirectCount) {

		Map<String, QueueUrl> discoveredUrls = new HashMap<>();
		int expectedTotalSize = totalUrlCount();

		for (String hyperlink : hyperlinks) {
			log.trace(() -> {
				String message = "Queued url " + hyperlink + ", redirect count: " + redirectCount + ", encodedLinkSourceUrl:" + linkSrc + ", rootUrl: " + origin;
				return message;
			});

			// duplicate url, do not add
			if (discoveredUrls.containsKey(hyperlink)) {
				continue;
			}

			// A deeper url starts a new depth level, so the per-depth counter restarts. For
			// example, links at depth 3 arriving while currentDepth is 2 set currentDepth to 3 and
			// depthCount to 0.
			if (currentDepth < urlDepth) {
				currentDepth = urlDepth;
				depthCount = 0;
			}

			// don't count urls already seen
			if (isNewUrl((hyperlink))) {
				// The expected size includes urls found earlier in this call. They only reach the
				// waiting list at the end of the method, so totalUrlCount alone would undercount
				// them.
				if (hasCapacityAtDepth(expectedTotalSize + discoveredUrls.size()) && isAllowed(hyperlink)) {
					discoveredUrls.put(hyperlink, new QueueUrl(hyperlink, origin, urlDepth, 0, redirectCount, false));

					++depthCount;

					seenUrls.recordUrl(hyperlink);

					hostLimiter.recordUrl(hyperlink);
				} else {
					// Hitting a limit is flagged only when the exclude config is disabled. With
					// exclusions on, a rejected url is not treated as the crawl limit.
					if (!config.getExcludeConfig().isFullVersionEnabled()) {
						limitReached = true;
					}
				}

			}
			// url already known
			else if (!CrawlLimits.isMaxValue(urlDepth)) {//update crawl depth

				// A url already seen at a shallower depth spreads the shorter depth to its crawled
				// children. pop takes from the head and addAll appends to the tail, so children
				// are handled after the urls already queued. Depths only ever decrease, so the
				// walk ends.
				Deque<QueueUrl> urlQueue = new LinkedList<>();
				urlQueue.push(new QueueUrl(hyperlink, origin, urlDepth));
				while (!urlQueue.isEmpty()) {
					QueueUrl queueUrl = urlQueue.pop();

					AbstractLink link;

					// special case for active urls update
					AmpResult active = activeMap.get(queueUrl.getUrl());
					// An active url's depth is only ever lowered, never raised.
					if ( active != null && queueUrl.getCrawlDepth() < active.getCrawlDepth()) {
						active.setCount(queueUrl.getCrawlDepth());
					}

					// update for waiting urls
					if (active == null) {//if not found in active map, update waiting map
						if (!doneMap.containsKey(queueUrl.getUrl())) {
							// A url that is neither active nor done is waiting or unknown, so
							// updatePriority moves it to the shallower depth.
							waitingUrls.updatePriority(queueUrl);
							continue;
						}

						// this URL has been crawled, update the depth and re-count the depth stats...
						Deque<QueueUrl> childUrls = new LinkedList<>();
						link = doneMap.get(queueUrl.getUrl());
						if (link != null) {
							// Children are collected only when the depth actually shrinks. That
							// stops the walk from revisiting urls whose depth is already minimal.
							if (queueUrl.getCrawlDepth() < link.getCrawlDepth()) {
								int oldDepth = link.getCrawlDepth();
								link.setCount(queueUrl.getCrawlDepth());
								// update stats with new depth
								crawlScheduler.recordDepth(link, oldDepth, queueUrl.getCrawlDepth());
								// collect the child links
								int sourceDepth = CrawlLimits.incrementLimit(queueUrl.getCrawlDepth());
								for (Link childLink : link.getLinks()) {
									childUrls.push(new QueueUrl(childLink.getEncodedDestination(), link.getRootUrl(), sourceDepth));
								}
							}
						} else {
							log.warn("updating done map for url {} that doesn't exist in map", queueUrl.getUrl());
						}
						// child links go behind the urls already queued
						urlQueue.addAll(childUrls);
					}
				}
			}
		}

		// The map keeps one entry per hyperlink, so a link repeated in this batch is queued only
		// once.
		discoveredUrls.values().forEach(this::addWaiting);
	}

	private void addIfNew(String url, QueueUrl queueUrl) {
		if (isNewUrl(url)) {
			addWaiting(queueUrl);
		}
	}

	private void requeueActiveUrl(AmpResult activeLink) {

		decrementHostCount(activeMap.remove(activeLink.getUrl()));

		QueueUrl queueUrl = toWaiting(activeLink);
		// The url is already out of activeMap, so it is re-added unless it is still waiting or
		// done.
		addIfNew(activeLink.getUrl(), queueUrl);
	}

	/*
	 * DONE URLS
	 */

	public final void addDoneUrls(List<AbstractLink> links, SpiderController masterController) {
		Consumer<Progress> progressListener = masterController != null ? masterController::onUnprocessProgressUpdate : progress -> {};

		RateLimitedMessageForwarder<Progress> progress = new RateLimitedMessageForwarder<>(progressListener, 1000L);

		int processed = 0;
		int max = links.size();

		for (AbstractLink link : links) {
			removeDone(link);
			++processed;
			reportProgress(progress, processed, max);
		}
	}

	public final void addDoneUrl(AbstractLink link) {
		// The link's own redirect count and escaped-form flag are kept. requeueDoneUrls resets
		// them to 0 and false.
		requeueDone(link, link.getRedirectCount(), link.isForceEscapedForm());
	}

	public final void requeueDoneUrls(List<AbstractLink> links, SpiderController masterController) {
		Consumer<Progress> progressListener = masterController != null ? masterController::onUnprocessProgressUpdate : progress -> {};

		RateLimitedMessageForwarder<Progress> progress = new RateLimitedMessageForwarder<>(progressListener, 1000L);

		int processed = 0;
		int max = links.size();

		for (AbstractLink link : links) {
			// Progress is reported before the increment, so this reports 0 to max-1. addDoneUrls
			// reports after its increment, from 1 to max.
			reportProgress(progress, processed, max);
			requeueDone(link, 0, false);
			++processed;
		}
	}

	public final AbstractLink completeActive(AmpResult r) {

		log.trace(() -> "Completed " + r.getUrl());

		AmpResult active = activeMap.remove(r.getUrl());
		decrementHostCount(active);

		// The result must be the one that was active for its url (callers check isActiveUrl first).
		UrlAssertions.assertSameUrl(r, active, "mActiveMap");

		AbstractLink load = storage.load(r);
		recordDone(load);

		return load;
	}

	public final AbstractLink finishActive(AmpResult ampResult) {
		log.trace(() -> "Completed " + ampResult.getUrl());


		AmpResult active = activeMap.remove(ampResult.getUrl());
		decrementHostCount(active);

		UrlAssertions.assertSameUrl(ampResult, active, "mActiveMap");

		AbstractLink link = storage.load(ampResult);
		recordDone(link);

		return link;
	}

	/**
	 * Check url on request for resource url e.g. css, js
	 */
	public final boolean markResourceDone(final AmpResult AmpLink) {
		log.trace(() -> "resourceDone, url: " + AmpLink.getUrl());

		removeLoadingResource(AmpLink.getUrl());

		boolean go = true;
		// if this resource was retrieved more than once do not process


		if (activeMap.containsKey(AmpLink.getUrl())) {
			// A resource whose url is being crawled as a page is skipped until that page
			// completes.
			go = false; // case where resource parses to same url until url page is done
			log.trace(() -> AmpLink.getUrl() + " active, will ignore");

			// case for resource submitted more than once for load due to cache miss
		} else if (doneMap.containsKey(AmpLink.getUrl())) {
			go = false;
			log.trace(() -> AmpLink.getUrl() + " was already done, ignoring this double crawl due to cache miss");

			// not yet done or active
		} else {
			log.trace(() -> "url: " + AmpLink.getUrl() + " is not already done");
			// then check existing waiting list and remove
			if (waitingUrls.get(AmpLink.getUrl()) != null) {
				log.trace(() -> AmpLink.getUrl() + " was waiting and has removed from waiting list");
			}
		}

		return go;
	}


	public final void requeueResource(AbstractLink source, String url, int depth, int crawlCount) {
		removeLoadingResource(url);
		if (isNewUrl(url)) {
			// redirect count is reset
			QueueUrl queueUrl = new QueueUrl(url, source.getRootUrl(), depth, 0, crawlCount, false);
			addWaiting(queueUrl);
		}
	}

	public final void removeLoadingResource(String path) {
		log.trace(() -> "removeLoadingResource=" + path + " loading resources=" + loadingResources);
		loadingResources.remove(path);
	}

	/*
	 * COUNTING
	 */

	/**
	 * Get the size of the done map
	 */
	public final int doneCount() {
		return doneMap.size();
	}

	/**
	 * Sum of the sizes of queue maps (waitingUrls, activeMap, done map and loadingResources)
	 */
	private int totalUrlCount() {
		return waitingSize() + activeMap.size() + doneMap.size() + loadingResources.size();
	}

	/**
	 * Sum of waiting and active sizes
	 */
	private int countUrlsWaiting() {
		int waiting = waitingSize();
		int active = activeMap.size();

		int total = waiting + active;
		log.trace(() -> String.format("Calculating urlsWaiting - waitingSize: %d, activeSize: %d, total %d", waiting, active, total));
		return total;
	}

	@Override
	public final synchronized String toString() {
		return "QueueManager active" + activeMap.size();
	}

	/**
	 * Get the number of active urls for the given host
	 */
	public final int getHostCount(String hostname) {
		return hostCounts.getOrDefault(hostname, 0);
	}

	/**
	 * decrement the active host count
	 */
	private void decrementHostCount(AmpResult activeLink) {
		if (activeLink == null) {
			return;
		}

		String hostname = UrlUtils.getHost(activeLink.getUrl()).orElse("");

		// Returning null removes the entry, so a host whose count drops to zero disappears rather
		// than staying at 0.
		hostCounts.computeIfPresent(hostname, (h, c) -> {
			if (c <= 1) {
				return null;
			}

			return --c;
		});
	}

	public final int activeCount() {
		return activeMap.size();
	}

	public final boolean isActiveUrl(AmpResult ampResult) {
		// confirm this url was waiting to be crawled
		return activeMap.get(ampResult.getUrl()) == ampResult;
	}

	public final SpiderProgress getStatus() {
		return new SpiderProgress(doneMap.size(), activeMap.size(), waitingSize());
	}

	/* l10n-off */
	public final void logActiveUrls() {
		log.info(() -> "Active list contains " + activeMap.size() + " urls");
		for (String url : activeMap.keySet()) {
			log.info(url);
		}
	}
	/* l10n-on */

	public final boolean addLoadingResource(String url) {
		boolean go = true;
		if (config.getCrawlConfig().getLimitCrawlTotal()) {
			// this resource is a new url and we have reached the crawl limit, stop crawling
			if (totalUrlCount() >= config.getCrawlConfig().getCrawlTotalLimit() && isNewUrl(url)) {
				go = false;
			}
		}

		if (go) {
			loadingResources.add(url);
		}

		return go;
	}

	public final boolean isLimitReached() {
		return limitReached;
	}

	public final void updateIncludes() {
		requeueAllActive();
	}

	public final void reset() {
		loadingResources.clear();
		requeueAllActive();
		// Pruning runs after active urls are requeued, so those urls are filtered too.
		pruneNotIncluded();
		pruneNewlyExcluded();
		hostLimiter.compilePatterns();
	}

	/**
	 * Activate a popped url.
	 * "Activate" is to add the url in active map and return it.
	 */
	private QueuedUrlData activate(QueueUrl poppedUrl) {

		AmpResult ampResult = new AmpResult(poppedUrl.getUrl(), results);
		ampResult.setCount(poppedUrl.getCrawlDepth());
		ampResult.setRedirectCount(poppedUrl.getRedirectCount());
		ampResult.setRootUrl(poppedUrl.getRootUrl());
		ampResult.setCrawlCount(poppedUrl.getCrawlCount() + 1);
		ampResult.setCrawlInEscapedFragmentForm(poppedUrl.isForceEscapedForm());

		activeMap.put(poppedUrl.getUrl(), ampResult);
		// merge starts the count at 1 for a new key and adds 1 otherwise.
		hostCounts.merge(poppedUrl.getEncodedUrl(), 1, Integer::sum);

		QueuedUrlData queuedUrlData = new QueuedUrlData(ampResult, poppedUrl.getRootUrl());

		log.trace(() -> "Popped " + queuedUrlData);
		if (log.isDebugEnabled()) {
			logActiveUrls();
		}

		return queuedUrlData;
	}


	private void pruneNotIncluded() {

		if (isDifferent(previousIncludes, config.getInternalUrlConfig().getRawInternalString())) {
			StopWatch watch = new StopWatch();
			watch.start();
			log.info("Removing urls from waiting maps that are not included");

			// Only waiting urls are pruned; active and done urls are left untouched. An empty include
			// string filters nothing.
			waitingUrls.removeIf(url -> !config.getInternalUrlConfig().getRawInternalString().isEmpty() && !config.getInternalUrlConfig().matchesInclude(url));

			log.info(() -> "Waiting maps updated, took " + watch.snapshot());
		}
		previousIncludes = config.getInternalUrlConfig().getRawInternalString();
	}

	/**
	 * Remove newly excluded urls from the waiting list
	 */
	private void pruneNewlyExcluded() {
		if (isDifferent(previousExclusions, config.getExcludeManager().getRawExcludeListString())) {
			StopWatch watch = new StopWatch();
			watch.start();
			log.info("Excluding urls from waiting maps");

			waitingUrls.removeIf(url -> !config.getExcludeManager().isIncluded(url));

			log.info(() -> "Waiting maps updated, took " + watch.snapshot());
		}
		previousExclusions = config.getExcludeManager().getRawExcludeListString();
	}


	/*
	 * utility methods
	 */

	private static boolean isDifferent(String oldSignature, String currentSignature) {
		// An empty current signature never counts as a change, so no pruning happens. The stored
		// signature is still overwritten afterwards.
		if(!currentSignature.isEmpty() && !oldSignature.equals(currentSignature)) {
			return true;
		}

		return false;
	}


	private static void reportProgress(RateLimitedMessageForwarder<Progress> progress, int processed, int max) {
		progress.forward(() -> {
			String message = RemovalMessages.formatRemovalMessage(processed, max);
			return new Progress((double) processed / max, message);
		});
	}

	private void removeDone(AbstractLink link) {
		doneMap.remove(link.getUrl());
		link.finish();
	}

	private void requeueDone(AbstractLink link, int redirectCount, boolean forceEscapeForm) {
		QueueUrl queueUrl = new QueueUrl(link.getUrl(), link.getRootUrl(), link.getCrawlDepth(), link.getCrawlCount(), redirectCount, forceEscapeForm);
		// The link is removed from done before the newness check, so addIfNew sees it as new
		// unless it is waiting or active.
		removeDone(link);
		addIfNew(queueUrl.getUrl(), queueUrl);
	}

	private void requeueAllActive() {
		// Copy the values first. requeueActiveUrl removes entries from activeMap, and iterating
		// the live view while removing would throw.
		LinkedList<AmpResult> active = new LinkedList<>(activeMap.values());

		for (AmpResult activeLink : active) {
			requeueActiveUrl(activeLink);
		}
	}

	/*
	 * queue operations
	 */

	private boolean isNewUrl(String url) {
		return !doneMap.containsKey(url) && !activeMap.containsKey(url) && !waitingUrls.contains(url);
	}

	private boolean hasCapacityAtDepth(int expectedQueueSize) {
		// The total limit is inclusive. With a limit of 100 and an expected size of 100, there is
		// no more room.
		boolean globalMax = !(config.getCrawlConfig().getLimitCrawlTotal() && expectedQueueSize >= config.getCrawlConfig().getCrawlTotalLimit());
		boolean perDepthMax = !(config.getCrawlConfig().getLimitCrawlPerDepth() && depthCount >= config.getCrawlConfig().getPerDepthCrawlLimit()) ;

		return globalMax && perDepthMax;
	}

	private boolean isAllowed(String hyperlink) {

		boolean patternCheck = seenUrls.allowsUrl(hyperlink);
		boolean underSubdomainLimit = true;

		// check per subdomain limit
		if (config.getCrawlConfig().getLimitPerSubdomain()) {
			underSubdomainLimit = hostLimiter.isUnderLimit(hyperlink, config.getCrawlConfig().getPerSubdomainLimit());
		}

		return patternCheck && underSubdomainLimit;
	}

	private void addWaiting(QueueUrl queueUrl) {
		assert queueUrl != null;

		waitingUrls.add(queueUrl);
	}

	private void putDone(AbstractLink link) {
		doneMap.put(link.getUrl(), link);
	}

	private void recordDone(AbstractLink link) {
		// put returns the previous value for the url, so the assertion sees whether the url was
		// already done.
		UrlAssertions.assertNotDone(link, doneMap.put(link.getUrl(), link), "mDoneMap");
	}

	private int waitingSize() {
		return waitingUrls.size();
	}

	private static QueueUrl toWaiting(AmpResult active) {
		return new QueueUrl(active.getUrl(), active.getRootUrl(), active.getCrawlDepth(), active.getCrawlCount(), active.getRedirectCount(), active.isForceEscapedForm());
	}

	public final Map<String, AbstractLink> getDoneMap() {
		// This is the live mutable map; callers' changes affect the queue.
		return doneMap;
	}

	public final Map<String, AmpResult> getActiveMap() {
		// Read-only view; it still reflects later changes to the active map.
		return Collections.unmodifiableMap(activeMap);
	}

	public final Iterator<QueueUrl> getWaitingIterator() {
		return waitingUrls.iterator();
	}

	/* l10n-off */
	private static void reportSaving(RateLimitedMessageForwarder<Progress> progress, int completed, int total) {
		progress.forward(() -> new Progress(((double) completed) / total, Messages
				.translate("dialog.queue.savingwaitingurl.progress", NumberFormat.USER.format(completed),
						NumberFormat.USER.format(total))));
		throttledLogger.log(() -> "Written " + NumberFormat.DEV.format(completed) + " of " + NumberFormat.DEV.format(total));
	}
	/* l10n-on */

	/**
	 * Recompute the current depth and the number of urls counted at that depth
	 */
	public final void refreshDepthLimits() {
		// setup the depth stats
		// count by depth
		currentDepth = waitingUrls.firstNonEmptyBucket();

		List<Integer> depthStatMap = crawlScheduler.depthsOf(DepthStats.Category.ALL);

		// depths above 10 are looked up at depth 10
		int checkLimitDepth = Integer.min(10, currentDepth);

		// The stats list must hold an entry for checkLimitDepth, because a shorter list
		// fails. Depths above 10 share the bucket for depth 10; for example, currentDepth 14 reads
		// the depth-10 count.
		depthCount = depthStatMap.get(checkLimitDepth);
	}



}
