/*
 * Builds the editor for one custom JavaScript snippet: a code editor and a settings panel side by
 * side, an info banner above and a row of controls below. The constructor works on a new
 * CustomJavaScriptInfo built from the argument. The timeout spinner, type choice and content-type
 * field write their changes into it, while the code text is copied in only when getInfo is called.
 * Changing the type rebuilds the control row, whose last columns a subclass fills through
 * addExtraControls. showDialog wraps root in a modal OK/Cancel dialog.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.controlsfx.control.PopOver;
import org.controlsfx.tools.Borders;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;

import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id1801461608;
import uk.co.mivotor.utils.utils.id649765253;

abstract class AbstractJavaScriptEditor {

    /**
     * The settings for the built-in browser.
     */
    private final id1434253325 settings;

    /**
     * The title of this dialog.
     */
    private final String title;

    /**
     * The JS information for the editor.
     */
    protected final CustomJavaScriptInfo info;

    /**
     * The root node.
     */
    protected final BorderPane root;

    /**
     * The action type chooser.
     */
    private final id1575318163<seo.spider.config.custom.javascript.id142006137> typeChoice;

    /**
     * The Action timeout spinner
     */
    private final uk.co.mivotor.utils.e.b.a.id1986286646<Integer> timeoutSpinner;

    /**
     * The data directory for snippets.
     */
    protected final Path dataDir;

    /**
     * The code editor node.
     */
    protected final id234677204 codeEditor;

    /**
     * Creates a new JavaScript editor.
     */
    protected AbstractJavaScriptEditor(SpiderConfigPersistableState config, CustomJavaScriptInfo info,
                                       String title, String infoText, id649765253 dirs,
                                       uk.co.mivotor.utils.V.k.id247932021 store,
                                       uk.co.mivotor.utils.E.id142006137 environment) {
        // Every listener below writes to this.info, not to the info argument.
        this.info = new CustomJavaScriptInfo(info);
        this.title = title;
        dataDir = dirs.id142006137();

        // Action timeout spinner
        final uk.co.mivotor.utils.e.b.a.id1434253325 timeoutConfig = new uk.co.mivotor.utils.e.b.a.id1434253325();
        timeoutConfig.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.editor.action_timeout"));
        timeoutConfig.id1986286646(this.info.id185793919());
        // The timeout stays between 1 and 300, and each change reaches this.info through the
        // listener registered below.
        timeoutConfig.id142006137(1);
        timeoutConfig.id185793919(300);
        timeoutConfig.id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.editor.action_timeout.tooltip"));
        timeoutConfig.id1986286646((ChangeListener<Integer>) (observableValue, oldValue, newValue) ->
                this.info.id1986286646(newValue.intValue()));
        timeoutSpinner = timeoutConfig.id142006137();
        timeoutSpinner.id142006137().setMaxWidth(Double.MAX_VALUE);
        // Enter is consumed at the spinner, so it goes no further up, for example to the dialog's
        // default button.
        timeoutSpinner.id142006137().addEventFilter(KeyEvent.KEY_PRESSED, keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ENTER) {
                keyEvent.consume();
            }
        });

        // Type choice
        final id1575318163<seo.spider.config.custom.javascript.id142006137> type =
                new id1575318163<>(
                        Stream.of(seo.spider.config.custom.javascript.id142006137.values()).toList(),
                        seo.spider.config.custom.javascript.id142006137::id1986286646,
                        seo.spider.config.custom.javascript.id142006137::id142006137);
        // Preselects the type stored in the info.
        type.id1986286646(this.info.id1986286646());
        type.id1986286646("configuration_custom_javascript_editor_type");

        // Type choice
        this.typeChoice = type;

        // Code editor.
        this.codeEditor = new id234677204(dirs, store);
        this.codeEditor.id1986286646(this.info.id142006137());
        this.codeEditor.id142006137(info.p_());

        // Settings.
        settings = new id1434253325(config, dirs, environment, this.info, typeChoice.id(), store);
        // The settings read the code through a supplier, so they always get the editor's current
        // text rather than a value captured here.
        settings.id1986286646((Supplier<String>) this::getCode);

        // Layout.
        final SplitPane splitPane = new SplitPane();
        splitPane.getItems().add(Borders.wrap(codeEditor.id1986286646())
                .lineBorder().innerPadding(0).buildAll());
        splitPane.getItems().add(Borders.wrap(settings.id234677204())
                .lineBorder().innerPadding(0).buildAll());

        // Information
        final Node infoNode = id1248119542.id1986286646(id1801461608.INFO, infoText);
        BorderPane.setMargin(infoNode, new Insets(0, 0 , 10, 0));
        final BorderPane root = new BorderPane(splitPane);
        root.setPrefSize(1120, 720);
        root.setTop(infoNode);

        // Panel for type.
        final HBox controlPane = new HBox(5);
        controlPane.setAlignment(Pos.TOP_LEFT);
        controlPane.setPadding(new Insets(10, 10, 10, 10));
        layoutControls(controlPane);
        // Switching type stores the new type. For EXTRACTION it also sets the timeout back to 1,
        // which the spinner listener writes to this.info. The row is then rebuilt, so the spinner
        // shows only for ACTION.
        typeChoice.id().addListener((observableValue, oldValue, newValue) -> {
            this.info.id1986286646(newValue);
            // Reset timeout spinner
            if (newValue == seo.spider.config.custom.javascript.id142006137.EXTRACTION) {
                timeoutSpinner.id142006137()
                        .getValueFactory()
                        .setValue(1);
            }
            layoutControls(controlPane);
        });
        root.setBottom(controlPane);
        this.root = root;

        // Set the initial divider positions once the root is attached.
        root.parentProperty().addListener((observable, oldScene, newScene)->{
            if(newScene != null){
                javafx.application.Platform.runLater(()->splitPane.setDividerPositions(0.61, 0.39));
            }
        });
    }

    /**
     * Adds extra controls to editor JS.
     */
    protected abstract int addExtraControls(GridPane grid, int column);

    /**
     * Shows the editor in a modal dialog.
     */
    public Optional<ButtonType> showDialog(final Window owner) {
        // onDialogAction runs for every button result, Cancel included, because the consumer
        // ignores buttonType. The dialog's result is returned as is.
        final uk.co.mivotor.utils.V.c.id185793919 dialog = new uk.co.mivotor.utils.V.c.id1986286646<ButtonType>(owner, title, root)
                .id1986286646(800, 600)
                .id1986286646(ButtonType.OK, ButtonType.CANCEL)
                .id1986286646((Consumer<ButtonType>) buttonType -> onDialogAction())
                .id1986286646()
                .id142006137();
        final Node ok = dialog.id406866189().getDialogPane().lookupButton(ButtonType.OK);
        // lookupButton returns null when the pane has no such button, so the id is set only after
        // this check.
        if(ok != null) {
            ok.setId("configuration_custom_extraction_javascript_editor_ok_button");
        }

        final Node cancel = dialog.id406866189().getDialogPane().lookupButton(ButtonType.CANCEL);
        if (cancel != null) {
            cancel.setId("configuration_custom_extraction_javascript_editor_cancel_button");
        }
        return dialog.id1986286646();
    }

    /**
     * Delegates to the settings panel on every dialog button.
     */
    public void onDialogAction() {
        settings.id1986286646();
    }

    /**
     * Copies the editor's current code into info first; getCode alone leaves info unchanged.
     */
    public CustomJavaScriptInfo getInfo() {
        // Inject the javascript back into the info
        info.id1986286646(codeEditor.id142006137());
        return info;
    }

    public String getCode() {
        return codeEditor.id142006137();
    }

    /**
     * Rebuilds the row from scratch, creating a new content-type field bound to info's getter and
     * setter each time. Columns for ACTION are type 0, separator 1, spinner 2, separator 3, label
     * 4, field 5, separator 6, and extras from 7. Other types skip the spinner pair, so extras
     * start at 5. The int returned by addExtraControls is ignored.
     */
    private void layoutControls(final HBox controlPane) {
        // Content types
        final uk.co.mivotor.utils.V.a.id142006137 contentTypeText = new uk.co.mivotor.seospider.ui.crawl_config.h.id1986286646(
                "config_js_snippets_editor_content_types_field",
                "configuration.custom.javascript.content_types.info",
                "configuration.custom.javascript.content_types.tooltip",
                info::id406866189,
                info::id142006137,
                PopOver.ArrowLocation.BOTTOM_CENTER).id1986286646().id1986286646();
        final Label contentTypesLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("js_snippets.presets.column.content_types"));

        // Removes the previous grid so that rebuilds don't pile up rows.
        controlPane.getChildren().clear();
        int i = 0;

        final GridPane actionPanel = new GridPane(5, 5);

        // Action choice
        actionPanel.add(typeChoice.id1986286646(), i, 0);
        ++i;

        // Separator
        actionPanel.add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137(), i, 0);
        ++i;

        // Spinner
        if (typeChoice.id406866189() == seo.spider.config.custom.javascript.id142006137.ACTION) {
            actionPanel.add(timeoutSpinner.id1986286646(), i++, 0);
            // Separator
            actionPanel.add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137(), i++, 0);
        }

        // Content types
        actionPanel.add(contentTypesLabel, i++, 0);
        actionPanel.add(contentTypeText, i++, 0);

        // Separator
        actionPanel.add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137(), i, 0);
        ++i;

        // Extra controls depending on the type of item.
        addExtraControls(actionPanel, i);

        controlPane.getChildren().add(actionPanel);

    }
}
