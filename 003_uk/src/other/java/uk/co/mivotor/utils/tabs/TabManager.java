/*
 * Keeps each tab of a TabPane in one of three places: shown in the pane, listed in hiddenTabs, or
 * open in a window through TabDetacher. The split is persisted per user in a TabPrefsStore.
 * setTabs must run first. It loads prefs and, once the pane is shown, fills the pane and the
 * hidden list, restores windows, and only then installs tabsListener. After that, removing a tab
 * from the pane hides it, re-adding a hidden tab shows it, and reordering renumbers the orders.
 * Each change is saved and reported to weakly held TabCallbacks. Bulk edits from reset and the
 * organiser dialog turn the listener off while they change the pane.
 */
package uk.co.mivotor.utils.tabs;

import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.CollectionUtils2;

/** Package private class */
class TabManager {

    private static final Logger logger = LogManager.getLogger(TabManager.class);

    private final Path path;

    private final TabPane tabPane;

    private final TabDetacher detacher;

    private final List<CustomisableTab> tabs = new ArrayList<>();

    /**
     * Tabs that are out of the pane but not detached. They come back through showTab, the context
     * menu or the organiser dialog.
     */
    private final List<CustomisableTab> hiddenTabs = new ArrayList<>();

    /**
     * Kept in a field so that the same instance can be removed and re-added around bulk edits.
     */
    private final ListChangeListener<Tab> tabsListener = this::onTabsChanged;

    /**
     * Held weakly, so registering here does not keep a callback alive. Cleared references are
     * purged before each notification.
     */
    private final List<WeakReference<TabCallbacks>> listeners = new ArrayList<>();

    private TabPrefsStore prefs;

    TabManager(Path path, TabPane tabPane, Consumer<Stage> onStageCreated,
               Supplier<Boolean> reattachOnClose) {
        this.path = path;
        this.tabPane = tabPane;
        detacher = new TabDetacher(this.tabPane, onStageCreated, reattachOnClose,
                this::notifyTabStateChanged);
    }

    final void setTabs(List<CustomisableTab> tabs, String userId) {
        // Removed first so that clearing the pane is not taken as the user hiding every tab.
        tabPane.getTabs().removeListener(tabsListener);
        tabPane.getTabs().clear();
        hiddenTabs.clear();
        this.tabs.forEach(t -> t.setNotifying(false));
        this.tabs.clear();
        this.tabs.addAll(tabs);
        // A visibility listener is added to each new tab; a true value is reported to callbacks as
        // an added tab.
        this.tabs.forEach(t -> t.addVisibilityListener(v -> {
            if (Boolean.TRUE.equals(v)) {
                notifyTabAdded(t);
            }
        }));

        new TabContextMenuBuilder(tabPane, hiddenTabs, detacher::detachTab, this::showTab, this::reset)
                .attachMenus(tabs);

        // Gives one prefs file per user under path; userId "u1" gives path/tabPrefs_u1.
        Path tabPrefsPath = this.path.resolve("tabPrefs_" + userId);
        prefs = TabPrefsStore.load(tabPrefsPath, tabs);

        // Deferred until the pane is shown. Saved names that match no tab are skipped.
        TabPaneUtils.runWhenShown(tabPane, () -> {
            List<Tab> visible = prefs.getVisibleTabs().stream()
                    .map(tab -> findTab(tab.getDevName()))
                    .filter(Optional::isPresent)
                    .map(opt -> opt.get().getTab())
                    .toList();
            tabPane.getTabs().addAll(visible);

            List<CustomisableTab> hidden = prefs.getHiddenTabs().stream()
                    .map(tab -> findTab(tab.getDevName()))
                    .filter(Optional::isPresent)
                    .map(Optional::get).toList();
            hiddenTabs.addAll(hidden);

            // Windows are restored after the pane and hidden list are filled. The listener goes on
            // only afterwards, so the restore is not recorded as hide or show changes.
            detacher.restore(this.tabs, prefs);
            tabPane.getTabs().addListener(tabsListener);
            this.tabs.forEach(t -> t.setNotifying(true));

            restoreOrder();
        });
    }

    final List<CustomisableTab> getTabs() {
        return Collections.unmodifiableList(tabs);
    }

    final Optional<CustomisableTab> findTab(String devName) {
        return getTabs().stream().filter(tb -> tb.getName().equals(devName)).findFirst();
    }

    final void showTab(String devName) {
        findTab(devName).ifPresent(tab -> {
            // A detached tab is shown by focusing its window.
            if (tab.isDetached()) {
                tab.getStage().requestFocus();
                return;
            }

            // A hidden tab goes in before the first pane tab whose order is not below its own.
            // With pane orders [0, 2, 5] and a tab of order 3, it lands at index 2. tabsListener
            // then moves it out of hiddenTabs. A tab already in the pane is left alone.
            if (hiddenTabs.contains(tab)) {
                List<Tab> tabs = tabPane.getTabs();
                int idx = 0;
                while (idx < tabs.size() && tab.getOrder() > CustomisableTab.fromTab(tabs.get(idx)).getOrder()) {
                    idx++;
                }
                tabs.add(idx, tab.getTab());
            }
        });
    }

