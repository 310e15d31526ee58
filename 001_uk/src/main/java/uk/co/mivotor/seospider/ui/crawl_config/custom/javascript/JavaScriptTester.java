/*
 * Builds the JavaFX panel for trying a custom JavaScript snippet against a live page and showing
 * what it produced. A URL typed into the address bar is normalised and handed to the inherited
 * navigator. When the page loads, the snippet text from the content supplier runs on the inherited
 * executor, but only if the page's content type is allowed. Results come back through showResult,
 * which joins any console lines collected in logLines and writes them to a read-only editor.
 * Changing the snippet type or the external-browser toggle closes Chrome and replaces the
 * executor.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import com.google.common.util.concurrent.Uninterruptibles;
import com.hubspot.chrome.devtools.client.core.runtime.ConsoleAPICalledEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionThrownEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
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
import seo.spider.config.custom.javascript.SnippetType;
import seo.spider.spider.javascript.CallbackMethodHandler;
import seo.spider.spider.javascript.ExecutionPolicy;
import seo.spider.spider.javascript.JavaScriptRunner;

import uk.co.mivotor.seospider.chromeconsole.ChromeConsoleLogItem;
import uk.co.mivotor.seospider.chromeconsole.ConsoleMessages;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.ace_editor.AceEditorBuilder;
import uk.co.mivotor.utils.bg.controls.AddressBar;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.store.StringStore;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.AppDirs;

final class JavaScriptTester extends ChromeNavigator {

	private final BorderPane mainPane;
	private final AceEditor editor;
	private final Node root;
	private final AddressBar inputField;
	private final ReadOnlyObjectProperty<SnippetType> snippetTypeProperty;
	private final CustomJavaScriptInfo info;
	/**
	 * Yields empty text until the editor's load callback installs the constructor's supplier, so a
	 * run before that gets an empty snippet.
	 */
	private Supplier<String> contentSupplier = () -> "";
	/**
	 * Only touched on the FX thread: runTest clears it, console and exception events add to it via
	 * runLater, and showResult joins it.
	 */
	private final List<String> logLines = new ArrayList<>();
	/**
	 * Written by the log checkbox; when false, console events are dropped and showResult writes no
	 * log section.
	 */
	private boolean logEnabled;

	JavaScriptTester(SpiderConfigPersistableState cfg, AppDirs appDirs, StringStore stringHistories,
	                 CustomJavaScriptInfo info, ReadOnlyObjectProperty<SnippetType> snippetType, Supplier<String> contentSupplier,
	                 Theme theme) {
		super(cfg, appDirs, "js-tester");
		mainPane = new BorderPane();
		this.info = info;
		AceEditorBuilder builder = new AceEditorBuilder(appDirs, "js-tester", theme, "ace/mode/tester")
				.setReadOnly(true)
				.setWrapText(true)
				.hideLineNumbers(false);
		editor = builder.build();
		// Clears before installing the real supplier, so the editor starts empty once it is ready.
		editor.load(() -> {
			clearEditor();
			this.contentSupplier = contentSupplier;
		});
		editor.getNode().setId("custom_javascript_tester_output_text_area");
		RadioButton externalToggle = ControlFactory.toggleButton("");
		externalToggle.setGraphic(IconFonts.iconOfSize(Icon.GLOBE, ToolbarIconSize.NORMAL));
		externalToggle.setTooltip(ControlFactory.tooltip(Messages.translate("js_snippets.tester.open_in_external_browser.tooltip")));
		// Shows the placeholder and rebuilds Chrome and the executor before storing the toggle
		// state in the inherited headless field, so the next run starts a fresh session.
		externalToggle.selectedProperty().addListener((o, oldValue, newValue) -> {
			showPlaceholder();
			recreateExecutor();
			this.headless = newValue;
		});
		inputField = new AddressBar(stringHistories);
		// An event filter sees Enter before the address bar does, and consuming it keeps the key
		// from going any further.
		inputField.addEventFilter(KeyEvent.KEY_PRESSED, ev -> {
			KeyEvent kev = ev;
			if (kev.getCode() == KeyCode.ENTER) {
				kev.consume();
				runTest(externalToggle);
			}
		});
		Platform.runLater(inputField::requestFocus);
		snippetTypeProperty = snippetType;
		// Any change of snippet type discards the current session, because the running tab may
		// hold state from the previous type.
		snippetTypeProperty.addListener((o, oldValue, newValue) -> {
			showPlaceholder();
			recreateExecutor();
		});
		Button testButton = new ButtonBuilder()
				.graphic(IconFonts.iconOfSize(Icon.PLAY, ToolbarIconSize.NORMAL))
				.text(Messages.translate("js_snippets.tester.test"))
				.tooltip(Messages.translate("js_snippets.tester.execute"))
				.eventHandler(() -> runTest(externalToggle))
				.id("custom_javascript_tester_test_button")
				.build();
		// Re-evaluated on every text change, so whitespace-only input also disables the button.
		testButton.disableProperty().bind(Bindings.createBooleanBinding(() -> inputField.getText().isBlank(),
				inputField.textProperty()));
		HBox inputBox = new HBox(5, inputField, testButton, externalToggle);
		HBox.setHgrow(inputField, Priority.ALWAYS);
		inputBox.setAlignment(Pos.CENTER);
		inputBox.setPadding(new Insets(0, 5, 5, 5));

		ToolBar topBar = new ToolBar(Spacers.hgrowSpacer(Priority.ALWAYS),
				new Label(Messages.translate("js_snippets.tester.title")),
				Spacers.hgrowSpacer(Priority.ALWAYS));
		mainPane.setTop(topBar);
		mainPane.setCenter(editor.getNode());
		VBox.setVgrow(mainPane, Priority.ALWAYS);
		CheckBox logCheckbox = ControlFactory.checkBox(Messages.translate("js_snippets.tester.enable_log_checkbox"),
				false, b -> logEnabled = b);
		logCheckbox.setTooltip(ControlFactory.tooltip(Messages.translate("js_snippets.tester.enable_log_checkbox.tooltip")));
		HBox logBox = new HBox(5, logCheckbox);
		HBox.setHgrow(logBox, Priority.ALWAYS);
		logBox.setAlignment(Pos.CENTER_LEFT);
		logBox.setPadding(new Insets(0, 5, 5, 5));
		root = new VBox(5, mainPane, inputBox, logBox);
		showPlaceholder();
	}

	final Node getRoot() { return root; }

	@Override
	protected final void onPageLoaded() {
		clearEditor();
		// The snippet runs only for pages whose content type matches the snippet's configured
		// list; otherwise that list is reported instead.
		boolean contains = JavaScriptRunner.appliesTo(contentType, info.getContentTypes());
		if (contains) {
			String js = contentSupplier.get();
			// Once recreateExecutor has shut this executor down, a late page-load event runs
			// nothing.
			if (!executor.isShutdown()) {
				executor.execute(() -> {
					ExecutionPolicy policy = ExecutionPolicy.fromInfo(info);
					try {
						CallbackMethodHandler callbackHandler = new CallbackMethodHandler(this::showResult);
						// Passes whether the policy expects a return value, so the runner knows to
						// deliver one through the callback into showResult.
						JavaScriptRunner.executeSnippet(0, js, policy.returnsValue(), callbackHandler, getTab().getRuntime(), 1000);
						// Snippets without a return value report completion once their delay has passed
						if (!policy.returnsValue()) {
							Uninterruptibles.sleepUninterruptibly(policy.getDelayMillis(), TimeUnit.MILLISECONDS);
							// An empty label makes showResult show the finished message for
							// non-extraction snippets, or the editor when logging is on.
							showResult(new NamedValues(List.of(), ""));
						}
					} catch (Exception e) {
						// The exception's message becomes the label, and since it is not blank it
						// is written into the editor.
						showResult(new NamedValues(List.of(), e.getLocalizedMessage()));
					}
				});
			}
		} else {
			// For example, a PDF page tested with an HTML-only snippet reports its type alongside
			// the allowed list.
			String content = "URL content type: '" + contentType + "' is not one of the allowed content types from:\n" +
					info.getContentTypes();
			showResult(new NamedValues(null, content));
		}
	}

	@Override
	protected final void onNavigationFailed(String url) {
		mainPane.setCenter(Placeholders.createTextBox(url, TextAlignment.CENTER, "placeholder_text"));
	}

	@Override
	protected final void onConsoleApiCalled(ConsoleAPICalledEvent event) {
		// The flag is read on the calling thread; the line is added on the FX thread to keep
		// logLines single-threaded.
		if (logEnabled) {
			ChromeConsoleLogItem item = ConsoleMessages.fromConsoleEvent(event);
			Platform.runLater(() -> addLogLine(item));
		}
	}

	@Override
	protected final void onExceptionThrown(ExceptionThrownEvent event) {
		if (logEnabled) {
			ChromeConsoleLogItem item = ConsoleMessages.fromException(event);
			Platform.runLater(() -> addLogLine(item));
		}
	}

	/**
	 * Clears the old output and log before navigating, so the results shown belong only to this
	 * run.
	 */
	private void runTest(RadioButton externalToggle) {
		if (externalToggle.isSelected()) {
			mainPane.setCenter(Placeholders.createSpinner(Messages.translate("js_snippets.tester.executing_javascript_in_external_browser")));
		} else {
			mainPane.setCenter(Placeholders.createSpinner(Messages.translate("js_snippets.tester.executing_javascript")));
		}
		clearEditor();
		logLines.clear();
		// A bare host such as example.com gains a default scheme and is written back without
		// firing the field's listeners.
		String url = UrlUtils.withDefaultScheme(inputField.getText());
		inputField.setTextQuietly(url);
		navigate(url);
	}

	private void showPlaceholder() {
		mainPane.setCenter(Placeholders.createTextBox(Messages.translate("js_snippets.tester.placeholder"), TextAlignment.CENTER,
				"placeholder_text"));
	}

	/**
	 * The editor is shown only while the address bar holds text; a blank field falls back to the
	 * placeholder.
	 */
	private void updateEditorView() {
		if (inputField.getText().isBlank()) {
			showPlaceholder();
		} else {
			mainPane.setCenter(editor.getNode());
		}
	}

	/**
	 * Rewrites the whole editor text, so each append costs time in proportion to what is already
	 * shown.
	 */
	private void appendLog(String log) {
		String text = editor.getText();
		editor.setText(text + log);
	}

	private void clearEditor() { editor.setText(""); }

	/**
	 * Marshals to the FX thread, writes the log first, then either the value or a finished
	 * message; extraction snippets always print their value.
	 */
	private void showResult(NamedValues mappedValue) {
		Platform.runLater(() -> {
			if (logEnabled) {
				String logText = logLines.stream().collect(Collectors.joining("\n"));
				appendLog(logText + "\n");
			}
			if (snippetTypeProperty.get() != SnippetType.EXTRACTION && mappedValue.label().isBlank()) {
				if (logEnabled) {
					updateEditorView();
				} else {
					mainPane.setCenter(Placeholders.createTextBox(Messages.translate("js_snippets.tester.finished_action"),
							TextAlignment.CENTER, "placeholder_text"));
				}
			} else {
				appendLog(mappedValue.toString());
				updateEditorView();
			}
		});
	}

	private void addLogLine(ChromeConsoleLogItem item) {
		String text = item.getLevel() + ": " + item.getDescription();
		logLines.add(text);
	}

	/**
	 * Closes Chrome before shutting the old executor, then replaces it, so onPageLoaded's
	 * isShutdown check skips stale loads.
	 */
	private void recreateExecutor() { closeChrome(); executor.shutdown(); executor = newExecutor(); }
}
