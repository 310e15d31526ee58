package uk.co.mivotor.seospider.ui.table;

import com.github.jsonldjava.shaded.com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.layout.Region;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.controlsfx.control.textfield.CustomTextField;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.query.model.Column2;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.search.SearchField;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.functions.ConstantPredicates;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.TitledCheckComboBox;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.controls.PathValue;
import uk.co.mivotor.utils.utils.Environment;

/**
 * Static helpers for creating controls
 */
public final class TableControls {

    /**
     * Create an export button that is disabled whenever the table items become empty.
     * Node ids use the table ID
     */
    public static Node createExportButton(@Nonnull TableView<?> table, @Nullable VoidCallback exportAction) {
        // Stays null when there is no action, and the toolbar then skips the node.
        Button exportButton = null;
        if (exportAction != null) {
            String title = Messages.get("button.export");
            Button button = new ButtonBuilder()
                .withText(title)
                .withStyleId(ComponentIds.exportButton(table.getId()))
                .withGlyph(Glyph.UPLOAD)
                .withAction(exportAction)
                .disable()
                .build();

            // Fires on each change to the items list, so enabled tracks whether the table has any
            // rows.
            table.getItems().addListener((ListChangeListener) c -> {
                ListChangeListener.Change<?> change = (ListChangeListener.Change<?>) c;
                button.setDisable(change.getList().isEmpty());
            });
            exportButton = button;
        }
        return exportButton;
    }


    /**
     * Create a list of filter controls for {@link FilterGroup}s
     */
    public static <T> List<Node> createFilterNodes(List<FilterGroup<T>> dropdownGroups) {
        return createFilterNodes(dropdownGroups, Collections.emptyList());
    }

    /**
     * Create a list of filter controls for {@link FilterGroup}s
     */
    public static <T> List<Node> createFilterNodes(List<FilterGroup<T>> dropdownGroups,
                                                   List<FilterGroup<T>> checkComboBoxGroups) {
        // Dropdowns and check boxes of one call share these lists, so every control's change
        // recomputes a filter over all the controls created in this call.
        List<Node> filterNodes = new ArrayList<>();
        List<DropdownSelector<TableFilter<T>>> dropdowns = new ArrayList<>();
        List<TitledCheckComboBox<TableFilter<T>>> checkComboBoxes = new ArrayList<>();
        for (FilterGroup<T> group : dropdownGroups) {
            Node filterNode = createFilterNode(group, dropdowns, checkComboBoxes);
            filterNodes.add(filterNode);
        }

        // Check combo boxes come after the dropdowns in the returned list.
        for (FilterGroup<T> group : checkComboBoxGroups) {
            Node filterNode = createCheckComboBox(group, dropdowns, checkComboBoxes);
            filterNodes.add(filterNode);
        }
        return filterNodes;
    }


    /**
     * Combine the selected filters of all dropdowns and check combo boxes into one filter.
     *
     * Within a check combo box a row passes when none of the unchecked filters match it
     *
     * Between controls the filters are ANDed
     */
    private static <T> TableFilter<T> combineFilters(
        List<DropdownSelector<TableFilter<T>>> currentDropdowns,
        List<TitledCheckComboBox<TableFilter<T>>> checkComboBoxes
    ) {
        // One filter per control: the selected item of each dropdown, then one combined filter per
        // check combo box.
        List<TableFilter<T>> selectedThings = new ArrayList<>();
        currentDropdowns.forEach(d -> selectedThings.add(d.getSelectedValue()));
        checkComboBoxes.forEach(c -> {
            List<TableFilter<T>> unchecked = new ArrayList<>();
            c.getItems().forEach(item -> {
                // Null entries and checked items are ignored.
                if (item != null && !c.getCheckedItems().contains(item)) unchecked.add(item);
            });
            // Each unchecked filter is negated, then ANDed: a row passes only if it matches none of
            // the unchecked filters. With A and B unchecked, a row matching B fails.
            Predicate<T> uncheckedFilters = unchecked.stream()
                .map(TableFilter::getPredicate)
                .map(Predicate::negate)
                .reduce(Predicate::and)
                .orElse((T t) -> false);

            // With nothing unchecked the box adds the all-rows filter. Otherwise the name comes from
            // the first unchecked item.
            TableFilter<T> combined = unchecked.isEmpty() ? TableFilter.all()
                : new TableFilter<>(unchecked.getFirst().getName(), uncheckedFilters);
            selectedThings.add(combined);
        });

        // Every control's filter must pass. The name is taken from the first control, the first
        // dropdown if any.
        Predicate<T> newPredicate = selectedThings.stream()
            .map(TableFilter::getPredicate)
            .reduce(Predicate::and)
            .orElse(t -> true);
        String newName = selectedThings.isEmpty() ?
            Messages.get("filter.none") :
            selectedThings.getFirst().getName();
        // With no controls at all, the result matches no rows.
        if (selectedThings.isEmpty()) return new TableFilter<>(newName, ConstantPredicates.alwaysFalse());
        else return new TableFilter<>(newName, newPredicate);
    }

