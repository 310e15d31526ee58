package uk.co.mivotor.seospider.ui.table;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.ui.TabStateHolder;

import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

/**
 * Builder for {@link ToolbarTableView}
 *
 * @param <T2> type of table row
 */
public final class TableViewBuilder<T2> {

    /**
     * Supplies both the table and the node that ToolbarTableView puts under the toolbar.
     */
    final TableHolder<T2> source;


    // fields are defaulted to null or empty until set otherwise

    String label = null;
    /**
     * A null searchSource makes createSearchField return null, so the toolbar gets no search
     * field.
     */
    SearchSource<T2> searchSource = null;
    /**
     * Each group becomes one dropdown, in the order the groups were added.
     */
    final List<FilterGroup<T2>> filterGroups = new ArrayList<>();
    /**
     * A null exportAction makes createExportButton return null, so no export button is added.
     */
    VoidCallback exportAction = null;
    DropdownSelector<?> modeNode = null;
    TabStateHolder mode = null;
    final List<Node> extraNodes = new ArrayList<>();

    /**
     * Package-private; instances come from ToolbarTableView.builder.
     */
    TableViewBuilder(TableHolder<T2> source) {
        this.source = source;
    }

    /**
     * Add a node to the toolbar
     */
    public final TableViewBuilder<T2> addNode(Node node) {
        extraNodes.add(node);
        return this;
    }

    /**
     * Set the label for the toolbar
     */
    public final TableViewBuilder<T2> setLabel(String title) {
        this.label = title;
        return this;
    }

    /**
     * Add a filter to the toolbar
     */
    public final TableViewBuilder<T2> addFilter(List<TableFilter<T2>> filters,
                                                Consumer<TableFilter<T2>> filterChange) {
        // The group is given a null name, which becomes the dropdown's id.
        return addFilter(filters, filterChange, null);
    }

    /**
     * Add a filter to the toolbar
     * @param filters a list of filter options
     * @param filterChange a callback to run when the filter changes
     * @param groupName name for the filter group
     */
    public final TableViewBuilder<T2> addFilter(List<TableFilter<T2>> filters,
                                                Consumer<TableFilter<T2>> filterChange,
                                                String groupName) {
        // Every group in this builder shares one combined filter, so each group's callback gets
        // the AND of all the dropdowns, not just its own.
        filterGroups.add(new FilterGroup<>(filters, filterChange, groupName));
        return this;
    }

    /**
     * Add an export action as a button to the toolbar
     */
    public final TableViewBuilder<T2> setExportAction(VoidCallback exportAction) {
        this.exportAction = exportAction;
        return this;
    }

    /**
     * Add a search field to the toolbar
     */
    public final TableViewBuilder setSearchSource(FilterableTable filterableTable) {
        // The raw return type and parameter mean the row type of the table is not checked against
        // T2.
        this.searchSource = filterableTable;
        return this;
    }


    /**
     * Add a mode selector to the toolbar, shown while the mode is crawl diff.
     */
    public final TableViewBuilder<T2> setMode(DropdownSelector<?> modeNode, TabStateHolder mode) {
        // When modeNode is null the toolbar shows no mode selector and ignores mode.
        this.modeNode = modeNode;
        this.mode = mode;
        return this;
    }

    /**
     * Build a {@link ToolbarTableView} from set params
     */
    public final ToolbarTableView<T2> build() {
        // All controls are created here, so call this only after every setter.
        return new ToolbarTableView<>(this);
    }

}
