/*
 * Builds one editable row of the custom JavaScript settings list. The row ties a name field, a
 * type drop-down, a content-type pop-over and a script field to one CustomJavaScriptInfo, and each
 * control edits that info in place. The constructor creates the controls, and buildRow lays them
 * out in the HBox that getNodes returns. buildRow runs again after the snippet dialog is accepted,
 * so the layout is rebuilt from the same control objects. Focus or value changes on most controls
 * select this row in the owning list. A PropertyBinder guards the script field's action behind
 * several conditions, and the delete button calls unbind to drop them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SnippetType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.prompt.PresetPopOver;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.presets_list.PresetStore;
import uk.co.mivotor.utils.store.KeyIndex;
import uk.co.mivotor.utils.store.Keyed;
import uk.co.mivotor.utils.store.StringHistory;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.CogMenuItem;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ReorderableListView;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import uk.co.mivotor.utils.ui.javafx.dialogs.InfoDialog;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.utils.ValidationResult;

public class JavascriptConfigRow implements CustomItem, Keyed<String> {
    private static final Logger LOG = LogManager.getLogger(JavascriptConfigRow.class);

    private final ListView<JavascriptConfigRow> list;
    private final SpiderConfigPersistableState state;
    private final HBox container = new HBox(10);
    private final CustomJavaScriptInfo info;
    private final Consumer<JavascriptConfigRow> onRemove;
    private final Consumer<JavascriptConfigRow> onDuplicate;
    private final SystemLevelConfig config;
    private final CogMenuItem scriptField;
    private final PresetPopOver typesPopOver;
    private final JavascriptValidator validator;
    /**
     * Shared condition supplied by the caller. The duplicate button is disabled while it is true.
     */
    private final BooleanBinding duplicateDisabled;
    private final PropertyBinder binder;
    private final TextField nameField;
    /**
     * Set by the owner through setDuplicate. While it is true, the script field's action is
     * blocked with the must-be-unique message.
     */
    private final BooleanProperty duplicateName;
    /**
     * Each name edit passes the previous name to updateIndex.
     */
    private final ChangeListener<String> textListener = (observable, oldValue, newValue)
            -> updateIndex(oldValue);
    /**
     * Name-keyed lookup of rows, shared with the caller; key() returns this row's current name.
     */
    private final KeyIndex<String, JavascriptConfigRow> index;

    /**
     * Each control reads its starting value from info and writes changes straight back to it, so
     * info always holds the row's current edits. buildRow is called last because it needs every
     * control field to be set.
     */
    JavascriptConfigRow(final ReorderableListView list,
                        final SpiderConfigPersistableState state,
                        final CustomJavaScriptInfo info,
                        final JavascriptValidator validator,
                        final Consumer<JavascriptConfigRow> onRemove,
                        final Consumer<JavascriptConfigRow> onDuplicate,
                        final SystemLevelConfig config,
                        final BooleanBinding duplicateDisabled,
                        final PropertyBinder binder,
                        final KeyIndex<String, JavascriptConfigRow> index) {
        this.binder = binder;
        this.list = list;
        this.state = state;
        this.container.setAlignment(Pos.CENTER);
        this.info = info;
        this.duplicateName = new SimpleBooleanProperty(false);
        this.onRemove = onRemove;
        {
            final TextField textField = TextFields.createClearableTextField();
            textField.setText(this.info.getLabel());
            textField.setId("configuration_custom_javascript_name");

            textField.setPromptText(Messages.translate("configuration.custom.javascript.name.prompt"));
            textField.setPrefWidth(200);
            final Tooltip tooltip = ControlFactory.tooltip(Messages.translate("configuration.custom.javascript.name.tooltip"));
            textField.setTooltip(tooltip);
            textField.focusedProperty().addListener((o, old, focused) -> list.getSelectionModel().select(this));
            // Every keystroke writes the label to info immediately; there is no separate commit
            // step.
            textField.textProperty().addListener((observable, oldValue, newValue) -> this.info.setLabel(newValue));
            this.nameField = textField;
        }
        this.onDuplicate = onDuplicate;
        this.config = config;
        {
            final CogMenuItem button = new CogMenuItem("configuration_custom_extraction_javascript_js_field");
            button.setAction(this::editScript);
            button.setText(this.info.getJavaScript());
            button.setPrefWidth2(85);
            button.setPromptText2(Messages.translate("configuration.custom.javascript.enter"));
            button.setTooltipText(Messages.translate("configuration.custom.javascript.tooltip"));
            button.setElementId("custom_js_status_indication_id");
            // Each BoundAction adds one condition the script field's action needs, with the
            // message shown while that condition fails. This first one needs a non-empty name.
            this.binder.bindHandler(button, BoundAction.fromProperty(this.nameField.textProperty(),
                    Messages.translate("configuration.custom.javascript.name.mandatory")));
            this.binder.bindHandler(button, BoundAction.fromCondition(
                    this.duplicateName.not(),
                    Messages.translate("configuration.custom.javascript.name.must_be_unique")));
            // This condition needs the crawler in RENDER mode. The extra callback lets the user
            // switch to that mode through enableRendering.
            this.binder.bindHandler(button,
                    BoundAction.fromCondition(
                            this.state.getCrawlConfig().crawlerModeProperty().isEqualTo(CrawlerMode.RENDER),
                            Messages.translate("configuration.custom.javascript.enable_rendering"),
                            this::enableRendering));
            // Any change to the script text, including setText after the dialog closes, starts a
            // new validation.
            button.textProperty().addListener((o, old, text) -> validate(button));
            // The last condition needs the script to have passed validation, which validate
            // updates asynchronously.
            this.binder.bindHandler(button, BoundAction.fromOption(this.info.validityProperty()));
            button.refreshEnabled().addListener((o, old, focused) -> list.getSelectionModel().select(this));
            this.scriptField = button;
        }
        this.validator = validator;
        {
            final PresetPopOver popOver = new PresetPopOver("config_js_snippets_config_row_content_types_field",
                    "configuration.custom.javascript.content_types.info", "configuration.custom.javascript.content_types.tooltip",
                    this.info::getContentTypes, this.info::setContentTypes, ArrowLocation.TOP_RIGHT);
            popOver.showingProperty().addListener((o, old, s) -> list.getSelectionModel().select(this));
            this.typesPopOver = popOver;
        }
        this.duplicateDisabled = duplicateDisabled;
        this.index = index;
        buildRow();
    }

    @Override
    public final Node getNodes() {
        return container;
    }

    public final CustomJavaScriptInfo getInfo() {
        return info;
    }

    public String getName() {
        return nameField.getText();
    }

    private void buildRow() {
        // updateEnabled returns the node to place in the row, and the script field takes all spare
        // width.
        HBox.setHgrow(scriptField.updateEnabled(), Priority.ALWAYS);
        // Clearing first lets buildRow run again after editScript without adding the controls
        // twice. The edit, duplicate, save and delete buttons are created anew on each call.
        container.getChildren().clear();
        container.getChildren().addAll(nameField,
                createTypeSelector(),
                typesPopOver.getPopOver().updateEnabled(),
                scriptField.updateEnabled(),
                createEditButton(),
                createDuplicateButton(duplicateDisabled),
                createSaveButton(),
                createDeleteButton());
        listenName();
    }

    /**
     * Called by the owner after it compares row names. Passing true blocks the script field's
     * action.
     */
    public final void setDuplicate(boolean duplicate) {
        this.duplicateName.set(duplicate);
    }

    /**
     * Releases the conditions the constructor attached to the script field.
     */
    public void unbind() {
        binder.unbind(this.scriptField);
    }

    private void listenName() {
        this.nameField.textProperty().addListener(this.textListener);
    }

    // Re-registers this row in the index under its previous name
    private void updateIndex(final String oldName) {
        index.put(oldName, this);
    }

    // Stores the edited script, marks it as being validated and starts the validation
    private void validate(final CogMenuItem field) {
        info.setJavaScript(field.getText());
        // This interim invalid result keeps the validity condition closed until the validator
        // reports back through info::setValidity.
        info.setValidity(ValidationResult.invalid(Messages.translate("configuration.custom.javascript.javascript.validating")));
        validator.validate(info.getJavaScript(), info::setValidity);
    }

    private void enableRendering() {
        state.getCrawlConfig().setCrawlerMode(CrawlerMode.RENDER);
    }

    private Node createTypeSelector() {
        // Offers every SnippetType value, preselects the current type and writes each selection
        // back to info.
        final DropDown<SnippetType> dialogSelect = new DropDown<>(Stream.of(SnippetType.values()).toList(),
                SnippetType::getDisplayName, SnippetType::getTooltip);
        dialogSelect.setId("configuration_custom_javascript_config_row_type");
        dialogSelect.setSelectedItem(info.getType());
        dialogSelect.setOnAction(info::setType);
        dialogSelect.valueProperty().addListener((o, old, s) -> list.getSelectionModel().select(this));
        return dialogSelect.getNode();
    }

    /**
     * The click passes this row to onDuplicate. The button stays disabled while the shared binding
     * is true.
     */
    private Button createDuplicateButton(BooleanBinding binding) {
        final Button button = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.COPY)
                .eventHandler(() -> onDuplicate.accept(this))
                .id("configuration_custom_javascript_duplicate")
                .build();
        button.setPrefWidth(35);
        button.disableProperty().bind(binding);
        return button;
    }

    private Button createDeleteButton() {
        final Button button = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.TRASH_ALT)
                .eventHandler(() -> {
                    // The owner removes the row first, and unbind then releases the script field's
                    // conditions.
                    onRemove.accept(this);
                    unbind();
                })
                .id("configuration_custom_javascript_delete")
                .isDangerous()
                .build();
        button.setPrefWidth(35);
        return button;
    }

    private Button createSaveButton() {
        final Button button = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.FLOPPY_ALT)
                .eventHandler(this::saveAsPreset)
                .id("configuration_custom_javascript_save_as_preset")
                .tooltip(UiStrings.translate("presets_list.save_preset.tooltip"))
                .build();
        button.setPrefWidth(35);
        button.focusedProperty().addListener((o, old, focused) -> list.getSelectionModel().select(this));
        return button;
    }

    private Button createEditButton() {
        final Button button = new ButtonBuilder()
                .text(Messages.translate("configuration.custom.javascript.button_name"))
                .graphic(FontAwesome.Glyph.EDIT)
                .tooltip(Messages.translate("configuration.custom.javascript.button.tooltip"))
                .eventHandler(this::editScript)
                .id("configuration_custom_extraction_javascript_js_edit_button")
                .build();
        button.focusedProperty().addListener((o, old, focused) -> list.getSelectionModel().select(this));
        return button;
    }

    /**
     * Opens the snippet library dialog on info. Only an OK result copies the dialog's code, type,
     * validity and content types into info, refreshes the pop-over and script field, and rebuilds
     * the row. Cancelling or closing the dialog changes nothing.
     */
    private void editScript() {
        final StringHistory history = config.getDisplayConfig().getUrlHistory();
        final SnippetLibraryDialog dialog = new SnippetLibraryDialog(state, info,
                config.getSpiderConfig().getLocation(), config.getDisplayConfig().getTheme(), history);
        dialog.showDialog(FxThreads.findOwnerWindow(container))
                .ifPresent(bt -> {
                    if (bt == ButtonType.OK) {
                        info.setJavaScript(dialog.getCode());
                        info.setType(dialog.getScriptInfo().getType());
                        info.setValidity(dialog.getScriptInfo().getValidity());
                        info.setContentTypes(dialog.getScriptInfo().getContentTypes());
                        typesPopOver.getPopOver().setText(info.getContentTypes());
                        // If the new code differs from the field's text, the text listener runs
                        // validate. That replaces the validity just copied from the dialog with a
                        // fresh check.
                        scriptField.setText(info.getJavaScript());
                        buildRow();
                    }
                });
    }

    /**
     * Saves info as a new preset in the javascript_snippets store under the spider config
     * directory, then confirms with a dialog. Any exception is logged and shown as a warning
     * carrying its localized message, and the row is left unchanged.
     */
    private void saveAsPreset() {
        final PresetStore<CustomJavaScriptInfo> store = new PresetStore<>(config.getSpiderConfig().getDirectory(),
                "javascript_snippets", CustomJavaScriptInfo.class, CustomJavaScriptInfo::migrateJson);
        try {
            store.saveNew(info);
            InfoDialog.showAndWait(FxThreads.findOwnerWindow(container),
                    UiStrings.translate("presets_list.save_preset.title"),
                    UiStrings.translate("presets_list.save_preset.msg"));
        } catch (Exception e) {
            LOG.error(() -> "Failed to save preset " + info + ". " + e, e);
            ButtonDialog.create(BasicAlertType.WARNING, FxThreads.findOwnerWindow(container),
                    UiStrings.translate("presets_list.save_dialog.error"),
                    e.getLocalizedMessage())
                    .show();
        }
    }

    @Override
    public String key() {
        return getName();
    }
}
