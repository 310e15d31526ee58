/*
 * Builds a searchable, sortable JavaFX table of presets inside a bordered pane. Rows come from the
 * supplier: reload replaces the contents of the presets list, a FilteredList applies the search
 * predicate, and a SortedList bound to the table's comparator feeds the table. Pressing Enter, or
 * the action handed to each PresetNameCell, sends the selected rows to the apply handler. The
 * package-private accessors let the owning panel add toolbar items and read or clear the
 * selection.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.util.ArrayList;
import java.util.List;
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
import org.controlsfx.control.textfield.CustomTextField;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.controls.SearchBar;
import uk.co.mivotor.utils.ui.layout.helpers.LayoutHelper;
import uk.co.mivotor.utils.ui.layout.helpers.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.contextmenu.TableInteraction;

public final class PresetTable<T extends AbstractPreset> {
    private final String listName;
    private final Node root;
    private final ToolBar toolBar = new ToolBar();
    private final Supplier<List<T>> presetSupplier;
    /**
     * Backing list for the filtered and sorted views. replacePresets changes its contents in
     * place; reassigning the field would leave the table showing the old list.
     */
    private ObservableList<T> presets = FXCollections.observableArrayList();

    /**
     * Has no predicate until the first search edit, so every preset shows at first.
     */
    private FilteredList<T> filteredPresets;
    private final TableView<T> table;
    private final Consumer<List<T>> applyHandler;

    /**
     * Constructor.  Creates the table.
     *
     * @param contextMenuFactory - the actions to show when the user right-clicks
     * @param presetDataSource - called when the table reloads to populate it
     * @param applyHandler - called with the selected presets when the user applies them, e.g. by pressing Enter
     */
    public PresetTable(String name,
                       ContextMenuFactory<T> contextMenuFactory,
                       Supplier<List<T>> presetDataSource,
                       Consumer<List<T>> applyHandler,
                       List<TableColumn<T, String>> extraCols) {
        this.listName = name;
        this.presetSupplier = presetDataSource;

        table = new TableView<>();

        var c1 = new TableColumn<T, String>(Messages.get("presets_list.column.name"));
        c1.setCellValueFactory(cd -> new SimpleStringProperty(cd.getValue().getName()));
        table.getColumns().add(c1);
        var c2 = new TableColumn<T, String>(Messages.get("presets_list.column.comments"));
        c2.setCellValueFactory(cd -> new SimpleStringProperty(cd.getValue().getComments()));
        table.getColumns().add(c2);
        table.getColumns().addAll(extraCols);

        c1.setPrefWidth(250);
        c2.setPrefWidth(250);
        // The last column absorbs leftover width when the table is resized.
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        table.setPrefWidth(500);
        table.setPlaceholder(PlaceholderFactory.create(Messages.get("presets_list.placeholder"), TextAlignment.CENTER, "placeholder_text"));

        // Does nothing when there is no selection; otherwise it passes the selection model's own
        // live list, not the copy that getSelectedPresets makes.
        Runnable handleApply = () -> {
            var selItems = table.getSelectionModel().getSelectedItems();
            if (selItems == null || selItems.isEmpty()) return;
            applyHandler.accept(selItems);
        };
        // An event filter sees Enter before the table's own handlers. The event is not consumed,
        // so it still reaches them.
        table.addEventFilter(KeyEvent.KEY_PRESSED, (event) -> {
            if (event.getCode() == KeyCode.ENTER)
                handleApply.run();
        });
        // Every column, extraCols included, gets a PresetNameCell sharing the same apply action,
        // replacing any cell factory the extra columns had.
        c1.setCellFactory((p) -> new PresetNameCell<>(handleApply));
        c2.setCellFactory((p) -> new PresetNameCell<>(handleApply));
        extraCols.forEach(tc -> tc.setCellFactory((p) -> new PresetNameCell<>(handleApply)));

        table.setId("preset_list_id");
        var cmda = new ListTableSelectionModel<>(table);
        new ContextMenuBuilder<>(
                cmda,
                () -> "presets",
                new TableInteraction<>(table),
                contextMenuFactory);

        table.getSelectionModel().setCellSelectionEnabled(false);

        filteredPresets = new FilteredList<>(presets);
        SortedList<T> sortedData = filteredPresets.sorted();
        // Binding the comparator lets header clicks sort the SortedList view while the backing
        // list keeps the supplier's order.
        sortedData.comparatorProperty().bind(table.comparatorProperty());
        table.setItems(sortedData);
        this.applyHandler = applyHandler;

        BorderPane borderPane = new BorderPane(table);

        TextField searchField = new SearchBar().getField();
        searchField.setId("preset_list_search_field_id");
        searchField.setPromptText(Messages.get("presets_list.presets.search_prompt"));
        searchField.textProperty().addListener((observable, oldValue, newValue) -> {
            String searchTerm = newValue;
            Logger2.info("search for " + searchTerm);
            // Keeps a preset when its name or comments contain the term, ignoring case, so "seo"
            // matches "SEO Audit". An empty term is contained in any non-null text, so clearing
            // the field shows those presets again.
            filteredPresets.setPredicate(presets -> {
                if (!Strings.CI.contains(presets.getName(), searchTerm) &&
                        !Strings.CI.contains(presets.getComments(), searchTerm)) {
                    return false;
                }
                return true;
            });

        });
        // The cast needs SearchBar's field to be a CustomTextField; otherwise it throws
        // ClassCastException.
        toolBar.getItems().addAll(LayoutHelper.createSpacer(Priority.ALWAYS), (CustomTextField) searchField);
        borderPane.setTop(toolBar);
        borderPane.setBottom(searchField);
        borderPane.setPadding(new Insets(2));
        borderPane.getStyleClass().add("thin-border");
        root = borderPane;

        // Fills the table during construction, so the supplier must already be usable.
        reload();
    }

    final Node getNode() {
        return root;
    }

    final void addToolBarItem(Node node) {
        // Index 0 puts each added item before the spacer and the search field, and before items
        // added earlier.
        toolBar.getItems().add(0, node);
    }

    final String getListName() {
        return listName;
    }

    final void clearSelection3() {
        table.getSelectionModel().clearSelection();
    }

    public final List<T> getSelectedPresets() {
        // A copy, so later selection changes do not alter the returned list.
        return new ArrayList<>(table.getSelectionModel().getSelectedItems());
    }

    final boolean hasMultipleSelection() {
        return table.getSelectionModel().getSelectedIndices().size() > 1;
    }

    final ReadOnlyObjectProperty<T> selectedItemProperty2() {
        return table.getSelectionModel().selectedItemProperty();
    }

    final boolean isEmpty() {
        // Checks the backing list, so an active search that hides every row still reports false.
        return presets.isEmpty();
    }

    /**
     * reload the table using the PresetSupplier provided in the constructor
     */
    public final void reload() {
        var presets = presetSupplier.get();
        replacePresets(presets);
    }

    public final void selectPreset(T jobPreset) {
        // Matches by file path rather than equals, since equality ignores the path. It searches
        // the unfiltered list and takes the first match.
        var selPresetOpt = presets.stream()
                .filter(p -> p.getFilePath().equals(jobPreset.getFilePath()))
                .findFirst();
        // When no preset has that path, the current selection is left as it is.
        if (selPresetOpt.isPresent()) {
            table.getSelectionModel().select(selPresetOpt.get());
        }
    }

    private void replacePresets(List<T> presetList) {
        presets.clear();
        presets.addAll(presetList);
    }
}
