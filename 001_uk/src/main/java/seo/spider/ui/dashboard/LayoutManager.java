/*
 * Keeps an in-memory list of dashboard layouts mirrored from a DashboardStore, along with the name
 * of the selected layout, which is also written to a preferences label so the choice is
 * remembered. Most changes go through applyLayout, which saves to the store, reloads the whole
 * list and then selects the layout through selectLayout. saveLayout is the exception: it patches
 * the cached list without reloading it. Naming, confirmation and file dialogs are opened against
 * the window that windowSupplier returns at the time of each call.
 */
package seo.spider.ui.dashboard;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

import seo.spider.ui.UiConfig;
import seo.spider.ui.dashboard.model.DashboardLayout;
import seo.spider.ui.dashboard.model.WidgetInstance;
import seo.spider.ui.dashboard.persist.DashboardStore;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileNames;
import uk.co.mivotor.utils.filechooser.ExtensionFilterFactory;
import uk.co.mivotor.utils.presets_list.NameHolder;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.dashboard.Labeled2;

/**
 * Manages the list of saved dashboard layouts, the currently selected layout, and the UI
 * flows for creating, renaming, deleting and porting layouts to and from disk.
 */
public final class LayoutManager {

    /**
     * The store is the persistent source of truth, and the layouts field is refreshed from it
     * after each save or delete except in saveLayout.
     */
    private final DashboardStore store;
    /**
     * Holds the last folder used for a layout file; it is updated only after a file is read or
     * written successfully.
     */
    private final NameHolder directoryMemory;
    /**
     * Its label carries the selected layout name between sessions and is rewritten on every
     * selection.
     */
    private final Labeled2 preferences;
    private final Supplier<Window> windowSupplier;

    /**
     * This is a cached snapshot of the store, and its order decides which layout
     * findFirstLayoutName falls back to.
     */
    private List<DashboardLayout> layouts;
    /**
     * The current name can refer to a layout that is not saved, for example after the last layout
     * is deleted.
     */
    private String currentName;

    /** Loads the saved layouts, seeding the default layout when none have been saved yet. */
    public LayoutManager(DashboardStore store, UiConfig directoryMemory,
                         UiConfig preferences, Supplier<Window> windowSupplier) {
        this.store = store;
        this.directoryMemory = directoryMemory;
        this.preferences = preferences;
        this.windowSupplier = windowSupplier;
        List<DashboardLayout> loadedLayouts = store.loadAll();
        // With no saved layouts, the translated default name is seeded with the widgets of the
        // store's default layout if it has any, otherwise with none, and the list is then reloaded
        // so it matches what the store holds.
        if (loadedLayouts.isEmpty()) {
            DashboardLayout defaultLayout = DashboardLayout.named(defaultLayoutName());
            store.save(getCurrentWidgets()
                    .map(defaultLayout::withWidgets)
                    .orElse(defaultLayout));
            loadedLayouts = store.loadAll();
        }
        layouts = loadedLayouts;
        String preferredName = preferences.getLabel();
        // If the remembered name no longer matches a saved layout, the first saved layout is
        // selected instead.
        currentName = findLayout(preferredName).isPresent() ? preferredName : findFirstLayoutName();
    }

    /** Returns the widgets of the default layout. */
    public Optional<List<WidgetInstance>> getCurrentWidgets() {
        // This reads the store's default layout, not the currently selected one.
        return store.loadDefault().map(DashboardLayout::widgets);
    }

    private String findFirstLayoutName() {
        // An empty list falls back to the translated default name, so a name is still returned.
        return layouts.stream()
                .map(DashboardLayout::name)
                .findFirst()
                .orElseGet(LayoutManager::defaultLayoutName);
    }

    /** Returns the currently selected layout. */
    public DashboardLayout getCurrentLayout() {
        // An unsaved current name yields a fresh empty layout with that name rather than null.
        return findLayout(currentName).orElseGet(() -> DashboardLayout.named(currentName));
    }

