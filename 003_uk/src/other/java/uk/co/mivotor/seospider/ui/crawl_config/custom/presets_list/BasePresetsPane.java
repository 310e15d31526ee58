/*
 * Holds an abstract JavaFX pane that lists the user's saved presets from a PresetStore and lets
 * the user import, export, delete and rename them. The constructor fills the action map, then
 * calls the subclass hook initialise(), then builds the PresetTable, then asks the subclass for
 * the root node. That order means initialise() still sees userPresets and rootNode as null. The
 * table loads through presetStore::loadAll and passes each loaded list through publish to
 * presetsListener. The import and export dialogs share the navigator's last directory, and it is
 * updated only after a file operation succeeds.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.stage.FileChooser.ExtensionFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.ExtractionView;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.browser.JavaScriptSnippetUtils;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.filters.FileFilters;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.text.TextUtils;
import uk.co.mivotor.utils.ui.FileRequests;
import uk.co.mivotor.utils.ui.controls.ExpandableTextBase;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.Confirm;
import uk.co.mivotor.utils.ui.dialogs.alerts.Severity;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequest;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequests;
import uk.co.mivotor.utils.V.c.inputdialog.InputDialog;
import uk.co.mivotor.utils.V.c.inputdialog.InputDialogBuilder;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.window.WindowUtils;

/**
 * Base presets pane.
 */
public abstract class BasePresetsPane<T extends AbstractPreset> {

    private static final Logger LOG = LogManager.getLogger(BasePresetsPane.class);

    protected final Node toolbarNode;
    protected final PresetStore<T> presetStore;
    /**
     * Source and sink of the last directory used by the import and export file dialogs.
     */
    protected final ExtractionView navigator;
    /**
     * Receives every list the user table loads, routed through publish.
     */
    protected final Consumer<List<T>> presetsListener;

    /** Prefix for log messages. */
    final String namePrefix;
    /**
     * Assigned only at the end of the constructor, so getRootNode and every dialog-owner lookup
     * see null until createRoot has returned.
     */
    private Node rootNode;
    final PresetTable<T> userPresets;

    /**
     * Only IMPORT, EXPORT, DELETE and RENAME are put here, and get on any other key returns null
     * unless something else adds it.
     */
    final Map<PresetAction2, PresetAction> actions = new EnumMap<>(PresetAction2.class);

    protected BasePresetsPane(final Node toolbarNode, final String namePrefix, final ExtractionView navigator,
            final Consumer<List<T>> presetsListener, final PresetStore<T> presetStore) {

        this.toolbarNode = toolbarNode;
        this.namePrefix = namePrefix;
        this.navigator = navigator;
        this.presetStore = presetStore;
        this.presetsListener = presetsListener;

        // The import action has no label text, so its button shows only the icon and the tooltip.
        // Each icon is passed as a supplier, so a new glyph is built whenever one is asked for.
        this.actions.put(PresetAction2.IMPORT, new PresetAction(null, Messages.get("presets_list.presets.import.tooltip"),
            () -> FontAwesomeGlyphs.glyph(FontAwesome.Glyph.DOWNLOAD), this::importPresets));

        this.actions.put(PresetAction2.EXPORT, new PresetAction(Messages.get("presets_list.presets.export"),
            Messages.get("presets_list.presets.export.tooltip"), () -> FontAwesomeGlyphs.glyph(FontAwesome.Glyph.UPLOAD),
            this::exportPresets));

        this.actions.put(PresetAction2.DELETE, new PresetAction(Messages.get("presets_list.presets.delete"),
            Messages.get("presets_list.presets.delete.tooltip"), () -> FontAwesomeGlyphs.glyph(FontAwesome.Glyph.TRASH),
            this::deletePresets));

        // Rename has neither a tooltip nor an icon, so it suits menu items better than toolbar
        // buttons.
        this.actions.put(PresetAction2.RENAME,
            new PresetAction(Messages.get("presets_list.presets.rename"), null, null, this::renamePreset));

        // Runs before userPresets is assigned, and because this is still the superclass
        // constructor, subclass field initialisers have not run yet either.
        this.initialise();

        // The table reloads from presetStore::loadAll and sends each loaded list to publish, which
        // lets subclasses change what the listener receives.
        this.userPresets = new PresetTable<>(Messages.get("presets_list.user"), this.createUserSource(), presetStore::loadAll,
            (list) -> this.publish(list, presetsListener), Collections.emptyList());

        // createRoot runs after the table exists, so it may call buildContent, which reads
        // userPresets.
        this.rootNode = this.createRoot();
    }

    public final Node getRootNode() {
        return this.rootNode;
    }

    protected abstract Node createRoot();

    protected abstract void initialise();

    protected abstract T copyPreset(T preset);

    protected abstract T createPreset();

