package seo.spider.ui;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.io.UrlListItem;

/**
 * Handles the UI for choosing a list of URLs for the spider to crawl.
 */
public final class ListMode extends SpiderToolbar implements PreviewPane {

	/**
	 * Logger
	 */
	private static final Logger LOGGER = LogManager.getLogger(ListMode.class);

	/**
	 * The text that's displayed on the [Prompt user to select a list of URLs] button.
	 */
	private static final String UPLOAD_LIST_BUTTON_TEXT =
			uk.co.mivotor.seospider.i18n.Messages.translate("mode.list.uploadlistbutton");


	/**
	 * The text displayed in the button to export the list crawl data
	 */
	private static final String EXPORT_BUTTON_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate("mode.list.exportbutton");


	/**
	 * Tooltip of the export button.
	 */
	private static final String EXPORT_BUTTON_TOOLTIP =
			uk.co.mivotor.seospider.i18n.Messages.translate("mode.list.exportbutton.tooltip");


	/**
	 * The text displayed on the menu item to pick a file to upload.
	 */
	private static final String UPLOAD_FILE_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate("mode.list.uploadlistbutton.file");


	/**
	 * The text displayed on the menu item to enter URLs manually.
	 */
	private static final String UPLOAD_MANUAL_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate("mode.list.uploadlistbutton.manual");


	/**
	 * The text displayed on the menu item to load a list from pasted text.
	 */
	private static final String UPLOAD_PASTE_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate("mode.list.uploadlistbutton.paste");


	/**
	 * The text displayed on the menu item to enter a sitemap location.
	 */
	private static final String UPLOAD_SITEMAP_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate("mode.list.uploadlistbutton.sitemap");


	/**
	 * The text displayed on the menu item to load a list from a Google sheet.
	 */
	private static final String UPLOAD_GOOGLE_SHEET_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate("mode" +
			".list.uploadlistbutton.googlesheet");


	/**
	 * Name of the view to export
	 */
	private static final String EXPORT_FILTER = "Internal - All";


	/**
	 * Supplies the spider configuration used by this mode.
	 */
	private final Supplier<CrawlEvent> configSupplier;

	/**
	 * The button used to prompt the user to select a list of URLs for the spider to parse.
	 */
	private final MenuButton uploadButton;


	/**
	 * The button used to export the list data
	 */
	private final Button exportButton;


	/**
	 * The text area used for manual URL list entry
	 */
	private final TextArea manualListArea;


	/**
	 * The path handed to the URL list loader
	 */
	private final Path outputPath;


	/**
	 * The URL list loader
	 */
	private uk.co.mivotor.seospider.urllist2.UrlListReader urlListLoader;


	/**
	 * The manual URL list loader
	 */
	private uk.co.mivotor.seospider.urllist2.UrlListStringReader manualLoader;


	/**
	 * Google Sheet input
	 */
	private uk.co.mivotor.seospider.urllist2.GoogleSheetUrlListReader googleSheetLoader;

	//
	// construction
	//