    /** Returns the name of the currently selected layout. */
    public String getCurrentName() {
        return currentName;
    }

    /** Returns the names of all saved layouts. */
    public List<String> getLayoutNames() {
        if (layouts.isEmpty()) {
            // Returns the current name when nothing is saved, so callers and uniqueness checks
            // still see one entry.
            return List.of(currentName);
        }
        return layouts.stream()
                .map(DashboardLayout::name)
                .toList();
    }

    /** Returns whether more than one layout is saved. */
    public boolean hasMultipleLayouts() {
        return layouts.size() > 1;
    }

    /** Switches to the named layout, making it the current one, and returns it. */
    public DashboardLayout getLayout(String layoutName) {
        // Besides returning the layout, this also changes the current name and the stored
        // preference.
        return selectLayout(layoutName);
    }

    /** Creates and selects a new empty layout. */
    public DashboardLayout createNewLayout() {
        // If the translated "new" name is already taken, resolveLayoutName asks TextUtils2 for a
        // name not in getLayoutNames.
        return applyLayout(DashboardLayout.named(resolveLayoutName(
                Messages.translate("dashboard.layout.new_name"))));
    }

    /** Creates a new layout pre-populated with the given widgets, then saves and selects it. */
    public DashboardLayout createLayoutWithWidgets(List<WidgetInstance> widgets) {
        // The copy starts from the current name and is made unique, so the layout it is based on
        // is not overwritten.
        String layoutName = resolveLayoutName(currentName);
        return applyLayout(new DashboardLayout(layoutName, widgets));
    }

    /** Saves the given widgets into the current layout. */
    public void saveLayout(List<WidgetInstance> widgets) {
        DashboardLayout layout = new DashboardLayout(currentName, widgets);
        store.save(layout);
        // An existing entry is replaced in place, keeping its position, and a new one is appended;
        // the store is not reloaded here.
        layouts = findLayout(currentName).isPresent()
                ? layouts.stream()
                .map(item -> item.name().equals(currentName) ? layout : item)
                .toList()
                : Stream.concat(layouts.stream(), Stream.of(layout)).toList();
    }

    /** Prompts for a new name and moves the current layout (with the given widgets) into it. */
    public void renameLayout(List<WidgetInstance> widgets) {
        String oldName = currentName;
        // Leaving the name unchanged does nothing. Otherwise the new layout is saved before the
        // old one is deleted, so a copy is always in the store, and the list is reloaded because
        // applyLayout's reload still includes the old name.
        promptForName("dashboard.layout.rename", oldName)
                .filter(newName -> !newName.equals(oldName))
                .ifPresent(newName -> {
                    applyLayout(new DashboardLayout(newName, widgets));
                    store.delete(oldName);
                    layouts = store.loadAll();
                });
    }

    /** Deletes the current layout (after confirmation), then selects the first remaining one. */
    public Optional<DashboardLayout> deleteLayout() {
        boolean confirmed = ConfirmDialog.confirm(windowSupplier.get(),
                Messages.translate("dashboard.layout.delete"),
                Messages.translate("dashboard.layout.delete.confirm"));
        if (!confirmed) {
            return Optional.empty();
        }
        // If this was the last layout, findFirstLayoutName gives the default name, and
        // getCurrentLayout then returns an unsaved empty layout.
        store.delete(currentName);
        layouts = store.loadAll();
        return Optional.of(selectLayout(findFirstLayoutName()));
    }

    /** Exports the current layout (with the given widgets) to a JSON file chosen by the user. */
    public void exportLayout(List<WidgetInstance> widgets) {
        FileChooserWrapper chooser = createFileChooser();
        // The layout name is sanitized so it can be used as the suggested file name, for example
        // "Main" becomes "Main.json".
        chooser.setInitialFileName(FileNames.sanitize(currentName) + ".json");
        chooser.showOpenDialog(windowSupplier.get()).ifPresent(file -> {
            DashboardLayout layout = new DashboardLayout(currentName, widgets);
            // writeTo reports success as a boolean, and the folder is remembered only when it
            // returns true.
            if (store.writeTo(file.toPath(), layout)) {
                directoryMemory.setName(file.getParent());
            } else {
                showFileError("dashboard.layout.export.failed",
                        "dashboard.layout.export.failed.detail", file);
            }
        });
    }