    final void removeTab(String devName) {
        // The removal reaches tabsListener, which marks the tab hidden.
        findTab(devName).ifPresent(t -> tabPane.getTabs().remove(t.getTab()));
    }

    final void addListener2(TabCallbacks cb) {
        purgeListeners();
        listeners.add(new WeakReference<>(cb));
    }

    final void removeListener2(TabCallbacks cb) {
        // refersTo matches the very object, not an equal one.
        var ref = listeners.stream().filter(l -> l.refersTo(cb)).findFirst();
        if (ref.isPresent()) {
            listeners.remove(ref.get());
            purgeListeners();
        }
    }

    final List<CustomisableTab> getVisibleTabs() {
        return tabPane.getTabs().stream().map(CustomisableTab::fromTab).toList();
    }

    final List<CustomisableTab> getHiddenTabs() {
        return Collections.unmodifiableList(hiddenTabs);
    }

    final List<CustomisableTab> getDetachedTabs() {
        return detacher.getDetachedTabs();
    }

    final void selectTab(CustomisableTab tab) {
        tabPane.getSelectionModel().select(tab.getTab());
    }

    /**
     * Puts every tab back in the pane in the order of tabs, clears the hidden list, renumbers
     * orders 0..n-1 and saves. reattachAll adds the windowed tabs to the pane, and then the pane
     * is cleared and rebuilt. Each tab still in the pane is reported as hidden at index 0 before
     * the clear.
     */
    void reset() {
        logger.info("TabManager reset");

        tabPane.getTabs().removeListener(tabsListener);
        detacher.reattachAll();

        hiddenTabs.clear();
        tabPane.getTabs().forEach(tab -> notifyTabHidden(CustomisableTab.fromTab(tab), 0));
        tabPane.getTabs().clear();
        tabPane.getTabs().addAll(tabs.stream().map(CustomisableTab::getTab).toList());

        restoreOrder();
        tabPane.getTabs().addListener(tabsListener);

        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setOrder(i);
        }

        savePrefs();

