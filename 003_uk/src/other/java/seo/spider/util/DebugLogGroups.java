/*
 * Builds the log groups offered in a debug settings selection. Each group is a SelectionSource
 * pairing a localized label with a starting log4j level and the logger names it governs. Most
 * groups cover whole packages, found through the package of a representative class, so every
 * logger in that package falls under the group. The PDF group lists library logger names as
 * literals, and the queue manager group uses one class name, so only that class's logger is
 * covered. The network group is not bound to logger names at all; instead it reads and writes a
 * flag in the supplied network debug configuration.
 */
package seo.spider.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.any23.Any23;
import org.apache.logging.log4j.Level;

import seo.spider.config.NetworkDebugConfig;
import seo.spider.extraction.CustomExtractor;
import seo.spider.google.searchconsole.request.SearchConsoleRequest;
import seo.spider.google.searchconsole.state.SearchConsoleState;
import seo.spider.googleanalytics.AbstractGADimension;
import seo.spider.robots.RobotsTxt;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderFacade;
import seo.spider.spider.render.PageRenderer;
import seo.spider.spider.render.cdp.CdpRenderer;
import seo.spider.ui.serp.SerpPanel;
import seo.spider.util.memory.MemoryMonitor;

import uk.co.mivotor.cdt.launch.ChromeLauncher;
import uk.co.mivotor.cdt.services.impl.WebSocketServiceImpl;
import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.ApiService;
import uk.co.mivotor.seospider.api.LighthouseRunner;
import uk.co.mivotor.seospider.api.ga4.Ga4Api;
import uk.co.mivotor.seospider.db.DatabaseManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.linkscore.LinkScoreCalculator;
import uk.co.mivotor.seospider.save.state.DiskStateWriter;
import uk.co.mivotor.seospider.scheduler.CrawlScheduler;
import uk.co.mivotor.seospider.scheduler.config.SchedulerConfig;
import uk.co.mivotor.seospider.scheduler.execution.ScheduledCrawlRunner;
import uk.co.mivotor.seospider.scheduler.storage.ScheduleStore;
import uk.co.mivotor.seospider.scheduler.ui.SchedulerPanel;
import uk.co.mivotor.seospider.storage.db.StorageDatabase;
import uk.co.mivotor.seospider.ui.crawl_config.auth.FormsAuthPanel;
import uk.co.mivotor.seospider.upgrade.CrawlFileReader;
import uk.co.mivotor.util.LighthouseUtil;
import uk.co.mivotor.utils.certs.TrustedCertificates;
import uk.co.mivotor.utils.google.drive.GoogleDriveClient;
import uk.co.mivotor.utils.http.cookie.CookieStorage;
import uk.co.mivotor.utils.i18n.CommonMessages;
import uk.co.mivotor.utils.logging.SelectionSource;

/**
 * Stateless holder of the group factory; each call to create builds a fresh list.
 */
