/*
 * Coordinates the crawler's desktop UI around crawl lifecycle events such as start, pause, resume,
 * stop, clear, load, save and mode change. Most public methods react to one event by updating the
 * UI state, menus, toolbar, status bar and spider state in a fixed order, and they open or close
 * the shared busy dialog. The progressDialog field holds at most one busy dialog at a time. Later
 * busy messages only retitle that dialog until the close helper nulls it. Loads and saves start
 * stopWatch, and the private disk-action finisher reads it to log the elapsed time. All alerts and
 * prompts are parented on the current modal dialog while it is still showing, and on the main
 * stage otherwise.
 */
package seo.spider.ui.k;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.id1494061527;
import seo.spider.spider.id1822181302;
import seo.spider.spider.id475717657;
import seo.spider.spider.id577305676;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.f.id572566409;
import seo.spider.ui.id1296647700;
import seo.spider.ui.id1552810295;
import seo.spider.ui.id1777415759;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id1922569416;
import seo.spider.ui.id1988965429;
import seo.spider.ui.id390439695;
import seo.spider.ui.id489604646;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1847847967;
import uk.co.mivotor.utils.utils.id376108964;
import uk.co.mivotor.utils.utils.id649765253;

public class SpiderController
{
	private static final Logger LOG = LogManager.getLogger(SpiderController.class);

	/**
	 * These message texts are built once, when the class is initialised, so their arguments are
	 * fixed for the life of the process.
	 */
	private static final String MEMORY_MESSAGE =
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.memoryusage.message.mem", seo.spider.e.id142006137.id1986286646());

	/**
	 * The memory warning shows this text instead of MEMORY_MESSAGE when the configured storage
	 * mode is DB.
	 */
	private static final String MEMORY_DB_MESSAGE =
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.memoryusage.message.db", seo.spider.e.id142006137.id1986286646());

	private static final String DISK_USAGE_TITLE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.diskusage.title");

	/**
	 * This text is used as a format string: the disk-usage warning fills its placeholder through
	 * String.format.
	 */
	private static final String DISK_USAGE_MESSAGE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.diskusage.message", seo.spider.e.id142006137.id995128248());

	/**
	 * Restarted when a load or a save begins, and read by the disk-action finisher to log how long
	 * that action took.
	 */
	private final StopWatch stopWatch = new StopWatch();
	/**
	 * When false, the exit check never asks about unsaved data and returns true at once, and
	 * id1879221382 shows its notice.
	 */
	private final boolean promptOnExit;

	/**
	 * The main stage, used as the owner of any dialog when no other modal dialog is registered and
	 * still showing.
	 */
	private Window window;
	/**
	 * The owner for dialogs while another modal dialog is open; id124064123 drops it once its
	 * scene is gone, and id617849390 clears it.
	 */
	private Window dialogWindow;

	// common shortcuts to delegated components

	private final id390439695 dataController;
	private final id1777415759 crawlController;
	private final seo.spider.ui.id762949364 toolbar;
	private final seo.spider.config.id1193039905 config;
	private final seo.spider.results.id1801461608 results;
	private final uk.co.mivotor.seospider.api.id284993349 apiService;
	private final id1296647700 statusBar;
	private final id234677204 spider;

	private final id572566409 menus;
	private final uk.co.mivotor.utils.O.id142006137 exitHandler;
	private final id649765253 paths;
	private final id1922569416 uiState;

	// needed for accurate progress reporting
	private uk.co.mivotor.utils.V.c.h.id406866189 progressDialog;

	/**
	 * Most collaborators are passed in, while config, results, the API service and paths are read
	 * from the hub once here and kept.
	 */
	public SpiderController(final Stage parent,
	                        final boolean promptOnExit,
	                        final seo.spider.ui.id1310657467 hub,
	                        final id1922569416 uiState,
	                        final id390439695 dataController,
	                        final id1777415759 crawlController,
	                        final seo.spider.ui.id762949364 toolbar,
	                        final id1296647700 statusBar,
	                        final id234677204 spider,
	                        final id572566409 menus,
	                        final uk.co.mivotor.utils.O.id142006137 exitHandler)
	{
		this.window = parent;
		this.promptOnExit = promptOnExit;
		this.uiState = uiState;

		this.dataController = dataController;
		this.crawlController = crawlController;
		this.toolbar = toolbar;

		config = hub.id406866189();
		results = hub.id1434253325();
		apiService = hub.id247932021();
		this.statusBar = statusBar;
		this.spider = spider;
		this.menus = menus;
		this.exitHandler = exitHandler;

		paths = hub.id142006137().id185793919();
	}

	//
	// Mode
	//

