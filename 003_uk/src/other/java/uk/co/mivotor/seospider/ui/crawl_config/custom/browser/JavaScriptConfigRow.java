/*
 * Edits one CustomJavaScriptInfo in place through a single list row made of a name field, type
 * dropdown, content-types popover, script field, status indicator and edit, duplicate,
 * save-as-preset and delete buttons. Each control writes straight into the info it holds, which is
 * the same object the pane saves back. When the script changes, through the field or the editor
 * dialog, the validation is first marked as passed and then handed to the shared validator, whose
 * callback stores the verdict and updates the indicator. Delete and duplicate are handled by the
 * pane through callbacks, and focusing most controls selects this row in the list.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.CustomJavaScriptType;
import seo.spider.config.SystemLevelConfig;
import seo.spider.ui.UiTheme;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.PresetStore;
import uk.co.mivotor.seospider.ui.crawl_config.content2.PresetEditor;

import uk.co.mivotor.utils.ui.controls.BindableListView;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.controls.NodeActionButton;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.utils.Verdict;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertType;
import uk.co.mivotor.utils.ui.dialogs.alerts.Dialogs;
import uk.co.mivotor.utils.ui.util.WindowUtils;

/** Custom JavaScript list row.
 *
*/
public class JavaScriptConfigRow implements CustomItem
{
    // logger
    /** The logger. */
    private static final Logger logger =
            LogManager.getLogger(JavaScriptConfigRow.class);

    // The UI
    /** The list view. */
    private final ListView<JavaScriptConfigRow> listView;
    /** The spider config. */
    private final SpiderConfigPersistableState spiderConfig;
    /** Provide a row container. */
    private final HBox rowBox = new HBox(10.0);
    /** The info this row fronts. */
    private final CustomJavaScriptInfo info;
    /** Code to perform deletion. */
    private final Consumer<JavaScriptConfigRow> onDelete;
    /** Code to perform duplication. */
    private final Consumer<JavaScriptConfigRow> onDuplicate;
    /** Required for configuration details. */
    private final SystemLevelConfig config;
    /** JavaScript field button. */
    private final NodeActionButton scriptField;
    /** Content-types popover. */
    private final PresetEditor contentTypesRow;
    /** Script validator. */
    private final JavaScriptValidator configSaver;
    /** Validation status indicator. */
    private final ValidationIndicator statusIndicator;
    /** Binding to maximum supported config rows. */
    private final BooleanBinding limitReached;

    /** Constructor.
     *
     * @param listView List to hold our row
     * @param spiderConfig The spider config state
     * @param info The info for this row
     * @param configSaver Validator for the script
     * @param onDelete Deletion action
     * @param onDuplicate Duplication action
     * @param config Spider config
     * @param limitReached Maximum reached binding
     */
    JavaScriptConfigRow(BindableListView<JavaScriptConfigRow> listView,
            SpiderConfigPersistableState spiderConfig,
            CustomJavaScriptInfo info,
            JavaScriptValidator configSaver,
            Consumer<JavaScriptConfigRow> onDelete,
            Consumer<JavaScriptConfigRow> onDuplicate,
            SystemLevelConfig config,
            BooleanBinding limitReached)
    {
        this.listView = listView;
        this.spiderConfig = spiderConfig;
        rowBox.setAlignment(Pos.CENTER);
        this.info = info;
        this.onDelete = onDelete;
        this.onDuplicate = onDuplicate;
        this.config = config;
        this.configSaver = configSaver;
        // The indicator starts as valid, but the updateStatus call below replaces that with the
        // state stored on the info.
        this.statusIndicator = ValidationIndicator.createValid();

        // This local variable shadows the field until it is assigned at the end of this block.
        NodeActionButton scriptField = new NodeActionButton("configuration_custom_extraction_javascript_js_field");
        scriptField.setOnAction(this::openEditor);
        // The text is set before the listener below is attached, so loading an existing script
        // does not trigger a validation.
        scriptField.setText(info.getJavaScript());
        scriptField.setPrefWidth(85.0);
        scriptField.setPromptText(Messages.tr("configuration.custom.javascript.enter"));
        scriptField.setTooltipText(Messages.tr("configuration.custom.javascript.tooltip"));
        // On every text change the script is stored and marked as passed, then sent to the
        // validator; the verdict from its callback replaces that mark and redraws the indicator.
        scriptField.textProperty().addListener((val, old, snippet) ->
        {
            info.setJavaScript(scriptField.getText());
            info.setValidation(Verdict.success());
            this.configSaver.validate(info.getJavaScript(), verdict ->
            {
                info.setValidation(verdict);
                updateStatus(info.getValidation(), this.statusIndicator);
            });
        });
        // Focusing the field selects this row, so the pane's move buttons act on the row being
        // edited.
        scriptField.focusedProperty().addListener((obs, old, now) -> listView.getSelectionModel().select(this));
        this.scriptField = scriptField;

        // The popover reads and writes content types through the info's getter and setter, so
        // edits made in it go straight to the info.
        contentTypesRow = new PresetEditor("config_js_snippets_config_row_content_types_field",
                "configuration.custom.javascript.content_types.info",
                "configuration.custom.javascript.content_types.tooltip",
                info::getContentTypes,
                info::setContentTypes,
                PopOver.ArrowLocation.TOP_RIGHT);
        contentTypesRow.showingProperty().addListener(($, old, now) -> listView.getSelectionModel().select(this));

        // This shows the stored verdict, or the rendering error when the crawler is not in render
        // mode, before any new validation runs.
        updateStatus(info.getValidation(), statusIndicator);
        statusIndicator.getNode().setId("custom_js_status_indication_id");

        // This must be assigned before layout runs, because createDuplicateButton binds to it, and
        // binding a property to null throws.
        this.limitReached = limitReached;

        layout();
    }

