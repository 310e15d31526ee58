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
import java.util.TreeSet;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlResults2;
import seo.spider.results.DepthStats;
import seo.spider.results.UrlAssertions;
import seo.spider.time.StopWatch;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.QueueURL;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.regex.UrlPathFormatter;
import uk.co.mivotor.seospider.results.DepthStatsSource;
import uk.co.mivotor.seospider.results.SeenUrlTracker;
import uk.co.mivotor.seospider.results.SubdomainLimits;
import uk.co.mivotor.seospider.storage.DataLoader;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.seospider.storage.UrlSet;
import uk.co.mivotor.seospider.storage.db.DatabaseCrawlStorage;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.url2.UrlUtils;
import uk.co.mivotor.utils.utils.LogThrottle;
import uk.co.mivotor.utils.utils.NumberFormats;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

import static uk.co.mivotor.utils.utils.NumberFormats.grouped;
import static uk.co.mivotor.utils.utils.NumberFormats.integers;

public final class QueueManager
{
	private static final Logger LOG = LogManager.getLogger(QueueManager.class);
	private static final LogThrottle logThrottle = new LogThrottle(LOG, 5);

	private final CrawlResults2 results;

	/**
	 *	List of the loading resources - a loading resource is kept here from the time it is accepted for loading until it is accepted as done or requeued
	 */
	private final List<String> loadingResources = new ArrayList<>();

	private final SpiderConfig config;
	private final DataLoader storage;

	// the list of URLs waiting to be crawled
	private final UrlSet waitingQueue;

	private final Map<String, MemorySpiderURL> activeMap = new HashMap<>();

	// this map will hold the cacheableData that has been crawled.
	private Map<String, AbstractCacheableData> doneMap = new HashMap<>();

	private final DepthStatsSource depthStats;

	// list of all urls that have been crawled, or queued up to be crawled.
	private final SeenUrlTracker seenUrls;
	private boolean limitReached = false;
	private int currentDepth;
	private int urlsAtDepth;
	private final SubdomainLimits robotsFilter;

	// the exclude/include url patterns as String.
	// We keep those to be able to detect changes during a crawl
	private String excludeUrlPattern = "";
	private String includeUrlPattern = "";

	// construction methods
	public static QueueManager createWithSeeds(List<String> seeds, SpiderConfig config, CrawlResults2 results) {
		QueueManager manager = new QueueManager(seeds, config, results);
		results.setSpiderHandle(manager);

		// In list mode the include pattern stays empty here.
		if (config.getMode() == SpiderMode.SPIDER) {		// shouldn't apply to list mode
			// store the initially used IncludeUrlPattern
			manager.includeUrlPattern = config.getIncludeFilter().getPattern();
		}

		return manager;
	}

	public static QueueManager create(SpiderConfig config, CrawlResults2 results) {
		QueueManager manager = new QueueManager(config, results);

		// Both patterns are recorded so that reset() can detect later changes.
		manager.excludeUrlPattern = config.getExcludeFilter().getPattern();
		manager.includeUrlPattern = config.getIncludeFilter().getPattern();
		results.setSpiderHandle(manager);
		return manager;
	}