public final class DebugLogGroups {
	/**
	 * The network group's lambdas capture networkConfig, so the returned list keeps a reference to
	 * it and later level changes write straight into that object. The cookie storage package
	 * appears both in the forms-based auth group and in the cookies group, so both groups set
	 * levels on the same loggers. Starting levels differ: most groups use INFO, the CDP and Any23
	 * groups use WARN, and PDF uses ERROR.
	 */
	public static List<SelectionSource> create(NetworkDebugConfig networkConfig) {
		// List.of is immutable and rejects nulls; copying it into an ArrayList gives callers a
		// list they can add to, remove from or reorder, and keeps the declaration order of the
		// groups.
		return new ArrayList<>(List.of(
				new SelectionSource(Messages.get("debug.group.api"), Level.INFO, List.of(
						AbstractGADimension.class.getPackage().getName(),
						Ga4Api.class.getPackage().getName(),
						GoogleDriveClient.class.getPackage().getName(),
						SearchConsoleRequest.class.getPackage().getName(),
						SearchConsoleState.class.getPackage().getName(),
						ApiRequestCallbacks.class.getPackage().getName(),
						ApiService.class.getPackage().getName())),
				new SelectionSource(Messages.get("debug.group.crawl"), Level.INFO,
						List.of(SpiderFacade.class.getPackage().getName())),
				new SelectionSource(Messages.get("debug.group.db"), Level.INFO,
						List.of(DatabaseManager.class.getPackage().getName(),
								StorageDatabase.class.getPackage().getName())),
				new SelectionSource(Messages.get("debug.group.forms_based_auth"), Level.INFO,
						List.of(FormsAuthPanel.class.getPackage().getName(),
								CookieStorage.class.getPackage().getName())),
				new SelectionSource(Messages.get("debug.group.page_renderer"),
						Level.INFO,
						List.of(PageRenderer.class.getPackage().getName(),
								CdpRenderer.class.getPackage().getName())),
				new SelectionSource(Messages.get("debug.group.cdp"), Level.WARN, List.of(
						WebSocketServiceImpl.class.getPackageName(), ChromeLauncher.class.getPackageName())),
				new SelectionSource(Messages.get("debug.group.cookies"),
						Level.INFO, List.of(CookieStorage.class.getPackageName())),
				new SelectionSource(Messages.get("debug.group.lighthouse"),
						Level.INFO, List.of(LighthouseRunner.class.getPackage().getName(),
								LighthouseUtil.class.getPackage().getName())),
				new SelectionSource(Messages.get("debug.group.robots"), Level.INFO,
						List.of(RobotsTxt.class.getPackage().getName())),
				new SelectionSource(Messages.get("debug.group.network") + " " + Messages.get("debug.restart_required"),
						level -> {
							// isLessSpecificThan is true for DEBUG and anything more verbose such
							// as TRACE or ALL, so picking DEBUG turns network debugging on and
							// picking INFO turns it off. SystemSetup reads this flag only during
							// setup, where it sets javax.net.debug, which is why the label carries
							// the restart notice.
							networkConfig.setDebugEnabled(level.isLessSpecificThan(
									Level.DEBUG));
						}, () -> {
							// Maps the stored flag back to one of the two offered levels, so the
							// group only ever reports INFO or DEBUG, matching the allowed-levels
							// list passed below.
							if (networkConfig.isDebugEnabled()) {
								return Level.DEBUG;
							}
							return Level.INFO;
						}, Level.INFO, true, List.of(Level.INFO, Level.DEBUG)),

				new SelectionSource(Messages.get("debug.group.custom_extraction"),
						Level.INFO, List.of(
								CustomExtractor.class.getPackage().getName())),

				new SelectionSource(Messages.get("debug.group.memory_monitor"),
						Level.INFO, List.of(MemoryMonitor.class.getPackage().getName())),
				new SelectionSource("PDF", Level.ERROR,
						List.of("org.apache.pdfbox", "org.apache.fontbox")),
				new SelectionSource("Any23", Level.WARN, List.of(Any23.class.getPackage().getName())),
				new SelectionSource(Messages.get("debug.group.serp_pane"), Level.INFO,
						List.of(SerpPanel.class.getPackage().getName())),
				new SelectionSource(Messages.get("debug.group.disk_writing"), Level.INFO, List.of(
						DiskStateWriter.class.getPackageName())),
				new SelectionSource(Messages.get("debug.group.crawl_file_reader"), Level.INFO, List.of(
						CrawlFileReader.class.getPackageName())),
				new SelectionSource(Messages.get("table.column.link_score"), Level.INFO, List.of(
						LinkScoreCalculator.class.getPackageName())),
				new SelectionSource(Messages.get("debug.group.scheduler"), Level.INFO, List.of(
						CrawlScheduler.class.getPackageName(),
						SchedulerConfig.class.getPackageName(),
						ScheduleStore.class.getPackageName(),
						SchedulerPanel.class.getPackageName(),
						ScheduledCrawlRunner.class.getPackageName())),
				new SelectionSource("Queue Manager",
						Level.INFO,
						List.of(QueueManager.class.getName())),
				new SelectionSource(CommonMessages.get("configuration.trusted_certs.title"), Level.INFO, List.of(
						TrustedCertificates.class.getPackageName()))));
	}
}
