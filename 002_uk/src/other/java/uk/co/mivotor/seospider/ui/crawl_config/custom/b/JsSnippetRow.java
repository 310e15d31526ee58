/*
 * Builds one editable row for a custom JavaScript snippet, and every control writes its changes
 * straight into the shared CustomJavaScriptInfo. Changes to the script text, whether typed or
 * applied from the edit dialog, reset the stored result and start an asynchronous check through
 * JsValidator. The validator's reply is stored in the info and shown through updateStatus. The
 * delete and duplicate buttons hand this row back to the owner's consumers, the save button writes
 * the info into the presets folder, and the edit button opens ScriptConfigDialog on the same info.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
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
import seo.spider.config.id1152718549;
import seo.spider.ui.id1885630128;

import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id2070281971;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id284993349;

public class JsSnippetRow implements uk.co.mivotor.seospider.ui.crawl_config.custom.id142006137 {

    private static final Logger LOG = LogManager.getLogger(JsSnippetRow.class);

    /**
     * Read on every status refresh, because the status depends on whether the crawler mode is
     * RENDER.
     */
    private final SpiderConfigPersistableState state;

    private final HBox container = new HBox(10D);

    /**
     * Shared with the caller and changed in place by the name field, the type selector, the script
     * listener and the edit dialog.
     */
    private final CustomJavaScriptInfo info;
    private final Consumer<JsSnippetRow> onDelete;
    private final Consumer<JsSnippetRow> onDuplicate;
    private final id1152718549 host;

    private final id2070281971 scriptField;
    private final uk.co.mivotor.seospider.ui.crawl_config.h.id1986286646 contentTypesRow;
    private final JsValidator validator;
    private final id1552810295 statusLabel;
    /**
     * Owned by the caller. It is only bound to the duplicate button, so this row never sets that
     * button's disabled state itself.
     */
    private final BooleanBinding duplicateDisabled;

    JsSnippetRow(SpiderConfigPersistableState state, CustomJavaScriptInfo info,
                 JsValidator validator,
                 Consumer<JsSnippetRow> onDelete, Consumer<JsSnippetRow> onDuplicate,
                 id1152718549 host,
                 BooleanBinding duplicateDisabled) {
        this.state = state;
        container.setAlignment(Pos.CENTER);
        this.info = info;
        this.onDelete = onDelete;
        this.onDuplicate = onDuplicate;
        this.host = host;

        this.scriptField = new id2070281971("configuration_custom_extraction_javascript_js_field");
        // Registers openEditDialog with the script field, and then fills the field with the script
        // currently stored in the info.
        scriptField.id1986286646(this::openEditDialog);
        scriptField.id1986286646(this.info.id142006137());
        scriptField.id1986286646(85D);
        scriptField.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.enter"));
        scriptField.id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.tooltip"));
        // statusLabel is only assigned further down, so the listener reads it through this reference
        JsSnippetRow row = this;
        scriptField.id406866189().addListener((obs, old, val) -> {
            this.info.id1986286646(scriptField.id185793919());
            // Stores the same result the validator produces when compilation reports no exception,
            // so the row shows no error until the new check replies.
            this.info.id1986286646(id284993349.id1986286646());
            // This uses the constructor parameter, because the validator field is only assigned
            // further down. The reply arrives later, and a newer call can replace the pending
            // callback.
            validator.validate(this.info.id142006137(), (result) -> {
                this.info.id1986286646(result);
                updateStatus(this.info.id(), row.statusLabel);
            });
        });

        // The content types field reads its value through the info's getter and writes through its
        // setter, so it needs no listener of its own here.
        this.contentTypesRow = new uk.co.mivotor.seospider.ui.crawl_config.h.id1986286646("config_js_snippets_config_row_content_types_field",
            "configuration.custom.javascript.content_types.info",
            "configuration.custom.javascript.content_types.tooltip",
            this.info::id406866189,
            this.info::id142006137,
            PopOver.ArrowLocation.TOP_RIGHT);

        this.validator = validator;
        this.statusLabel = id1552810295.id1986286646();
        // Sets the starting status from whatever result the info already holds. With a non-RENDER
        // crawler mode, this shows the enable-rendering message.
        updateStatus(this.info.id(), statusLabel);
        statusLabel.id().setId("custom_js_status_indication_id");
        this.duplicateDisabled = duplicateDisabled;

        rebuildRow();
    }

    @Override
    public final Node id1986286646() {
        return container;
    }

    /**
     * Lets the owner refresh the status from outside, for example after the crawler mode changes.
     */
    public final void id142006137() {
        updateStatus(info.id(), statusLabel);
    }

    public final CustomJavaScriptInfo id185793919() {
        return info;
    }

    /**
     * Every call clears the row and adds new name, type and button controls that read the current
     * info. The script field, the content types row and the status label are the same objects each
     * time, so their state carries over.
     */
    private void rebuildRow() {
        HBox.setHgrow(scriptField.id1986286646(), Priority.ALWAYS);

        container.getChildren().clear();
        container.getChildren().addAll(
            createNameField(),
            createTypeSelector(),
            contentTypesRow.id1986286646().id1986286646(),
            scriptField.id1986286646(),
            statusLabel.id(),
            createEditButton(),
            createDuplicateButton(duplicateDisabled),
            createSavePresetButton(),
            createDeleteButton()
        );
        updateStatus(info.id(), statusLabel);
    }

    private Node createTypeSelector() {
        // Offers every enum value as a choice, preselects the info's current value, and writes
        // each new selection straight back to the info.
        id1575318163<seo.spider.config.custom.javascript.id142006137> selector = new id1575318163<>(Stream.of(seo.spider.config.custom.javascript.id142006137.values()).toList(), seo.spider.config.custom.javascript.id142006137::id1986286646, seo.spider.config.custom.javascript.id142006137::id142006137);
        selector.id1986286646("configuration_custom_javascript_config_row_type");
        selector.id1986286646(info.id1986286646());
        selector.id1986286646(info::id1986286646);
        return selector.id1986286646();
    }

    private Node createNameField() {
        TextField name = TextFields.createClearableTextField();
        name.setText(info.p_());
        name.setId("configuration_custom_javascript_name");
        name.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.name.prompt"));
        name.setPrefWidth(200);
        String nameTip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.name.tooltip");
        Tooltip nameTipH = id762949364.id1986286646(nameTip, 400D);
        name.setTooltip(nameTipH);
        // Each keystroke copies the text into the info, so there is no separate save step for the
        // name.
        name.textProperty().addListener((obs, oldVal, newVal) -> {
            info.id185793919(newVal);
        });
        return name;
    }

    private Button createDuplicateButton(BooleanBinding disableDuplication) {
        Button button = new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(FontAwesome.Glyph.COPY)
            .id1986286646(() -> onDuplicate.accept(this))
            .id142006137("configuration_custom_javascript_duplicate")
            .id();
        button.setPrefWidth(35D);
        button.disableProperty().bind(disableDuplication);
        return button;
    }

    private Button createDeleteButton() {
        Button button = new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(FontAwesome.Glyph.TRASH_ALT)
            .id1986286646(() -> onDelete.accept(this))
            .id142006137("configuration_custom_javascript_delete")
            .id185793919()
            .id();
        button.setPrefWidth(35D);

        return button;
    }

    private Button createSavePresetButton() {
        Button button = new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(FontAwesome.Glyph.FLOPPY_ALT)
            .id1986286646(this::saveAsPreset)
            .id142006137("configuration_custom_javascript_save_as_preset")
            .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_preset.tooltip"))
            .id();
        button.setPrefWidth(35D);
        return button;
    }

    private Button createEditButton() {
        return new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.button_name"))
            .id1986286646(FontAwesome.Glyph.EDIT)
            .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.button.tooltip"))
            .id1986286646(this::openEditDialog)
            .id142006137("configuration_custom_extraction_javascript_js_edit_button")
            .id();
    }

    /**
     * The dialog works on the same info, and the row only copies the dialog's values back when it
     * closes with OK; any other outcome, or no result, leaves the info and the row unchanged.
     */
    private void openEditDialog() {
        id1885630128 uiController = host.id247932021().id142006137();
        ScriptConfigDialog dialog = new ScriptConfigDialog(state, info, host.id284993349().id406866189(), host.id247932021().id896187477(), uiController);
        dialog.id1986286646(uk.co.mivotor.utils.V.g.id142006137.id1986286646(container))
            .ifPresent(result -> {
                if (result == ButtonType.OK) {
                    info.id1986286646(dialog.id185793919());
                    info.id1986286646(dialog.id142006137().id1986286646());
                    info.id1986286646(dialog.id142006137().id185793919());
                    info.id142006137(dialog.id142006137().id406866189());
                    // The content types row and the script field are reused by rebuildRow, so they
                    // are refreshed by hand here.
                    contentTypesRow.id1986286646().id1986286646(info.id406866189());
                    scriptField.id1986286646(info.id142006137());
                    // Resets to the no-error result first, then revalidates the script copied back
                    // from the dialog.
                    info.id1986286646(id284993349.id1986286646());
                    validator.validate(info.id142006137(), (result2) -> {
                        info.id1986286646(result2);
                        updateStatus(info.id(), statusLabel);
                    });
                    // Recreates the name and type controls so they show the values the dialog
                    // copied into the info.
                    rebuildRow();
                }
            });
    }

    /**
     * Every caller passes info.id() as the result, so the argument always matches the stored
     * result.
     */
    private void updateStatus(id284993349 result, uk.co.mivotor.utils.V.a.id1552810295 statusLabel) {
        // Outside RENDER mode the validation result is ignored and the row only shows the
        // enable-rendering message.
        final boolean rendering = state.id142006137().id2127871556() == CrawlerMode.RENDER;
        if (!rendering) {
            statusLabel.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript.enable_rendering"));
            return;
        }

        if (result.id185793919()) {
            statusLabel.id142006137();
        } else {
            // When the result's flag is false, the text comes from the result stored in the info.
            statusLabel.id1986286646(info.id().id());
        }
    }

    private void saveAsPreset() {
        // Presets are kept in a "javascript_snippets" folder under a location taken from the host,
        // and each entry is read as a CustomJavaScriptInfo.
        uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id896187477<CustomJavaScriptInfo> presetFolder = new uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id896187477<>(host.id284993349().id185793919(), "javascript_snippets", CustomJavaScriptInfo.class);
        try {
            presetFolder.id142006137(info);
            // The confirmation only appears after the write returns without throwing.
            uk.co.mivotor.utils.V.c.b.id.id142006137(uk.co.mivotor.utils.V.g.id142006137.id1986286646(container), uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_preset.title"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_preset.msg"));
        } catch (IOException e) {
            // On an IOException the message is logged with the snippet, and a warning showing the
            // exception's localized message is displayed.
            LOG.error(() -> "Failed to save preset " + info + ". " + e, e);
            uk.co.mivotor.utils.V.c.b.id1986286646
                .id1986286646(uk.co.mivotor.utils.V.c.b.id142006137.WARNING, uk.co.mivotor.utils.V.g.id142006137.id1986286646(container), uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_dialog.error"), e.getLocalizedMessage())
                .id1986286646()
                .id142006137();
        }
    }
}
