/*
 * Base for a user presets panel that joins a preset store to a list view and adds import, export,
 * delete and rename actions with file and confirmation dialogs. The constructor first fills the
 * action map and calls the subclass's onInit hook. It then builds the list view from the store and
 * the subclass menu factory, and last asks the subclass for its node. Each action reads the
 * current selection, changes the store or the preset files, and refreshes the list; failures are
 * logged and shown as warning dialogs. The folder of the last imported or exported file is
 * remembered and used as the start folder for the next file dialog.
 */
package uk.co.mivotor.utils.presets_list;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.utils.F.a.UsageTracker;
import uk.co.mivotor.utils.W.Dialogs;
import uk.co.mivotor.utils.W.d.b.AlertDialogs;
import uk.co.mivotor.utils.W.d.b.AlertKind;
import uk.co.mivotor.utils.W.d.b.ConfirmDialog;
import uk.co.mivotor.utils.W.d.d.FileDialog;
import uk.co.mivotor.utils.W.d.d.FileDialogs;
import uk.co.mivotor.utils.W.d.h.InputDialogBuilder;
import uk.co.mivotor.utils.W.e.IconSize;
import uk.co.mivotor.utils.W.e.Icons;
import uk.co.mivotor.utils.W.f.WindowUtils;
import uk.co.mivotor.utils.p.FileFilters;
import uk.co.mivotor.utils.r.VoidCall;
import uk.co.mivotor.utils.S.NameUtils;
import uk.co.mivotor.utils.x.Messages;
import uk.co.mivotor.utils.z.FileHelper;

public abstract class AbstractPresetsList<T extends Preset> {

    private static final Logger LOG = LogManager.getLogger(AbstractPresetsList.class);

    protected final Node parent;
    protected final UsageTracker usageTracker;
    /**
     * Receives the presets the list view passes on through applyPresets.
     */
    final Consumer<List<T>> onPresetsChanged;
    protected final PresetStore<T> store;
    final PresetListView<T> presetList;
    /**
     * Holds the folder of the last file imported or exported; createFileDialog opens there.
     */
    private final NameHolder directoryPreference;
    private final Node node;
    /**
     * Filled by initActions before onInit runs, so subclasses can read it or add entries there;
     * the buttons and the menu factory look actions up here.
     */
    final Map<PresetAction, ActionDefinition> actions = new EnumMap<>(PresetAction.class);

    protected AbstractPresetsList(Node parent, UsageTracker usageTracker,
            NameHolder directoryPreference, Consumer<List<T>> onPresetsChanged,
            PresetStore<T> store) {
        this.parent = parent;
        this.usageTracker = usageTracker;
        this.directoryPreference = directoryPreference;
        this.onPresetsChanged = onPresetsChanged;
        this.store = store;
        // Runs before presetList exists, so initActions and onInit must not touch the list view;
        // createMenuFactory, called next, sees a filled action map.
        init();
        presetList = new PresetListView<>("presets_list.user",
                this.usageTracker, createMenuFactory(), this.store::presets,
                p -> applyPresets(p, onPresetsChanged), Collections.emptyList());
        // Built last so the subclass's createNode can call buildView, which needs the finished
        // list view and actions.
        node = createNode();
    }

    public final Node getNode() {
        return node;
    }

    protected abstract Node createNode();

    protected abstract void onInit();

    /**
     * Turns a preset, such as one read from an imported file, into a user preset;
     * createNewUserPresets then replaces its name.
     */
    protected abstract T toUserPreset(T preset);

    protected abstract T createPreset();

    protected abstract Node createBottomBar();

    /**
     * Called once from the constructor, after onInit and before the list view exists; the result
     * is handed to the list view.
     */
    protected abstract PresetMenuFactory createMenuFactory();

    /**
     * The list view calls this with a list of presets; the default passes it unchanged to the
     * given consumer.
     */
    protected void applyPresets(List<T> presetList, Consumer<List<T>> onPresetsChanged) {
        onPresetsChanged.accept(presetList);
    }

    /**
     * Reads every preset from the chosen JSON file and adds each one as a new, uniquely named user
     * preset; a cancelled dialog does nothing. The folder is remembered once the file has been
     * read, and a read or JSON syntax error shows a modal warning instead.
     */
    protected void importPresets() {
        usageTracker.track("Presets import button");
        final var fileDialog = createFileDialog();

        final var file = fileDialog.showOpenDialog(WindowUtils.getWindow(node));
        if (file != null) {
            try {
                createNewUserPresets(store.read(file));
                directoryPreference.setName(file.getParent());
            } catch (IOException | JsonSyntaxException e) {
                LOG.error(() -> "Failed to import presets from " + file + ". " + e, e);
                AlertDialogs.create(AlertKind.WARNING, WindowUtils.getWindow(node),
                        Messages.getString("presets_list.import_dialog.error"),
                        Messages.getString("presets_list.import_dialog.error.msg")).build()
                        .showAndWait();
            }
        }
    }