        notifyTabAdded(tabs.get(0));
    }

    final void organiseLater() {
        // Deferred with runLater; edits made in the dialog come back through onManagedChange.
        Platform.runLater(() -> TabOrganiserDialog.show(tabPane, hiddenTabs,
                this::onManagedChange));
    }

    /**
     * Sets each tab's order to its pane position, so a pane [A, B, C] gives orders 0, 1 and 2.
     */
    static void updateIndices(TabPane tabPane) {
        for (int i = 0; i < tabPane.getTabs().size(); i++) {
            Tab tab = tabPane.getTabs().get(i);
            CustomisableTab.fromTab(tab).setOrder(i);
        }
    }

    private void savePrefs() {
        prefs.setTabLists(getVisibleTabs(), hiddenTabs);
    }

    /**
     * An added tab that was hidden becomes visible. A removed tab that is not detached becomes
     * hidden; detached tabs leave the pane when their window shows and must not land in
     * hiddenTabs. A permutation renumbers all orders and reports a swap. Prefs are saved once,
     * after all sub-changes.
     */
    private void onTabsChanged(ListChangeListener.Change<? extends Tab> c) {
        while (c.next()) {
            c.getAddedSubList().forEach(tab -> {
                CustomisableTab cTab = CustomisableTab.fromTab(tab);
                if (hiddenTabs.contains(cTab)) {
                    // getFrom is the start of the added range, so every tab in one added range is
                    // reported at that same index.
                    int idx = c.getFrom();
                    logger.info("Tab: {} shown at idx: {}", cTab.getName(), idx);
                    cTab.setVisibility(TabVisibility.VISIBLE);
                    hiddenTabs.remove(cTab);
                    notifyTabShown(cTab, idx);
                }
            });
            c.getRemoved().forEach(tab -> {
                CustomisableTab cTab = CustomisableTab.fromTab(tab);
                if (!cTab.isDetached()) {
                    onTabHidden(cTab, c.getFrom());
                }
            });

            if (c.wasPermutated()) {
                CustomisableTab tab = CustomisableTab.fromTab(tabPane.getSelectionModel().getSelectedItem());
                int sel = tabPane.getSelectionModel().getSelectedIndex();
                // Works out where the selected tab came from. If the range starts at the
                // selection, the tab moved left and its old index is the range's end minus 1. In
                // [A, B, C, D], dragging D to index 1 gives range [1, 4), so it came from 3.
                // Dragging B from 1 to 3 gives range [1, 4) with sel 3, so it came from 1.
                int idx = c.getFrom() == sel ? c.getTo() - 1 : c.getFrom();
                logger.info("Tab: {} permutated from {}: to  {}", tab.getName(), idx, sel);

                int from = idx;
                int to = sel;
                purgeListeners();
                updateIndices(tabPane);
                listeners.forEach(list -> list.get().swapTabs(from, to));
            }
        }

        savePrefs();
    }

    private void onTabHidden(CustomisableTab tab, int idx) {
        logger.info("Tab: {} hidden at idx: {}", tab.getName(), idx);
        tab.setVisibility(TabVisibility.HIDDEN);
        hiddenTabs.add(tab);
        notifyTabHidden(tab, idx);
    }

    /**
     * Applies changes from the organiser dialog to the pane. A permutation becomes one swap of the
     * moved tab with its destination. Removed tabs are taken out and hidden, and added tabs are
     * appended and shown. The listener is off meanwhile, so these edits are not handled twice.
     */
    private void onManagedChange(ListChangeListener.Change<? extends CustomisableTab> c) {
        tabPane.getTabs().removeListener(tabsListener);
        while (c.next()) {
            if (c.wasPermutated()) {
                List<CustomisableTab> list = getVisibleTabs();
                CollectionUtils2.findMove(list, Collections.unmodifiableList(c.getList())).ifPresent(move -> {
                    int fromIdx = -1;
                    int toIdx = -1;

                    // Finds the pane indexes of the moved tab and of its destination, and stops
                    // once both are known.
                    for (int i = 0; i < list.size(); i++) {
                        CustomisableTab tab = list.get(i);
                        if (tab.equals(move.getItem())) {
                            fromIdx = i;
                        } else if (tab.equals(move.getDestination())) {
                            toIdx = i;
                        }

                        if (fromIdx >= 0 && toIdx >= 0) {
                            break;
                        }
                    }

                    CollectionUtils2.swap(tabPane.getTabs(), fromIdx, toIdx);
                    logger.info("Moving {} from index {} to index {}",
                            move.getItem().getName(), fromIdx, toIdx);
                    logger.info("Tab {} from within tab manager", move);
                });
            }

            for (CustomisableTab tab : c.getRemoved()) {
                tabPane.getTabs().remove(tab.getTab());
                onTabHidden(tab, c.getFrom());
            }

            // Some tabs were removed and tabs remain, so the tab just before the removed position
            // is reported: from 3 gives pane index 2, and from 0 gives index 0.
            if (c.getRemovedSize() != 0 && c.getRemovedSize() < tabPane.getTabs().size()) {
                int idx = Math.max(0, c.getFrom() - 1);
                notifyTabAdded(CustomisableTab.fromTab(tabPane.getTabs().get(idx)));
            }

            List<? extends CustomisableTab> tabs = c.getAddedSubList();
            tabs.forEach(tab -> tab.setVisibility(TabVisibility.VISIBLE));
            hiddenTabs.removeAll(tabs);

            purgeListeners();
            // Each added tab is appended, so its index is the last one; a pane of 4 after the add
            // gives index 3.
            for (int i = 0; i < tabs.size(); i++) {
                CustomisableTab tab = tabs.get(i);
                tabPane.getTabs().add(tab.getTab());
                int paneIdx = tabPane.getTabs().size() - 1;
                logger.info("Tab: {} shown at idx: {} from tab manager", tab.getName(), paneIdx);
                for (var list : listeners) {
                    list.get().moveTab(tab, paneIdx);
                }
            }

            if (c.getAddedSize() != 0) {
                notifyTabAdded(tabs.getFirst());
            }
        }

        savePrefs();
        tabPane.getTabs().addListener(tabsListener);
    }

    private void purgeListeners() {
        // Drops references whose callbacks have been collected, so that get() in the notify loops
        // sees live objects.
        listeners.removeIf(l -> l.get() == null);
    }

    private void notifyTabAdded(CustomisableTab tab) {
        purgeListeners();
        listeners.forEach(list -> list.get().addTab(tab));
    }


    private void notifyTabShown(CustomisableTab tab, int idx) {
        purgeListeners();
        listeners.forEach(list -> list.get().moveTab(tab, idx));
    }

    private void notifyTabHidden(CustomisableTab tab, int idx) {
        purgeListeners();
        listeners.forEach(list -> list.get().insertTab(tab, idx));
    }

    private void notifyTabStateChanged(CustomisableTab tab) {
        purgeListeners();
        // A tab that has moved into a window is reported to callbacks as removed.
        if (tab.getVisibility() == TabVisibility.DETACHED) {
            listeners.forEach(list -> list.get().removeTab(tab));
        } else {
            listeners.forEach(list -> list.get());
        }
    }

    private void restoreOrder() {
        // Reports each windowed and visible tab at its position in the merged list, so that
        // callbacks can rebuild the full order.
        List<CustomisableTab> tabs = CollectionUtils2.merge(detacher.getDetachedTabs(), getVisibleTabs());
        for (int i = 0; i < tabs.size(); i++) {
            notifyTabShown(tabs.get(i), i);
        }
    }
}
