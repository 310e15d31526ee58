/*
 * Tests one custom JavaScript snippet and shows what it produced. The user types into a field and
 * starts a run with Enter or the test button. runTest shows a spinner, clears the earlier output,
 * normalises the text with UrlUtils and passes it to the inherited id1986286646. The id185793919
 * override checks the content type, reads the snippet from codeSupplier and runs it on the
 * inherited executor. Console calls are collected into logLines when logging is on, and
 * handleResult writes the log and result into the editor on the FX thread.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.NamedValues;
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

import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ace_editor.AceEditor;
import uk.co.mivotor.utils.utils.AppDirs;

/** Tester panel for custom JavaScript. */
final class CustomJavaScriptTesterPanel extends id1986286646 {

	/**
	 * Until setCodeSupplier is called, a run executes an empty snippet.
	 */
	private Supplier<String> codeSupplier = () -> "";
	private final BorderPane contentPane = new BorderPane();
	private final AceEditor editor;
	private final Node rootNode;
	private final uk.co.mivotor.utils.V.a.id1434253325 codeField;
	private final ReadOnlyObjectProperty<seo.spider.config.custom.javascript.SnippetType> typeProperty;
	private final CustomJavaScriptInfo info;
	/**
	 * Lines are added and read only inside Platform.runLater blocks, so they stay on the FX
	 * thread. Each runTest empties the list.
	 */
	private final List<String> logLines = new ArrayList<>();

	/**
	 * Set by the log checkbox. It is checked before console lines are queued and again when the
	 * result is shown.
	 */
	private boolean logEnabled;