    /**
     * Writes the selected presets to one JSON file, suggesting presets.json as its name; nothing
     * happens with no selection or a cancelled save dialog. A write error is logged and shown in a
     * warning that does not block.
     */
    protected void exportPresets() {
        usageTracker.track("Presets export button");
        final var presets = getPresetList().getSelectedPresets();
        if (!presets.isEmpty()) {
            final var fileDialog = createFileDialog();
            fileDialog.setInitialFileName("presets.json");
            final var selectedFile = fileDialog.showSaveDialog(WindowUtils.getWindow(node));
            if (selectedFile.isPresent()) {
                try {
                    store.write(selectedFile.get(), presets);
                    directoryPreference.setName(selectedFile.get().getParent());
                } catch (IOException e) {
                    LOG.error(() -> "Failed to export presets to " + selectedFile.get() + ". " + e,
                            e);
                    AlertDialogs.create(AlertKind.WARNING, WindowUtils.getWindow(node),
                                    Messages.getString("presets_list.export_dialog.error"),
                                    e.getLocalizedMessage())
                            .build().show();
                }
            }
        }
    }

    /**
     * Asks for confirmation, naming the preset when only one is selected, then deletes each
     * selected preset's file and refreshes the list.
     */
    protected void deletePresets() {
        usageTracker.track("Presets delete button");
        final var presets = getPresetList().getSelectedPresets();
        if (!presets.isEmpty()) {
            final var message =
                    presets.size() > 1 ? Messages.getString("presets_list.multiple_delete_confirm.message")
                            : Messages.getString("presets_list.delete_confirm.message",
                                    presets.getFirst().getName());
            final var confirmed = ConfirmDialog.confirm(WindowUtils.getWindow(node),
                    Messages.getString("presets_list.delete_confirm.title"), message);

            if (confirmed) {
                for (Preset preset : presets) {
                    FileHelper.deleteFile(preset.getPath().toFile());
                    presetList.refresh();
                }
            }
        }
    }

    /**
     * Renames only the first selected preset. The dialog edits the preset object directly, so the
     * save callback stores the new name and comments, then refreshes the list and selects the
     * preset again.
     */
    protected void renamePreset() {
        usageTracker.track("Presets rename button");
        final var presets = getPresetList().getSelectedPresets();
        if (!presets.isEmpty()) {
            final var preset = presets.getFirst();
            showRenameDialog(preset, Messages.getString("presets_list.rename"), () -> {
                try {
                    store.save(preset);
                    presetList.refresh();
                    presetList.select(preset);
                } catch (IOException e) {
                    LOG.error("Failed to rename preset {}.", preset, e);
                    AlertDialogs.create(AlertKind.WARNING, WindowUtils.getWindow(node),
                                    Messages.getString("presets_list.save_dialog.error"),
                                    e.getLocalizedMessage())
                            .build().show();
                }
            });
        }
    }

    /**
     * Adds the export and then the import button to the list view and puts the subclass's bottom
     * bar below it.
     */
    protected final Node buildView() {
        final var view = new BorderPane();
        presetList.addButton(createExportButton());
        presetList.addButton(createImportButton());
        view.setCenter(presetList.getNode());
        view.setBottom(createBottomBar());
        return view;
    }

    /**
     * Shows only the icon and tooltip, because the import action has no name and setText(null)
     * clears the label; it stays enabled because importing needs no selection.
     */
    private Button createImportButton() {
        return actions.get(PresetAction.IMPORT).toButtonBuilder()
                .setId("presets_list_import_button_id")
                .setText(null)
                .build();
    }

    /**
     * Starts disabled, then is enabled while a preset is selected and disabled again when the
     * selection becomes null.
     */
    private Button createExportButton() {
        final var button = actions.get(PresetAction.EXPORT).toButtonBuilder()
                .setId("presets_list_export_button_id")
                .setText(null);
        button.setDisable(true);

        final var buttonView = button.build();

        presetList.selectedPresetProperty().addListener((cl, o, n) -> {
            buttonView.setDisable(n == null);
        });
        return buttonView;
    }

    /**
     * Follows the same enable rule as export but is built as a toolbar button; buildView does not
     * place it, so subclasses do.
     */
    protected final Button createDeleteButton() {
        final var button = actions.get(PresetAction.DELETE).toButtonBuilder()
                .setId("presets_list_delete_button_id")
                .setText(null);
        button.setDisable(true);

        final var buttonView = button.asToolbarButton().build();

        presetList.selectedPresetProperty().addListener((cl, o, n) -> {
            buttonView.setDisable(n == null);
        });

        return buttonView;
    }


