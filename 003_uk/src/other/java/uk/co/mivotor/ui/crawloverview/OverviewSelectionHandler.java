/*
 * Links the overview tree table to the main tabs panel in both directions. Selecting a data row
 * applies its filter to the tabs, and a filter change reported from elsewhere selects and scrolls
 * to the matching tree node. A shared ignoreSelections flag keeps these two paths from setting
 * each other off, and suspendSelection and resumeSelection also set it from outside. bind must be
 * called first, because selectFirstChild and onFilteredElementChanged read the root item it
 * stores.
 */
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

import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.MainTabsPanel;
import seo.spider.ui.SeoElementsPanel;
import seo.spider.ui.TreePathFinder;
import uk.co.mivotor.utils.tabs.CustomisableTab;

/**
 * Responds to changes in the selected row in the overview panel
 */
public class OverviewSelectionHandler implements OverviewListener {

    private static final Logger LOG = LogManager.getLogger(OverviewSelectionHandler.class);

    private final MainTabsPanel owner;
    private final CustomisableTab selectionPolicy;
    /**
     * True while a selection is being applied or while selection is suspended; both the tree
     * listener and onFilteredElementChanged check it, so a selection made by code is not echoed
     * back.
     */
    private boolean ignoreSelections;

    private TreeTableView<OverviewItem> treeTable;
    private TreeItem<OverviewItem> rootItem;

    public OverviewSelectionHandler(final MainTabsPanel owner, final CustomisableTab selectionPolicy) {
        this.owner = owner;
        this.selectionPolicy = selectionPolicy;
        this.ignoreSelections = false;
    }

    public final void bind(final TreeItem<OverviewItem> rootItem,
                           final TreeTableView<OverviewItem> treeTable) {
        this.rootItem = rootItem;
        this.treeTable = treeTable;
        this.treeTable.getSelectionModel().selectedItemProperty()
                .addListener((obs, old, newItem) -> {

                    // The flag is raised around applyFilter, so any call back into
                    // onFilteredElementChanged during that time is ignored and does not reselect
                    // the tree.
                    if (!ignoreSelections) {
                        ignoreSelections = true;
                        // A filter is applied only when the selection policy reports the tab as
                        // visible; otherwise the selection just moves. Only DataRow values carry a
                        // filter.
                        if (selectionPolicy.isVisibleNow()) {
                            if (newItem != null && newItem.getValue() instanceof DataRow) {
                                DataRow item = (DataRow) newItem.getValue();
                                item.applyFilter(owner);
                            }
                        }
                        ignoreSelections = false;
                    }
                });
    }

    /**
     * Passes the call straight to the item, with no check of ignoreSelections.
     */
    public final void applyMode(final OverviewItem item, final RowSink mode) {
        item.applyFilterTo(mode, owner);
    }

    /**
     * Does nothing when the root has no children. Otherwise it selects the first child, which
     * fires the selection listener and may apply that child's filter.
     */
    public final void selectFirstChild() {
        ObservableList<TreeItem<OverviewItem>> children = rootItem.getChildren();
        if (!children.isEmpty()) {
            treeTable.getSelectionModel().select(children.get(0));
            treeTable.scrollTo(0);
        }
    }

    @Override
    public final void onElementChanged(final SeoElement filter) {
        // The element argument is not used; the current tab presenter, if there is one, reapplies
        // its own filter.
        owner.getTabPresenters().ifPresent(SeoElementsPanel::applyFilter);
    }

    @Override
    public final void onFilteredElementChanged(final SeoElement elementToSelect,
                                               final SeoElementFilterKey elementFilter) {
        // The path begins with the root's label, followed by the row values that TreeRowContents
        // yields for the element and filter.
        List<String> nodePath = new ArrayList<>();
        nodePath.add(rootItem.getValue().getLabel());
        nodePath.addAll(TreeRowContents.forElement(elementToSelect).rowValuesFor(elementToSelect, elementFilter));
        LOG.debug(() -> "Selecting node at path: " + nodePath + ", ignoreSelections: " + ignoreSelections);
        if (!ignoreSelections && treeTable != null) {
            Optional<TreeItem<OverviewItem>> optionalItem = TreePathFinder.find(treeTable, nodePath);
            if (optionalItem.isPresent()) {
                TreeItem<OverviewItem> item = optionalItem.get();
                // Walk up to the nearest ancestor that is visible in the tree
                while (item.getParent() != null && !item.getParent().isExpanded()) {
                    item = item.getParent();
                }
                treeTable.getSelectionModel().select(item);
                // The VirtualFlow is found by its CSS class and is null until the table has been
                // skinned; in that case the node is selected but not scrolled to.
                VirtualFlow virtualFlow = (VirtualFlow) treeTable.lookup(".virtual-flow");
                if (virtualFlow != null) {
                    IndexedCell firstCell = virtualFlow.getFirstVisibleCell();
                    IndexedCell lastCell = virtualFlow.getLastVisibleCell();
                    if (firstCell != null && lastCell != null) {
                        int firstVisibleIndex = virtualFlow.getFirstVisibleCell().getIndex();
                        int lastVisibleIndex = virtualFlow.getLastVisibleCell().getIndex();
                        int targetIndex = treeTable.getSelectionModel().getSelectedIndex();
                        // Scrolls only when the target lies outside the visible range, and the
                        // last visible cell counts as outside. For example, with visible indexes
                        // 10 to 20, target 20 scrolls and target 15 does not.
                        if (targetIndex < firstVisibleIndex || lastVisibleIndex <= targetIndex) {
                            treeTable.scrollTo(targetIndex);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void suspendSelection() {
        // Until resumeSelection is called, both tree selections and incoming filter changes are
        // ignored.
        ignoreSelections = true;
    }

    @Override
    public void resumeSelection() {
        ignoreSelections = false;
    }

}
