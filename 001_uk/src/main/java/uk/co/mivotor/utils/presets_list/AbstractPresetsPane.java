/*
 * Builds an abstract JavaFX pane around a table of user presets, with actions to import, export,
 * delete and rename presets kept in a PresetStore. The constructor fills the actions map with four
 * button specs, then calls the subclass hook initActions. It then builds the PresetTable and
 * finally asks the subclass for the pane node, which anchors every dialog. Each action reads the
 * table's selection, works through the store, then refreshes the table. Import and export store
 * the last directory used in the NameHolder, so the next file chooser opens there.
 */
package uk.co.mivotor.utils.presets_list;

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
import javafx.stage.FileChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.dialog.input.InputDialog;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.filechooser.ExtensionFilterFactory;
import uk.co.mivotor.utils.text.TextUtils2;

/** Create the pane that holds the User presets list and all of the supporting components. */
public abstract class AbstractPresetsPane<T extends Preset> {

   private static final Logger LOG = LogManager.getLogger(AbstractPresetsPane.class);

   protected final Node ownerNode;
   protected final AnalyticsTracker usageTracker;
   protected final PresetStore<T> presetManager;
   /**
    * Holds the parent directory of the last imported or exported file; createFileDialog reads it
    * back as the chooser's initial directory.
    */
   private final NameHolder directoryMemory;
   /**
    * Receives the preset lists produced by the table, always by way of dispatchPresets.
    */
   final Consumer<List<T>> onPresetsChanged;
   final PresetTable<T> userPresets;
   /**
    * Button specs keyed by action, iterated in enum order. The base constructor puts IMPORT,
    * EXPORT, DELETE and RENAME before initActions runs, so a subclass can add entries or replace
    * these there.
    */
   final Map<PresetAction, PresetButtonSpec> actions = new EnumMap<>(PresetAction.class);
   /**
    * Node returned by createPaneNode; it is both the public content and the node from which every
    * dialog finds its owner window.
    */
   private final Node dialogOwner;

   protected AbstractPresetsPane(
         Node ownerNode,
         AnalyticsTracker usageTracker,
         NameHolder directoryMemory,
         Consumer<List<T>> onPresetsChanged,
         PresetStore<T> presetManager) {
      this.ownerNode = ownerNode;
      this.usageTracker = usageTracker;
      this.directoryMemory = directoryMemory;
      this.presetManager = presetManager;
      this.onPresetsChanged = onPresetsChanged;
      // Import has no text, only a tooltip and an icon; each icon is passed as a supplier that
      // creates a new icon on each call.
      actions.put(PresetAction.IMPORT, new PresetButtonSpec(
            null,
            UiStrings.translate("presets_list.presets.import.tooltip"),
            ()-> IconFactory.createIcon(FontAwesome.Glyph.DOWNLOAD),
            this::importPresets));
      actions.put(PresetAction.EXPORT, new PresetButtonSpec(
            UiStrings.translate("presets_list.presets.export"),
            UiStrings.translate("presets_list.presets.export.tooltip"),
            ()-> IconFactory.createIcon(FontAwesome.Glyph.UPLOAD),
            this::exportPresets));
      actions.put(PresetAction.DELETE, new PresetButtonSpec(
            UiStrings.translate("presets_list.presets.delete"),
            UiStrings.translate("presets_list.presets.delete.tooltip"),
            ()-> IconFactory.createIcon(FontAwesome.Glyph.TRASH),
            this::deletePresets));
      // Rename carries neither a tooltip nor an icon.
      actions.put(PresetAction.RENAME, new PresetButtonSpec(
            UiStrings.translate("presets_list.presets.rename"),
            null,
            null, this::renamePreset));
      // initActions runs before userPresets and dialogOwner are assigned, so an override must not
      // use them; the action callbacks are method references and touch those fields only when
      // invoked later.
      initActions();
      // The table is given presetManager::loadAll as its source and hands lists on through
      // dispatchPresets. A subclass can override that method to change what reaches
      // onPresetsChanged. createTableFactory is called here, during construction.
      userPresets = new PresetTable<>("presets_list.user", this.usageTracker,
            createTableFactory(), this.presetManager::loadAll, list -> dispatchPresets(list, onPresetsChanged),
            Collections.emptyList());
      // Built last, so createPaneNode and helpers such as buildLayout can rely on userPresets and
      // the complete actions map.
      dialogOwner = createPaneNode();
   }