	/** Constructor with info.
	 *
	 * @param persistableState A persistable state object
	 * @param controller       the parent controller
	 * @param editorContext    the context for the code field.
	 * @param info             A custom JavaScript info source to test
	 * @param typeProp         A property corresponding to the "type" field of the info to be viewed.
	 * @param editorSettings   editor settings
	 */
	CustomJavaScriptTesterPanel(final SpiderConfigPersistableState persistableState,
			final AppDirs controller, final uk.co.mivotor.utils.store.StringStore editorContext,
			final CustomJavaScriptInfo info,
			final ReadOnlyObjectProperty<seo.spider.config.custom.javascript.SnippetType> typeProp,
			final uk.co.mivotor.utils.theme.Theme editorSettings) {

		super(persistableState, controller, "js-tester");
		this.info = info;
		editor = new uk.co.mivotor.utils.ace_editor.AceEditorBuilder(controller, "js-tester",
				editorSettings, "ace/mode/tester").id1986286646(true).id142006137(true)
				.id185793919(false).id142006137();
		editor.start();
		editor.getEditorNode().setId("custom_javascript_tester_output_text_area");
		// An icon-only radio button with empty text that picks external-browser execution.
		final RadioButton externalBrowserButton = ControlFactory.id1986286646("");
		externalBrowserButton.setGraphic(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
				uk.co.mivotor.utils.icons.Icon.GLOBE, uk.co.mivotor.utils.V.e.id142006137.NORMAL));
		externalBrowserButton.setTooltip(ControlFactory.tooltip(
				uk.co.mivotor.seospider.i18n.Messages.translate(
						"js_snippets.tester.open_in_external_browser.tooltip"), 400));
		// Toggling the mode drops any shown output and gives the next run a fresh executor.
		externalBrowserButton.selectedProperty().addListener((obs, old, selected) -> {

			showPlaceholder();
			resetExecutor();
			// Whether the test runs in the external browser.
			id142006137_2 = selected;
		});
		final uk.co.mivotor.utils.V.a.id1434253325 field;
		(field = new uk.co.mivotor.utils.V.a.id1434253325(editorContext)).addEventFilter(KeyEvent.KEY_PRESSED, event -> {

			// Enter starts a test straight from the field. Consuming the event stops the field
			// from handling the key itself.
			if (event.getCode() == KeyCode.ENTER) {

				event.consume();
				runTest(externalBrowserButton);
			}
		});
		// Deferred so the focus request runs after the constructor has returned.
		Platform.runLater(field::requestFocus);
		codeField = field;
		typeProperty = typeProp;
		typeProperty.addListener((obs, old, val) -> {

			showPlaceholder();
			resetExecutor();
		});
		final Button testButton = new uk.co.mivotor.utils.ui.components.ButtonBuilder().id1986286646(
						uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
								uk.co.mivotor.utils.icons.Icon.PLAY,
								uk.co.mivotor.utils.V.e.id142006137.NORMAL))
				.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("js_snippets.tester.test"))
				.id185793919(uk.co.mivotor.seospider.i18n.Messages.translate("js_snippets.tester.execute"))
				.id1986286646((uk.co.mivotor.utils.progress.Action) () -> runTest(externalBrowserButton))
				.id142006137("custom_javascript_tester_test_button").id();
		// The test button stays disabled while the field is empty or only whitespace.
		final BooleanBinding b = Bindings.createBooleanBinding(() -> codeField.getText().isBlank(),
				codeField.textProperty());
		testButton.disableProperty().bind(b);
		final var buttonBox = new HBox(5, codeField, testButton, externalBrowserButton);
		HBox.setHgrow(codeField, Priority.ALWAYS);
		buttonBox.setAlignment(Pos.CENTER);
		buttonBox.setPadding(new Insets(0, 5, 5, 5));
		final var titleBox = new ToolBar(uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer(Priority.ALWAYS),
				new Label(uk.co.mivotor.seospider.i18n.Messages.translate("js_snippets.tester.title")),
				uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer(Priority.ALWAYS));
		contentPane.setTop(titleBox);
		contentPane.setCenter(editor.getEditorNode());
		VBox.setVgrow(contentPane, Priority.ALWAYS);

		final CheckBox logCheckBox = ControlFactory.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate(
				"js_snippets" + ".tester.enable_log_checkbox"), false, selected -> logEnabled = selected);
		logCheckBox.setTooltip(ControlFactory.tooltip(
				uk.co.mivotor.seospider.i18n.Messages.translate(
						"js_snippets.tester.enable_log_checkbox" + ".tooltip"), 400));
		final var contentBox = new HBox(5);
		contentBox.getChildren().add(logCheckBox);
		HBox.setHgrow(contentBox, Priority.ALWAYS);
		contentBox.setAlignment(Pos.CENTER_LEFT);
		contentBox.setPadding(new Insets(0, 5, 5, 5));

		// Stacks the output pane, the input row and the log checkbox row.
		rootNode = new VBox(5, contentPane, buttonBox, contentBox);
		// Replaces the editor set as centre above, so a new panel starts with the placeholder.
		showPlaceholder();
	}

	final Node rootNode() {

		return rootNode;
	}

	/**
	 * The executor is reset before the supplier is swapped, so later runs go to a fresh executor.
	 */
	public final void setCodeSupplier(final Supplier<String> codeSupplier) {

		resetExecutor();
		this.codeSupplier = codeSupplier;
	}

	@Override protected final void id185793919() {

		// Each run starts on a new executor rather than the one used by the last run.
		resetExecutor();
		// When the page's content type is not allowed for this snippet, the message is shown as
		// the result and no JavaScript runs.
		if (!seo.spider.spider.javascript.JavaScriptRunner.id1986286646(id185793919_2, info.getContentTypes())) {

			final String message =
					"URL content type: '" + id185793919_2 + "' is not one of the allowed content" +
							" types from:\n" + info.getContentTypes();

			handleResult(new NamedValues(null, message));
			return;
		}
		// The snippet is read here, before the task is submitted, so the task runs the code as it
		// was at submission.
		final String code = codeSupplier.get();
		if (!id1986286646_2.isShutdown()) {

			id1986286646_2.execute(() -> {

				try {

					seo.spider.spider.javascript.JavaScriptRunner.id1986286646(0, code, true,
							new seo.spider.spider.b.a.a.id1434253325(given -> id1986286646(given)),
							id142006137().id234677204(), 1000);
				} catch (final Exception e) {

					// A failure is shown in place of a result, with its message as the value.
					handleResult(new NamedValues(null, e.getLocalizedMessage()));
				}
			});
		}
	}

	@Override protected final void id142006137(final String placeholder) {

		contentPane.setCenter(
				uk.co.mivotor.utils.bg.fx.controls.Placeholders.id1986286646(placeholder, TextAlignment.CENTER,
						"placeholder_text"));
	}

	@Override protected final void id1986286646(final ConsoleAPICalled parameters) {

		// When logging is off, console output is dropped before any work is queued.
		if (!logEnabled) {

			return;
		}
		final var output = uk.co.mivotor.seospider.d.id1986286646.id1986286646(parameters);

		Platform.runLater(() -> {

			// Each entry has the form "first part: second part", using the two values of the
			// converted console call.
			final String line = output.id1986286646() + ": " + output.id142006137();
			logLines.add(line);
		});
	}

	private void runTest(final RadioButton externalBrowserButton) {

		if (externalBrowserButton.isSelected()) {

			contentPane.setCenter(uk.co.mivotor.utils.bg.fx.controls.Placeholders.createSpinner(
					uk.co.mivotor.seospider.i18n.Messages.translate(
							"js_snippets.tester.executing_javascript_in_external_browser")));
		} else {

			contentPane.setCenter(uk.co.mivotor.utils.bg.fx.controls.Placeholders.createSpinner(
					uk.co.mivotor.seospider.i18n.Messages.translate(
							"js_snippets.tester.executing_javascript")));
		}
		// Output and log from the earlier run are cleared before the new run starts.
		clearEditor();
		logLines.clear();
		// The normalised text is written back into the field, so the user sees what was actually
		// tested.
		final var code = uk.co.mivotor.utils.urlops.UrlUtils.id499292051(codeField.getText());
		((uk.co.mivotor.utils.V.a.id247932021) codeField).id142006137(code);
		id1986286646(code);
	}

	private void showPlaceholder() {

		contentPane.setCenter(uk.co.mivotor.utils.bg.fx.controls.Placeholders.id1986286646(
				uk.co.mivotor.seospider.i18n.Messages.translate(
						"js_snippets" + ".tester.placeholder"), TextAlignment.CENTER,
				"placeholder_text"));
	}

	/**
	 * The editor is shown only when the field has text. Otherwise the prompt placeholder returns.
	 */
	private void updateCenter() {

		if (codeField.getText().isBlank()) {

			showPlaceholder();
		} else {

			contentPane.setCenter(editor.getEditorNode());
		}
	}

	private void appendToEditor(final String text) {

		// Rebuilds the whole editor text each time, so appends arrive in call order.
		final var newText = editor.getText() + text;
		editor.setText(newText);
	}

	private void clearEditor() {

		editor.setText("");
	}

	/**
	 * Wrapped in Platform.runLater so it can be called from the executor thread. Console lines
	 * queued by earlier runLater calls are already in logLines when this runs.
	 */
	private void handleResult(final NamedValues result) {

		Platform.runLater(() -> {

			if (logEnabled) {

				// Joins the lines with a trailing newline. Lines "a" and "b" give "a\nb\n", and an
				// empty log gives just "\n".
				final var log = logLines.stream().collect(Collectors.joining("\n")) + "\n";
				appendToEditor(log);
			}
			// Extraction snippets always show their result text. Other types show the editor only
			// when there is log output, and otherwise a finished message.
			if (typeProperty.get() == seo.spider.config.custom.javascript.SnippetType.EXTRACTION) {

				appendToEditor(result.toString());
				updateCenter();
			} else if (logEnabled) {

				updateCenter();
			} else {

				contentPane.setCenter(uk.co.mivotor.utils.bg.fx.controls.Placeholders.id1986286646(
						uk.co.mivotor.seospider.i18n.Messages.translate(
								"js_snippets" + ".tester.finished_action"),
						TextAlignment.CENTER, "placeholder_text"));
			}
		});
	}

	/**
	 * Calls id406866189, shuts down the current executor and replaces it with the one returned by
	 * id(). Later submissions therefore go to a new instance.
	 */
	private void resetExecutor() {

		id406866189();
		id1986286646_2.shutdown();
		id1986286646_2 = id();
	}
}