	/**
	 * Private constructor, use {@link #createList(Window, SegmentDropDown,
	 * uk.co.mivotor.utils.bg.controls.AppToolBar, MainWindowController,
	 * uk.co.mivotor.seospider.api.ApiManager, seo.spider.results.CrawlSessionResults, Path)}
	 * or {@link #createApi(Window, SegmentDropDown,
	 * uk.co.mivotor.utils.bg.controls.AppToolBar, MainWindowController,
	 * uk.co.mivotor.seospider.api.ApiManager, seo.spider.results.CrawlSessionResults, Path)} to build one of these.
	 *
	 * @param spiderMode     List mode or API mode
	 * @param configSupplier the spider configuration
	 * @param primaryStage   the primary stage, used as the owner for modal dialogs
	 * @param spiderConfig   spider config store
	 * @param uiContext      context associated with primary stage
	 * @param resultsContext context associated with the results model
	 * @param apiService     API Service
	 * @param resultsStore   results store
	 * @param outputPath     the output path
	 */
	private ListMode(
			final SpiderMode spiderMode,
			final Supplier<CrawlEvent> configSupplier,
			final Window primaryStage,
			final SegmentDropDown spiderConfig,
			final uk.co.mivotor.utils.bg.controls.AppToolBar uiContext,
			final MainWindowController resultsContext,
			final uk.co.mivotor.seospider.api.ApiManager apiService,
			final seo.spider.results.CrawlSessionResults resultsStore,
			final Path outputPath
	) {
		// The base class must be set up first because the steps below use its inherited fields.
		super(spiderMode, primaryStage, uiContext, resultsContext, apiService, resultsStore);

		// save config
		this.configSupplier = configSupplier;

		// Initialise the button.
		uploadButton = new MenuButton();
		uploadButton.setId("list_upload_button");
		uploadButton.setGraphic(uk.co.mivotor.utils.icons.IconFactory.createIcon(FontAwesome.Glyph.CLOUD_UPLOAD));

		// add menu items for all the ways the user can upload a list.
		uploadButton.getItems().add(createMenuItem(UPLOAD_FILE_TEXT, event -> Platform.runLater(this::showFileUploadDialog)));
		uploadButton.getItems().add(createMenuItem(UPLOAD_MANUAL_TEXT, event -> Platform.runLater(this::showManualEntryDialog)));
		uploadButton.getItems().add(createMenuItem(UPLOAD_PASTE_TEXT, event -> Platform.runLater(this::loadPastedList)));
		uploadButton.getItems().add(createMenuItem(UPLOAD_SITEMAP_TEXT, event -> Platform.runLater(this::askForSitemap)));
		uploadButton.getItems()
					.add(createMenuItem(UPLOAD_GOOGLE_SHEET_TEXT, event -> Platform.runLater(this::uploadFromGoogleSheets)));

		exportButton = new Button(EXPORT_BUTTON_TEXT, uk.co.mivotor.utils.icons.IconFactory.createIcon(FontAwesome.Glyph.UPLOAD));
		exportButton.setId("list_export_button");
		// Stays disabled until a crawl finishes with at least one result.
		exportButton.setDisable(true);
		exportButton.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(EXPORT_BUTTON_TOOLTIP,
				400.0));
		// The export covers the crawl results restricted to the URLs of the current list, under
		// the "Internal - All" view.
		exportButton.setOnAction(event -> {
			LOGGER.info("User exporting list");

			// the export is owned by the window of the upload button
			var export = new SerpExportState(
					() -> uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(uploadButton),
					super.results
			);

			// export the crawl results of the current url list
			export.exportNamedView(seo.spider.results.DiffType.CRAWL, "list_mode_export", EXPORT_FILTER,
					"", new UrlListTableModel(super.results, currentUrlList()));
		});

		// used to load lists as they are selected
		this.manualListArea = new TextArea();
		this.manualListArea.setTextFormatter(new uk.co.mivotor.utils.ui.LineEndingFormatter());
		this.outputPath = outputPath;
		// These loaders start with a fresh callback and are replaced whenever a new list is
		// loaded, so each holds only the latest input.
		this.urlListLoader = new uk.co.mivotor.seospider.urllist2.UrlListReader(new seo.spider.io.NoOpListener(),
				super.config, outputPath);
		this.manualLoader = new uk.co.mivotor.seospider.urllist2.UrlListStringReader(new seo.spider.io.NoOpListener(),
				super.config);
		this.googleSheetLoader =
				new uk.co.mivotor.seospider.urllist2.GoogleSheetUrlListReader(new seo.spider.io.NoOpListener(),
						super.config);

		// lay-out the controls to add them to the top of the main UI.
		super.contentNodes.addAll(Arrays.asList(new Region[]{uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer(Priority.ALWAYS),
				uploadButton, exportButton, uk.co.mivotor.utils.bg.fx.controls.Spacers.horizontalSpacer(15)}));