    protected abstract Node createBottomBar();

    protected abstract ContextMenuFactory<T> createUserSource();

    /**
     * The default passes the list on unchanged; overriding this method changes what every table
     * load delivers.
     */
    protected void publish(final List<T> list, final Consumer<List<T>> setter) {
        setter.accept(list);
    }

    protected void importPresets() {
        Logger2.debug(this.namePrefix + " presets import button");
        ExportRequest exportRequest = this.createFileChooser();
        File file = exportRequest.showOpenDialog(WindowUtils.getWindow(this.rootNode));
        // A null file means the open dialog was cancelled, and then nothing happens.
        if (null != file) {
            try {
                List<T> presetList = this.presetStore.loadFile(file);
                this.createNewUserPresets(presetList);
                // Reached only when the load and all saves succeed. A read failure or malformed
                // JSON skips this line and shows a warning instead.
                this.navigator.setLastDirectory(file.getParent());
            } catch (IOException | JsonSyntaxException e) {
                LOG.error(() -> "Failed to import presets from " + file + ". " + e, e);
                AlertBuilder.create(Severity.WARNING, WindowUtils.getWindow(this.rootNode),
                    Messages.get("presets_list.import_dialog.error"), Messages.get("presets_list.import_dialog.error.msg")).build().show();
            }
        }
    }

    protected void exportPresets() {
        Logger2.debug(this.namePrefix + " preset export button");
        List<T> presets = this.getUserPresets().getSelectedPresets();
        // With nothing selected, no dialog opens.
        if (!presets.isEmpty()) {
            ExportRequest exportRequest = this.createFileChooser();
            exportRequest.setInitialFileName("presets.json");
            Optional<File> result = exportRequest.showSaveDialog(WindowUtils.getWindow(this.rootNode));
            // An empty Optional means the save dialog was cancelled.
            if (result.isPresent()) {
                try {
                    this.presetStore.saveAll(result.get(), presets);
                    this.navigator.setLastDirectory(result.get().getParent());
                } catch (IOException ex) {
                    LOG.error(() -> "Failed to export presets to " + result.get() + ". " + ex, ex);
                    AlertBuilder.create(Severity.WARNING, WindowUtils.getWindow(this.rootNode),
                        Messages.get("presets_list.export_dialog.error"), ex.getLocalizedMessage()).build().showAndWait();
                }
            }
        }
    }

    protected void deletePresets() {
        List<T> selectedPresets = this.getUserPresets().getSelectedPresets();
        if (!selectedPresets.isEmpty()) {
            // One selected preset is named in the confirmation text, while two or more get a
            // generic message.
            String message =
                selectedPresets.size() > 1 ? Messages.get("presets_list.multiple_delete_confirm.message") : Messages
                    .format("presets_list.delete_confirm.message", selectedPresets.getFirst().getName());
            boolean delete = Confirm.ask(WindowUtils.getWindow(this.rootNode), Messages.get("presets_list.delete_confirm.title"), message);
            if (delete) {
                for (T selectedPreset : selectedPresets) {
                    T preset = selectedPreset;
                    // Deleting a preset means removing its backing file; the table then rereads
                    // the store to reflect the removal.
                    FileUtils2.deleteFile(preset.getFilePath().toFile());
                    // Sits inside the loop, so three selected presets cause three reloads.
                    this.userPresets.reload();
                }
            }
        }
    }

    protected void renamePreset() {
        List<T> selectedPresets = this.getUserPresets().getSelectedPresets();
        if (!selectedPresets.isEmpty()) {
            // Only the first selected preset is renamed, even when several are selected.
            T preset = selectedPresets.getFirst();
            // The form writes to this same preset object, so the callback saves that instance and
            // reselects it after the reload.
            this.showEditDialog(preset, Messages.get("presets_list.rename"), () -> {
                try {
                    this.presetStore.save(preset);
                    this.userPresets.reload();
                    this.userPresets.selectPreset(preset);
                } catch (IOException e) {
                    LOG.error(() -> "Failed to rename preset " + preset + ". " + e, e);
                    AlertBuilder.create(Severity.WARNING, WindowUtils.getWindow(this.rootNode),
                        Messages.get("presets_list.save_dialog.error"), e.getLocalizedMessage()).build().showAndWait();
                }
            });
        }
    }

    /**
     * Builds the content node for this pane.
     */
    protected final Node buildContent() {
        BorderPane pane = new BorderPane();

        // Starts from the shared EXPORT action, and the listener below disables the button
        // whenever the table has no selected item.
        Button exportButton = this.actions.get(PresetAction2.EXPORT).button().withId("presets_list_export_button_id").withTooltip(null).withIcon()
            .create();
        userPresets.selectedItemProperty2().addListener((observable, oldValue, newValue) -> exportButton.setDisable(newValue == null));

        this.userPresets.addToolBarItem(exportButton);
        // Import needs no selection, so its button has no enable listener.
        this.userPresets.addToolBarItem(this.actions.get(PresetAction2.IMPORT).button().withId("presets_list_import_button_id").withIcon().create());

        pane.setCenter(userPresets.getNode());
        pane.setBottom(createBottomBar());

        return pane;
    }

