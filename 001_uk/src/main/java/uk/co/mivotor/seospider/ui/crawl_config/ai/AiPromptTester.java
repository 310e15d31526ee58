package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.Optional;

import javafx.application.Platform;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.SplitPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.OutputType;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.oneshot.OneShotSpider;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.AddressBar;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.CancellableExecutor;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;

/**
 * UI tool used for testing AI model prompts and parameters with pre-configured or custom URLs.
 * @param <T> The AI info (model) type
 */
public final class AiPromptTester<T extends AiInfo<T>> {
	/** Log4j logger instance. */
	static final Logger log = LogManager.getLogger(AiPromptTester.class);
	/** Analytics tracker for this specific prompt tester. */
	private final AnalyticsTracker testName;
	/** Runs the prompt test tasks. */
	final CancellableExecutor executor = new CancellableExecutor("AiTextPromptTester");

	/** The AI model provider that will process the prompt during testing. */
	final AiProvider<T> provider;
	/** Store for accessing crawl data. */
	final OneShotSpider crawlStore;

	/**
	 * Root UI component for the AI prompt tester dialog.
	 */
	final Node root;

	/** Editable address bar where users enter the URL for prompt processing. */
	final AddressBar addressBar;

	/** Preview of the tested page, loaded for image content. */
	private final HtmlView previewPane;

	/** Text area showing the AI request. */
	final AiOutputPane contentArea;

	/** Button that triggers asynchronous prompt processing via the AI provider. */
	final Button runButton;

	/** Configuration holding the display settings and prompt URL history. */
	private final SystemLevelConfig config;

	/** Pane used to display the AI's response. */
	final ConfigPanel responseView;

