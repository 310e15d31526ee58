package uk.co.mivotor.utils.presets_list;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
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
import org.controlsfx.control.textfield.CustomTextField;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.SearchTableField;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * Associates a name to a searchable table of presets.
 *
 * @param <T> the entity type
 */
public final class PresetTable<T extends Preset> {

    /**
     * The name of this table.
     */
    private final String name;

    /**
     * Tracks usage events.
     */
    private final AnalyticsTracker tracker;

    /**
     * The view bundled with a toolbar and a search field.
     */
    private final Node node;

    /**
     * Potentially empty toolbar with optional actions to the left.
     */
    private final ToolBar toolBar = new ToolBar();

    /**
     * Recreates a new set of presets when users might have modified underlying sources.
     */
    private final Supplier<List<T>> presetSupplier;

    /**
     * All presets of this table, before filtering.
     */
    private final ObservableList<T> presets = FXCollections.observableArrayList();

    /**
     * Actual data for the table view.
     */
    private final FilteredList<T> filteredPresets;

    /**
     * The gui used to display and apply filters.
     */
    private final TableView<T> tableView;

    /**
     * Consumes the opened items.
     */
    private final Consumer<List<T>> onOpen;

    /**
     * Instantiates a table instance with the supplied name.
     *
     * @param name
     *         the table's name
     * @param tracker
     *         a usage tracker
     * @param copyActions
     *         reusable actions to be executed when a context menu event occurs
     * @param presetSupplier
     *         recreates the presets when underlying data might have changed since the last attempt at collecting
     * @param onOpen
     *         opens the preset to edit the underlying data
     * @param leadingColumns
     *         optional subclass-specific columns added after the name and comments columns
     */
    PresetTable(
        final String name,
        final AnalyticsTracker tracker,
        final ContextMenuItemsFactory<T> copyActions,
        final Supplier<List<T>> presetSupplier,
        final Consumer<List<T>> onOpen,
        final List<TableColumn<T, String>> leadingColumns
    ) {
        // name is a translation key: it is translated for display, and its English form is used in
        // tracking.
        this.name = name;
        this.tracker = tracker;
        this.presetSupplier = presetSupplier;
        final var table = new TableView<T>();

        final var nameCol = new TableColumn<T, String>(UiStrings.translate("presets_list.column.name"));
        nameCol.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getLabel()));
        table.getColumns().add(nameCol);

        final var commentsCol = new TableColumn<T, String>(UiStrings.translate("presets_list.column.comments"));
        // The comments column shows the preset id, and search also matches on the id.
        commentsCol.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getId()));
        table.getColumns().add(commentsCol);

        // Extra columns come after name and comments.
        table.getColumns().addAll(leadingColumns);

        nameCol.setPrefWidth(250);
        commentsCol.setPrefWidth(250);

        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        table.setPrefWidth(500);

        /*
         * If the table is empty, display a text box in the middle.
         */
        table.setPlaceholder(Placeholders.createTextBox(UiStrings.translate("presets_list.placeholder"), TextAlignment.CENTER, "placeholder_text"));

        // Enter and double-click share one handler. It ignores an empty selection so onOpen never
        // receives an empty list.
        final var doubleClickHandler = new Runnable() {
            @Override
            public void run() {
                final var selectedPresets = table.getSelectionModel().getSelectedItems();
                if (selectedPresets != null && !selectedPresets.isEmpty()) {
                    // The live selection list is passed as is, not copied, unlike in
                    // getSelectedPresets.
                    onOpen.accept(selectedPresets);
                }
            }
        };

        // An event filter catches Enter before the table's own key handling runs.
        table.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ENTER) {
                doubleClickHandler.run();
            }
        });

        nameCol.setCellFactory(_1 -> new ClickablePresetCell<>(doubleClickHandler));
        commentsCol.setCellFactory(_1 -> new ClickablePresetCell<>(doubleClickHandler));
        leadingColumns.forEach(col -> col.setCellFactory(_1 -> new ClickablePresetCell<>(doubleClickHandler)));

        tableView = table;
        tableView.setId("preset_list_id");
        // context menu for the table rows
        new ContextMenuBuilder<>(
            new TableViewSelectionModel<>(table),
            () -> "presets",
            new ListTableViewCopyHandler<>(tableView),
            copyActions
        );
        // select full rows
        tableView.getSelectionModel().setCellSelectionEnabled(false);

        // create a filtered list with all presets
        filteredPresets = new FilteredList<>(presets);
        // Sorting wraps the filter, so header sorting and search filtering combine. Items must be
        // set to the sorted view, not to presets directly.
        final var sortedData = filteredPresets.sorted();
        sortedData.comparatorProperty().bind(tableView.comparatorProperty()); // allow clicking column headers
        tableView.setItems(sortedData);

        this.onOpen = onOpen;

        final var borderPane = new BorderPane(tableView);

        final TextField searchField = new SearchTableField().getField();
        searchField.setId("preset_list_search_field_id");
        searchField.setPromptText(UiStrings.translate("presets_list.presets.search_prompt"));

        // dynamic filter
        searchField.textProperty().addListener((_1, _2, keys) -> {
            // An event is tracked on every keystroke, with the English table name.
            tracker.track(() -> "Search for %s (%s presets)".formatted(keys, UiStrings.translateEnglish(name)));
            // The match is case-insensitive on label or id. An empty query matches every preset,
            // and a null label and id never match a non-empty query.
            filteredPresets.setPredicate(preset -> {
                if (!Strings.CI.contains(preset.getLabel(), keys)
                        && !Strings.CI.contains(preset.getId(), keys)) {
                    return false;
                } else {
                    return true;
                }
            });
        });
        final var customSearchField = (CustomTextField) searchField;

        toolBar.getItems().addAll(Spacers.hgrowSpacer(Priority.ALWAYS), customSearchField);
        borderPane.setTop(toolBar);
        borderPane.setPadding(new Insets(2));
        borderPane.getStyleClass().add("thin-border");

        node = borderPane;

        // The presets are loaded once at construction, so isEmpty is already meaningful when the
        // tab pane is built.
        refresh();
    }

    /**
     * Returns the node bundled with a toolbar as the root and a filter field.
     *
     * @return the gui with this table, a toolbar and a filter
     */
    final Node getNode() {
        return node;
    }

    /**
     * Inserts the supplied {@code item} at the leading end of this table's toolbar.
     *
     * @param item a button or something else
     */
    final void addToolBarItem(final Node item) {
        // Each added item is placed before earlier ones and before the spacer, so it sits at the
        // left.
        toolBar.getItems().addFirst(item);
    }

    /**
     * Provides the display name associated to this table.
     *
     * @return the tab's name
     */
    final String getName() {
        return UiStrings.translate(name);
    }

    /**
     * Clears the preset selection.
     */
    final void clearSelection() {
        tableView.getSelectionModel().clearSelection();
    }

    /**
     * Returns the selected presets.
     *
     * @return a copy of the selected presets
     */
    public final List<T> getSelectedPresets() {
        // This is a snapshot copy, so later selection changes do not alter the returned list.
        return new ArrayList<>(tableView.getSelectionModel().getSelectedItems());
    }

    /**
     * Verifies if the current selection contains two or more values.
     *
     * @return {@code true} if at least 2 items are selected, {@code false} otherwise
     */
    final boolean hasMultipleSelection() {
        return tableView.getSelectionModel().getSelectedIndices().size() > 1;
    }

    /**
     * Provides the item selection property to registered change listeners and binds.
     *
     * @return an item
     */
    final ReadOnlyObjectProperty<T> selectedItemProperty() {
        return tableView.getSelectionModel().selectedItemProperty();
    }

    /**
     * Determines whether the table contains no presets at the time the query is made.
     *
     * @return {@code true} if no preset is present, {@code false} otherwise
     */
    final boolean isEmpty() {
        return presets.isEmpty();
    }

    /**
     * Gets presets from the {@code presetSupplier} and replaces the internal presets collection with them.
     */
    public final void refresh() {
        // The contents are replaced in place, which keeps the filtered and sorted views and the
        // search predicate attached.
        setPresets(presetSupplier.get());
    }

    /**
     * Selects the row matching {@code item}.
     *
     * @param item
     *         a preset to be selected
     */
    public final void select(final T item) {
        // Matching is by path, so an equal preset survives a refresh that recreated its object.
        // Nothing is selected when there is no match, including when the row is filtered out of
        // view.
        presets.stream()
            .filter(filePreset -> filePreset.getPath().equals(item.getPath()))
            .findFirst()
            .ifPresent(match -> tableView.getSelectionModel().select(match));
    }

    /**
     * Installs a new set of presets to be iterated over.
     *
     * @param values the presets to be stored
     */
    private void setPresets(final List<T> values) {
        presets.clear();
        presets.addAll(values);
    }

}
