/*
 * Builds a dialog for editing one custom JavaScript snippet, with a code editor and a tester side
 * by side in a split pane, an info box on top and a row of settings at the bottom. Every edit goes
 * into this.scriptInfo, a new CustomJavaScriptInfo built from the passed one. The type selector
 * and timeout spinner write into it as they change, but the code text is only copied in when
 * getScriptInfo is called. Subclasses add their own controls to the bottom row through
 * layoutFields. showDialog shows the dialog, and its result handler calls commit.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SnippetType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.prompt.PresetPopOver;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.NumberSpinner;
import uk.co.mivotor.utils.store.StringStore;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;

abstract class CustomJavaScriptEditor {

    protected final CustomJavaScriptInfo scriptInfo;
    protected final Path filePath;

    private final String title;
    protected final JavascriptEditorPane codeEditor;
    private final JavaScriptTester settingsPanel;
    private final DropDown<SnippetType> typeSelector;
    private final NumberSpinner<Integer> timeoutSpinner;

    protected final BorderPane root;

    protected CustomJavaScriptEditor(SpiderConfigPersistableState persistableState, CustomJavaScriptInfo scriptInfo, String title, String info, AppDirs appDirs, Theme theme, StringStore store) {
        // All setters in this class act on this new instance, and getScriptInfo returns it, so
        // callers read the edited values from here rather than from the object they passed in.
        this.scriptInfo = new CustomJavaScriptInfo(scriptInfo);
        this.title = title;
        this.filePath = appDirs.getProductDir();

        // The timeout is held to 1..300 seconds, and every spinner change is written straight into
        // scriptInfo.
        timeoutSpinner = new IntegerSpinnerBuilder()
            .setKey(Messages.translate("js_snippets.editor.action_timeout"))
            .setInitial(this.scriptInfo.getActionTimeoutSecs())
            .setMin(1)
            .setMax(300)
            .setDescription(Messages.translate("js_snippets.editor.action_timeout.tooltip"))
            .setListener((observable, oldValue, newValue) -> this.scriptInfo.setActionTimeoutSecs(newValue))
            .build();
        timeoutSpinner.getSpinner().setMaxWidth(Double.MAX_VALUE);
        // The filter consumes Enter before the spinner's own handlers see it, so pressing Enter in
        // the spinner does nothing further.
        timeoutSpinner.getSpinner().addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ENTER) {
                event.consume();
            }
        });

        typeSelector = new DropDown<>(Stream.of(SnippetType.values()).toList(), SnippetType::getDisplayName, SnippetType::getTooltip);
        typeSelector.setSelectedItem(this.scriptInfo.getType());
        typeSelector.setId("configuration_custom_javascript_editor_type");

        codeEditor = new JavascriptEditorPane(appDirs, theme, this.scriptInfo.getJavaScript());
        codeEditor.setTitleDetail(scriptInfo.getLabel());

        // The tester shares the same scriptInfo and the selector's value property, and receives
        // getCode as a supplier, so it reads the editor's current text whenever it needs it rather
        // than a snapshot.
        settingsPanel = new JavaScriptTester(persistableState, appDirs, store, this.scriptInfo, typeSelector.valueProperty(), this::getCode, theme);

        SplitPane splitPane = new SplitPane();
        splitPane.getItems().add(Borders.wrap(codeEditor.getRoot()).lineBorder().innerPadding(0d).buildAll());
        splitPane.getItems().add(Borders.wrap(settingsPanel.getRoot()).lineBorder().innerPadding(0d).buildAll());

        var content = InfoBox.infoBox(AlertType.INFO, info);
        BorderPane.setMargin(content, new Insets(0, 0, 10, 0));

        root = new BorderPane(splitPane);
        root.setPrefSize(1120, 720);
        root.setTop(content);

        HBox settingsBox = new HBox(5);
        settingsBox.setAlignment(Pos.TOP_LEFT);
        settingsBox.setPadding(new Insets(10, 10, 10, 10));
        // The row is built once here, before the listener exists, and is rebuilt on every type
        // change afterwards.
        rebuildContent(settingsBox);
        // Switching to EXTRACTION resets the spinner to 1. The rebuild then drops the timeout
        // control, because rebuildContent shows it only for ACTION.
        typeSelector.valueProperty().addListener((observable, oldValue, newValue) -> {
            this.scriptInfo.setType(newValue);
            if (newValue == SnippetType.EXTRACTION) {
                timeoutSpinner.getSpinner().getValueFactory().setValue(1);
            }
            rebuildContent(settingsBox);
        });
        root.setBottom(settingsBox);

        // divider positions are applied once the pane has been attached to a parent
        root.parentProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                // runLater defers the divider change until after the current event. The listener
                // fires again each time the root gets a new non-null parent.
                Platform.runLater(() -> splitPane.setDividerPositions(0.61, 0.39));
            }
        });
    }

    /**
     * Called during the superclass constructor, before any subclass constructor body runs, so
     * implementations cannot rely on subclass fields set there. Controls go into row 0 starting at
     * column index; the returned int is ignored by rebuildContent.
     */
    protected abstract int layoutFields(GridPane layout, int index);

    public Optional<ButtonType> showDialog(Window owner) {
        // The result handler ignores the button it is given, so commit runs whichever button
        // closes the dialog.
        var wrapper = new DialogBuilder<ButtonType>(owner, title, root)
            .setMinSize(800, 600)
            .setButtons(ButtonType.OK, ButtonType.CANCEL)
            .setResultHandler(bt -> commit())
            .consumeEscapeKey()
            .build();
        // lookupButton can return null, hence the checks before assigning the test IDs.
        var okButtonNode = wrapper.getDialog().getDialogPane().lookupButton(ButtonType.OK);
        if (okButtonNode != null) {
            okButtonNode.setId("configuration_custom_extraction_javascript_editor_ok_button");
        }
        var cancelButtonNode = wrapper.getDialog().getDialogPane().lookupButton(ButtonType.CANCEL);
        if (cancelButtonNode != null) {
            cancelButtonNode.setId("configuration_custom_extraction_javascript_editor_cancel_button");
        }
        return wrapper.showAndWait();
    }

    /**
     * Only the tester is closed here; the editor text reaches scriptInfo through getScriptInfo,
     * not through commit.
     */
    public void commit() {
        settingsPanel.close();
    }

    public CustomJavaScriptInfo getScriptInfo() {
        // The code text is synced here on each call because the editor does not push its edits
        // into scriptInfo.
        scriptInfo.setJavaScript(codeEditor.getCode());
        return scriptInfo;
    }

    public String getCode() {
        return codeEditor.getCode();
    }

    /**
     * A new content-types pop-over is created on each rebuild, and the box is cleared before the
     * new grid is added, so the controls are never stacked twice.
     */
    private void rebuildContent(HBox settingsBox) {
        var contentNode = new PresetPopOver(
            "config_js_snippets_editor_content_types_field",
            "configuration.custom.javascript.content_types.info",
            "configuration.custom.javascript.content_types.tooltip",
            scriptInfo::getContentTypes, scriptInfo::setContentTypes,
            ArrowLocation.BOTTOM_CENTER)
            .getPopOver().updateEnabled();
        var resultsLabel = new Label(Messages.translate("js_snippets.presets.column.content_types"));
        settingsBox.getChildren().clear();

        var layout = new GridPane(5, 5);
        // Columns are numbered in order of addition. For ACTION the row is type 0, separator 1,
        // timeout 2, separator 3, label 4, content types 5, separator 6, and the subclass starts
        // at 7. Any other type skips the timeout pair, so the subclass starts at 5.
        int index = 0;
        layout.add(typeSelector.getNode(), index++, 0);
        layout.add(Spacers.verticalSeparator(), index++, 0);
        if (typeSelector.getSelectedItem() == SnippetType.ACTION) {
            layout.add(timeoutSpinner.toPane(), index++, 0);
            layout.add(Spacers.verticalSeparator(), index++, 0);
        }
        layout.add(resultsLabel, index++, 0);
        layout.add(contentNode, index++, 0);
        layout.add(Spacers.verticalSeparator(), index++, 0);

        layoutFields(layout, index);

        settingsBox.getChildren().add(layout);
    }
}