	private QueueManager(List<String> seedUrls, SpiderConfig config, CrawlResults2 results) {
		this(config, results);

		// The comparator makes this set drop seed and sitemap entries that share a key, and it
		// fixes the order in which they are queued.
		final TreeSet<InitialQueueUrl> urls = new TreeSet<>(new StringKeyComparator());

		// add all seedUrls to the set
		for (String url : seedUrls) {
			urls.add(new InitialQueueUrl(url));
		}

		final SpiderCrawlConfig crawlConfig = config.getCrawlConfig();

		// add all sitemap URLs to the set
		if (crawlConfig.isSitemapEnabled() && crawlConfig.hasSitemapUrls()) {
			if (config.getMode() == SpiderMode.SPIDER) {
				for (String sitemapUrl : crawlConfig.getSitemapUrls()) {
					// In spider mode every sitemap URL takes the first seed as its root, so this
					// branch needs at least one seed.
					String seedUrl = seedUrls.get(0);
					urls.add(new InitialQueueUrl(sitemapUrl, seedUrl));
				}
			} else { 	// list mode
					for (String sitemapUrl : crawlConfig.getSitemapUrls()) {
					// In list mode each sitemap URL is rooted at its own origin, and a URL with no
					// origin aborts construction.
					final String seedUrl = UrlUtils.getOrigin(sitemapUrl)
							.orElseThrow(() -> new IllegalArgumentException("Bad sitemapUrl: " + sitemapUrl));
					urls.add(new InitialQueueUrl(sitemapUrl, seedUrl));
				}
			}
		}

		// Queueing stops at the first URL that canQueue rejects, so no later seed or sitemap URL
		// is queued even if it would pass.
		for (final InitialQueueUrl initialUrl : urls) {
			if (!canQueue(initialUrl.getEncodedUrl(), urlsWaiting())) {
				// limitReached is set only when the configured limits allow no more URLs, not when
				// a URL was rejected for being already seen.
				if (!config.getLimits().allowsMore()) {
					limitReached = true;
				}
				return;
			}

			final QueueURL newSpiderURL = new QueueURL(initialUrl.getEncodedUrl(), initialUrl.getRootUrl(), 0);
			addWaiting(newSpiderURL);
			// Every initial URL is at depth 0, so it counts towards the depth-0 quota used by
			// canQueue.
			urlsAtDepth++;
			seenUrls.add(newSpiderURL.getUrl());
			robotsFilter.addPattern(initialUrl.getEncodedUrl());
		}
	}
	private QueueManager(SpiderConfig config, CrawlResults2 results) {
		this.results = results;
		this.config = config;
		this.depthStats = this.results.getSpiderStats().getDepthStats();

		this.storage = this.results.getDatabase().createResultsStore();
		this.waitingQueue = this.results.getDatabase().getUrlSet();
		this.seenUrls = this.results.getSpiderStats().getSeenUrls();
		this.robotsFilter = this.results.getSpiderStats().getRobotsFilter();

		// ensure we're empty to start.
		removeAllActive();
		// Sets currentDepth and urlsAtDepth from whatever the waiting set and depth stats already
		// hold, so a manager built over existing data keeps their limits.
		updateDepth();
	}

	// Serialization routines
	// -----------------------------------------------------------------------

	@SneakyThrows
	public final void save(ObjectOutputStream out, RateLimitedConsumer<Progress> progress, final InterruptibleAction check) {
		int queuedUrlsTotal = urlsWaiting();
		LOG.info("Writing Queue Manger, waiting url: " + NumberFormats.integers.format(queuedUrlsTotal));

		// The count written here includes active URLs, because they are written below as waiting
		// entries and will be crawled again after load.
		out.writeInt(queuedUrlsTotal);

		int queuedUrlsCompleted = 0;

		final Iterator<QueueURL> waitingIterator = waitingQueue.urlIterator();
		while (waitingIterator.hasNext()) {
			final QueueURL queueUrl = waitingIterator.next();
			queueUrl.writeTo(out);

			queuedUrlsCompleted++;
			reportWritingWaiting(progress, queuedUrlsCompleted, queuedUrlsTotal);

			check.check();
		}

		// Active URLs are saved in waiting form, keeping their crawl count, depth, redirect count
		// and escaping flag.
		for (final MemorySpiderURL memUrl : activeMap.values()) {
			// copy some attributes which generate the basic URL object
			toWaitingUrl(memUrl).writeTo(out);

			queuedUrlsCompleted++;
			reportWritingWaiting(progress, queuedUrlsCompleted, queuedUrlsTotal);
		}

		// Holds because urlsWaiting() is waiting plus active, and exactly those two groups are
		// written above.
		assert queuedUrlsCompleted == queuedUrlsTotal : String.format("Completed (%d) doesn't match queuedUrlsTotal (%d). Difference of %d", queuedUrlsCompleted, queuedUrlsTotal, Math.abs(queuedUrlsTotal - queuedUrlsCompleted));
		progress.flush();

		int mDoneMapCompleted = 0;
		int mDoneMapTotal = doneMap.size();

		// Save the doneMap.
		final StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		LOG.info("Writing Queue Manager, done urls: " + NumberFormats.integers.format(mDoneMapTotal));

		out.writeInt(mDoneMapTotal);

		for (Map.Entry<String, AbstractCacheableData> entry : doneMap.entrySet()) {
			final AbstractCacheableData cData = entry.getValue();

			cData.writeTo(out);

			mDoneMapCompleted++;
			int done = mDoneMapCompleted;
			int total = mDoneMapTotal;
			progress.submit(() -> new Progress((double) done / total,
					Messages.format("dialog.queue.savingcompletedurl.progress", grouped.format(done), grouped.format(total))));         // completed urls
			logThrottle.log(() -> integers.format(done) + " of " + integers.format(total));

			check.check();
		}

		progress.flush();

		LOG.info("Wrote {} done urls in {}", NumberFormats.integers.format(mDoneMapTotal), stopWatch.elapsed());
	}