    /**
     * Create a search field that fires the callbacks in a {@link SearchSource} when the search field action happens
     */
    public static <T> Node createSearchField(SearchSource<T> searchSource) {
        // Stays null when there is no search source, and the toolbar then skips the node.
        CustomTextField searchField = null;
        if (searchSource != null) {
            // Columns and the selected column are read once here, so later changes in the source
            // are not seen by this field.
            List<Column2<T>> items = searchSource.getItems();
            Optional<Column2<T>> selectedColumn = searchSource.getSelectedItem();
            Function<Column2<T>, String> toString = Column2::getName;
            SearchField<Column2<T>> search = new SearchField<>(
                () -> PathValue.wrapAll(items),
                () -> selectedColumn,
                toString
            );
            // Lets the source clear the text through CallbackList.runAll.
            searchSource.getClearCallbacks().add(() -> search.getField().clear());
            search.setOnSearch(() -> searchSource.search(search.getField().getText(), items, selectedColumn.orElse(null)));
            // Clearing searches with an empty string and null columns.
            search.setOnClear(() -> searchSource.search("", null, null));
            searchField = search.getField();
        }
        return searchField;
    }

    /**
     * Return a one-to-one filter dropdown item for a {@link FilterGroup}.
     */
    private static <T> Node createFilterNode(FilterGroup<T> filterGroup,
                                             List<DropdownSelector<TableFilter<T>>> dropdowns,
                                             List<TitledCheckComboBox<TableFilter<T>>> checkComboBoxes
    ) {
        DropdownSelector<TableFilter<T>> selector = new DropdownSelector<>(filterGroup.getFilters(), TableFilter::getName);
        selector.setId(filterGroup.getTitle());
        // Registered before the selection listener and selectFirst, so the first callback already
        // includes this dropdown.
        dropdowns.add(selector);
        Node filterGraphic = FontAwesomeGlyphs.glyph(Glyph.FILTER);
        selector.setGraphic(filterGraphic);
        selector.setOnSelectionChanged(filter -> filterGroup.getOnChange().accept(combineFilters(dropdowns, checkComboBoxes)));
        // Selecting the first item fires the change callback at once, so the table is filtered as
        // soon as the control is built.
        selector.selectFirst();
        // Fixed at 50 on high DPI, otherwise sized from content.
        selector.setPrefWidth(Environment.isHighDpi() ? 50 : Region.USE_COMPUTED_SIZE);

        // add item graphics where present
        for (int i = 0; i < filterGroup.getFilters().size(); i++) {
            final int index = i;
            Optional<Node> graphic = filterGroup.getFilters().get(i).getGraphic();
            // The filter list index and the dropdown item index are the same, so the item graphic
            // goes on the matching item.
            graphic.ifPresent(value -> selector.setItemGraphic(index, value));
        }
        return selector.getNode();
    }


    /**
     * Return a check combo box for selecting the filters of a group
     */
    private static TitledCheckComboBox createCheckComboBox(FilterGroup filterGroup,
                                                           List dropdowns,
                                                           List checkComboBoxes
    ) {
        TitledCheckComboBox checkComboBox = new TitledCheckComboBox(Messages.get("details.links.aggregatedviews.checkcombobox.title"));
        checkComboBox.setId(filterGroup.getTitle());
        checkComboBox.getItems().addAll(filterGroup.getFilters());
        // All filters start checked, so none is unchecked and every row shows.
        checkComboBox.checkAll();
        // Added after checkAll, so the callback does not run for the initial check.
        checkComboBoxes.add(checkComboBox);
        checkComboBox.getCheckedItems().addListener((ListChangeListener<TableFilter<?>>)
            c -> filterGroup.getOnChange().accept(combineFilters(dropdowns, checkComboBoxes))
        );
        checkComboBox.setPrefWidth(Environment.isHighDpi() ? 50 : Region.USE_COMPUTED_SIZE);
        return checkComboBox;
    }


}
