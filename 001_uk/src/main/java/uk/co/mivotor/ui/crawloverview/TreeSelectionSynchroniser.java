package uk.co.mivotor.ui.crawloverview;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.FilterViewController;
import seo.spider.ui.SeoElementPanel;
import seo.spider.ui.TreeItemFinder;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.utils.tabs.CustomisableTab;

/**
 * Listener which associates tree selections with filter selections
 */
public class TreeSelectionSynchroniser implements OverviewListener {
    private static final Logger logger = LogManager.getLogger(TreeSelectionSynchroniser.class);
    /**
    * Source of records for filtering on data item selection.
    */
    private final SeoElementPanel provider;
    /**
    * Tab that must be active for a tree selection to apply a filter.
    */
    private final CustomisableTab tab;
    /**
    * A flag that indicates whether to ignore tree table selections.
    */
    private boolean ignoreSelections;
    /**
    * Tree table this synchroniser is {@link #bind(TreeItem, TreeTableView) bound} to.
    */
    private TreeTableView<OverviewRow> treeTable;
    /**
    * Item at root of tree table.
    */
    private TreeItem<OverviewRow> rootItem;

    /**
     * Constructor.
     * @param provider provider for source of records
     * @param tab tab with focus
     */
    public TreeSelectionSynchroniser(SeoElementPanel provider, CustomisableTab tab) {
        this.provider = provider;
        this.tab = tab;
        this.ignoreSelections = false;
    }

    /**
     * Binds this pane to the supplied model, allows filtering based on statistic selection.
     * @param rootItem root of the tree
     * @param treeTable based tree table
     */
    public final void bind(
            TreeItem<OverviewRow> rootItem,
            TreeTableView<OverviewRow> treeTable) {
        this.rootItem = rootItem;
        this.treeTable = treeTable;
        // The flag guards against re-entry: applying a filter can change the selection again, and
        // without the guard this listener would recurse.
        this.treeTable.getSelectionModel().selectedItemProperty().addListener((value, oldStat, newStat) -> {
            if (!ignoreSelections) {
                ignoreSelections = true;
                // Only filter rows on the active tab apply a filter; group rows and a cleared
                // selection (null) are ignored.
                if (tab.isActive() && newStat != null && newStat.getValue() instanceof FilterKeyMetric) {
                    final OverviewRow row = newStat.getValue();
                    row.applyFilter(provider);
                }

                ignoreSelections = false;
            }
        });
    }

    /**
     * Apply a filter for this overview row
     * @param row The row
     * @param diffType type of diff
     */
    public final void applyFilter(final OverviewRow row, final CrawlDiffType diffType) {
        row.applyFilterFor(diffType, provider);
    }

    /**
     * Select the first child if there are any. Typically called after filters are populated
     */
    public final void selectFirstChild() {
        ObservableList<TreeItem<OverviewRow>> children = rootItem.getChildren();
        if (!children.isEmpty()) {
            treeTable.getSelectionModel().select(children.get(0));
            treeTable.scrollTo(0);
        }
    }

    @Override
    public final void update(final AbstractSeoElement element) {
        provider.getSelectedElementPanel().ifPresent(FilterViewController::updateCrawlOverview);
    }

    @Override
    public final void updateWithFilter(AbstractSeoElement element, SeoElementFilterKey filterKey) {
        final List<String> path = new ArrayList();
        // The path starts with the root's name because TreeItemFinder matches from the root down,
        // then follows the element's filter values.
        path.add(rootItem.getValue().getLocalizedName());
        path.addAll(OverviewStrategyFactory.create(element).getFilterValues(element, filterKey));
        logger.debug(() -> "Selecting node at path: " + path + ", ignoreSelections: " + ignoreSelections);
        // Nothing is selected while selections are ignored (after reset until clear) or before
        // bind has set the table.
        if (!ignoreSelections && treeTable != null) {
            final Optional<TreeItem<OverviewRow>> row = TreeItemFinder.findItem(treeTable, path);
            if (row.isPresent()) {
                // Select the nearest ancestor whose parents are all expanded
                TreeItem<OverviewRow> item = row.get();
                // A node inside a collapsed branch has no visible row, so the deepest ancestor
                // with all its parents expanded is selected instead.
                while (item.getParent() != null && !item.getParent().isExpanded()) {
                    item = item.getParent();
                }

                treeTable.getSelectionModel().select(item);

                // Scroll to selected item to ensure it is visible
                final VirtualFlow flow = (VirtualFlow) treeTable.lookup(".virtual-flow");
                if (flow != null) {
                    final IndexedCell firstCell = flow.getFirstVisibleCell();
                    final IndexedCell lastCell = flow.getLastVisibleCell();

                    if (firstCell != null && lastCell != null) {
                        final int firstIndex = flow.getFirstVisibleCell().getIndex();
                        final int lastIndex = flow.getLastVisibleCell().getIndex();

                        final int selectedIndex = treeTable.getSelectionModel().getSelectedIndex();
                        // The last visible cell can be only partly shown, so an index equal to it
                        // also scrolls; an index inside the visible range leaves the view still.
                        if (selectedIndex < firstIndex || selectedIndex >= lastIndex) {
                            treeTable.scrollTo(selectedIndex);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void reset() {
        // Selection sync stays off after reset until clear is called.
        ignoreSelections = true;
    }

    @Override
    public void clear() {
        ignoreSelections = false;
    }
}