    @Override
    public final Node getNode()
    {
        return rowBox;
    }

    /** Refresh the config status with the latest validation feedback. */
    public final void refreshStatus()
    {
        // Re-shows the stored verdict against the current crawler mode without running the
        // validator again.
        updateStatus(info.getValidation(), statusIndicator);
    }

    /** Retrieve the info this item fronts.
     *
     * @return The info
     */
    public final CustomJavaScriptInfo getInfo()
    {
        return info;
    }

    /** Layout the component. */
    private void layout()
    {
        // let the script field grow
        HBox.setHgrow(scriptField.getNode(), Priority.ALWAYS);

        // create the layout
        rowBox.getChildren().clear();
        // The children are cleared and rebuilt on every call, so openEditor's later call recreates
        // the name field and type selector from the updated info; the script field and
        // content-types node are reused because they are fields.
        rowBox.getChildren().addAll(
                createNameField(),
                createTypeSelector(),
                contentTypesRow.getPopover().getNode(),
                scriptField.getNode(),
                statusIndicator.getNode(),
                createEditButton(),
                createDuplicateButton(limitReached),
                createSavePresetButton(),
                createDeleteButton());

        updateStatus(info.getValidation(), statusIndicator);
    }

    /** Create a selector for type.
     *
     * @return Row type selector
     */
    private Node createTypeSelector()
    {
        // The dropdown offers every value of CustomJavaScriptType, and each selection is written
        // straight into the info.
        DropdownSelector<CustomJavaScriptType> select = new DropdownSelector<>(
                Stream.of(CustomJavaScriptType.values()).toList(),
                CustomJavaScriptType::getLabel, CustomJavaScriptType::getTooltip);
        select.setId("configuration_custom_javascript_config_row_type");
        select.enableItem(info.getType());
        select.setOnSelectionChanged(info::setType);
        select.focusedProperty().addListener((obs, old, now) -> listView.getSelectionModel().select(this));
        return select.getNode();
    }

    /** Create the JavaScript row name.
     *
     * @return FX node
     */
    private Node createNameField()
    {
        // The name is saved on every keystroke with no check here for empty or duplicate names;
        // duplicateRow is the only place that makes names unique.
        TextField nameField = TextFields.createClearableTextField();
        nameField.setText(info.getName());
        nameField.setId("configuration_custom_javascript_name");
        nameField.setPromptText(Messages.tr("configuration.custom.javascript.name.prompt"));
        nameField.setPrefWidth(200.0);
        nameField.setTooltip(Controls.createTooltip(Messages.tr("configuration.custom.javascript.name.tooltip"), 400.0));
        nameField.focusedProperty().addListener((obs, old, now) -> listView.getSelectionModel().select(this));
        nameField.textProperty().addListener((val, old, name) -> info.setName(name));
        return nameField;
    }

    /** Create the "duplicate row" button.
     *
     * @param binding Binding on over-limit
     * @return Button to duplicate row
     */
    private Button createDuplicateButton(BooleanBinding binding)
    {
        // Duplication is handled by the pane's duplicateRow; the button is disabled by the shared
        // limit binding, so it cannot push the list past 100 rows.
        Button duplicateButton = new ButtonBuilder()
                .withGlyph(FontAwesome.Glyph.COPY)
                .withAction(() -> onDuplicate.accept(this))
                .withStyleId("configuration_custom_javascript_duplicate")
                .build();

        duplicateButton.setPrefWidth(35.0);
        duplicateButton.disableProperty().bind(binding);

        return duplicateButton;
    }

    /** Create the "delete row" button.
     *
     * @return Button to delete row
     */
    private Button createDeleteButton()
    {
        // Deletion asks for no confirmation and hands this row to the pane, which removes it from
        // the list.
        Button deleteButton = new ButtonBuilder()
                .withGlyph(FontAwesome.Glyph.TRASH_ALT)
                .withAction(() -> onDelete.accept(this))
                .withStyleId("configuration_custom_javascript_delete")
                .asDanger()
                .build();

        deleteButton.setPrefWidth(35.0);

        return deleteButton;
    }