	/**
	 * Constructs the AI prompt tester component.
	 * @param state the mutable spider configuration.
	 * @param provider the AI API integration.
	 * @param key the preset key passed to the test task.
	 * @param info current state of the AI model pane
	 * @param showMaxLength whether to show the Max Length control.
	 * @param results the crawlsession results instance.
	 */
	private AiPromptTester(final AiProvider<T> provider, final String key, final T info,
			final SpiderConfigPersistableState state, final boolean showMaxLength, final CrawlSessionResults results) {
		// Tracker events are labelled per provider, for example "Anthropic Prompt Tester".
		testName = new AnalyticsTracker(provider.getName() + " Prompt Tester");

		this.provider = provider;
		final Path outputDir = results.getSettings().getTempDir();

		// IMAGE output gets a test output pane, AUDIO gets an audio tester writing to the temp
		// directory, and everything else gets a text response pane.
		this.responseView = (info.getOptions().getOutputType() == OutputType.IMAGE)
			? new AiTestOutputPane()
			: (info.getOptions().getOutputType() == OutputType.AUDIO)
				? new AudioOutputTester(provider, outputDir)
				: new AiTestResponsePanel(provider);

		responseView.reset();
		// This crawl store stays open for the whole dialog and is closed in the result handler.
		crawlStore = new OneShotSpider(results.getSettings(), results.getSpiderConfig().getExcludeConfig());

		config = results.getSpiderConfig().getExcludeConfig();
		addressBar = new AddressBar(config.getDisplayConfig().getUrlHistory());
		// Sets the text quietly so the last URL is restored without triggering the address bar's
		// own change handling.
		addressBar.setTextQuietly(config.getDisplayConfig().getLastPromptUrl());
		addressBar.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
			if (event.getCode() == KeyCode.ENTER) {
				// Consuming ENTER stops the dialog from treating it as the default OK button and
				// closing.
				event.consume();
				runTest(state, key, info);
			}
		});
		addressBar.setId("configuration_ai_prompt_tester_address_bar");
		// Keeps the run button's enabled state in step with whether the address bar is blank.
		addressBar.textProperty().addListener((value, oldValue, newValue) -> updateRunState());
		// This makes the address bar get focus when the dialogue is opened.
		Platform.runLater(addressBar::requestFocus);

		previewPane = HtmlViewFactory.create(results.getSettings(), "AiPromptTester");
		previewPane.setPrefHeight(400);

		contentArea = new AiOutputPane(
			Messages.translate("configuration.ai.tester.ai_request", provider.getName()),
			"configuration_ai_text_prompt_tester_extracted_content_text_area"
		);

		runButton = new ButtonBuilder()
			.graphic(IconFonts.iconOfSize(Icon.PLAY, ToolbarIconSize.NORMAL))
			.text(Messages.translate("configuration.ai.tester.test_button.name"))
			.tooltip(Messages.translate("configuration.ai.tester.test_button.tooltip", provider.getName()))
			.eventHandler(() -> runTest(state, key, info))
			.id("configuration_ai_prompt_tester_run_button")
			.build();

		final Theme theme = config.getDisplayConfig().getTheme();
		final SplitPane body;

		if (info.getContentType() == AiContentType.IMAGE) {
			final var split = new SplitPane(
				Borders.wrap(previewPane.getNode()).lineBorder().innerPadding(0).buildAll(),
				Borders.wrap(contentArea.getNode()).lineBorder().innerPadding(0).buildAll(),
				Borders.wrap(responseView.getNode()).lineBorder().innerPadding(0).buildAll()
			);
			// Divider positions are applied on a later FX pulse so they take effect after layout:
			// preview up to 50%, request up to 70%, response in the rest.
			Platform.runLater(() -> split.setDividerPositions(0.5, 0.7));
			body = split;
		} else {
			final var split = new SplitPane(
				Borders.wrap(contentArea.getNode()).lineBorder().innerPadding(0).buildAll(),
				Borders.wrap(responseView.getNode()).lineBorder().innerPadding(0).buildAll()
			);
			// The request area takes the top 30% and the response the remaining 70%.
			Platform.runLater(() -> split.setDividerPositions(0.3));
			body = split;
		}

		// With a vertical orientation, the panes are stacked top to bottom.
		body.setPrefHeight(460);

		body.setOrientation(Orientation.VERTICAL);

		final var col = new VBox(5);
		VBox.setVgrow(body, Priority.ALWAYS);

		final var topBar = new HBox(5);
		topBar.setAlignment(Pos.CENTER);
		topBar.getChildren().addAll(addressBar, runButton);
		HBox.setHgrow(addressBar, Priority.ALWAYS);

		if (showMaxLength) {
			col.getChildren().addAll(
				buildIntro(),
				topBar,
				AiFormControls.createMaxTokensField(
					info, state, config.getSpiderConfig().getLocation(), theme, () -> {}, () -> updateRunState()
				).updateEnabled(),
				body
			);
		} else {
			col.getChildren().addAll(
				buildIntro(),
				topBar,
				body
			);
		}

		root = col;

		// Disables the run button at start if no last URL was restored.
		updateRunState();
	}

	/**
	 * Opens a modal tester UI with optional max-length control.
	 * @param results the crawl session results instance.
	 * @param state the mutable versioned spider configuration.
	 * @param provider the AI API integration.
	 * @param info current state of the AI model pane.
	 * @param showMaxLength whether to show the model's max length control.
	 * @param key the preset key passed to the test task.
	 * @param owner parent window.
	 * @return updated model if OK clicked or empty if cancelled.
	 * @param <T> The AI info (model) type
	 */
	public static <T extends AiInfo<T>> Optional<T> show(final AiProvider<T> provider, final Window owner, final String key,
			final T info, final SpiderConfigPersistableState state, final boolean showMaxLength, final CrawlSessionResults results) {
		// getSelf returns the model that the dialog hands back when OK is clicked.
		final T model = (T) info.getSelf();

		AiPromptTester<T> tester = new AiPromptTester<>(provider, key, model, state, showMaxLength, results);

		DialogWrapper dialog;
		Node body;
		DialogBuilder<AiInfo> builder = new DialogBuilder<>(
			owner,
			Messages.translate("configuration.ai.tester.title", provider.getName()),
			tester.root
		);
		// The result handler runs however the dialog closes: it clears the response, closes the
		// store, cancels any running test and saves the last URL.
		body = (dialog = builder
			.setButtons(ButtonType.OK, ButtonType.CANCEL)
			.setMinSize(400, 300)
			.setResultHandler((AiInfo model1) -> {
				tester.responseView.refresh();
				tester.crawlStore.stop();
				tester.executor.cancel();

				tester.config.getDisplayConfig().setLastPromptUrl(tester.addressBar.getText());
			})
			.build()).getDialog().getDialogPane().lookupButton(ButtonType.OK);
		// Element ids let the OK and Cancel buttons be found by automation.
		body.setId("configuration_ai_prompt_tester_ok_button");
		body = dialog.getDialog().getDialogPane().lookupButton(ButtonType.CANCEL);
		body.setId("configuration_ai_prompt_tester_cancel_button");

		dialog.getDialog().setResultConverter(buttonType -> {
			if (buttonType == ButtonType.OK) {
				// OK returns the same model instance that was passed to the tester, not a copy.
				return model;
			}
			// Cancel or close maps to null, which the dialog returns as an empty Optional.
			return null;
		});
		return (Optional<T>) dialog.showAndWait();
	}

	/**
	 * Create the introduction pane based on the AI model provider name.
	 */
	private Node buildIntro() {
		final Label label = new Label(Messages.translate("configuration.ai.tester.intro_text", provider.getName()));
		label.setId("config-summary");

		return new VBox(5, label, new Separator());
	}

	/**
	 * Enables the run button only when a URL has been entered.
	 */
	private void updateRunState() {
		final boolean readyToPreview = !addressBar.getText().isBlank();
		runButton.setDisable(!readyToPreview);
	}

	/**
	 * Validates the entered URL and starts the prompt test for it.
	 * @param state the mutable spider configuration define settings used for prompt construction
	 * @param key the preset key passed to the test task.
	 * @param info current state of the AI model pane.
	 */
	private void runTest(final SpiderConfigPersistableState state, final String key, final T info) {
		testName.track("Test");
		log.info("Testing Prompt URL: {}", addressBar.getText());

		final String url = addressBar.getText();

		try {
			// Throws for malformed URLs; the catch shows an error dialog and leaves the controls
			// enabled.
			new SfUri(url);

			contentArea.showPlaceholder(Messages.translate("configuration.ai.tester.waiting_crawl_url"));

			// The address bar and run button are disabled while the test runs.
			addressBar.setDisable(true);
			runButton.setDisable(true);

			// Cancels any earlier test so its late results cannot overwrite the new one.
			executor.cancel();
			contentArea.clear();
			responseView.reset();
			executor.execute(() -> new AiPromptTestTask(this, state, key, info, url));
			if (info.getContentType() == AiContentType.IMAGE) {
				// The page preview is only loaded for image content, because only the image layout
				// includes the preview pane.
				previewPane.load2(url);
			}
		} catch (Exception e) {
			log.warn("Bad URL given '{}'", url, e);
			AlertDialogs.showAndWait(
				FxThreads.findOwnerWindow(root),
				Messages.translate("dialog.invalidurl.title"),
				Messages.translate("mode.spider.invalidurlerror.message")
			);
		}
	}
}