   public final Node getContent() {
      return dialogOwner;
   }

   protected abstract Node createPaneNode();

   protected abstract void initActions();

   protected abstract T createUserPreset(T preset);

   protected abstract T createNewPreset();

   protected abstract Node createBottomBar();

   protected abstract ContextMenuItemsFactory<T> createTableFactory();

   /**
    * Forwards p unchanged to cb; every list from the table passes through here on its way to
    * onPresetsChanged.
    */
   protected void dispatchPresets(List<T> p, Consumer<List<T>> cb) {
      cb.accept(p);
   }

   /** Import a preset from file.  Pops open a file chooser dialog. */
   protected void importPresets() {
      usageTracker.track("Presets import button");
      final FileChooserWrapper fileDialog = createFileDialog();
      final File file = fileDialog.showSaveDialog(FxThreads.findOwnerWindow(dialogOwner));
      // A null file means the chooser was dismissed, and nothing further happens.
      if (file != null) {
         try {
            // The page carries the parsed items plus total and remaining counts; a positive
            // remaining triggers a warning showing items().size() against total(), for example 7
            // of 10.
            final PresetPage page = presetManager.readFile(file);
            createUserPresets(page.items());
            // Reached only after a successful read, so a file that fails to parse leaves the
            // remembered directory unchanged.
            directoryMemory.setName(file.getParent());
            if (page.remaining() > 0) {
               ButtonDialog.create(
                     BasicAlertType.WARNING,
                     FxThreads.findOwnerWindow(dialogOwner),
                     UiStrings.translate("presets_list.import_dialog.incomplete"),
                     UiStrings.translate("presets_list.import_dialog.incomplete.msg", page.items().size(), page.total()))
                     .build().showAndWait();
            }
         } catch (final Exception e) {
            // createUserPresets shows its own save errors, so failures reading the file end up
            // here; they are logged with the stack trace and reported with a generic warning.
            LOG.error(() -> "Failed to import presets from " + file + ". " + e, e);
            ButtonDialog.create(
                  BasicAlertType.WARNING,
                  FxThreads.findOwnerWindow(dialogOwner),
                  UiStrings.translate("presets_list.import_dialog.error"),
                  UiStrings.translate("presets_list.import_dialog.error.msg"))
                  .build().showAndWait();
         }
      }
   }

   /** Export the selected presets to a file.  Pops open a file chooser dialog. */
   protected void exportPresets() {
      usageTracker.track("Presets export button");
      final List<T> selection = getUserPresets().getSelectedPresets();
      // With nothing selected, export does nothing and opens no chooser.
      if (!selection.isEmpty()) {
         final FileChooserWrapper fileDialog = createFileDialog();
         // Only a suggested name; the user can choose another in the chooser.
         fileDialog.setInitialFileName("presets.json");
         final Optional<File> file = fileDialog.showOpenDialog(FxThreads.findOwnerWindow(dialogOwner));
         if (file.isPresent()) {
            try {
               presetManager.writeList(file.get(), selection);
               // The directory is remembered only after the write succeeds.
               directoryMemory.setName(file.get().getParent());
            } catch (final Exception e) {
               LOG.error(() -> "Failed to export presets to " + file.get() + ". " + e, e);
               // Shows the exception's own message and, unlike the import warnings, does not block
               // with showAndWait.
               ButtonDialog.create(
                     BasicAlertType.WARNING,
                     FxThreads.findOwnerWindow(dialogOwner),
                     UiStrings.translate("presets_list.export_dialog.error"),
                     e.getLocalizedMessage())
                     .build().show();
            }
         }
      }
   }