	@SneakyThrows
	public final void load(ObjectInputStream in, RateLimitedConsumer<Progress> progress, final StringPool pool, final InterruptibleAction check) {
		//  LOAD THE CURRENT QUEUE MAP.

		// load the Queue Map.
		final int urlCount = in.readInt();
		final StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		LOG.info("Reading " + NumberFormats.integers.format(urlCount) + " waiting urls");

		for (int i = 0; i < urlCount; i++) {
			// The leading long of each entry is read and discarded; the reads below must stay in
			// the same order as QueueURL.writeTo.
			in.readLong();
			QueueURL url = new QueueURL(
					 		in.readUTF(),				/*url			*/
					 		in.readUTF(), 				/*rooturl		*/ 
							in.readInt(), 				/*depth 		*/
					 		in.readInt(),				/*crawlCount	*/ 
							in.readInt(),				/*redirectCount	*/
					 		in.readBoolean() ) ;		/*isForceEscapedForm	*/

			// Strings are swapped for pooled copies so that repeated URLs share memory.
			url.replaceUrls(pool);
			addWaiting(url);

			int done = i + 1;
			int total = urlCount;
			progress.submit(() -> new Progress((double)done/total,
					Messages.format("dialog.queue.readingwaitingurl.progress", grouped.format(done), grouped.format(total))));	// waiting urls
			logThrottle.log(() -> "Read " + integers.format(done) + " of " + integers.format(total) + " waiting urls");
			check.check();
		}
		progress.flush();

		LOG.info("Read " + NumberFormats.integers.format(urlCount) + " waiting urls in " + stopWatch.elapsed());

		// LOAD THE DONE MAP.
		storage.beginLoad();

		// load the doneMap.
		final int cacheableDataCount = in.readInt();
		final StopWatch doneStopWatch = new StopWatch();
		doneStopWatch.start();

		LOG.info("Reading {} done urls", NumberFormats.integers.format(cacheableDataCount));

		try {
			for (int i = 0; i < cacheableDataCount; i++) {
				MemorySpiderURL memoryUrl;
				memoryUrl = MemorySpiderURL.read(in, config, results);

				// A new results store is created for each record only to convert it, and the
				// converted data is then pooled and put in the done map.
				final AbstractCacheableData cacheableData = results.getDatabase().createResultsStore().convert(memoryUrl);
				cacheableData.applyStorage(pool);

				// put the cacheData in the map.
				putDone(cacheableData);

				int done = i;
				int total = cacheableDataCount;
				progress.submit(() -> new Progress((double)(done - 1)/total,
						Messages.format("dialog.queue.readingcompletedurl.progress", grouped.format(done), grouped.format(total))));	// completed urls
				logThrottle.log(() -> "Read " + integers.format(done) + " of " + integers.format(total) + " done urls");

				check.check();
			}
			LOG.info("Read {} done urls in {}", NumberFormats.integers.format(cacheableDataCount), doneStopWatch.elapsed());
		} finally {
			int totalLinks = storage.count();

			String message = Messages.format("dialog.queue.importinglinks.progress", grouped.format(totalLinks));
			progress.submit(() -> new Progress(message));

			progress.flush();
			storage.save();
		}

		// Depth state is recomputed after load, because the waiting queue and depth stats have
		// changed.
		updateDepth();
	}

	// importUrls
	// ------------------------------------------------------------------------------

	public final void importUrls(RateLimitedConsumer<Progress> progress) {
		progress.submit(() -> new Progress(Messages.get("dialog.queue.readingurls.progress")));		// importing urls

		List<String> urlList = ((DatabaseCrawlStorage) results.getDatabase()).getDataStore().getUrlTable().listUrls();
		int urlListSize =  urlList.size();

		int completed = 0;
		for (final String url : urlList) {
			final AbstractCacheableData cData = storage.fetch(url);
			putDone(cData);

			completed++;

			int _completed = completed;
			progress.submit(() -> new Progress((double) _completed / urlListSize,
					Messages.format("dialog.queue.creatingurl.progress", grouped.format(_completed), grouped.format(urlListSize))));
			logThrottle.log(() -> integers.format(_completed) + " of " + integers.format(urlListSize));
		}
		progress.flush();
	}

	// Queue management
	// ------------------------------------------------------------------------------------------------------
	public final boolean isWaitingEmpty() {
		return waitingQueue.isEmpty();
	}