    /** Imports a layout from a JSON file chosen by the user and selects it. */
    public Optional<DashboardLayout> importLayout() {
        // A cancelled dialog gives null, which ofNullable turns into an empty result.
        return Optional.ofNullable(createFileChooser().showSaveDialog(windowSupplier.get()))
                .flatMap(this::readLayoutFile);
    }

    private Optional<DashboardLayout> readLayoutFile(File file) {
        Optional<DashboardLayout> readLayout = store.readLayout(file.toPath());
        if (readLayout.isEmpty()) {
            showFileError("dashboard.layout.import.failed",
                    "dashboard.layout.import.failed.detail", file);
            return Optional.empty();
        }
        directoryMemory.setName(file.getParent());
        // The name read from the file is offered as a unique default, and the user may edit it;
        // cancelling the prompt discards the import.
        return promptForName("dashboard.layout.import", resolveLayoutName(readLayout.get().name()))
                .map(name -> applyLayout(new DashboardLayout(name, readLayout.get().widgets())));
    }

    private void showFileError(String headerKey, String contentKey, File file) {
        AlertDialogs.showAndWait(windowSupplier.get(),
                Messages.translate(headerKey),
                Messages.translate(contentKey, file.getAbsolutePath()));
    }

    private FileChooserWrapper createFileChooser() {
        ExtensionFilter jsonFilter = ExtensionFilterFactory.create(
                Messages.translate("dashboard.layout.file_type"), "*.json");
        FileChooserWrapper chooser = FileChooserFactory.create();
        chooser.getExtensionFilters().add(jsonFilter);
        chooser.addExtensionFilter(jsonFilter);
        // The chooser opens in the remembered folder.
        DirectoryPreferences.applyInitialDirectory(chooser, directoryMemory.getName());
        return chooser;
    }

    private DashboardLayout selectLayout(String layoutName) {
        // The name must be set before getCurrentLayout runs, because that method looks up
        // currentName.
        currentName = layoutName;
        preferences.setLabel(layoutName);
        return getCurrentLayout();
    }

    private DashboardLayout applyLayout(DashboardLayout layout) {
        store.save(layout);
        layouts = store.loadAll();
        // Selection happens after the reload, so the lookup finds the freshly saved entry.
        return selectLayout(layout.name());
    }

    private String resolveLayoutName(String candidate) {
        // Only a clashing name is changed, and a free candidate is returned as it is.
        return nameExists(candidate) ? TextUtils2.uniqueName(candidate, getLayoutNames()) : candidate;
    }

    private boolean nameExists(String name) {
        return findLayout(name).isPresent();
    }

    private Optional<DashboardLayout> findLayout(String name) {
        // Names are compared exactly and case-sensitively, and the first match wins.
        return layouts.stream().filter(item -> item.name().equals(name)).findFirst();
    }

    private Optional<String> promptForName(String headerKey, String currentValue) {
        return InputDialogBuilder.createValidatedTextInput(
                        windowSupplier.get(),
                        Messages.translate(headerKey),
                        Messages.translate("dashboard.layout.enter_name"),
                        currentValue,
                        text -> {
                            // The validator trims the text and rejects blank input. It accepts the
                            // unchanged starting value or any name not yet saved; for example,
                            // with a starting value of "Main", typing " Main " trims to "Main" and
                            // is accepted.
                            String value = text.trim();
                            return !value.isEmpty()
                                    && (value.equals(currentValue) || !nameExists(value));
                        })
                .showAndWait()
                .map(String::trim)
                .filter(text -> !text.isEmpty());
    }

    private static String defaultLayoutName() {
        // This is looked up on each call, so it follows the current translation.
        return Messages.translate("dashboard.layout.default");
    }
}