	public void id1986286646( final SpiderMode mode )
	{
		// The toolbar is synced with the current UI state first. Then the UI state takes the new
		// mode, and the menus, status bar, spider configuration and mode combo are all updated
		// from that state, so the state change must come before them.
		id376108964();

		//notify the new UI state so it updates its configuration
		uiState.id1986286646(mode);

		//disable menu items not available for the mode
		menus.id().id1986286646(mode);

		//change the spider progress message
		statusBar.id1986286646(mode);

		uiState.id1986286646().id142006137();

		//update the spider configuration
		spider.id1986286646(uiState.id1986286646().id1500234459());

		//update the mode combo
		toolbar.id142006137(uiState.id1986286646().m_());
	}

	//
	// Control
	//
	public void id1986286646( final String password, final List<String> headers, final String authToken )
	{
		// Headers and the auth token go to the object held by the CRAWL results, and the password
		// goes into config, before the crawl is started.
		id1970062486().id1986286646(headers, authToken);
		config.id185793919().id247932021().id142006137().id1986286646(password);

		id42875753();
	}

	public void id1986286646()
	{
		id42875753();
	}

	public void id1986286646(final File directory, final List<String> headers, final String authToken )
	{
		// Unlike the password overload, these input overloads only register the headers and hand
		// the input to the UI state; none of them starts a crawl.
		id1970062486().id1986286646(headers, authToken);
		uiState.id185793919().id1986286646(directory);
	}

	public void id1986286646( final URL url, List<String> headers, String authToken )
	{
		id1970062486().id1986286646( headers, authToken );
		uiState.id185793919().id1986286646(url);
	}

	public void id142006137( final File xmlOrGzipSitemapFile, List<String> headers, String authToken )
	{
		id1970062486().id1986286646(headers, authToken);
		uiState.id185793919().id142006137(xmlOrGzipSitemapFile);
	}

	public void id1986286646( final String applicationKey, final URL url, List<String> headers, String authToken )
	{
		id1970062486().id1986286646( headers, authToken );
		uiState.id185793919().id1986286646( applicationKey, url );
	}

	private SpiderMode currentMode() {
		return spider.id234677204().id1986286646();
	}

	public void id1986286646( final File file )
	{
		// In API mode the file is routed to a different part of the UI state than in every other
		// mode.
		if (currentMode() == SpiderMode.API) {
			uiState.id234677204().id185793919(file);
		} else {
			uiState.id185793919().id185793919(file);
		}
	}

	public void id142006137( final File file )
	{
		uiState.id406866189().id1986286646(file);
	}

	public void id142006137()
	{
		id42875753();
	}

	public void id185793919()
	{
		// Marks the crawl as active, shows the start time read from the CRAWL results, and then
		// closes the busy dialog that was opened while starting.
		uiState.id1986286646().id();
		statusBar.id1986286646(id1988965429.ACTIVE);
		LocalDateTime crawlStartTime = results.id1986286646(seo.spider.results.id.CRAWL).id1500234459().id247932021();
		statusBar.id1986286646(crawlStartTime);
		id1152718549();
	}

	public void id406866189()
	{
		// Stopping sets the status bar to IDLE and closes any busy dialog.
		uiState.id1986286646().id896187477();
		spider.id499292051();
		statusBar.id1986286646(id1988965429.IDLE);
		id1152718549();
	}

