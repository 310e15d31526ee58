/*
 * A JavaFX table of presets with a search field on a toolbar above it. The constructor builds the
 * table from two fixed columns plus the caller's columns, then layers a FilteredList and a
 * SortedList over one backing list and fills that list from the supplier. Typing in the search
 * field swaps the filter predicate, clicking column headers re-sorts through the bound comparator,
 * and Enter or a double-click hands the current selection to the activation callback. refresh()
 * can be called at any time to reload from the supplier, and both views follow the backing list on
 * their own.
 */
package uk.co.mivotor.utils.presets_list;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.TextAlignment;

import org.apache.commons.lang3.Strings;

import uk.co.mivotor.utils.W.b.SearchBar;
import uk.co.mivotor.utils.W.h.a.TableViewCopyHandler;
import uk.co.mivotor.utils.W.h.a.ContextMenuBuilder;

public final class PresetListView<T extends Preset> {
    // State
    private final String name;
    /**
     * Used only to log search actions in updateSearch.
     */
    private final uk.co.mivotor.utils.F.a.UserInteraction status;
    private final Node pane;
    private final ToolBar toolBar = new ToolBar();
    private final Supplier<List<T>> presetSupplier;

    // Backing collections (single source of truth)
    private final ObservableList<T> presets = FXCollections.observableArrayList();
    /**
     * Starts with no predicate, so every preset is shown until the search text first changes.
     */
    private final FilteredList<T> filteredPresets;

    // UI
    private final TableView<T> table;
    /**
     * buildTable runs before this is assigned, but its activation lambda reads the field only when
     * an event fires, not when the table is built.
     */
    private final Consumer<List<T>> onActivate;

    PresetListView(
            String name,
            uk.co.mivotor.utils.F.a.UserInteraction status,
            uk.co.mivotor.utils.W.h.a.ContextMenuFactory<T> source,
            Supplier<List<T>> presetSupplier,
            Consumer<List<T>> onActivate,
            List<TableColumn<T, String>> columns
    ) {
        this.name = name;
        this.status = status;
        this.presetSupplier = presetSupplier;

        // Build the table
        this.table = buildTable(columns);
        this.table.setId("preset_list_id");

        // Bind the source
        bindSource(table, source);

        /* Disable cell selection */
        table.getSelectionModel().setCellSelectionEnabled(false);

        // Filtered+sorted view
        this.filteredPresets = new FilteredList<>(presets);
        SortedList<T> sortedPresets = filteredPresets.sorted();
        // Binding to the table's comparator lets header clicks reorder only this view, leaving the
        // backing list in load order.
        sortedPresets.comparatorProperty().bind(table.comparatorProperty());
        table.setItems(sortedPresets);

        // Activation (double-click / Enter) delegates to caller
        this.onActivate = onActivate;

        // The containing pane
        this.pane = buildPane();

        // Initialise data
        refresh();
    }

    final Node getNode() {
        return pane;
    }

    /**
     * This method allows a caller to add contrib items (i.e buttons, menus etc) to this preset list's internal
     * toolbar.
     *
     * @param node to add.
     */
    final void addToolBarItem(Node node) {
        // addFirst places contributed nodes before the spacer and search field added in buildPane,
        // so they stay on the left; adding A then B gives B, A, spacer, search.
        toolBar.getItems().addFirst(node);
    }

    final String getName() {
        // name is a message key, resolved here on each call; updateSearch logs its English form
        // instead.
        return uk.co.mivotor.utils.x.Messages.getString(name);
    }

    final void clearSelection() {
        table.getSelectionModel().clearSelection();
    }

    public final List<T> getSelectedPresets() {
        // A copy, so the caller's list does not change when the selection later changes.
        return new ArrayList<>(table.getSelectionModel().getSelectedItems());
    }

    final boolean hasMultipleSelection() {
        return table.getSelectionModel().getSelectedIndices().size() > 1;
    }

    final ReadOnlyObjectProperty<T> selectedPresetProperty() {
        return table.getSelectionModel().selectedItemProperty();
    }

    final boolean isEmpty() {
        // Checks the backing list, so this stays false even when the search hides every row.
        return presets.isEmpty();
    }

    public final void refresh() {
        setPresets(presetSupplier.get());
    }

    public final void select(T preset) {
        // Matches on path rather than object identity, so a preset from a different load can still
        // select its row; every listed preset needs a non-null path or equals would fail.
        Optional<T> found = presets
                .stream()
                .filter(p -> p.getPath().equals(preset.getPath())).findFirst();

        found.ifPresent(table.getSelectionModel()::select);
    }

    // ---------- UI composition ----------