	public final boolean isFinished() {
		return activeMap.isEmpty() && isWaitingEmpty();
	}

	public final QueuedUrlData popNextUrl() {
		final QueueURL nextUrl = waitingQueue.poll();

		LOG.trace(() -> "Popped URL: " + nextUrl.getUrl());

		assert nextUrl != null;

		final MemorySpiderURL spiderUrl = new MemorySpiderURL(nextUrl.getUrl(), results);
		spiderUrl.setCrawlDepth(nextUrl.getCrawlDepth());
		spiderUrl.setRedirectCount(nextUrl.getRedirectCount());
		spiderUrl.setRootUrl(nextUrl.getRootUrl());
		// The crawl count goes up by one each time a URL is popped, which saved and requeued URLs
		// carry forward.
		spiderUrl.setCrawlCount(nextUrl.getCrawlCount() + 1);
		spiderUrl.setForceEscapedForm(nextUrl.isForceEscapedForm());

		// Keyed by the same URL string that isNewUrl and the complete methods look up.
		activeMap.put(nextUrl.getUrl(), spiderUrl);

		final QueuedUrlData queuedUrlData = new QueuedUrlData(spiderUrl, nextUrl.getRootUrl());
		LOG.trace(() -> "Popped " + queuedUrlData);
		if (LOG.isDebugEnabled()) {
			logActiveUrls();
		}
		return queuedUrlData;
	}

	/**
	 * Queue up a bunch of urls.
	 * @param urls the urls to be queued.
	 * @param depth the crawl depth of the queued urls.
	 * @param encodedLinkSourceUrl the url these urls are linked from.
	 * @param parentUrl the root url of the queued urls.
	 * @param referrerRedirectCount the number of redirects in the chain from the starting html link to this url. it's not going to be incremented
	 */

	public final void queueUrls(final List<String> urls, int depth, String encodedLinkSourceUrl, String parentUrl, int referrerRedirectCount) {
		// This size is taken once. Adding tempMap.size() in the loop counts URLs accepted earlier
		// in this batch, which are not in the waiting queue yet. For example, with 98 known URLs,
		// a limit of 100 and three new URLs, only the first two are accepted.
		final int currentSize = totalKnownUrls();
		Deque<QueueURL> workQueue;

		// De-duplicate set to ensure a safety measure to prevent the same url from getting into the waiting queue twice.
		final Map<String, QueueURL> tempMap = new HashMap<>();

		for (String url : urls) {
			LOG.trace(() -> "Queued url " + url + ", redirect count: " + referrerRedirectCount +
					", encodedLinkSourceUrl:" + encodedLinkSourceUrl + ", rootUrl: " + parentUrl);
			// The url hasn't already been added to this map.
			if (!tempMap.containsKey(url)) {
				// Each time a deeper depth is seen the per-depth count starts again at zero, so
				// the depth limit is a quota per depth level.
				if (currentDepth < depth) {
					currentDepth = depth;
					urlsAtDepth = 0;
				}

				if (isNewUrl(url))  {
					// Always check canQueue before adding url
					if (canQueue(url, currentSize + tempMap.size())) {

						final QueueURL newSpiderURL = new QueueURL(
								url,
								parentUrl,
								depth,
								0,
								referrerRedirectCount,
								false);

						tempMap.put(url, newSpiderURL);
						urlsAtDepth++;
						seenUrls.add(url);
						robotsFilter.addPattern(url);
					} else {
						if (!config.getLimits().allowsMore()) {
							limitReached = true;
						}
					}
				} else {
					// The url is already known: pass a smaller depth on to it and the urls it links to.

					final Deque<QueueURL> queue = new LinkedList<>();
					// With unlimited depth, depths are not propagated at all.
					if (!UnlimitedValues.isUnlimited(depth)) {
						queue.push(new QueueURL(url, parentUrl, depth));

						while (!queue.isEmpty()) {
							final QueueURL nextUrl = queue.pop();

							// An active URL has its depth lowered, but its links are not followed
							// because it has not been crawled yet.
							MemorySpiderURL activeUrl = activeMap.get(nextUrl.getUrl());
							if (activeUrl != null) {
								// only update an active url's crawl depth if the given one is smaller
								if (nextUrl.getCrawlDepth() < activeUrl.getDepth()) {
									activeUrl.setCrawlDepth(nextUrl.getCrawlDepth());
								}
							}
							boolean hasBeenUpdated = (activeUrl != null);

							if (!hasBeenUpdated) {
								// A waiting URL is updated in place. Only done URLs, or URLs found
								// nowhere, go on to the link walk.
								if (doneMap.containsKey(nextUrl.getUrl()) || !waitingQueue.updateIfWaiting(nextUrl)) {
									workQueue = new LinkedList<>();

									AbstractCacheableData cacheableData = doneMap.get(nextUrl.getUrl());
									if (cacheableData != null) {
										if (nextUrl.getCrawlDepth() < cacheableData.getDepth()) {
											int oldDepth = cacheableData.getDepth();
											cacheableData.setCrawlDepth(nextUrl.getCrawlDepth());

											depthStats.addDepthCount(cacheableData, oldDepth, nextUrl.getCrawlDepth());

											// The increment saturates, so a depth at the top of
											// the range does not wrap around to a negative value.
											int ourDepth = UnlimitedValues.saturatingIncrement(nextUrl.getCrawlDepth());
											final LinkRecord linkData = cacheableData;

											// All link kinds of the done URL, inlinks included,
											// are pushed with the depth plus one.
											pushLinks(workQueue, linkData.getInlinks(), linkData.getRootUrl(), ourDepth);
											pushLinks(workQueue, linkData.getOutlinks(), linkData.getRootUrl(), ourDepth);
											pushLinks(workQueue, linkData.getMetaTags(), linkData.getRootUrl(), ourDepth);
											pushLinks(workQueue, linkData.getHyperlinks(), linkData.getRootUrl(), ourDepth);
											pushLinks(workQueue, linkData.getImageLinks(), linkData.getRootUrl(), ourDepth);
										}
									}

									queue.addAll(workQueue);
								}
							}
						}
					}
				}
			}
		}
		// New URLs are added only after the loop, so isNewUrl does not see this batch; tempMap is
		// what keeps duplicates within the batch out.
		tempMap.values().forEach(this::addWaiting);
	}