	public void id()
	{
		// No cancel hook is passed, so the pausing dialog cannot be cancelled; the paused handler
		// id234677204 closes it.
		id1986286646( uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.pausing" ), null);
		uiState.id1986286646().id234677204();
		statusBar.id1986286646(id1988965429.PAUSING);
	}

	public void id234677204()
	{
		uiState.id1986286646().id1434253325();
		statusBar.id1986286646( id1988965429.PAUSED );
		spider.id896187477();
		id1152718549();
	}

	public void id1434253325()
	{
		// The resuming dialog is not cancellable; id247932021 later sets ACTIVE and closes it.
		id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.resuming" ), null);
		uiState.id1986286646().id1491090013();
		spider.id1986286646(id1804985146.CRAWLING);
		statusBar.id1986286646( id1988965429.RESUMING );
	}

	public void id247932021()
	{
		uiState.id1986286646().id1702790497();
		statusBar.id1986286646(id1988965429.ACTIVE);
		id1152718549();
	}

	public void id1986286646(final List<uk.co.mivotor.seospider.data.id995128248> listToRespiderUrlsFor )
	{
		// The spider call runs before the dialog opens and the state changes to CRAWLING. The
		// message key depends on the list size.
		spider.id284993349();
		uiState.id1986286646().id406866189();
		final String message = uk.co.mivotor.seospider.R.id142006137.id1986286646( "dialog.progress.urls.respider.submitting.singular"
				, "dialog.progress.urls.respider.submitting.plural"
				, listToRespiderUrlsFor.size());
		id1986286646( message, null);
		spider.id1986286646(id1804985146.CRAWLING);
		statusBar.id1986286646(id1988965429.ACTIVE);
	}

	public void id1986286646(final int size )
	{
		// Opens a busy dialog for the removal; id499292051 only closes that dialog.
		spider.id284993349();
		final String message = uk.co.mivotor.seospider.R.id142006137.id1986286646( "dialog.progress.urls.removing.singular"
				, "dialog.progress.urls.removing.plural"
				, size );
		id1986286646(message, null);
	}

	public void id499292051()
	{
		id1152718549();
	}

	public void id1986286646( final uk.co.mivotor.utils.q.id142006137 onCleared )
	{
		String progressMessage = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.abouttoclear.progress");
		// The dialog opens first, then the spider receives onCleared to run once clearing has
		// finished.
		id1986286646(progressMessage, null);
		spider.id1986286646(onCleared);
	}

	void id1491090013()
	{
		String progressMessage = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.clearing.progress");
		id1986286646(progressMessage, null);
		// The data is cleared before the status bar shows CLEARING_DATA, and the final status bar
		// call comes after the UI state update.
		dataController.id142006137();
		statusBar.id1986286646(id1988965429.CLEARING_DATA);
		uiState.id1986286646().id247932021();
		statusBar.id142006137();
	}

	void id1702790497()
	{
		// Ends the run: the spider and crawl controller are reset, the UI goes idle, and the busy
		// dialog closes.
		spider.id945878610();
		crawlController.id1986286646();
		uiState.id1986286646().id499292051();
		statusBar.id1986286646(id1988965429.IDLE);
		id1152718549();
	}

	public void id1986286646(final SegmentInfo info) {
		// The segment value is stored in the results config before the spider receives the same
		// info.
		results.id406866189()
				.id1102471842()
				.id1986286646(info.id1986286646());
		spider.id1986286646(info);
	}

	public void id896187477()
	{
		// Restarting reuses the start sequence without a dialog and shows the restart time read
		// from the CRAWL results.
		uiState.id1986286646().id406866189();
		uiState.id1986286646().id();
		spider.id1986286646(id1804985146.CRAWLING);
		statusBar.id1986286646(id1988965429.ACTIVE);
		LocalDateTime crawlRestartTime = results.id1986286646(seo.spider.results.id.CRAWL).id1500234459().id247932021();
		statusBar.id1986286646(crawlRestartTime);
	}

	public void id1986286646( final id1442529552 progress)
	{
		// A progress update with no dialog open is treated as a program error: it is logged as
		// fatal and thrown, so a caller must open a dialog before sending progress.
		if ( progressDialog == null )
		{
			LOG.fatal( "null mProgressDialog in doUpdateProgress. {}", progress );
			throw new AssertionError( "null mProgressDialog" );
		}
		progressDialog.id1986286646(progress);
	}

	public void id945878610()
	{
		// Moves the spider into ANALYSING_CRAWL after the UI state has changed; id2017611188 makes
		// the same UI change without touching the spider.
		uiState.id1986286646().id945878610();
		spider.id1986286646( id1804985146.ANALYSING_CRAWL );
	}

	public void id2017611188()
	{
		uiState.id1986286646().id945878610();
	}

	public void id142006137( final id1442529552 progress)
	{
		// The same progress value drives both the UI state and the status bar.
		uiState.id1986286646().id142006137( progress );
		statusBar.id1986286646( progress );
	}

	public void id995128248()
	{
		uiState.id1986286646().id2017611188();
	}

	public void id284993349() {
		uiState.id1986286646().id995128248();
		spider.id2017611188();
	}

	public void id1088717679()
	{
		// Ends the disk action as stopped, calls the spider, and leaves the status bar IDLE.
		id408850257();
	}

	public void id1986286646(uk.co.mivotor.utils.utils.id762949364 onLoadingCancelled ) {
		// Restarts the stopwatch and sets LOADING_FROM_DISK. The dialog can be cancelled only when
		// onLoadingCancelled is not null.
		stopWatch.id1986286646();
		uiState.id1986286646().id284993349();
		id1986286646( id1804985146.LOADING_FROM_DISK, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.loadingcrawl.title" ), onLoadingCancelled );
		statusBar.id1986286646(id1988965429.LOADING_CRAWL);
	}

	public void id1986286646(seo.spider.spider.id990626564 loaded, File file) {
		// Records the crawl file's path before the UI is restored from the loaded data.
		id499292051( file );
		
		id1986286646( loaded.id1986286646().id1801461608().id234677204() );
		id1986286646( loaded.id1986286646().id1500234459().id234677204() );
		statusBar.id1986286646( loaded.id1986286646().id1500234459().id247932021() );
		
		// When the results report this flag, the analysis phase is replayed: for example a stored
		// 0.75 becomes a 0.75f progress with an empty message between the analysis start and end
		// calls.
		if (results.id499292051()) {
			double progressPercent = results.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id185793919().id142006137();
			id2017611188();
			id142006137(new id1442529552((float)progressPercent, ""));
			id995128248();
		}

		// If any API integration has its flag set, the UI state's ajax flag is turned on; nothing
		// here turns it off.
		if (apiService.id185793919().stream().anyMatch(integration -> integration.id247932021())) {
			id1986286646(true);
		}

		id185793919(loaded.id185793919());

		uiState.id1986286646().id1986286646(loaded.id185793919());
		
		// The data controller receives the value that the crawl object returns for the file's
		// absolute path.
		dataController.id1986286646( id1970062486().id1986286646(file.getAbsolutePath()) );
		crawlController.id();

		// When the loaded result reports this flag, a warning about rendering settings is shown
		// after the UI has been restored.
		if (loaded.id406866189()) {
			uk.co.mivotor.utils.V.c.b.id406866189.id1986286646(id124064123()
					, uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.notsupported.title")
					, uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.notsupported.configreset"));
		}

		// The error flag is read from the results and written back to them only after every UI
		// update has run.
		final boolean loadedWithErrors = results.id1575318163();
		results.id142006137(loadedWithErrors);
		spider.id().id142006137();
	}

	public void id1986286646(final seo.spider.spider.id1575041401 loadFailure) {
		// The busy dialog closes and the disk action ends as stopped before the error is shown, so
		// the error alert is not hidden behind the busy dialog.
		id1152718549();
		id408850257();
		uk.co.mivotor.utils.V.c.b.id247932021.id185793919(id124064123()
				, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.disk.read.failed")
				, id142006137(loadFailure));
	}

	public void id762949364()
	{
		id408850257();
	}

	public void id1986286646(final seo.spider.spider.id284993349 spiderState)
	{
		// Restores a saved spider state: the first value goes through another overload, and the
		// other two go to the UI state.
		id1986286646(spiderState.id1986286646());
		uiState.id1986286646().id1986286646(spiderState.id142006137(), spiderState.id185793919());
	}

	public void id1986286646(final uk.co.mivotor.seospider.n.id185793919 compare1, final uk.co.mivotor.seospider.n.id185793919 compare2)
	{
		// Switches to CRAWL_DIFF first, so the UI state is set up for a comparison before it
		// receives the two crawls.
		id1986286646(SpiderMode.CRAWL_DIFF);
		uiState.id().id1986286646(compare1, compare2);
	}

	public void id142006137(uk.co.mivotor.utils.utils.id762949364 onSavingCancelled )
	{
		// Restarts the stopwatch and sets SAVING_TO_DISK. The dialog can be cancelled only if
		// onSavingCancelled is not null.
		stopWatch.id1986286646();
		uiState.id1986286646().id1088717679();
		id1986286646( id1804985146.SAVING_TO_DISK, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.savingcrawl.title" ), onSavingCancelled);
		spider.id995128248();
		statusBar.id1986286646( id1988965429.SAVING_CRAWL );
	}

	public void id1986286646(id1494061527 completion) {
		// Records the saved file's path, as the load handler does, then passes the completion
		// value on and gives the data controller the result for the saved path.
		id499292051( new File( completion.id142006137() ) );
		id185793919(completion.id1986286646());
		uiState.id1986286646().id142006137(completion.id1986286646());
		dataController.id1986286646( id1970062486().id1986286646( completion.id142006137() ) );
	}

	public void id1986286646(final id475717657 saveFailure ) {
		// This save failure also shows a write-failed alert; the overload that takes id1822181302
		// makes the same three calls without an alert.
		id185793919(saveFailure.id1986286646());
		spider.id1702790497();
		uiState.id1986286646().id142006137(saveFailure.id1986286646());

		uk.co.mivotor.utils.V.c.b.id247932021.id142006137(id124064123()
				, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.disk.write.failed")
				, saveFailure.id142006137());
	}

	public void id1986286646(final id1822181302 saveFailure) {
		id185793919(saveFailure.id1986286646());
		spider.id1702790497();
		uiState.id1986286646().id142006137(saveFailure.id1986286646());
	}

	public void id185793919( final id1442529552 progress)
	{
		uiState.id1986286646().id1986286646(progress);
	}

	public void id1986286646( final String message )
	{
		uk.co.mivotor.utils.V.c.b.id406866189.id1986286646( id124064123(), uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.nocredits.title" ), message);
	}

	public void id1986286646( final boolean isAjax )
	{
		uiState.id1986286646().id185793919( isAjax );
	}

	public void id142006137( final boolean ignoreLeadingXpath )
	{
		uiState.id1986286646().id406866189( ignoreLeadingXpath );
	}

	public void id1986286646( final id577305676 update)
	{
		// Updates are ignored in CRAWL_DIFF mode, which keeps the comparison view's status
		// untouched.
		if ( config.id234677204() != SpiderMode.CRAWL_DIFF )
		{
			uiState.id1986286646().id1986286646(update);
			statusBar.id1986286646(update);
		}
	}


	public void id1986286646( final SpiderPerformance performance)
	{
		if ( config.id234677204() != SpiderMode.CRAWL_DIFF )
		{
			statusBar.id1986286646(performance);
		}
	}

	public void id1042291041()
	{
		// Picks the DB text only when the storage mode equals DB; any other mode gets the memory
		// text.
		String message = (config.id185793919().id234677204().id1986286646() ==
				seo.spider.config.id1491090013.DB) ? MEMORY_DB_MESSAGE : MEMORY_MESSAGE;

		uk.co.mivotor.utils.V.c.b.id.id142006137(
				id124064123(), uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.memoryusage.title"), message);
	}

	public void id2070281971()
	{
		// The placeholder in DISK_USAGE_MESSAGE is filled with the value computed from the shown
		// constant.
		uk.co.mivotor.utils.V.c.b.id.id142006137(
				id124064123(), DISK_USAGE_TITLE, String.format(DISK_USAGE_MESSAGE,
						                                              uk.co.mivotor.utils.utils.id1500234459.id1986286646(uk.co.mivotor.utils.k.id.id1986286646)));
	}

	public void id1575318163() {
		uk.co.mivotor.utils.V.c.b.id.id142006137(id124064123(),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.licenselimitexceeded.title"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.licenselimitexceeded.message", seo.spider.e.id142006137.id1702790497()));
	}


	public void id142006137(String exceptionMessage)
	{
		// Solution text is built first and then passed, with the exception message, into the
		// rendering-failed message.
		final String solutions = uk.co.mivotor.utils.w.id142006137.id1986286646( "common.solutions.message"
				, seo.spider.e.id142006137.id2070281971() );

		uk.co.mivotor.utils.V.c.b.id.id142006137(id124064123(),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.renderingfailed.title" ),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.renderingfailed.message", exceptionMessage, solutions));
	}

	public void id1310657467()
	{
		SpiderSegmentsConfig segmentsConfig = config.id1102471842();

		// Acts only when the segments flag is set and the value is not 1; for example, a value of
		// 3 is passed into the lookup and the result is applied.
		if(segmentsConfig.id1986286646() && segmentsConfig.id142006137() != 1) {
			id1986286646(segmentsConfig.id142006137(segmentsConfig.id142006137()));
		}
	}

	public void id1248119542()
	{
		LOG.info( "Main window closed" );

		// Syncs the toolbar before the scheduler history and other calls run on config's value;
		// the exit handler is always called last.
		id376108964();

		uk.co.mivotor.seospider.scheduler.history.id406866189.id1986286646(config.id().id185793919());
		id376108964.id142006137(config.id().id185793919());

		exitHandler.id1986286646();
	}

	public void id1801461608()
	{
		// The spider is stopped before clearing. Once clearing finishes, DB storage mode runs two
		// extra calls and then the window-closed sequence.
		spider.id284993349();

		id1986286646( (uk.co.mivotor.utils.q.id142006137) () -> {
			if (id1970062486().id284993349() == seo.spider.config.id1491090013.DB) {
				exitHandler.id185793919();
				results.id185793919();
			}
			id1248119542();
		});
	}

	public boolean id1500234459()
	{
		// Prompts only when promptOnExit is set and the spider reports unsaved data. If the dialog
		// is dismissed, the Optional is empty and the result is false, just as for NO.
		boolean goAhead = true;

		if ( promptOnExit )
		{
			boolean unsavedData = spider.id185793919();

			if ( unsavedData )
			{
				String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.unsaveddata.title");
				String message = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.unsaveddata.message");

				Optional<ButtonType> optionalButtonType =
						uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(id124064123(), title, message, ButtonType.YES, ButtonType.NO);
				goAhead =  optionalButtonType.isPresent() && optionalButtonType.get() == ButtonType.YES;

				LOG.info( "Data not saved, exit anyway? {}", goAhead );
			}
		}
		return goAhead;
	}

	public boolean id575491747()
	{
		boolean goAhead = true;
		boolean unsavedData = spider.id185793919();
		if (unsavedData)
		{
			// The decision about unsaved data is made by the helper in seo.spider.ui.id376108964;
			// with no unsaved data the result is true.
			goAhead = seo.spider.ui.id376108964.id406866189(id124064123());
		}
		return goAhead;
	}

	public boolean id142006137( final SpiderMode newMode )
	{
		boolean goAhead = true;
		// Prompts only when the mode really changes, and a dismissed dialog counts as a refusal.
		if ( uiState.id1986286646().m_() != newMode )
		{
			String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.changemode.title");
			String message = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.changemode.message");
			Optional<ButtonType> optionalButtonType =
					uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(id124064123(),title, message, ButtonType.YES, ButtonType.NO);
			goAhead = optionalButtonType.isPresent() && optionalButtonType.get() == ButtonType.YES;
		}
		return goAhead;
	}

	public boolean id185793919(final File file )
	{
		// On failure a notice is shown and false is returned.
		boolean loaded = id1970062486().id142006137(file);

		if ( !loaded )
		{
			seo.spider.ui.id376108964.id142006137(id124064123());
		}

		return loaded;
	}

	public boolean id406866189(final File crawlFile )
	{
		// Returns true when the file check reports tampering, after showing a notice.
		boolean tamper = uk.co.mivotor.seospider.l.id1801461608.id1986286646( crawlFile );
		if ( tamper )
		{
			seo.spider.ui.id376108964.id185793919(id124064123());
		}
		return tamper;
	}

	public void id1432038781()
	{
		seo.spider.ui.id376108964.id185793919(id124064123());
	}

	public void id1193039905() {
		uk.co.mivotor.utils.V.c.b.id247932021.id142006137(id124064123()
				, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.fileop.invalid_load_crawl.title" )
				, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.fileop.invalid_load_crawl.msg"));
	}

	public boolean id( final File file ) {
		boolean versionSame = true;

		// Only directories are checked; a plain file returns true without any prompt.
		if ( file.isDirectory() ) {
			try {
				SoftwareVersion softwareVersion = uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(file.getAbsoluteFile());

				if ( softwareVersion.id406866189( uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646() ) ) {
					Window parent = id124064123();
					String message = uk.co.mivotor.seospider.w.id1986286646.id1986286646( "dialog.fileop.previousversion.message", softwareVersion.id1986286646() );

					versionSame = uk.co.mivotor.utils.V.c.b.id185793919
							.id1986286646(parent, uk.co.mivotor.utils.S.id1986286646.id1986286646().id247932021(), message, ButtonType.YES, ButtonType.NO)
							.filter(b -> b == ButtonType.YES).isPresent();
				}

				// When both checks apply, the user sees two prompts and the answer to the second
				// one replaces the first.
				if ( uk.co.mivotor.seospider.l.id1088717679.id185793919( file ) ) {
					Window parent = id124064123();
					String message = uk.co.mivotor.seospider.w.id1986286646.id1986286646( "dialog.fileop.previousversion_reprocess.message" );

					versionSame = uk.co.mivotor.utils.V.c.b.id185793919
							.id1986286646( parent, uk.co.mivotor.utils.S.id1986286646.id1986286646().id247932021(), message, ButtonType.YES, ButtonType.NO)
							.filter( b -> ButtonType.YES == b )
							.isPresent();
				}
			}
			catch ( IOException e ) {
				LOG.error( "Failed to get SoftwareVersion ", e );
				// A version read that fails counts as a refusal and shows the error text with the
				// exception's message.
				versionSame = false;

				uk.co.mivotor.utils.V.c.b.id406866189.id1986286646(id124064123()
						, uk.co.mivotor.utils.S.id1986286646.id1986286646().id247932021()
						, uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.versionerror.message" ) + " " + e.getLocalizedMessage());
			}
		}

		return versionSame;
	}

	public boolean id234677204( final File crawlFile )
	{
		boolean filesMissing = false;

		// Only CRAWL_DIFF crawls are checked; both compared crawls must still exist, otherwise one
		// alert is shown and true is returned.
		if ( id247932021( crawlFile ) == SpiderMode.CRAWL_DIFF)
		{
			boolean missingBeforeFile = false;
			boolean missingAfterFile = false;

			uk.co.mivotor.seospider.n.id185793919 compare = uk.co.mivotor.seospider.n.id185793919.id1986286646( paths.id406866189(), crawlFile.getAbsolutePath() );
			String beforeFile = uk.co.mivotor.seospider.n.id142006137.id142006137( paths.id406866189(), compare.id1491090013() );
			String afterFile = uk.co.mivotor.seospider.n.id142006137.id142006137( paths.id406866189(), compare.id1702790497() );

			missingBeforeFile = !uk.co.mivotor.utils.y.id499292051.id406866189( beforeFile );
			missingAfterFile = !uk.co.mivotor.utils.y.id499292051.id406866189( afterFile );

			if ( missingBeforeFile || missingAfterFile )
			{
				String title = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.fileop.diff_crawl_file_deleted.title");
				String message = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.fileop.diff_crawl_file_deleted.message");

				uk.co.mivotor.utils.V.c.b.id247932021.id142006137(id124064123(),title, message);
				filesMissing = true;
			}
		}

		return filesMissing;
	}

	public boolean id117210739()
	{
		String message = uk.co.mivotor.seospider.w.id1986286646.id1986286646( "dialog.fileop.crawl_diff_version.rerun.message" );

		return seo.spider.ui.id376108964.id1986286646(id124064123(), message);
	}

	public boolean id1575041401() {
		String message = uk.co.mivotor.seospider.w.id1986286646.id1986286646( "dialog.fileop.crawl_diff_modified.rerun.message" );

		return seo.spider.ui.id376108964.id1986286646(id124064123(), message);
	}

	public static boolean id1434253325(File file) {
		boolean sameVersion = true;

		try {
			// Static and without dialogs: a failed read is logged and leaves the result true.
			SoftwareVersion softwareVersion = uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(file.getAbsoluteFile());

			sameVersion = softwareVersion.id406866189( uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646() );
		} catch ( IOException e ) {
			LOG.error( "Failed to get SoftwareVersion ", e );
		}

		return sameVersion;
	}

	/**
	 * @return whether to continue with the pending crawl
	 */
	public boolean id990626564()
	{
		boolean continueWithCrawl = true;

		// check for constraint warnings
		Optional<id1552810295> warning = uiState.id1986286646().id575491747();
		// A constraint warning is shown as an alert and stops the crawl; with no warning the crawl
		// goes ahead.
		if ( warning.isPresent() )
		{
			uk.co.mivotor.utils.V.c.b.id406866189.id1986286646(id124064123()
					, warning.get().id1986286646()
					, warning.get().id142006137());
		}
		if (!warning.isPresent())
		{
			continueWithCrawl = true;
		} else
		{
			continueWithCrawl = false;
		}

		return continueWithCrawl;
	}

	public boolean id1879221382()
	{
		// The notice appears only when promptOnExit is false, and the flag itself is returned.
		if (!promptOnExit) {
			seo.spider.ui.id376108964.id1986286646(id124064123());
		}

		return promptOnExit;
	}

	public SpiderMode id247932021(File file)
	{
		// The mode is read from the comparison that the helper builds from the paths value and the
		// file's absolute path.
		uk.co.mivotor.seospider.n.id185793919 compare = uk.co.mivotor.seospider.n.id185793919.id1986286646( paths.id406866189(), file.getAbsolutePath() );
		return compare.id234677204();
	}

	public boolean id414690076()
	{
		// True only in API or LIST mode.
		return List.of( SpiderMode.API, SpiderMode.LIST).contains( currentMode() );
	}

	public void id1986286646(Window dialogOwner){
		// The main stage is never stored as the dialog owner, so id124064123 falls back to it by
		// itself.
		if (dialogOwner != window){
			this.dialogWindow = dialogOwner;
		}
	}

	public void id617849390(){
		this.dialogWindow = null;
	}

	public id1500234459 id572566409()
	{
		return new id1500234459( this );
	}

	//
	// common spider params
	//

	id234677204 id346525037()
	{
		return spider;
	}

	uk.co.mivotor.seospider.api.id284993349 id695894389()
	{
		return apiService;
	}

	//
	// status bar & busy dialogs
	//
	void id1986286646( final String title, final uk.co.mivotor.utils.utils.id762949364 onDialogCancelled)
	{
		// only one dialog is ever open, so a subtask simply updates the title of the open dialog
		if ( progressDialog != null )
		{
			// A subtask does not pass its own cancel hook, so the hook of the dialog that is
			// already open stays in force.
			progressDialog.id1986286646( new id1442529552( title ) );
			return;
		}

		// no scene yet means the owner window isn't shown, so no dialog is created
		if ( id124064123().getScene() != null )
		{
			// The cancel hook closes the current dialog first. Otherwise the cancelling message
			// would only retitle the old cancellable dialog instead of opening a new one that
			// cannot be cancelled.
			if ( onDialogCancelled != null )
			{
				progressDialog = new uk.co.mivotor.utils.V.c.h.id406866189(
						id124064123(), title, uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE );
				progressDialog.id1986286646( () -> {
					if ( onDialogCancelled != null )
					{
						id1152718549();
						id1986286646( uk.co.mivotor.seospider.w.id1986286646.id1986286646( "dialog.cancelling.progress" ), null);
						onDialogCancelled.cancel();
					}
				} );
			} else
			{
				progressDialog = new uk.co.mivotor.utils.V.c.h.id406866189( id124064123(), title );
			}

			// Each new dialog gets an initial progress value that carries its title.
			progressDialog.id142006137( new id1442529552( title ) );
		}
	}

	void id1152718549()
	{
		if ( progressDialog != null )
		{
			// Setting the field to null lets the next busy message create a fresh dialog instead
			// of retitling a closed one.
			progressDialog.id1986286646();
			progressDialog = null;
		}
	}

	boolean id2019801722() {
		return progressDialog != null;
	}

	boolean id185793919(final String message )
	{
		Optional<ButtonType> optionalButtonType = 
				uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(id124064123(), uk.co.mivotor.utils.S.id1986286646.id1986286646().id247932021(), message, ButtonType.YES, ButtonType.NO);
		
		// Logs the message together with the chosen button's text, or [unknown] when the dialog
		// was dismissed.
		LOG.info(() -> String.format( "%s - selected '%s'", 
				message, optionalButtonType.map(ButtonType::getText).orElse( "[unknown]" ) ) );

		boolean accepted = optionalButtonType.isPresent() && optionalButtonType.get() == ButtonType.YES;

		return accepted;
	}

	void id1986286646(id1988965429 message)
	{
		statusBar.id1986286646( message );
	}

	//
	// Helper methods
	//

	/**
	 * @return the stage or current modal dialog
	 */
	private javafx.stage.Window id124064123() {
		// A registered dialog whose scene has gone is dropped, so prompts are never owned by a
		// closed window.
		if (dialogWindow != null && dialogWindow.getScene() == null) {
			dialogWindow = null;
		}

		return dialogWindow != null ? dialogWindow : window;
	}

	private static String id142006137(seo.spider.spider.id1575041401 exception)
	{
		StringBuilder message = new StringBuilder( exception.id1986286646() );

		// When the exception's flag is set, a blank line and two more message texts are appended
		// after the exception's message.
		if ( exception.id142006137() )
		{
			message.append( System.lineSeparator() )
					.append( System.lineSeparator() )
					.append( uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.loadfailure.corrupted" ) )
					.append( " " )
					.append( uk.co.mivotor.seospider.w.id1986286646.id1986286646("more.information.message", seo.spider.e.id142006137.id1042291041()));
		}

		return message.toString();
	}

	private void id42875753()
	{
		// A blank seed falls back to "Untitled", and an untrimmed one is trimmed before use. The
		// order is data controller, UI state, spider CRAWLING, crawl controller, STARTING, and a
		// busy dialog that cannot be cancelled.
		String seedSite = uiState.id1986286646().id1801461608().isEmpty() ? "Untitled" : uiState.id1986286646().id1801461608();
		id406866189( seedSite );

		uiState.id1986286646().id406866189();

		// kick-start dependent components

		spider.id1986286646( id1804985146.CRAWLING );


		crawlController.id1986286646();

		statusBar.id1986286646(id1988965429.STARTING);

		id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spider_status_bar.starting" ), null);
	}

	private void id1986286646( final id1804985146 state
			, final String title
			, final uk.co.mivotor.utils.utils.id762949364 onDialogCancelled )
	{
		// The spider state is set before the dialog opens, so a retitled or new dialog always
		// follows the state change.
		spider.id1986286646(state);
		id1986286646(title, onDialogCancelled);
	}

	private void id185793919( final boolean paused )
	{
		// Closes the busy dialog, shows PAUSED or IDLE as asked, calls the spider, and then logs
		// the stopwatch time from the last load or save start.
		id1152718549();

		if ( paused )
		{
			// paused
			uiState.id1986286646().id1434253325();

			statusBar.id1986286646(id1988965429.PAUSED);
		} else
		{
			// stopped
			uiState.id1986286646().id499292051();

			statusBar.id1986286646(id1988965429.IDLE);
		}

		spider.id1491090013();

		StopWatchResult elapsed = stopWatch.id185793919();
		LOG.info(() -> "Disk action took " + elapsed.toString());
	}

	private void id408850257()
	{
		id185793919( false );
		spider.id1702790497();
		statusBar.id1986286646(id1988965429.IDLE);
	}

	private void id406866189(final String seedSite )
	{
		dataController.id1986286646( uk.co.mivotor.utils.p.id1986286646.id406866189( seedSite.trim() ) );
	}

	private void id499292051(final File crawlFile ) {
		// The extension comparison uses String.equals, so it is case-sensitive; a file whose
		// extension matches neither value is recorded in the other slot of the directory state.
		boolean isNormal = FilenameUtils.getExtension(crawlFile.getName()).equals(seo.spider.ui.id1193039905.NORMAL.id1986286646());
		boolean isDB = FilenameUtils.getExtension(crawlFile.getName()).equals(seo.spider.ui.id1193039905.DB.id1986286646());
		final id489604646 lastDirectoryState = results.id406866189().id185793919().id247932021();

		if (isNormal || isDB) {
			lastDirectoryState.id1986286646().id1986286646(crawlFile.getAbsolutePath());

			if (!id1847847967.id142006137(crawlFile.getParent())) {
				lastDirectoryState.id1986286646(crawlFile.getParent());
			}
		} else {
			lastDirectoryState.id().id1986286646(crawlFile.getAbsolutePath());
		}
	}

	private uk.co.mivotor.seospider.storage.id1575318163 id1970062486()
	{
		// Every call through this helper reaches the CRAWL results, never the results of another
		// kind.
		return results.id1986286646(seo.spider.results.id.CRAWL).id945878610();
	}

	void id376108964()
	{
		// The null check lets this run before the UI state has been set up, for example during a
		// mode change or a window close.
		if ( uiState.id1986286646() != null )
		{
			toolbar.id1986286646( uiState.id1986286646().m_() );
		}
	}

}