    private Node buildPane() {
        // Controls: search field and actions bar
        BorderPane pane = new BorderPane(table);

        TextField searchField = buildSearchField();

        // The ALWAYS-growing spacer pushes the search field to the right end of the toolbar.
        toolBar.getItems().addAll(
                uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS),
                searchField
        );

        pane.setTop(toolBar);
        pane.setPadding(new Insets(2));
        pane.getStyleClass().add("thin-border");
        return pane;
    }

    @SuppressWarnings("unchecked")
    private TableView<T> buildTable(List<TableColumn<T, String>> other) {
        TableView<T> tv = new TableView<>();
        TableColumn<T, String> nameCol = new TableColumn<>(
                uk.co.mivotor.utils.x.Messages.getString("presets_list.column.name")
        );
        // Each cell gets a fresh property holding the label, so later edits to the preset only
        // show after a refresh.
        nameCol.setCellValueFactory(cdf -> new SimpleStringProperty(cdf.getValue().getLabel()));
        tv.getColumns().add(nameCol);
        TableColumn<T, String> commentColumn = new TableColumn<>(
                uk.co.mivotor.utils.x.Messages.getString("presets_list.column.comments")
        );
        // The comments column shows the preset's id, which the search also matches against.
        commentColumn.setCellValueFactory(cdf -> new SimpleStringProperty(cdf.getValue().getId()));
        tv.getColumns().add(commentColumn);
        // Include all the other columns
        tv.getColumns().addAll(other);

        nameCol.setPrefWidth(250);
        commentColumn.setPrefWidth(250);
        tv.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        tv.setPrefWidth(500);

        String text = uk.co.mivotor.utils.x.Messages.getString("presets_list.placeholder");
        tv.setPlaceholder(
                uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(
                        text, TextAlignment.CENTER, "placeholder_text"
                )
        );

        // Events (Enter or double-click)
        Runnable activate = () -> {
            // The selection model's own list is passed straight to onActivate, unlike
            // getSelectedPresets, which copies it.
            ObservableList<T> selected = tv.getSelectionModel().getSelectedItems();
            if (selected == null) return;
            // An empty selection does nothing, so Enter on an empty table never calls onActivate.
            if (selected.isEmpty()) return;
            onActivate.accept(selected);
        };
        // An event filter sees Enter during the capture phase, before the table's own key handlers
        // can consume it.
        tv.addEventFilter(KeyEvent.KEY_PRESSED, k -> {
            if (k.getCode() == KeyCode.ENTER) activate.run();
        });

        nameCol.setCellFactory(c -> new DoubleClickCell<>(activate));
        commentColumn.setCellFactory(c -> new DoubleClickCell<>(activate));

        // This replaces any cell factory the caller set on its columns, so every column reacts to
        // double-clicks.
        other.forEach(c -> c.setCellFactory(cx -> new DoubleClickCell<>(activate)));

        return tv;
    }

    private TextField buildSearchField() {
        var search = new SearchBar();
        var field = search.getField();
        field.setId("preset_list_search_field_id");
        field.setPromptText(uk.co.mivotor.utils.x.Messages.getString("presets_list.presets.search_prompt"));
        field.textProperty().addListener((v, oldVal, newVal) -> updateSearch(newVal));
        return field;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Preset> void bindSource(
            TableView<T> table,
            uk.co.mivotor.utils.W.h.a.ContextMenuFactory<T> source
    ) {
        var mapper = new uk.co.mivotor.utils.W.h.TableViewSelection<>(table);
        new ContextMenuBuilder<>(
                mapper,
                () -> "presets",
                new TableViewCopyHandler<>(table),
                source
        );
    }

    // ---------- Search/filter ----------

    private void updateSearch(String filter) {
        // The message is built by a supplier, only when logAction asks for it.
        status.logAction(() -> "Search for %s (%s presets)".formatted(
                filter,
                uk.co.mivotor.utils.x.Messages.getEnglishString(name)
        ));
        // Setting a new predicate makes the FilteredList re-test every preset against the new
        // text.
        filteredPresets.setPredicate(p -> matchesSearch(p, filter));
    }

    /** This predicate is applied by the FilteredList. */
    private static <T extends Preset> boolean matchesSearch(T preset, String text) {
        // Case-insensitive substring test on the label, then on the id; "bas" matches a label
        // "Bass Boost", and empty text matches every preset.
        if (Strings.CI.contains(preset.getLabel(), text)) {
            return true;
        } else {
            return Strings.CI.contains(preset.getId(), text);
        }
    }

    private void setPresets(List<T> presets) {
        // The current predicate stays in place, so reloaded presets are still filtered by whatever
        // search text is showing.
        this.presets.clear();
        this.presets.addAll(presets);
    }
}