	/*
	 * This can be called to simply remove active.
	 */
	private void removeActive(MemorySpiderURL memorySpiderUrl) {
		// The URL is taken out of active and put back as waiting, unless it is already known
		// elsewhere, so it will be crawled again.
		activeMap.remove(memorySpiderUrl.getKey());
		final QueueURL waitingUrl = toWaitingUrl(memorySpiderUrl);
		queueIfNew(memorySpiderUrl.getKey(), waitingUrl);
	}

	/**
	 * This method will remove the pages from the done map.
	 */
	public final void removeUrls(final List<AbstractCacheableData> urls, SpiderListener2 listener) {
		// A null listener turns progress reports into no-ops, and reports are rate limited to one
		// per 1000.
		final Consumer<Progress> wrapped = listener == null ? p -> {} : listener::onProgress;
		final RateLimitedConsumer<Progress> progress = new RateLimitedConsumer<>(wrapped, 1000);

		int completed = 0;
		final int total = urls.size();

		// progress message
		final String message = UrlPathFormatter.formatUrlPath(
				"dialog.progress.urls.storage.removing.singular",
				"dialog.progress.urls.storage.removing.plural", total);

		for (final AbstractCacheableData url : urls) {
			removeDone(url);

			completed++;
			reportProgress(progress, message, completed, total);
		}
	}

	public final void removeUrl(final AbstractCacheableData url) {
		// Keeps the existing crawl count and escaping flag, whereas resubmitUrls resets both.
		requeueUrl(url, url.getCrawlCount(), url.isForceEscapedForm());
	}

	public final void resubmitUrls(final List<AbstractCacheableData> urls, SpiderListener2 listener) {
		final Consumer<Progress> wrapped = listener == null ? p -> {} : listener::onProgress;
		final RateLimitedConsumer<Progress> progress = new RateLimitedConsumer<Progress>(wrapped, 1000);

		int completed = 0;
		final int total = urls.size();

		// progress message
		final String message = UrlPathFormatter.formatUrlPath("dialog.progress.urls.respider.submitting.singular",
			"dialog.progress.urls.respider.submitting.plural", total);

		for (final AbstractCacheableData url : urls) {
			// Progress is reported before the increment, so it runs from 0 to total minus 1.
			reportProgress(progress, message, completed, total);

			requeueUrl(url, 0, false);
			completed++;
		}
	}