    /** Create the "save row as preset" button.
     *
     * @return Button to "save row as preset"
     */
    private Button createSavePresetButton()
    {
        Button savePresetButton = new ButtonBuilder()
                .withGlyph(FontAwesome.Glyph.FLOPPY_ALT)
                .withAction(this::savePreset)
                .withStyleId("configuration_custom_javascript_save_as_preset")
                .withTooltip(Messages.tr("presets_list.save_preset.tooltip"))
                .build();

        savePresetButton.setPrefWidth(35.0);
        // Like the other controls, focusing this button selects the row it belongs to.
        savePresetButton.focusedProperty().addListener((obs, old, now) -> listView.getSelectionModel().select(this));

        return savePresetButton;
    }

    /** Create the edit row button.
     *
     * @return Button to edit row
     */
    private Button createEditButton()
    {
        Button editButton = new ButtonBuilder()
                .withText(Messages.tr("configuration.custom.javascript.button_name"))
                .withGlyph(FontAwesome.Glyph.EDIT)
                .withTooltip(Messages.tr("configuration.custom.javascript.button.tooltip"))
                .withAction(this::openEditor)
                .withStyleId("configuration_custom_extraction_javascript_js_edit_button")
                .build();
        editButton.focusedProperty().addListener((obs, old, now) -> listView.getSelectionModel().select(this));

        return editButton;
    }

    /** Open snippet editor dialog. */
    private void openEditor()
    {
        UiTheme theme = config.getAppConfig().getTheme();
        // The dialog is given the row's info; its results are copied back only when it closes with
        // OK.
        JavaScriptPresetDialog dialog = new JavaScriptPresetDialog(spiderConfig,
                info,
                config.getStore().getBrowserDataDir(),
                config.getAppConfig().getSnippetSettings(),
                theme);
        dialog.showDialog(WindowUtils.getWindow(rowBox))
                .ifPresent(b ->
                {
                    if (b == ButtonType.OK)
                    {
                        // Script, type, timeout and content types are taken from the dialog; the
                        // name is left as it was.
                        info.setJavaScript(dialog.getScriptText());
                        info.setType(dialog.getScriptInfo().getType());
                        info.setActionTimeoutSecs(dialog.getScriptInfo().getActionTimeoutSecs());
                        info.setContentTypes(dialog.getScriptInfo().getContentTypes());

                        // The popover is updated so it shows the content types that came back from
                        // the dialog.
                        contentTypesRow.getPopover().setValue(info.getContentTypes());
                        // When the text actually changes, this also fires the script field's
                        // listener, which stores and validates the script on its own.
                        scriptField.setText(info.getJavaScript());
                        info.setValidation(Verdict.success());
                        configSaver.validate(info.getJavaScript(), verdict ->
                        {
                            info.setValidation(verdict);
                            updateStatus(info.getValidation(), statusIndicator);
                        });
                        // The layout is rebuilt so the type selector reflects a type that the
                        // dialog may have changed.
                        layout();
                    }
                });
    }

    /** Update the node to reflect the current config status.
     *
     * @param validation Validation
     * @param statusIndicator the container to put the status into
     */
    private void updateStatus(Verdict validation, ValidationIndicator statusIndicator)
    {
        // Render mode takes priority over the verdict: outside RENDER the indicator always asks
        // for rendering to be enabled, even when the script passed; in RENDER a passed verdict
        // shows valid and a failed one shows its detail.
        boolean inRenderMode = spiderConfig.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER;
        if (!inRenderMode)
        {
            statusIndicator.showError(Messages.tr("configuration.custom.javascript.enable_rendering"));
        }
        else
        {
            if (validation.getPassed())
            {
                statusIndicator.showValid();
            }
            else
            {
                // The detail is read from the row's info rather than from the parameter; every
                // caller passes info.getValidation(), so the two match.
                statusIndicator.showError(info.getValidation().getDetail());
            }
        }
    }

    /** Save the current row as a preset and report the outcome.
     *
     */
    private void savePreset()
    {
        // A store is built on every save, pointing at the preset directory under
        // "javascript_snippets" and reading entries back with CustomJavaScriptInfo.fromJson.
        PresetStore<CustomJavaScriptInfo> store = new PresetStore<>(config.getStore().getPresetDirectory(),
                "javascript_snippets",
                CustomJavaScriptInfo.class,
                CustomJavaScriptInfo::fromJson);

        try
        {
            // On success the user is told the preset was saved; only IOException is caught, and it
            // is logged and shown as a warning with its message.
            store.saveNew(info);
            Dialogs.showInformation(WindowUtils.getWindow(rowBox),
                    Messages.tr("presets_list.save_preset.title"),
                    Messages.tr("presets_list.save_preset.msg"));
        }
        catch (final IOException e)
        {
            logger.error(() -> "Failed to save preset " + info + ". " + e, e);
            AlertBuilder.create(AlertType.WARNING,
                            WindowUtils.getWindow(rowBox),
                            Messages.tr("presets_list.save_dialog.error"),
                            e.getLocalizedMessage())
                    .build()
                    .show();
        }
    }
}