   /** Delete any selected presets from the table and remove their files. */
   protected void deletePresets() {
      usageTracker.track("Presets delete button");
      final List<T> selection = getUserPresets().getSelectedPresets();
      if (!selection.isEmpty()) {
         // A single preset is named in the prompt by its label; two or more get a generic message
         // with no labels.
         final String message = selection.size() > 1
               ? UiStrings.translate("presets_list.multiple_delete_confirm.message")
               : UiStrings.translate("presets_list.delete_confirm.message",
                     selection.getFirst().getLabel());
         final boolean confirmed = ConfirmDialog.confirm(
               FxThreads.findOwnerWindow(dialogOwner),
               UiStrings.translate("presets_list.delete_confirm.title"),
               message);
         // Cancelling leaves both the files and the table unchanged.
         if (confirmed) {
            for (final T userPreset : selection) {
               // Each preset is removed by deleting its backing file, and the table is refreshed
               // after each deletion, not once at the end.
               FileUtils2.forceDelete(userPreset.getPath().toFile());
               userPresets.refresh();
            }
         }
      }
   }

   /** Rename the first selected preset. */
   protected void renamePreset() {
      usageTracker.track("Presets rename button");
      final List<T> selection = getUserPresets().getSelectedPresets();
      if (!selection.isEmpty()) {
         // Only the first selected preset is edited, even when several are selected.
         final T preset = selection.getFirst();
         // The dialog edits the preset object in place. On OK it is saved, the table refreshed and
         // the preset selected again. On cancel, confirmThen restores its label and id.
         confirmThen(preset, UiStrings.translate("presets_list.rename"),
               () -> {
                  try {
                     presetManager.save(preset);
                     userPresets.refresh();
                     userPresets.select(preset);
                  } catch (final Exception e) {
                     LOG.error("Failed to rename preset {}.", preset, e);
                     ButtonDialog.create(
                           BasicAlertType.WARNING,
                           FxThreads.findOwnerWindow(dialogOwner),
                           UiStrings.translate("presets_list.save_dialog.error"),
                           e.getLocalizedMessage())
                           .build().show();
                  }
               });
      }
   }

   /**
    * Create the main user presets panel.
    *
    * @return A configured pane.
    */
   protected final Node buildLayout() {
      BorderPane pane = new BorderPane();
      Button b;
      // Text is cleared so the button shows only its icon and tooltip; it is not built disabled,
      // so it stays enabled until the selection first changes.
      b = actions.get(PresetAction.EXPORT).toButton()
            .id("presets_list_export_button_id")
            .text(null)
            .build();
      // Toggles export whenever the selected item changes; a null new item means nothing is
      // selected.
      userPresets.selectedItemProperty()
            .addListener((observable, oldPreset, newPreset) -> b.setDisable(newPreset == null));
      // Export is added to the toolbar before import, which fixes their order.
      userPresets.addToolBarItem(b);
      userPresets.addToolBarItem(actions.get(PresetAction.IMPORT).toButton()
            .id("presets_list_import_button_id")
            .text(null)
            .build());
      pane.setCenter(userPresets.getNode());
      // The bottom bar comes from the subclass.
      pane.setBottom(createBottomBar());
      return pane;
   }

   /**
    * Builds a delete button for a subclass to place; each call creates a new button with its own
    * listener on the table selection.
    */
   protected final Button createDeleteButton() {
      final Button b;
      // Unlike export, delete starts disabled, and the listener below enables it once a preset is
      // selected.
      b = actions.get(PresetAction.DELETE).toButton()
            .id("presets_list_delete_button_id")
            .text(null)
            .disabled()
            .build();
      userPresets.selectedItemProperty()
            .addListener((observable, oldPreset, newPreset) -> b.setDisable(newPreset == null));
      return b;
   }

   /** Called after new presets have been added to the table. */
   protected void onTableReady(PresetTable<T> t) {}

   protected PresetTable<T> getUserPresets() {
      return userPresets;
   }