	/**
	 * A QueuedUrl has finished processing
	 * @param memorySpiderURL
	 */
	public final AbstractCacheableData completeActive(final MemorySpiderURL memorySpiderURL) {
		LOG.trace(() -> "Completed " + memorySpiderURL.getKey());

		// The remove must happen before storing, and the assertion checks that the URL really was
		// active.
		final MemorySpiderURL removed = activeMap.remove(memorySpiderURL.getKey());
		UrlAssertions.assertAbsent(memorySpiderURL, removed, "mActiveMap");

		final AbstractCacheableData data = storage.store(memorySpiderURL);
		recordDone(data);
		return data;
	}

	/**
	 * A QueuedUrl has finished processing. Same as the completeActive() above.
	 * @param memorySpiderURL
	 */
	public final AbstractCacheableData completeAndStore(final MemorySpiderURL memorySpiderURL) {
		LOG.trace(() -> "Completed " + memorySpiderURL.getKey());

		final MemorySpiderURL removed = activeMap.remove(memorySpiderURL.getKey());
		UrlAssertions.assertDataAbsent(memorySpiderURL, removed, "mActiveMap");

		final AbstractCacheableData data = storage.store(memorySpiderURL);
		recordDone(data);
		return data;
	}

	/**
	 * Checks whether a finished resource can be accepted as a new done url.
	 *
	 * @param crawlResult data of the finished resource to be fetched
	 */
	public final boolean tryAcceptResource(MemorySpiderURL crawlResult) {
		LOG.trace(() -> "resourceDone, url: " + crawlResult.getKey());

		boolean accepted = false;

		// The URL leaves the loading list whatever the outcome.
		removeLoadingResource(crawlResult.getKey());

		// A resource is accepted only when it is neither active nor done; being in the waiting
		// queue does not prevent acceptance.
		if (activeMap.containsKey(crawlResult.getKey())) {
			LOG.trace(() -> crawlResult.getKey() + " active, will ignore");

		} else if (doneMap.containsKey(crawlResult.getKey())) {
			LOG.trace(() -> crawlResult.getKey() + " was already done, ignoring this double crawl due to cache miss");

		} else {
			LOG.trace(() -> "url: " + crawlResult.getKey() + " is not already done");

			if (waitingQueue.contains(crawlResult.getKey())) {
				LOG.trace(() -> crawlResult.getKey() + " was waiting and has removed from waiting list");
			}

			accepted = true;
		}
		return accepted;
	}


	/**
	 * Queues a resource again if it isn't already known.
	 * @param url the data of the finished resource to be fetched again
	 * @param encodedUrl the url to be queued.
	 * @param ourDepth the depth of the given url.
	 * @param redirectCount the redirect count of the given url.*/

	public final void requeueResource(AbstractCacheableData url, String encodedUrl, final int ourDepth, final int redirectCount) {
		// Only a URL that is not already known is queued, with a crawl count of 0.
		removeLoadingResource(encodedUrl);
		if (isNewUrl(encodedUrl)) {
			final QueueURL newSpiderURL = new QueueURL(encodedUrl, url.getRootUrl(), ourDepth, 0, redirectCount, false);
			addWaiting(newSpiderURL);
		}
	}

	/**
	 * Try to remove the url from the loading resources list.
	 * @param encodedUrl
	 */
	private void removeLoadingResource(String encodedUrl) {
		LOG.trace(() -> "removeLoadingResource=" + encodedUrl + " loading resources=" + loadingResources);
		// List.remove(Object) removes only the first matching entry, so a URL added twice by
		// tryLoadUrl stays once.
		loadingResources.remove(encodedUrl);
	}

	// Status info
	// ----------------------------------------------------------------------------------------------------------------

	public final int doneCount() {
		return doneMap.size();
	}

	private int totalKnownUrls() {
		// Loading resources count as known, so they count towards the URL limit.
		return waitingCount() + activeMap.size() + doneMap.size() + loadingResources.size();
	}

	private int urlsWaiting() {
		int currentSize = waitingCount();
		int activeSize = activeMap.size();
		int total = currentSize + activeSize;
		LOG.trace(() -> String.format("Calculating urlsWaiting - waitingSize: %d, activeSize: %d, total %d", currentSize, activeSize, total));
		return total;
	}

	@Override
	public final synchronized String toString() {
		return "QueueManager active" + activeMap.size();
	}

	public final int activeCount() {
		return activeMap.size();
	}

	public final SpiderProgress getStats() {
		return new SpiderProgress(doneMap.size(), activeMap.size(), waitingCount());
	}

	public final void logActiveUrls() {
		LOG.info(() -> "Active list contains " + activeMap.size() + " urls");
		for (String encodedUrl : activeMap.keySet()) {
			LOG.info(encodedUrl);
		}
	}

