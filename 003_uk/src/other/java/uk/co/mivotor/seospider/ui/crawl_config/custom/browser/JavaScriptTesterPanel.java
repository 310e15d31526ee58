/*
 * Tests a custom JavaScript snippet against a live page. The user types a URL into the address bar
 * and presses Enter or the play button. executeSnippet navigates the inherited browser there. When
 * the page loads, onPageLoaded runs the script from the text supplier on the background executor
 * if the page's content type is allowed. Results and errors return through showResult, which moves
 * back to the FX thread and writes into a read-only Ace editor. If the log checkbox is on, console
 * messages are also collected into consoleLines and shown. Changing the snippet type or the
 * browser toggle closes the browser and rebuilds the executor.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.CustomJavaScriptType;
import seo.spider.spider.interception.handler.CallbackMethodHandler;
import seo.spider.spider.interception.handler.SnippetRunner;

import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.seospider.console.ConsoleCallConverter;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.context.UiContext;
import uk.co.mivotor.utils.ui.controls.AddressBar;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.GlyphSize;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.ui.util.nodes.LayoutHelper;
import uk.co.mivotor.utils.ui.util.nodes.PlaceholderFactory;
import uk.co.mivotor.utils.url2.UrlUtils;
import uk.co.mivotor.utils.utils.ProductDirs;

final class JavaScriptTesterPanel extends BrowserNavigator {
	/**
	 * Defaults to an empty script until setTextSupplier is called, and it is read again on each
	 * page load.
	 */
	private Supplier<String> textSupplier = () -> "";
	private final BorderPane pane;
	private final AceEditor editor;
	private final Node view;
	private final AddressBar input;
	private final ReadOnlyObjectProperty<CustomJavaScriptType> infoProperty;
	private final CustomJavaScriptInfo info;
	/**
	 * Console lines for the current run. They are added and cleared only on the FX thread, so
	 * showResult reads a consistent list.
	 */
	private final List<String> consoleLines =  new ArrayList<>();
	/**
	 * Set by the log checkbox and read both when console messages arrive and when results are
	 * shown.
	 */
	private boolean logEnabled;

	JavaScriptTesterPanel(final SpiderConfigPersistableState state,
	                      final ProductDirs productDirs,
	                      final UiContext uiContext,
	                      final CustomJavaScriptInfo info,
	                      final ReadOnlyObjectProperty<CustomJavaScriptType> infoProperty,
	                      final Theme aceTheme) {
		super(state, productDirs, "js-tester");

		this.pane = new BorderPane();
		this.info = info;
		this.editor = new AceEditorBuilder(productDirs, "js-tester", aceTheme, "ace/mode/tester")
			.readOnly(true)
			.wrapText(true)
			.showLineNumbers(false).build();

		editor.start();
		editor.getEditorNode().setId("custom_javascript_tester_output_text_area");

		final RadioButton externalBrowser = Controls.radioButton("");
		externalBrowser.setGraphic(GlyphFonts.glyph(Icon.GLOBE, GlyphSize.NORMAL));
		externalBrowser.setTooltip(
			Controls.createTooltip(
				Messages.get("js_snippets.tester.open_in_external_browser.tooltip"), 400)
		);
		// Toggling the browser choice resets the placeholder and closes the current browser and
		// executor, then records the new selection in headless.
		externalBrowser.selectedProperty().addListener((o, old, selected) -> {
            isLaunched();
            recreateExecutor();
            headless = selected;
		});

		this.input = new AddressBar(uiContext);
		// Enter is consumed here so the address bar does not handle it itself, and it starts a run
		// just like the play button.
		input.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
			if (event.getCode() == KeyCode.ENTER) {
				event.consume();
				executeSnippet(externalBrowser);
			}
		});

		Platform.runLater(input::requestFocus);

		this.infoProperty = infoProperty;
		// A change of snippet type discards the running browser and executor, so the next run
		// starts fresh.
		infoProperty.addListener((a, b, c) -> {
			isLaunched();
			recreateExecutor();
		});

		final Button button = new ButtonBuilder()
			.withGlyph(GlyphFonts.glyph(Icon.PLAY, GlyphSize.NORMAL))
			.withText(Messages.get("js_snippets.tester.test"))
			.withTooltip(Messages.get("js_snippets.tester.execute"))
			.withAction(() -> executeSnippet(externalBrowser))
			.withStyleId("custom_javascript_tester_test_button")
			.build();
		// The play button stays disabled while the address bar holds only whitespace.
		final BooleanBinding disablePlay =
			Bindings.createBooleanBinding(() -> input.getText().isBlank(), input.textProperty());
		button.disableProperty().bind(disablePlay);

		final HBox bottomBox = new HBox(5, input, button, externalBrowser);
		HBox.setHgrow(input, Priority.ALWAYS);
		bottomBox.setAlignment(Pos.CENTER);
		bottomBox.setPadding(new Insets(0, 5, 5, 5));

		final ToolBar titleBar = new ToolBar(
			LayoutHelper.spacer(Priority.ALWAYS),
			new Label(Messages.get("js_snippets.tester.title")),
			LayoutHelper.spacer(Priority.ALWAYS)
		);

		pane.setTop(titleBar);
		pane.setCenter(editor.getEditorNode());
		VBox.setVgrow(pane, Priority.ALWAYS);

		final CheckBox checkBox = Controls.checkBox(
			Messages.get("js_snippets.tester.enable_log_checkbox"),
			false, s -> logEnabled = s);
		checkBox.setTooltip(
			Controls.createTooltip(Messages.get("js_snippets.tester.enable_log_checkbox.tooltip"),
				400));
		final HBox checkBoxBar = new HBox(5, checkBox);

		HBox.setHgrow(checkBoxBar, Priority.ALWAYS);
		checkBoxBar.setAlignment(Pos.CENTER_LEFT);
		checkBoxBar.setPadding(new Insets(0, 5, 5, 5));

		this.view = new VBox(5, pane, bottomBox, checkBoxBar);
		isLaunched();
	}

	/**
	 * Returns the VBox that holds the output pane, the address bar row and the log checkbox row.
	 */
	final Node onBrowserClosed() {
		return view;
	}

	/**
	 * Clears old output so a result from the previous script is not shown next to the new one.
	 */
	public final void setTextSupplier(final Supplier<String> supplier) {
		clearEditor();
		this.textSupplier = supplier;
	}

	@Override
	protected final void onPageLoaded() {
		clearEditor();
		// The page's content type must be in the snippet's allowed list. Otherwise no script runs
		// and the allowed list is shown instead.
		final boolean listed = SnippetRunner.isListed(contentType, info.getContentTypes());
		if (listed) {
			final String text = textSupplier.get();
			// A shut-down executor, for example during recreateExecutor, would reject the task, so
			// the run is skipped.
			if (!executor.isShutdown()) {
				executor.execute(() -> {
					try {
						// The callback handler passes the snippet's outcome to showResult, which
						// can be called from the executor thread.
						SnippetRunner.executeSnippet(
							0,
							text,
							true,
							new CallbackMethodHandler(this::showResult),
							getTab().getRuntime(),
							1000
						);
					} catch (final Exception e) {
						// Any failure while running becomes a result with only the error message.
						showResult(new SnippetResult(null, e.getLocalizedMessage()));
					}
				});
			}
		} else {
			final String result = "URL content type: '" + contentType + "' is not one of the " +
				"allowed content types from:\n" + info.getContentTypes();
			showResult(new SnippetResult(null, result));
		}
	}

	@Override
	protected final void onError(final String errorMessage) {
		pane.setCenter(PlaceholderFactory.createStyled(
			errorMessage, TextAlignment.CENTER, "placeholder_text"));
	}

	@Override
	protected final void onConsoleMessage(final ConsoleAPICalled call) {
		// Console output is converted only when logging is on. The add runs on the FX thread, in
		// line with the other list accesses.
		if (logEnabled) {
			final var item = ConsoleCallConverter.convert(call);
			Platform.runLater(() -> {
				String out = item.getLevel() + ": " + item.getMessage();
				consoleLines.add(out);
			});
		}
	}

	/**
	 * The radio button only changes which placeholder message is shown while the page loads.
	 */
	private void executeSnippet(final RadioButton isExternalBrowser) {
		if (isExternalBrowser.isSelected()) {
			pane.setCenter(PlaceholderFactory.create(
				Messages.get("js_snippets.tester.executing_javascript_in_external_browser")));
		} else {
			pane.setCenter(PlaceholderFactory.create(
				Messages.get("js_snippets.tester.executing_javascript")));
		}
		clearEditor();
		// Console lines from the previous run are dropped before the new navigation starts.
		consoleLines.clear();

		// Adds a default scheme when the user typed none, and writes the result back to the bar
		// without firing its listeners.
		final String text = UrlUtils.withDefaultScheme(input.getText());
		input.setTextSilently(text);
		navigate(text);
	}

	/**
	 * Shows the idle placeholder in place of the output editor.
	 */
	private void isLaunched() {
		pane.setCenter(PlaceholderFactory.createStyled(
			Messages.get("js_snippets.tester.placeholder"), TextAlignment.CENTER, "placeholder_text"));
	}

	/**
	 * Shows the editor only when a URL has been entered, and the placeholder otherwise.
	 */
	private void updateEditorView() {
		if (input.getText().isBlank()) {
			isLaunched();
		} else {
			pane.setCenter(editor.getEditorNode());
		}
	}

	/**
	 * Appends by rewriting the editor's whole text each time.
	 */
	private void appendOutput(String text) {
		final String currentText = editor.getText();
		editor.setText(currentText + text);
	}

	private void clearEditor() {
		editor.setText("");
	}

	private void showResult(final SnippetResult result) {
		// Always hops to the FX thread, because results arrive from executor threads.
		Platform.runLater(() -> {
			if (logEnabled) {
				// With two lines "log: a" and "warn: b", the editor gets "log: a\nwarn: b\n"
				// before any result.
				appendOutput(consoleLines.stream().collect(Collectors.joining("\n")) + "\n");
			}

			// Only extraction snippets produce a value to print. Other types show a finished
			// message, or the console log when logging is on.
			if (infoProperty.get() == CustomJavaScriptType.EXTRACTION) {
				appendOutput(result.toString());
				updateEditorView();
			} else if (!logEnabled) {
				pane.setCenter(PlaceholderFactory.createStyled(
					Messages.get("js_snippets.tester.finished_action"), TextAlignment.CENTER, "placeholder_text"));
			} else {
				updateEditorView();
			}
		});
	}

	/**
	 * Closes the browser before shutting down the executor, then swaps in a new executor for later
	 * page loads.
	 */
	private void recreateExecutor() {
		closeBrowser();
		executor.shutdown();
		executor = createExecutor();
	}
}