   /**
    * Creates a user preset and display it in the table, save the json in a new file.
    *
    * @param newPresets The presets.
    */
   @SuppressWarnings("java:S1181")
   protected final void createUserPresets(List<T> newPresets) {
      // Collects the saved copies so they can be selected again after the table has refreshed.
      final List<T> selectables = new ArrayList<>();
      try {
         for (final T np : newPresets) {
            // Labels are reloaded from the store on every pass, so presets saved earlier in the
            // same batch also count, as long as loadAll returns them.
            final String name = uniqueName(np.getLabel());
            // The subclass builds the copy to store, and the unique label is set on that copy
            // before saving.
            final T p = createUserPreset(np);
            p.setLabel(name);
            selectables.add(p);
            // Saved one at a time. If a save throws, presets already saved stay saved, and the
            // refresh, hook and reselection below are skipped.
            presetManager.saveNew(p);
            userPresets.select(p);
         }
         // Order matters: refresh first, then the onTableReady hook, then each new preset is
         // passed to select again.
         userPresets.refresh();
         onTableReady(userPresets);
         selectables.forEach(userPresets::select);
      } catch (final Exception e) {
         LOG.error(() -> "createNewUserPresets failed " + e, e);
         ButtonDialog.create(
               BasicAlertType.WARNING,
               FxThreads.findOwnerWindow(dialogOwner),
               UiStrings.translate("presets_list.save_dialog.error"),
               e.getLocalizedMessage())
               .build().show();
      }
   }

   /**
    * Pops up a dialog with a simple name and comment form.  Invokes the supplied callback if
    * the OK button was clicked.
    *
    * @param preset The preset to edit.
    * @param title The dialog title
    * @param todo The operation to run if OK clicked.
    */
   protected final void confirmThen(final T preset, final String title, final Action todo) {
      // Originals are captured before the form is built because the form's fields write straight
      // into the preset.
      final String originalLabel = preset.getLabel();
      final String originalId = preset.getId();
      final Node form = buildEditForm(preset);
      final InputDialog dialog = new InputDialogBuilder<T>(
            FxThreads.findOwnerWindow(dialogOwner), title, form).build();
      final Optional<ButtonType> choice = dialog.showAndWait();
      // Closing the dialog or pressing Cancel leaves the action unrun and restores the name and
      // comments of the preset object.
      if (choice.isPresent() && choice.get() == ButtonType.OK) {
         todo.call();
      } else {
         preset.setLabel(originalLabel);
         preset.setId(originalId);
      }
   }

   /**
    * Lays out a two-row grid with labels in column 0 and fields in column 1, with 5-pixel gaps.
    * The first field is bound to the preset's label and the second, under the comments heading, to
    * its id, each through getter and setter references.
    */
   private static Node buildEditForm(final Preset preset) {
      final ExpandableTextField nameField = TextInputFactory.create(preset::getLabel, preset::setLabel);
      final ExpandableTextField commentsField = TextInputFactory.create(preset::getId, preset::setId);
      final Label nameLabel = new Label(UiStrings.translate("presets_list.column.name"));
      Label commentLabel = new Label(UiStrings.translate("presets_list.column.comments"));
      GridPane grid = new GridPane();
      grid.setVgap(5);
      grid.setHgap(5);
      grid.add(nameLabel, 0, 0);
      grid.add(nameField.updateEnabled(), 1, 0);
      grid.add(commentLabel, 0, 1);
      grid.add(commentsField.updateEnabled(), 1, 1);
      return grid;
   }

   /**
    * Gathers every label currently in the store and lets TextUtils2.uniqueName pick a label that
    * is not among them; loadAll runs on every call.
    */
   private String uniqueName(final String label) {
      final List<String> existing = presetManager.loadAll().stream()
            .map(Preset::getLabel)
            .toList();
      return TextUtils2.uniqueName(label, existing);
   }

   /**
    * Creates a fresh chooser filtered to JSON files, opening in the directory held by
    * directoryMemory, which import and export update after a success.
    */
   private FileChooserWrapper createFileDialog() {
      final FileChooser.ExtensionFilter jsonFilter = ExtensionFilterFactory.create(
            UiStrings.translate("presets_list.json"), "*.json");

      final FileChooserWrapper chooser = FileChooserFactory.create();
      chooser.getExtensionFilters().add(jsonFilter);
      chooser.addExtensionFilter(jsonFilter);
      DirectoryPreferences.applyInitialDirectory(chooser, directoryMemory.getName());
      return chooser;
   }
}