	/**
	 * @return true if the spider can load this url. update the loading list if so.
	 */
	public final boolean tryLoadUrl(String encodedUrl) {
		boolean loadable = true;

		// A refusal happens only for a new URL when the URL limit is full. Known URLs are always
		// loadable and are always added to the loading list.
		if (config.getCrawlConfig().isUrlLimited() && (totalKnownUrls() >= config.getCrawlConfig().getUrlLimit()) && isNewUrl(encodedUrl)) {
			loadable = false;
		} else {
			loadingResources.add(encodedUrl);
		}
		return loadable;
	}

	/**
	 * @return true if a crawl limit stopped urls from being queued.
	 */
	public final boolean isLimitReached() {
		return this.limitReached;
	}

	/**
	 * Reset the QueueManager state as part of starting a new crawl.
	 */
	public final void reset() {
		// Entries still loading are dropped, and active URLs return to waiting before the filters
		// are checked again.
		loadingResources.clear();

		removeAllActive();
		updateIncludePattern();
		updateExcludePattern();
		seenUrls.clear();
		robotsFilter.rebuildPatterns();
	}

	// Private helper methods
	// ------------------------------------------------------------------------------------------------------
	private void updateIncludePattern() {
		// The stored pattern is overwritten even when no purge happens, including when the new
		// pattern is empty.
		if (isPatternChanged(this.includeUrlPattern, config.getIncludeFilter().getPattern())) {
			// begin the purge process.
			final StopWatch sw = new StopWatch();
			sw.start();
			LOG.info("Removing urls from waiting maps that are not included");

			waitingQueue.removeIf(url -> {
				// The URL does NOT match -- evict it from the queue
				if (!config.getIncludeFilter().matches(url)) {
					return true;
				}
				return false;
			});

			LOG.info(() -> "Waiting maps updated, took " + sw.elapsed());
		}
		// Now that we no longer have paths which do NOT match the new IncludeUrlPattern,
		// we can set the includePattern.
		this.includeUrlPattern = config.getIncludeFilter().getPattern();
	}

	private void updateExcludePattern() {
		if (isPatternChanged(this.excludeUrlPattern, config.getExcludeFilter().getPattern())) {
			// begin the purge process.
			final StopWatch sw = new StopWatch();
			sw.start();
			LOG.info("Excluding urls from waiting maps");

			waitingQueue.removeIf(url -> {
				if (config.getExcludeFilter().matches(url)) {
					return true;
				}
				return false;
			});

			LOG.info(() -> "Waiting maps updated, took " + sw.elapsed());
		}

		this.excludeUrlPattern = config.getExcludeFilter().getPattern();
	}

	/**
	 * An empty new pattern never counts as a change. Because list mode leaves includeUrlPattern
	 * empty, any non-empty include filter at reset counts as changed.
	 */
	private static boolean isPatternChanged(String pattern, String other) {
		// Return true if it's changed and the new pattern isn't empty
		return !other.isEmpty() && !pattern.equals(other);
	}

	private static void reportProgress(RateLimitedConsumer<Progress> progress, String message, int onMap, int total) {
		progress.submit(() -> new Progress((double)onMap/total, message));
	}

	/**
	 * Removes the url from the doneMap and clears its entries.
	 * @param url
	 */
	private void removeDone(AbstractCacheableData url) {
		// we must remove the data from the map.
		doneMap.remove(url.getKey());

		url.clearEntries();
	}

	/**
	 * This method will remove the url from the map, and then put it back in the waitq
	 * @param url the url to be removed and then requeued
	 */
	private void requeueUrl(final AbstractCacheableData url, final int resetCount, boolean isForceEscapedForm) {
		// The QueueURL is built before removeDone clears the entries, so the key, root, depth and
		// redirect count are captured first.
		final QueueURL qUrl = new QueueURL(url.getKey(), url.getRootUrl(), url.getDepth(), resetCount, url.getRedirectCount(), isForceEscapedForm);

		removeDone(url);
		queueIfNew(qUrl.getUrl(), qUrl);
	}

	private void removeAllActive() {
		// The values are copied because removeActive changes activeMap during the loop.
		for (MemorySpiderURL url : new LinkedList<>(activeMap.values())) {
			removeActive(url);
		}
	}

	/**
	 * Check if the given encoded url is NOT present in any of the done, active or waiting maps
	 * @param encodedUrl url to be checked
	 * @return false if we have already seen the url, true otherwise
	 */
	private boolean isNewUrl(String encodedUrl) {
		// This checks only the done, active and waiting collections. The seenUrls check lives
		// separately in canQueue.
		return !doneMap.containsKey(encodedUrl) && !activeMap.containsKey(encodedUrl) && !waitingQueue.containsUrl(encodedUrl);
	}

