package seo.spider.ui;

import java.util.List;

import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.CustomisableTabPane;
import uk.co.mivotor.utils.tabs.TabManagerListener;

/**
 * Keeps the details view tied to one SEO element tab: when rows are selected in one tab, or a tab
 * with a selection is detached into its own window, the selection in every other tab is cleared.
 * Tabs without an element view, such as the dashboard, are left alone.
 */
final class TabState implements TabManagerListener {

    private final CustomisableTabPane tabPane;

    /**
     * Registers itself with the pane; the pane holds listeners weakly, so the owner keeps this
     * object.
     */
    TabState(CustomisableTabPane tabPane) {
        this.tabPane = tabPane;
        tabPane.addTabPaneListener(this);
    }

    /**
     * Hooks the selection of every current tab; called again after the tabs are rebuilt.
     */
    void restore() {
        tabPane.getAllTabs().forEach(this::attach);
    }

    @Override
    public void onTabShown(CustomisableTab tab) {
    }

    @Override
    public void onTabHidden(CustomisableTab tab) {
    }

    @Override
    public void onTabDetached(CustomisableTab tab) {
        // Only a tab that is detached while it holds a selection clears the other tabs.
        if (hasSelection(tab)) {
            deselectOthers(tab);
        }
    }

    @Override
    public void onTabsPermutated() {
    }

    @Override
    public void onTabSelected(CustomisableTab tab) {
    }

    private void attach(CustomisableTab tab) {
        FilterViewController view = getElementView(tab);
        if (view != null) {
            view.getView().setRefreshCallback(() -> {
                if (hasSelection(tab)) {
                    deselectOthers(tab);
                }
            });
        }
    }

    private static boolean hasSelection(CustomisableTab tab) {
        FilterViewController view = getElementView(tab);
        if (view == null) {
            return false;
        }
        // A null selection counts as no selection.
        List<?> selected = view.getView().getStrategy().getSelectedData();
        return selected != null && !selected.isEmpty();
    }

    private void deselectOthers(CustomisableTab selectedTab) {
        tabPane.getAllTabs().stream()
                .filter(tab -> !tab.equals(selectedTab))
                .map(TabState::getElementView)
                .filter(view -> view != null)
                .forEach(view -> view.getView().getStrategy().getDataSource().deselectAll());
    }

    private static FilterViewController getElementView(CustomisableTab tab) {
        return (FilterViewController) tab.getProperty("seoElementView");
    }
}