		// Controls are added left to right; the filler added next pushes the config control to the
		// far right.
		super.contentNodes.addAll(toolbarNodes);

		/*
		 * Add a button that lets the user access the spider config.
		 */

		// Need a horizontal filler to "push" the button to the right.
		super.contentNodes.add(uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer(Priority.ALWAYS));

		super.contentNodes.add(spiderConfig.getNode());

		// Runs only after every control and loader above exists.
		applyStyle();

	}

	/**
	 * Create a List Mode
	 *
	 * @param primaryStage   the stage
	 * @param spiderConfig   spider config store
	 * @param uiContext      the context
	 * @param resultsContext the results
	 * @param apiService     the API
	 * @param resultsStore   the resultsStore
	 * @param outputPath     the output path
	 * @return a new instance of the list mode
	 */
	public static ListMode createList(
			final Window primaryStage,
			final SegmentDropDown spiderConfig,
			final uk.co.mivotor.utils.bg.controls.AppToolBar uiContext,
			final MainWindowController resultsContext,
			final uk.co.mivotor.seospider.api.ApiManager apiService,
			final seo.spider.results.CrawlSessionResults resultsStore,
			final Path outputPath
	) {

		// the default config, select all the elements except parity
		final var listConfig = new CrawlEvent(SpiderMode.LIST).setShowRecentCrawlList(false).setUseSEOElementAllowList(true);
		// The list config selects every element except PARITY; adding an element to the enum
		// selects it here without any change.
		for (var element : seo.spider.seoelements.SeoElementTab.values()) {

			final var input = element.getDevName();

			// Matches on the element's input value, not the enum constant.
			final var isParity = input.equals(seo.spider.seoelements.SeoElementTab.PARITY.getDevName());
			if (!isParity) {
				listConfig.addAllowedSEOElement(input);
			}
		}

		// pass in the supplier now
		return new ListMode(
				SpiderMode.LIST,
				() -> listConfig,
				primaryStage,
				spiderConfig,
				uiContext,
				resultsContext,
				apiService,
				resultsStore,
				outputPath
		);
	}

	/**
	 * Create an API Mode
	 *
	 * @param primaryStage   the stage
	 * @param spiderConfig   spider config store
	 * @param uiContext      the context
	 * @param resultsContext the results
	 * @param apiService     the API
	 * @param resultsStore   the resultsStore
	 * @param outputPath     the output path
	 * @return a new instance of the api mode
	 */
	public static ListMode createApi(
			final Window primaryStage,
			final SegmentDropDown spiderConfig,
			final uk.co.mivotor.utils.bg.controls.AppToolBar uiContext,
			final MainWindowController resultsContext,
			final uk.co.mivotor.seospider.api.ApiManager apiService,
			final seo.spider.results.CrawlSessionResults resultsStore,
			final Path outputPath
	) {

		// the default config for API mode
		final CrawlEvent apiConfig = new CrawlEvent(SpiderMode.API)
				.setShowSerpDetailsTab(false)
				.setShowRecentCrawlList(false)
				.setUseSEOElementAllowList(true)
				.setShowCrawlOverview(false)
				.setShowRedirectChains(false)
				.setShowCanonicalErrors(false)
				.setShowHreflangMenu(false)
				.setShowLinkDepthReport(false)
				.setShowRelNextPrevErrors(false)
				.setShowInsecureContentReport(false)
				.setShowGaNotMatchedReport(false)
				.setShowSiteMapsMenu(false)
				.setShowVisMenu(false)
				.setShowBulkExportMenu(true)
				.setShowSegments(false)
				.setShowCrawlConfiguration(false)
				.setShowOtherPreferences(false)
				.setShowInAndOutLinks(false)
				.setShowImageInfo(false)
				.setShowSeoElementsTab(false)
				.setShowRenderPage(false)
				.setShowRightClickRespider(false)
				.setShowRightClickRequestApiData(false)
				.setShowRightClickRemove(false)
				.setShowResponseTimes(false)
				.setShowApiTab(false)
				.setShowRightClickExportMenu(false)
				.setShowHtmlTab(false)
				.setShowStructuredDataDetailsTab(false)
				.setShowCrawlAnalysisConfiguration(false)
				.setShouldShowPageSpeedDetailsTab(false)
				.setShouldShowLanguageErrorTab(false)
				.setShouldShowEmbeddingsTab(false)
				.setShouldShowDuplicateContentDetailsTab(false)
				.setShouldShowHttpHeaderDetailsTab(false)
				.setShouldShowCookieDetailsTab(false)
				.setShowIssuesTab(false)
				.setShowAccessibilityTab(false)
				.addAllowedSEOElement(seo.spider.seoelements.SeoElementTab.INTERNAL.getDevName())
				.addAllowedSEOElement(seo.spider.seoelements.SeoElementTab.PAGE_SPEED.getDevName())
				.addAllowedSEOElement(seo.spider.seoelements.SeoElementTab.ANALYTICS.getDevName())
				.addAllowedSEOElement(seo.spider.seoelements.SeoElementTab.SEARCH_CONSOLE.getDevName())
				.addAllowedSEOElement(seo.spider.seoelements.SeoElementTab.LINK_METRICS.getDevName());


		// pass in the supplier now
		return new ListMode(
				SpiderMode.API,
				() -> apiConfig,
				primaryStage,
				spiderConfig,
				uiContext,
				resultsContext,
				apiService,
				resultsStore,
				outputPath
		);
	}

	//
	// init
	//

	@Override
	public final void start() {
		// The base class reset runs before the label is restored.
		super.start();

		// reset the upload button label
		uploadButton.setText(UPLOAD_LIST_BUTTON_TEXT);
	}


	@Override
	public final void stop() {
		// clear the loaded url list
		urlListLoader.clear();
	}

	//
	// application state
	//

	@Override
	public final Optional<ProgressEntry> getListener() {
		LOGGER.info("Validating list mode input");

		Optional<ProgressEntry> validationResult = Optional.empty();

		// Check what kind of input is currently loaded.
		if (urlListLoader.getItems().isEmpty() && manualLoader.getUrls().isEmpty() && googleSheetLoader.getUrls().isEmpty()) {
			final var title = uk.co.mivotor.seospider.i18n.Messages.translate
					("mode.list.urlinputdialog.invalidurllisterror.title");
			final var message = uk.co.mivotor.seospider.i18n.Messages.translate
					("mode.list.urlinputdialog.invalidurllisterror.message");
			validationResult = Optional.of(new ProgressEntry(title, message));
		}

		return validationResult;
	}

	@Override
	public final void updateControls() {
		// Start
		uploadButton.setDisable(true);
		exportButton.setDisable(true);
	}


	@Override
	public final void updateButtons(final boolean connectedToApi) {
		// end, re-enable the buttons for interaction
		final var total = results
				.getSession(seo.spider.results.DiffType.CRAWL).getStats()
				.getSegmentTotal(1);
		// When connected to the API, the upload button stays disabled even after the crawl ends.
		uploadButton.setDisable(connectedToApi);
		// The count read with argument 1 decides the export button: a value of zero or less keeps
		// export disabled.
		exportButton.setDisable(total <= 0);
	}

	@Override
	public final String getTitle() {
		// Always empty for this mode.
		return "";
	}

	@Override
	public final void exportUrls(final List<UrlListItem> urls, final File dataDir) {

		// keep the list loaded into the mode
		urlListLoader.replaceItems(urls);
	}

	@Override
	public final CrawlEvent getPanel() {
		// The supplier always returns the same instance created by the factory, so changes made to
		// it persist between calls.
		return configSupplier.get();
	}

	@Override
	public final void startSpider() {
		// The list is rebuilt on every call from whichever loader currently holds URLs. It starts in
		// the default project folder under the default crawl name, which this mode has no field for.
		spiderControl.setItems(currentUrlList(), "", "Untitled");
	}

	//
	// events
	//

	@Override
	public final void reset2() {
		LOGGER.info("User clicked OK after loading the file list, starting the spider");
		startCrawl();
	}


	@Override
	public final void dispose() {
		LOGGER.info("User clicked Cancel clearing data");
		uploadButton.setText(UPLOAD_LIST_BUTTON_TEXT);
		urlListLoader.clear();
		// The manual loader is not reset here, unlike the menu-item handler.
		googleSheetLoader.cancel();
	}

	/**
	 * Loads a file to this mode
	 *
	 * @param file the file to parse for list data
	 */
	public final void loadFile(final File file) {

		// we cannot process a non-existent file
		if (!file.exists()) {
			// A missing file is ignored without any message.
			return;
		}

		final var fileLoader = new uk.co.mivotor.seospider.urllist2.UrlListFileReaderConfig
				(FileTypeDetector.getFileType(file), super.config);

		// start the spider once the list is loaded
		final seo.spider.io.CompletionListener callback = () -> Platform.runLater(this::reset2);

		// replace this object
		urlListLoader = new uk.co.mivotor.seospider.urllist2.UrlListReader(callback,
				super.config, outputPath);

		urlListLoader.readFile(file, fileLoader);
	}


	/**
	 * Import from URL
	 *
	 * @param url the url to load.
	 */
	public final void loadUrl(final URL url) {

		// start the spider once the list is loaded
		final seo.spider.io.CompletionListener callback = () -> Platform.runLater(this::reset2);

		// replace this object
		urlListLoader =
				new uk.co.mivotor.seospider.urllist2.UrlListReader(callback, super.config, outputPath);

		// off we go
		urlListLoader.readUrls(List.of(url));
	}

	/**
	 * Load a list from a URL list file
	 *
	 * @param file the url list file
	 */
	public final void loadUrlListFile(final File file) {
		if (file.exists()) {
			// Does nothing when the file is missing; the file is first turned into a list of URLs
			// and then loaded like a sitemap.
			loadSitemapUrls(uk.co.mivotor.seospider.urllist.UrlListFileReader.readUrls(file));
		}
	}

	/**
	 * Loads a Google sheet
	 *
	 * @param name     the sheet name
	 * @param sheetUrl the sheet url
	 */
	public final void loadGoogleSheet(final String name, final URL sheetUrl) {

		// start the spider once the list is loaded
		final seo.spider.io.CompletionListener callback = () -> Platform.runLater(this::reset2);

		// Use the Google Sheet loader
		googleSheetLoader =
				new uk.co.mivotor.seospider.urllist2.GoogleSheetUrlListReader(callback, super.config);

		googleSheetLoader.readFromSheet(name, sheetUrl);
	}

	/**
	 * Inject a file for us to use
	 *
	 * @param file the file
	 */
	public final void loadListFile(final File file) {

		// remember the directory of the file
		logger.setName(FilenameUtils.getFullPathNoEndSeparator(file.toString()));

		// instantiate the loader
		final var urlListLoader = new uk.co.mivotor.seospider.urllist2.UrlListFileReaderConfig
				(FileTypeDetector.getFileType(file), super.config);

		// Creating a dialog to prevent the UI from being used while we're loading the link list.
		// The progress is simply updated by the loader.
		final var progressSink = new SitemapProgressPanel();
		final var progress = new ReadProgressListener(progressSink);

		final var callback = new BufferedReadListener(progress);
		// This field is replaced, while the local variable of the same name holds the file loader
		// passed in below.
		this.urlListLoader = new uk.co.mivotor.seospider.urllist2.UrlListReader(callback,
				super.config, outputPath);
		this.urlListLoader.readFile(file, urlListLoader);
		final var dialog =
				new ConfirmDialog(
						progressSink,
						uk.co.mivotor.seospider.i18n.Messages.translate("dialog.progress.header.list_file"),
						super.window,
						this
				);
		// The progress dialog opens only after loading has started, and it is fed through the
		// shared sink.
		dialog.handleResult();
	}

	@Override
	protected final String getToolbarId() {
		return "list-mode";
	}

	//
	// button handler
	//

	/**
	 * The handler called when the button to select a file list is pressed.
	 */
	private void showFileUploadDialog() {
		LOGGER.info("Asking user to upload file list");

		final var chooser = uk.co.mivotor.utils.bg.filedialog.FileChooserFactory.create();
		// Existing filters are cleared first so that repeated opens don't add the list filters
		// twice.
		chooser.getExtensionFilters().clear();
		chooser.getExtensionFilters().addAll(seo.spider.ui.filters.FileFilters.allFilters());
		chooser.setInitialFileName("urllist");

		// set the initial directory
		uk.co.mivotor.utils.ui.DirectoryPreferences.applyInitialDirectory(chooser, logger.getName());

		// show it
		final var file = chooser.showSaveDialog(super.window);
		// Null means the user cancelled the chooser.
		if (file != null) {
			loadListFile(file);
		} else {
			LOGGER.info("File selection cancelled");
		}
	}


	/**
	 * Shows the URL entry dialog
	 */
	private void showManualEntryDialog() {
		LOGGER.info("Asking user to enter file list manually");

		final var ownerWindow = super.window;
		final var title = uk.co.mivotor.seospider.i18n.Messages.translate
				("mode.list.manuallistinput.title");
		final var message = new BorderPane();
		message.setPrefSize(600, 400);
		final var text =
				new Label(uk.co.mivotor.seospider.i18n.Messages.translate("mode.list.manuallistinput.help"));
		text.setWrapText(true);
		text.setPadding(new Insets(10, 0, 10, 0));
		message.setTop(text);
		// The text area is reused between dialogs, so old text is cleared each time it is shown.
		manualListArea.setText("");
		message.setCenter(manualListArea);
		Platform.runLater(manualListArea::requestFocus);
		final var dialogResult =
				new uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog(
						ownerWindow, title, message
				).buttonTypes(
						new javafx.scene.control.ButtonType[]{ButtonType.NEXT, ButtonType.CANCEL})
						.minimumSize(300, 300)
						.showAndWait();
		// If the dialog is closed without a button, nothing is logged and nothing is loaded.
		if (dialogResult.isPresent()) {
			if (dialogResult.get() == ButtonType.NEXT) {
				loadManualList(manualListArea.getText());
			} else {
				LOGGER.info("User cancelled manually entering a url list");
			}
		}
	}


	/**
	 * load the pasted list, from the clipboard
	 */
	private void loadPastedList() {
		loadManualList(uk.co.mivotor.utils.utils.ClipboardUtils.getClipboardText());
	}


	/**
	 * Shows the dialog to ask for a sitemap URL.
	 */
	private void askForSitemap() {
		LOGGER.info("Asking user for sitemap URL");

		final var sitemapUrlDialog = new SitemapUrlDialog(
				window, super.config);
		final var sitemapUrls = sitemapUrlDialog.showAndWait();

		// Do I have a sitemap?
		if (!sitemapUrls.isEmpty()) {

			loadSitemapUrls(sitemapUrls);
		}
	}


	/**
	 * The handler called when the user chooses to upload URLs from Google Sheets.
	 */
	private void uploadFromGoogleSheets() {
		LOGGER.info("User has selected to upload a URL list from Google Sheets");

		// Give the user the option to import URLs from a specified location.
		uk.co.mivotor.seospider.ui.sheets.SheetsUrlDialog.show(
				window,
				results
		).ifPresent(this::loadGoogleSheetSource);
	}


	/**
	 * Load any sitemap URLs we have found
	 *
	 * @param sitemapUrls the urls to load
	 */
	private void loadSitemapUrls(final List<URL> sitemapUrls) {

		// Create a dialog to prevent the UI from being used while we're loading the sitemap.
		final var progressSink = new SitemapProgressPanel();
		final var progress = new ReadProgressListener(progressSink);

		final var callback = new BufferedReadListener(progress);
		// Replacing the loader drops any list it held before.
		urlListLoader = new uk.co.mivotor.seospider.urllist2.UrlListReader(callback, super.config, outputPath);
		urlListLoader.readUrls(sitemapUrls);

		final var dialog =
				new ConfirmDialog(
						progressSink,
						uk.co.mivotor.seospider.i18n.Messages.translate("dialog.progress.header.sitemap"),
						super.window,
						this
				);
		dialog.handleResult();
	}


	/**
	 * Import a google sheet, after having configured the UI
	 *
	 * @param config the picked options
	 */
	private void loadGoogleSheetSource(final NamedUrl config) {
		final var progressSink = new SitemapProgressPanel();
		final var progress = new ReadProgressListener(progressSink);
		final var callback = new BufferedReadListener(progress);
		googleSheetLoader =
				new uk.co.mivotor.seospider.urllist2.GoogleSheetUrlListReader(callback, super.config);
		// Passes the two values picked in the sheet dialog to the loader.
		googleSheetLoader.readFromSheet(config.name(), config.url());
		final var dialog =
				new ConfirmDialog(
						progressSink,
						uk.co.mivotor.seospider.i18n.Messages.translate("dialog.progress.header.google_sheet"),
						super.window,
						this
				);
		dialog.handleResult();
	}


	/**
	 * Load the list of urls, entered into a text area
	 *
	 * @param text the text box
	 */
	private void loadManualList(final String text) {
		final var progressSink = new SitemapProgressPanel();
		final var progress = new ReadProgressListener(progressSink);
		final var callback = new BufferedReadListener(progress);
		manualLoader = new uk.co.mivotor.seospider.urllist2.UrlListStringReader(callback, super.config);
		manualLoader.readFromString(text);
		final var dialog =
				new ConfirmDialog(
						progressSink,
						uk.co.mivotor.seospider.i18n.Messages.translate("dialog.progress.header.manual_input"),
						super.window,
						this
				);
		dialog.handleResult();
	}


	/**
	 * Collects the currently loaded url list
	 *
	 * @return the loaded urls
	 */
	private List<UrlListItem> currentUrlList() {

		final List<UrlListItem> urls = new ArrayList<>();

		final var urlStore = super.results
				.getSession(seo.spider.results.DiffType.CRAWL).getUrlStore()
				.getFilterStore();

		// We need to add the list to the URL store.
		urlStore.add(urlListLoader.getData());

		// take the first loader that has urls
		if (!urlListLoader.getItems().isEmpty()) {
			urls.addAll(urlListLoader.getItems());
		} else if (!manualLoader.getUrls().isEmpty()) {
			urls.addAll(manualLoader.getUrls());
		} else if (!googleSheetLoader.getUrls().isEmpty()) {
			urls.addAll(googleSheetLoader.getUrls());
		}

		return urls;
	}


	/**
	 * This method is used to create the buttons to get a list.
	 *
	 * @param text The text on the button.
	 * @param value The callback to be used.
	 * @return The new menu item.
	 */
	private MenuItem createMenuItem(final String text, final EventHandler<ActionEvent> value) {
		final var item = new MenuItem(text);
		// Every upload choice first empties all three loaders, so only the newly chosen source can
		// supply URLs.
		item.setOnAction(event -> {
			// clear old lists...
			urlListLoader.clear();
			manualLoader.clear();
			googleSheetLoader.cancel();
			value.handle(event);
		});
		return item;
	}
}
