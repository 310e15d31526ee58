/*
 * Provides the shared presets list for one AI provider, where each preset is an info object of
 * type T kept in a version-2 preset store. The constructor gives the superclass a create button, a
 * list key, the presets source and a loader callback. It also builds the store under the user
 * agent config's presets path. Editing a preset opens a dialog that stacks a subclass-built editor
 * above a comments field. On OK the comments are copied into the preset and the store saves it; a
 * failed save is logged and shown as a warning alert.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.TextFields;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetStore;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.PresetStore;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.PresetsListPane;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.dialogs.DialogBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.Severity;
import uk.co.mivotor.utils.ui.windows.WindowUtils;

/**
 * T is the concrete info type, and clazz is handed only to the preset store along with the key
 * from uniqueName(type).
 */
public abstract class AbstractAiPresetsPane<T extends AbstractAiInfo<T>> extends PresetsListPane {

    private static final Logger logger = LogManager.getLogger(AbstractAiPresetsPane.class);

    /**
     * Kept for subclasses; the constructor also reads the config through it to find both the
     * presets source and the presets path.
     */
    protected final ResultsManager results;
    protected final SpiderConfigPersistableState persistableState;

    /**
     * Subclasses return the provider-specific editor for one preset; buildPresetForm calls this
     * once per dialog and refreshes the editor's summary before showing it.
     */
    protected abstract AiPresetEditor<T> createEditor(T info);

    /**
     * type picks the storage key: the superclass list key and the store name are both
     * "ai_presets/" followed by type, so type "gemini_presets" gives "ai_presets/gemini_presets".
     */
    protected AbstractAiPresetsPane(
            Node createButton,
            String type,
            SpiderConfigPersistableState persistableState,
            ResultsManager results,
            Consumer<List<T>> loadItems,
            int maxRows,
            Class<T> clazz
    ) {
        // The store uses file version 2 and uniqueName(type), the same version and key the config
        // pages use when they build their own store for a provider.
        super(
                createButton,
                "ai_presets/" + type,
                results.getConfig().getExcludeManager().getPresetsSource(),
                loadItems,
                new AiPresetStore<>(
                        2,
                        results.getConfig().getUserAgentConfig().getPresetsPath(),
                        AbstractAiPresetsPane.uniqueName(type),
                        clazz
                )
        );
        // These fields are assigned only after super returns, so any superclass constructor code
        // that reached them would see null.
        this.persistableState = persistableState;
        this.results = results;
    }

    /**
     * Package-visible so config pages can open a store under the same key as this pane; the prefix
     * must stay in step with the list key built in the constructor.
     */
    static String uniqueName(String providerPresetsType) {
        return "ai_presets/" + providerPresetsType;
    }

    @Override
    protected final void buildPresetForm(AbstractPreset p) {
        // The cast is unchecked because T is erased at runtime, so a preset of another info type
        // is not caught here.
        @SuppressWarnings("unchecked")
        final T preset = (T) p;

        // Starts from the preset's current comments; the text is written back to the preset only
        // when OK is pressed.
        final TextField commentsField = TextFields.createClearableTextField();
        commentsField.setText(preset.getComments());
        commentsField.setId("configuration_ai_presets_comments_textfield");
        commentsField.setPromptText(Messages.get("configuration.ai.presets.comments.placeholder"));
        commentsField.setPrefWidth(200);
        commentsField.setTooltip(Controls.createTooltip(Messages.get("configuration.ai.presets.comments.tooltip"), 400));

        // The dialog is parented to the window that holds this pane.
        final Window parent = WindowUtils.windowOf(owner);
        final String dialogTitle = Messages.get("configuration.ai.presets.edit_dialog.title");
        final var editorPane = createEditor(preset);
        // The editor is built on this same preset object, and its summary is refreshed before its
        // node is placed so the dialog opens on the preset's current values.
        editorPane.refreshSummary();
        final var editorNode = editorPane.getNode();
        // The minimum width matches the 820 width the dialog is given below, so the editor is not
        // squeezed.
        editorNode.setMinWidth(820);
        final HBox nameNode = new HBox(5, new Label(Messages.get("configuration.ai.presets.comments.name")), commentsField);
        nameNode.setAlignment(Pos.CENTER);
        // The comments field takes all spare width in the row beside its label.
        HBox.setHgrow(commentsField, Priority.ALWAYS);

        final var vBox = new VBox(5);
        vBox.getChildren().addAll(editorNode, nameNode);

        // getResult yields an Optional button: Cancel, or closing with no button, saves nothing.
        new DialogBuilder<>(parent, dialogTitle, vBox)
                .setButtons(new ButtonType[]{ButtonType.OK, ButtonType.CANCEL})
                .setSize(820, 120)
                .setId("ai_edit_preset_dialog_id")
                .show()
                .getResult()
                .ifPresent(result -> {
                    // only an OK press stores the edited preset
                    if (result == ButtonType.OK) {
                        // Comments go onto the same object the editor changed, so one save stores
                        // both the editor's changes and the comments.
                        preset.setComments(commentsField.getText());
                        try {
                            ((PresetStore) presetStore).save((AbstractPreset) preset);
                        } catch (final IOException e) {
                            // On failure the preset in memory still holds the new comments while
                            // the stored copy does not; the alert shows the exception's localized
                            // message.
                            logger.error(() -> "Failed to save preset " + preset + ". " + e, e);
                            AlertBuilder.create(
                                    Severity.WARNING,
                                    WindowUtils.windowOf(this.owner),
                                    Messages.get("presets_list.save_dialog.error"),
                                    e.getLocalizedMessage())
                                    .build()
                                    .show();
                        }
                    }
                });
    }
}
