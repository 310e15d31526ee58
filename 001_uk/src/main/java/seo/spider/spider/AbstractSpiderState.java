/*
 * Base for the non-crawling spider states. These states report themselves inactive and turn each
 * user command (start a crawl, load a crawl file, load SERP data, generate a crawl diff) into a
 * switch to the matching working state through spider.changeState. Most commands clear the
 * spider's queue first. onStart resets the crawl session, builds the fetch filter and queue
 * manager, notifies listeners, prepares and starts the APIs, records usage and refreshes the tabs
 * before it changes state. Resource loads are refused in these states.
 */
package seo.spider.spider;

import java.io.File;
import java.time.LocalDateTime;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.fetch.FetchDispatcher;
import seo.spider.fetch.FetchSpecs;
import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderFileType;
import seo.spider.util.ProjectDataLocator;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats2.UsageReporter;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.settings.proxy.ProxySetup;

public abstract class AbstractSpiderState extends AbstractSpiderState2 {
	private static final Logger logger2 = LogManager.getLogger(AbstractSpiderState.class);

	protected AbstractSpiderState(SpiderContext spiderContext, String stateName) {
		// Every state built on this base passes DISABLED memory monitoring to the parent.
		super(spiderContext, stateName, MemoryMonitoringMode.DISABLED);
	}

	@Override
	public void start() {
		// When one of these states is started, listeners are notified through onCliSpiderComplete;
		// subclasses can override this.
		spider.getDialogs().onCliSpiderComplete();
	}

	@Override
	public final boolean isActive() {
		return false;
	}

	@Override
	public final void onStart(SpiderStartData startData) {
		// The log messages are given as suppliers, so the URL list and config text are only built
		// when info logging is enabled.
		logger2.info(() -> "Starting to spider " + formatUrls(startData.getSiteUrlItems()));
		logger2.info(() -> "Config " + startData.getConfig().getPersistableState() + ", proxySettings: " + 
		ProxySetup.getSystemSettings() + ", storageMode: " + getResults().getStorage().getStorageMode());

		spider.clearQueue();

		// The session is reset before the CRAWL session is fetched, so the start time and pending
		// URLs are written to the session obtained after the reset.
		spider.getCrawlResults().resetSession();
		final CrawlSession crawl = spider.getCrawlResults().getSession(DiffType.CRAWL);
		crawl.getPerformanceMonitor().setCrawlStartTime(LocalDateTime.now());
		crawl.getUrlStore().reloadTables();
		crawl.setPendingUrls(startData.getSiteUrlItems());

		final FetchDispatcher crawlFilter = FetchSpecs.create(startData.getConfig(), startData.getHstsContext());
		final QueueManager queue = QueueManager.create(startData.getSiteUrls(), startData.getConfig(), getResults());

		queue.reset();

		spider.getDialogs().onStartCrawlComplete();

		SpiderServices services = new SpiderServices(startData, crawlFilter);

		// The active state is built here but only entered at the end, after the APIs and listeners
		// are ready.
		var newState = new SpiderActiveState2(spider, services);

		spider.getApi().prepareAll();
		// The APIs start requesting for the crawl's domain before the active state is entered, as
		// the paused and idle states resume them before they change to it.
		spider.getApi().start(getSingleSiteDomain(startData));

		newSessionBuilder().onCrawlStarted(startData.getConfig());

		spider.getCrawlResults().refreshTabs();

		// The state changes last, once session, listeners and APIs are all set up.
		spider.changeState(newState);
	}

	@Override
	public final void loadCrawl(File file) {
		// The queue is cleared whether or not the file turns out to be valid.
		spider.clearQueue();

		// a spider file, or a directory whose parent is the resolved session path
		final boolean isValidFile = SpiderFileType.isSpiderFile(file) || (file.isDirectory()
				? Optional.ofNullable(file.getParentFile())
						.map(f -> ProjectDataLocator.getProjectDataPath(spider.getSessionInfo().getDatabasePath()))
						.filter(p -> file.getParentFile().toString().equals(p)).isPresent()
				: false);

		// A directory counts only if its parent's path string exactly equals the project data path
		// derived from the session database path; any other directory, or a missing parent, fails.
		if (isValidFile) {
			logger2.info(() -> "Loading crawl file '%s', size: %s".formatted(file, FileUtils2.formatSize(file)));
			// The APIs are reset before the load state takes over.
			spider.getApi().reset();

			final SpiderLoadCrawlState newState = new SpiderLoadCrawlState(spider, file);
			spider.changeState(newState);
		} else {
			// On an invalid file the state stays as it is, and listeners receive a ReadFailure
			// carrying the translated invalid-file message.
			spider.getDialogs().onLoadCrawlFailure(new ReadFailure(Messages.translate("dialog.fileop.invalid_file.message")));
		}
	}

	@Override
	public final void loadSerpData(SpiderSerpData saveData) {
		spider.clearQueue();

		// The spider mode from the SERP config is recorded for usage reporting before the state
		// switch.
		newSessionBuilder().trackSpiderMode(saveData.getSpiderConfig());
		spider.getDialogs().onStartLoadSerpDataComplete();

		final SpiderLoadingSerpDataState newState = new SpiderLoadingSerpDataState(spider, saveData);
		spider.changeState(newState);
	}

	@Override
	public final void generateCrawlDiff(CrawlDiffProjectKeys crawlDiffData) {
		// Unlike the other commands, this one does not clear the queue; it records the current
		// spider settings and then switches to diff generation.
		newSessionBuilder().trackSpiderSettings(spider.getCrawlResults().getSpiderConfig());

		final SpiderDiffGenState crawlDiffLoadingProjects = new SpiderDiffGenState(spider, crawlDiffData);
		spider.changeState(crawlDiffLoadingProjects);
	}

	@Override
	public void denyResourceLoad(String resource, ResourceLoadCallback callback) {
		// The callback is answered at once with false, so no resource is loaded while in these
		// states.
		callback.canLoadResource(false);
	}

	/**
	 * A new reporter is built for each call over the current crawl settings, so it always sees the
	 * latest settings.
	 */
	private UsageReporter newSessionBuilder() {
		return new UsageReporter(spider.getCrawlResults().getSettings());
	}
}