	private static void pushLinks(Deque<QueueURL> queue, Iterable<? extends Link> links, final String rootUrl, final int depth) {
		for (final Link linkData: links) {
			queue.push(new QueueURL(linkData.getUrl(), rootUrl, depth));
		}
	}

	private boolean canQueue(final String encodedUrl, int urlsWaiting) {
		// All four conditions must hold. The URL limit compares against the count passed in, not
		// against the live size.
		final boolean withinLimitUrl = !config.getCrawlConfig().isUrlLimited() || urlsWaiting < config.getCrawlConfig().getUrlLimit();
		final boolean withinLimitDepth = !config.getCrawlConfig().isDepthLimited() || urlsAtDepth < config.getCrawlConfig().getDepthLimit();
		// A URL that has already been seen is refused even when it is no longer in any collection.
		final boolean isNew = seenUrls.isNew(encodedUrl);
		final boolean withinLimitSubdomain = !config.getCrawlConfig().isSubdomainLimited() || robotsFilter.withinLimit(encodedUrl, config.getCrawlConfig().getSubdomainLimit());


		//  all the above limits need to be satisfied.
		return withinLimitUrl && withinLimitDepth && isNew && withinLimitSubdomain;
	}

	private void queueIfNew(String encodedUrl, final QueueURL url) {
		if (isNewUrl(encodedUrl)) {
			addWaiting(url);
		}
	}

	public final Map<String, AbstractCacheableData> getDoneMap() {
		// The live map is returned, so callers can change the done set directly, unlike
		// getActiveMap.
		return doneMap;
	}

	// Wrapped getters for map access
	//-----------------------------------------------------------------------------------------------------------------
	public final Map<String, MemorySpiderURL> getActiveMap() {
		// Read-only view, and it reflects later changes to activeMap.
		return Collections.unmodifiableMap(activeMap);
	}

	public final Iterator<QueueURL> getWaitingIterator() {
		return waitingQueue.urlIterator();
	}

	private static void reportWritingWaiting(RateLimitedConsumer<Progress> progress, int completed, int total) {
		progress.submit(() -> new Progress((double)completed/total,
				Messages.format("dialog.queue.savingwaitingurl.progress", grouped.format(completed), grouped.format(total))));
		logThrottle.log(() -> "Written " + integers.format(completed) + " of " + integers.format(total));
	}

	// -----------------------------------------------------------------------
	// Private way to clean up some of the scattered access to the maps, wrappers
	// -----------------------------------------------------------------------
	private void putDone(final AbstractCacheableData data) {
		// Unlike recordDone, this replaces any existing entry without asserting; it is used by
		// bulk load and import.
		doneMap.put(data.getKey(), data);
	}

	private void addWaiting(QueueURL url) {
		assert url != null;
		waitingQueue.add(url);
	}

	private int waitingCount() {
		return waitingQueue.getTotalCount();
	}

	// CONVERSION
	// ------------------------------------------------------------------------------------------------------
	/**
	 * Takes a MemorySpiderURL as an argument and returns a QueueURL with the URL data.
	 * Used in removeActive and save methods.
	 * @param memorySpiderURL the url to be converted to and added to the waiting queue
	 */
	private static QueueURL toWaitingUrl(final MemorySpiderURL memorySpiderURL) {
		return new QueueURL(
				memorySpiderURL.getKey(),
				memorySpiderURL.getRootUrl(),
				memorySpiderURL.getDepth(),
				memorySpiderURL.getCrawlCount(),
				memorySpiderURL.getRedirectCount(),
				memorySpiderURL.isForceEscapedForm());
	}

	public final void updateDepth() {
		currentDepth = waitingQueue.getCurrentDepth();

		final List<Integer> encounteredAtDepth = depthStats.getDepthCounts(DepthStats.Category.ALL);

		// The depth index is capped at 10, so every depth from 10 up shares one count. The list
		// must have at least min(10, currentDepth) + 1 entries.
		urlsAtDepth = encounteredAtDepth.get(Integer.min(10, currentDepth));
	}

	private void recordDone(final AbstractCacheableData data) {
		// The assertion checks that put replaced no existing entry.
		final AbstractCacheableData replaced = doneMap.put(data.getKey(), data);
		UrlAssertions.assertNotAlreadyDone(data, replaced, "mDoneMap");
	}
}
