/*
 * Builds the dialog that tests an AI prompt against one URL. The user types a URL, and the run
 * action validates it and submits a tester job to a single named worker. Results appear in a text
 * panel and in an output view chosen by the model's output type. The constructor lays out an
 * intro, the address row, an optional prompt editor and a vertical split pane, and show wraps that
 * layout in an OK/Cancel dialog. The worker, request spider and output view belong to the pane and
 * are released in the dialog's result handler, which also stores the typed URL as the next start
 * URL.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Consumer;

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
import javafx.scene.web.WebView;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ModelOutputType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.PersistentHistoryList;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.oneshot.OneShotSpider;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.controls.AddressBar;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.dialog2.DialogBuilder;
import uk.co.mivotor.utils.dialog2.DialogWrapper;
import uk.co.mivotor.utils.ui.dialog.common.ConfirmDialogs;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.GlyphSize;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.NamedWorker;
import uk.co.mivotor.utils.webview.WebViewFactory;

public final class AiPromptTesterPane<T extends AiInfo<T>> {

	static final Logger log = LogManager.getLogger(AiPromptTesterPane.class);

	final AiProvider<T> aiClient;
	final NamedWorker runner = new NamedWorker("AiTextPromptTester");
	final OneShotSpider requestLog;
	final Node layout;
	final AddressBar addressBar;
	private final WebView webView;
	final TextAreaPanel resultArea;
	final AiResponseView contentView;
	final Button runButton;
	private final SystemLevelConfig config;

	private AiPromptTesterPane(AiProvider<T> aiClient, String fileName, T info, SpiderConfigPersistableState configState, boolean editable, ResultsManager crawlResults) {
		this.aiClient = aiClient;
		final Path tempDir = crawlResults.getContext().getDirectory();
		// Image output uses TesterOutputView, audio output uses a PromptTesterPanel given the
		// crawl context directory, and any other output type uses a text AiResponseArea.
		this.contentView = info.getOutputSpec().getType() == ModelOutputType.IMAGE ? new TesterOutputView() :
				info.getOutputSpec().getType() == ModelOutputType.AUDIO ? new PromptTesterPanel(aiClient, tempDir) :
						new AiResponseArea(aiClient);
		contentView.verify();
		requestLog = new OneShotSpider(crawlResults.getContext(), crawlResults.getConfig().getExcludeManager());
		config = crawlResults.getConfig().getExcludeManager();
		final PersistentHistoryList recentUrls = config.getAppConfig().getRecentUrls();
		addressBar = new AddressBar(recentUrls);
		addressBar.setTextSilently(config.getAppConfig().getStartUrl());

		// Enter is consumed in an event filter so the address bar does not also handle it, and
		// then it runs the same test as the run button.
		addressBar.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
			if (e.getCode() == KeyCode.ENTER) {
				e.consume();
				runTest(configState, fileName, info);
			}
		});
		addressBar.setId("configuration_ai_prompt_tester_address_bar");

		// Every text edit rechecks whether the run button may be enabled.
		addressBar.textProperty().addListener((observable, oldText, newText) -> {
			updateRunButton(info);
		});

		// Request focus the next time the UI renders.
		Platform.runLater(addressBar::requestFocus);

		webView = WebViewFactory.create(crawlResults.getContext(), "AiPromptTester");
		webView.setPrefWidth(400.0);

		resultArea = new TextAreaPanel(Messages.format("configuration.ai.tester.ai_request", this.aiClient.getName()),
				"configuration_ai_text_prompt_tester_extracted_content_text_area");

		runButton = new ButtonBuilder()
				.withGlyph(GlyphFonts.glyph(Icon.PLAY, GlyphSize.NORMAL))
				.withText(Messages.get("configuration.ai.tester.test_button.name"))
				.withTooltip(Messages.format("configuration.ai.tester.test_button.tooltip", this.aiClient.getName()))
				.withAction(() -> runTest(configState, fileName, info))
				.withStyleId("configuration_ai_prompt_tester_run_button")
				.build();
		final Theme theme = config.getAppConfig().getTheme();

		SplitPane splitView;
		// For image content the web view sits above the request and response panes. With dividers
		// at 0.5 and 0.7, the page takes the top half, the request the next fifth and the response
		// the last 30%; runLater applies the positions after the current layout pass.
		if (info.getContentType() == AiContentType.IMAGE) {
			splitView = new SplitPane(
					wrap(webView),
					wrap(resultArea.getNode()),
					wrap(contentView.createNode())
			);
			Platform.runLater(() -> splitView.setDividerPositions(0.5, 0.7));
		} else {
			splitView = new SplitPane(
					wrap(resultArea.getNode()),
					wrap(contentView.createNode())
			);
			// A single divider at 0.3 gives the request pane the top 30% and the response view the
			// rest.
			Platform.runLater(() -> splitView.setDividerPositions(0.3));
		}

		splitView.setPrefHeight(460);
		splitView.setOrientation(Orientation.VERTICAL);

		final VBox outerBox = new VBox(5);
		VBox.setVgrow(splitView, Priority.ALWAYS);

		final HBox row = new HBox(5);
		row.setAlignment(Pos.CENTER);
		row.getChildren().addAll(addressBar, runButton);
		HBox.setHgrow(addressBar, Priority.ALWAYS);

		// In editable mode a prompt row sits between the address row and the split pane; its first
		// callback does nothing and its second only rechecks the run button.
		if (editable) {
			outerBox.getChildren().addAll(
					createIntro(),
					row,
					AiRowFactory.createPromptRow(info, configState, config.getStore().getContext(), theme, () -> {}, () -> updateRunButton(info)).getTextField(),
					splitView
			);
		} else {
			outerBox.getChildren().addAll(createIntro(), row, splitView);
		}
		layout = outerBox;
		updateRunButton(info);
	}

	/**
	 * Gives each split pane section a line border with no inner padding.
	 */
	private static Node wrap(Node node) {
		return Borders.wrap(node).lineBorder().innerPadding(0).buildAll();
	}

	/**
	 * The pane and dialog work on fancyInfo.getBaseInfo(), not on the object passed in, and it is
	 * that base info the dialog returns on OK.
	 */
	public static <T extends AiInfo<T>> Optional<T> show(AiProvider<T> aiClient, Window win, String configFile, T fancyInfo,
			SpiderConfigPersistableState configState, boolean editable, ResultsManager crawlResults) {
		final T info = fancyInfo.getBaseInfo();
		final AiPromptTesterPane<T> pane = new AiPromptTesterPane<>(aiClient, configFile, info, configState, editable, crawlResults);
		final DialogWrapper dialog = new DialogBuilder(win, Messages.format("configuration.ai.tester.title", aiClient.getName()), pane.layout)
				.setButtons(ButtonType.OK, ButtonType.CANCEL)
				.setMinSize(400, 300)
				.setResultHandler((Consumer<? super T>) s -> {
					pane.contentView.clearKey();
					pane.requestLog.stop();
					pane.runner.shutdown();
					pane.config.getAppConfig().setStartUrl(pane.addressBar.getText());
				})
				.build();
		final Node okButton = dialog.getDialog().getDialogPane().lookupButton(ButtonType.OK);
		okButton.setId("configuration_ai_prompt_tester_ok_button");
		final Node cancelButton = dialog.getDialog().getDialogPane().lookupButton(ButtonType.CANCEL);
		cancelButton.setId("configuration_ai_prompt_tester_cancel_button");
		// OK converts to the base info and any other button converts to null.
		dialog.getDialog().setResultConverter(type -> type == ButtonType.OK ? info : null);
		return dialog.showAndWait();
	}

	private Node createIntro() {
		final Label label = new Label(Messages.format("configuration.ai.tester.intro_text", aiClient.getName()));
		label.setId("config-summary");
		final Separator separator = new Separator();
		return new VBox(5, (Node) label, (Node) separator);
	}

	/**
	 * The button is enabled only when the address bar holds non-blank text and the input spec
	 * allows URLs; for example, "   " leaves it disabled.
	 */
	private void updateRunButton(T info) {
		final boolean enabled = !addressBar.getText().isBlank() && info.getInputSpec().isUrlAllowed();
		runButton.setDisable(!enabled);
	}

	private void runTest(SpiderConfigPersistableState configState, String fileName, T info) {
		Logger2.info(aiClient.getName() + " AiTester Run button for URL " + addressBar.getText());
		final String urlStr = addressBar.getText();
		try {
			// The conversion only validates the text: bad input throws one of the caught
			// exceptions and shows an error dialog before anything is disabled or submitted.
			new SfUri(urlStr).toUrl();
			resultArea.showMessage(Messages.get("configuration.ai.tester.waiting_crawl_url"));
			// The address bar and run button are disabled for the run, and the runner is shut down
			// before the panels are cleared and the new tester is submitted to it.
			addressBar.setDisable(true);
			runButton.setDisable(true);
			runner.shutdown();
			resultArea.clear();
			contentView.verify();
			runner.submit(() -> new AiTextPromptTester(this, configState, fileName, info, urlStr));
			// The web view loads the page only for image content, matching the layout, which shows
			// the web view only in that case.
			if (info.getContentType() == AiContentType.IMAGE) {
				webView.getEngine().load(urlStr);
			}

		} catch (final MalformedURLException | URISyntaxException | IllegalArgumentException e) {
			log.warn("Bad URL given '{}'", urlStr, e);
			ConfirmDialogs.showError(WindowUtils.getWindow(layout),
					Messages.get("dialog.invalidurl.title"),
					Messages.get("mode.spider.invalidurlerror.message"),
					new ButtonType[0]);
		}
	}
}