    protected final Button buildDeleteButton() {
        Button deleteButton = this.actions.get(PresetAction2.DELETE).button().withId("presets_list_delete_button_id").withTooltip(null).withIcon()
            .withEnabledOnSelection().create();
        // Repeats the selection rule, so the button is disabled whenever the selected item becomes
        // null.
        userPresets.selectedItemProperty2().addListener((observable, oldValue, newValue) -> deleteButton.setDisable(newValue == null));

        return deleteButton;
    }

    /**
     * Hook for subclasses, called after the user presets table is reloaded with newly imported presets.
     */
    protected void onUserPresetsSet(PresetTable<T> userTable) {
    }

    protected PresetTable<T> getUserPresets() {
        return this.userPresets;
    }

    /**
     * Each imported preset is copied, given a name not yet in the store, saved and selected. The
     * table is then reloaded, the hook is called and the copies are selected again. If a save
     * throws, the presets saved before it stay on disk, the rest are skipped, and the reload and
     * hook are skipped too.
     */
    protected final void createNewUserPresets(List<T> imported) {
        List<T> clonedList = new ArrayList<>();
        try {
            for (T t : imported) {
                // uniqueName rereads the store each time, so names saved earlier in this loop
                // count as taken for later imports.
                String name = this.uniqueName(t.getName());
                T clone = this.copyPreset(t);
                clone.setName(name);
                clonedList.add(clone);
                this.presetStore.saveNew(clone);
                this.userPresets.selectPreset(clone);
            }

            this.userPresets.reload();
            this.onUserPresetsSet(this.userPresets);
            // Selection is applied again after the reload, so the table shows the newly created
            // copies.
            clonedList.forEach(this.userPresets::selectPreset);
        } catch (IOException ex) {
            LOG.error(() -> "createNewUserPresets failed " + ex, ex);
            AlertBuilder.create(Severity.WARNING, WindowUtils.getWindow(this.rootNode),
                Messages.get("presets_list.save_dialog.error"), ex.getLocalizedMessage()).build().showAndWait();
        }
    }

    protected final void showEditDialog(final T preset, final String title, final VoidCallback onOK) {
        Node content = buildPresetForm(preset);
        InputDialog dialog = new InputDialogBuilder<>(WindowUtils.getWindow(this.rootNode), title, content).build();
        Optional<ButtonType> response = dialog.showAndWait();

        // Only the OK button runs the callback. Cancel, or closing the dialog, leaves the store
        // untouched.
        if (response.isPresent() && response.get() == ButtonType.OK) {
            onOK.call();
        }
    }

    /**
     * Lays out a two-row grid with labels in column 0 and fields in column 1, name above comments,
     * and 5-pixel gaps.
     */
    private static Node buildPresetForm(final AbstractPreset preset) {
        // Use shared helper to create editor popovers for preset fields
        final ExpandableTextBase tfName = JavaScriptSnippetUtils.createEditorPopOver(preset::getName, preset::setName);
        final ExpandableTextBase tfComments = JavaScriptSnippetUtils.createEditorPopOver(preset::getComments, preset::setComments);

        final Label nameLabel = new Label(Messages.get("presets_list.column.name"));
        final Label commentsLabel = new Label(Messages.get("presets_list.column.comments"));

        final GridPane grid = new GridPane();
        grid.setVgap(5);
        grid.setHgap(5);

        grid.add(nameLabel, 0, 0);
        grid.add(tfName.getTextField(), 1, 0);

        grid.add(commentsLabel, 0, 1);
        grid.add(tfComments.getTextField(), 1, 1);

        return grid;
    }

    private String uniqueName(final String name) {
        // Reads every preset from the store on each call and compares only their names.
        List<String> existingNames = this.presetStore.loadAll().stream().map(AbstractPreset::getName).toList();
        return TextUtils.uniqueName(name, existingNames);
    }

    private ExportRequest createFileChooser() {
        // The JSON filter is both the only filter and the preselected one, and the starting folder
        // comes from the navigator.
        ExtensionFilter filter = FileFilters.createFilter(Messages.get("configuration.ai.presets.json_ext"), "*.json");
        ExportRequest fileChooser = ExportRequests.create();
        fileChooser.getFilters().add(filter);
        fileChooser.setSelectedFilter(filter);
        FileRequests.applyDirectory(fileChooser, this.navigator.getLastDirectory());
        return fileChooser;
    }
}