    /**
     * Hook run after imported presets are added and the list is refreshed, before they are
     * selected again; the default does nothing.
     */
    protected void configureList(PresetListView<T> presetList) {

    }

    protected PresetListView<T> getPresetList() {
        return presetList;
    }

    /**
     * Stores each preset as a user preset whose name is made unique against store.presets() at the
     * moment that preset is handled. An IOException stops the loop at the failing preset: earlier
     * ones stay added, and a warning is shown.
     */
    protected final void createNewUserPresets(List<T> presets) {
        final var newPresets = new ArrayList<T>();
        try {
            for (var preset : presets) {
                final var name = makeUniqueName(preset.getName());
                final var userPreset = toUserPreset(preset);
                userPreset.setName(name);

                newPresets.add(userPreset);
                store.add(userPreset);
                presetList.select(userPreset);
            }
            presetList.refresh();
            configureList(presetList);
            // Selects every new preset again after the refresh and the hook, so the whole imported
            // batch ends up selected.
            newPresets.forEach(presetList::select);
        } catch (IOException e) {
            LOG.error(() -> "createNewUserPresets failed " + e, e);
            AlertDialogs.create(AlertKind.WARNING, WindowUtils.getWindow(node),
                            Messages.getString("presets_list.save_dialog.error"), e.getLocalizedMessage())
                            .build().show();
        }
    }

    /**
     * Keeps copies of the name and comments first, because the editors write into the preset on
     * every change.
     */
    private void showRenameDialog(T preset, String title, VoidCall action) {
        final var originalName = preset.getName();
        final var originalComments = preset.getComments();
        final var dialog = new InputDialogBuilder<T>(WindowUtils.getWindow(node), title,
                createEditorGrid(preset)).build();
        var result = dialog.showAndWait();
        if (result.isPresent()) {
            // Closing the dialog or pressing Cancel skips the action and restores the original
            // name and comments of the preset object.
            if (result.get() == ButtonType.OK) {
                action.call();
                return;
            }
        }
        preset.setName(originalName);
        preset.setComments(originalComments);
    }

    /**
     * Two-row grid of labels and pop-over editors whose changes go straight into the preset.
     */
    private static Node createEditorGrid(Preset preset) {
        final var nameEditor = PresetEditors.createEditor(preset::getName, preset::setName);
        final var commentsEditor =
                PresetEditors.createEditor(preset::getComments, preset::setComments);
        final var nameLabel = new Label(Messages.getString("presets_list.column.name"));
        final var commentsLabel = new Label(Messages.getString("presets_list.column.comments"));
        final var grid = new GridPane();
        grid.setVgap(5);
        grid.setHgap(5);
        grid.add(nameLabel, 0, 0);
        grid.add(nameEditor.getNode(), 1, 0);
        grid.add(commentsLabel, 0, 1);
        grid.add(commentsEditor.getNode(), 1, 1);
        return grid;
    }

    private String makeUniqueName(String name) {
        return NameUtils.makeUnique(name,
                store.presets().stream().map(Preset::getName).toList());
    }

    /**
     * Builds a new dialog on each call, filtered to *.json and opened in the remembered folder.
     */
    private FileDialog createFileDialog() {
        final var filter = FileFilters.create(Messages.getString("presets_list.json"), "*.json");
        final var fileDialog = FileDialogs.create();
        fileDialog.getExtensionFilters().add(filter);
        fileDialog.setSelectedExtensionFilter(filter);
        Dialogs.setInitialDirectory(fileDialog, directoryPreference.getName());
        return fileDialog;
    }

    private void init() {
        initActions();
        onInit();
    }

    /**
     * Registers four actions; the menu factory also looks up insert and duplicate, which this
     * class does not add. Import has no name and so shows as an icon only; rename has no tooltip
     * and no icon.
     */
    private void initActions() {
        actions.put(PresetAction.IMPORT,
                new ActionDefinition(null, Messages.getString("presets_list.presets.import.tooltip"),
                        () -> Icons.create(Glyph.DOWNLOAD, IconSize.SMALL), this::importPresets));
        actions.put(PresetAction.EXPORT,
                new ActionDefinition(Messages.getString("presets_list.presets.export"),
                        Messages.getString("presets_list.presets.export.tooltip"),
                        () -> Icons.create(Glyph.UPLOAD, IconSize.SMALL), this::exportPresets));
        actions.put(PresetAction.DELETE,
                new ActionDefinition(Messages.getString("presets_list.presets.delete"),
                        Messages.getString("presets_list.presets.delete.tooltip"),
                        () -> Icons.create(Glyph.TRASH, IconSize.SMALL), this::deletePresets));
        actions.put(PresetAction.RENAME,
                new ActionDefinition(Messages.getString("presets_list.presets.rename"), null, null,
                        this::renamePreset));
    }
}
