/*
 * Keeps a JavaFX TabPane in step with a fixed list of customisable tabs, tracking which are open,
 * hidden or held by the detacher, and broadcasting every change to weakly held listeners. setTabs
 * must run first: it installs the tabs, loads per-crawl preferences and, once the stage is
 * showing, restores visible and hidden tabs before attaching the pane listener. Afterwards, edits
 * the user makes on the pane arrive through onTabsChanged. Edits made through the context menus or
 * the organiser arrive as changes to a CustomisableTab list and are replayed onto the pane by
 * syncTabPane. Both paths finish by saving the open and hidden lists to the preferences.
 */
package uk.co.mivotor.utils.ui.customisabletabs;

import java.lang.ref.WeakReference;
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

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.ListUtils;

final class CustomisableTabManager {

    private final String prefsDirectory;

    private final TabPane tabPane;
    private final TabPaneDetacher detacher;

    private final List<CustomisableTab> tabs = new ArrayList<>();

    /**
     * Tabs taken off the pane but not detached; the same list object is handed to TabContextMenus
     * and the organiser, so it is only ever mutated in place.
     */
    private final List<CustomisableTab> hiddenTabs = new ArrayList<>();

    /**
     * Held in a field because removeListener matches by equality, and a fresh this::onTabsChanged
     * reference would not equal the registered one.
     */
    private final ListChangeListener<Tab> tabsListener = this::onTabsChanged;

    /**
     * Weak references let a listener be collected without unregistering; pruneListeners drops
     * cleared entries before each broadcast.
     */
    private final List<WeakReference<CustomisableTabPaneListener>> listeners = new ArrayList<>();

    /**
     * Null until setTabs has run, so savePrefs relies on setTabs being called first.
     */
    private TabPrefs tabPrefs;

    CustomisableTabManager(String prefsDirectory, TabPane tabPane, Consumer<Stage> onTabWindowFactory,
                           Supplier<Boolean> topTabDetachEnabled) {
        this.prefsDirectory = prefsDirectory;
        this.tabPane = tabPane;
        // The detacher reports state changes back through notifyTabState, which turns them into
        // tabDetached or tabAttached events.
        this.detacher = new TabPaneDetacher(this.tabPane, onTabWindowFactory, topTabDetachEnabled, this::notifyTabState);
    }

    final void setTabs(List<CustomisableTab> tabs, String crawlID) {
        // Remove tabs listener so it doesn't be called when we clear.
        tabPane.getTabs().removeListener(tabsListener);

        // Clean out the old tabs.
        tabPane.getTabs().clear();
        hiddenTabs.clear();

        // Outgoing tabs get id(false) before being dropped, mirroring the id(true) the new tabs
        // receive once restoration finishes.
        this.tabs.forEach(tab -> tab.id(false));
        this.tabs.clear();
        this.tabs.addAll(tabs);
        // Only a change to true is forwarded, so deselecting a tab sends no event.
        this.tabs.forEach(tab -> tab.addSelectedListener(selected -> {
            if (Boolean.TRUE.equals(selected)) {
                notifyTabSelected(tab);
            }
        }));

        // The menus share hiddenTabs and report their edits through syncTabPane, so menu actions
        // never go through onTabsChanged.
        new TabContextMenus(tabPane, hiddenTabs, detacher::id2140107084, this::syncTabPane, this::resetTabs).addMenus(tabs);

        // Preferences are kept per crawl; crawlID "abc" reads and writes "tabPrefs_abc" under
        // prefsDirectory.
        this.tabPrefs = TabPrefs.load(SFFileUtils.concatPath(prefsDirectory, "tabPrefs_" + crawlID), tabs);

        // Wait until the stage is showing before restoring the saved tabs.
        StageShowingWaiter.runAfterStageIsShowing(tabPane, () -> {
            // Add the saved tabs to the tab pane.
            List<Tab> sources = this.tabPrefs.getVisible().stream()
                .map(t -> findTab(t.getDevName()))
                .filter(Optional::isPresent)
                .map(t -> t.get().id())
                .toList();
            this.tabPane.getTabs().addAll(sources);

            List<CustomisableTab> hiddenTabs = this.tabPrefs.getHidden().stream()
                .map(t -> findTab(t.getDevName()))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .toList();
            this.hiddenTabs.addAll(hiddenTabs);

            this.detacher.id2140107084(this.tabs, this.tabPrefs);

            // Add tabs listener so that when tabs are open/closed it will be notified.
            this.tabPane.getTabs().addListener(tabsListener);
            this.tabs.forEach(t -> t.id(true));
            notifyTabPositions();
        });
    }

    /**
     * Gets all tabs, regardless of whether open or hidden
     */
    final List<CustomisableTab> getAllTabs() {
        return Collections.unmodifiableList(tabs);
    }

    /**
     * Linear scan returning the first tab with an equal dev name, or empty when none matches.
     */
    final Optional<CustomisableTab> findTab(String tab) {
        return tabs.stream().filter(t -> t.getDevName().equals(tab)).findFirst();
    }

    /**
     * A detached tab only has its window focused, a hidden tab is reinserted, and an already open
     * tab is left alone.
     */
    final void openTab(String devName) {
        Optional<CustomisableTab> tabOpt = findTab(devName);

        tabOpt.ifPresent(tab -> {
            if (tab.isDetached()) {
                tab.id2015017031().requestFocus();
                return;
            }

            if (hiddenTabs.contains(tab)) {
                List<Tab> tabs = tabPane.getTabs();

                // Open the tab at the correct priority.
                int index = 0;
                // Inserts before the first open tab whose id1107735001 value is not smaller; with
                // open values 0, 2, 5 and a tab value of 3, the loop stops at index 2.
                while (index < tabs.size() && tab.id1107735001() > CustomisableTab.getCustomisableTab(tabs.get(index)).id1107735001()) {
                    ++index;
                }

                // With the pane listener attached, this add reaches onTabsChanged, which takes the
                // tab out of hiddenTabs.
                tabs.add(index, tab.id());
            }
        });
    }

    final void closeTab(String devName) {
        Optional<CustomisableTab> tabOpt = findTab(devName);

        // The removal reaches onTabsChanged, which hides the tab unless it is detached.
        tabOpt.ifPresent(tab -> tabPane.getTabs().remove(tab.id()));
    }

    final void addListener(CustomisableTabPaneListener listener) {
        pruneListeners();
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Returns a new list in pane order on each call.
     */
    final List<CustomisableTab> getOpenTabs() {
        return tabPane.getTabs()
            .stream()
            .map(CustomisableTab::getCustomisableTab)
            .toList();
    }

    final List<CustomisableTab> getHiddenTabs() {
        return Collections.unmodifiableList(hiddenTabs);
    }

    final List<CustomisableTab> getDetachedTabs() {
        return detacher.id2140107084();
    }

    final void selectTab(CustomisableTab tab) {
        tabPane.getSelectionModel().select(tab.id());
    }

    final void resetTabs() {
        // Remove tabs listener so it doesn't be called when we clear.
        tabPane.getTabs().removeListener(tabsListener);

        detacher.id();
        hiddenTabs.clear();
        // Every open tab is reported closed at index 0 while the listener is off, because the
        // clear below would otherwise be handled as user closes.
        tabPane.getTabs().forEach(tab -> notifyTabClosed(CustomisableTab.getCustomisableTab(tab), 0));
        tabPane.getTabs().clear();

        // Every tab is restored in the order given to setTabs, including tabs that were hidden.
        tabPane.getTabs().addAll(tabs.stream().map(CustomisableTab::id).toList());
        notifyTabPositions();

        // Add tabs listener so that when tabs are open/closed it will be notified.
        tabPane.getTabs().addListener(tabsListener);

        // Stores each tab's position in the setTabs order.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).id2140107084(i);
        }

        savePrefs();

        // Only notifies listeners; the pane's selection model is not changed here.
        notifyTabSelected(tabs.get(0));
    }

    final void organiseTabs() {
        // Deferred to the FX thread; results come back as list changes through syncTabPane.
        Platform.runLater(() -> id1107735001.id2140107084(tabPane, hiddenTabs, this::syncTabPane));
    }

    /**
     * Writes each tab's current pane position into the tab; notifyTabMoved calls it before
     * announcing a move.
     */
    static void updateTabIndexes(TabPane tabPane) {
        for (int i = 0; i < tabPane.getTabs().size(); i++) {
            CustomisableTab.getCustomisableTab(tabPane.getTabs().get(i)).id2140107084(i);
        }
    }

    private void savePrefs() {
        tabPrefs.save(getOpenTabs(), hiddenTabs);
    }

    private void onTabsChanged(ListChangeListener.Change<? extends Tab> change) {
        // This is fired when a user opens/closes a tab themselves.
        while (change.next()) {
            change.getAddedSubList().forEach(addedTab -> {
                CustomisableTab source = CustomisableTab.getCustomisableTab(addedTab);

                // Only tabs coming back from hiddenTabs are announced as opened.
                if (hiddenTabs.contains(source)) {
                    showTab(source, change.getFrom());
                }
            });

            change.getRemoved().forEach(removedTab -> {
                CustomisableTab source = CustomisableTab.getCustomisableTab(removedTab);

                // Removals caused by detaching are left to the detacher, which reports them
                // through notifyTabState.
                if (!source.isDetached()) {
                    hideTab(source, change.getFrom());
                }
            });

            if (change.wasPermutated()) {
                CustomisableTab selectedTab = CustomisableTab.getCustomisableTab(tabPane.getSelectionModel().getSelectedItem());
                int oldIndex = change.getFrom();
                // After being permutated the tab _after_ the moved tab will take it's index. If the user dragged the
                // selected tab, get the old index to reflect the changed index.
                int selectedIndex = tabPane.getSelectionModel().getSelectedIndex();
                // The selected tab is reported as the one moved; for a change spanning 1 to 4, a
                // selected tab now at 1 reports old index 3, and one now at 3 reports 1.
                notifyTabMoved(selectedTab, oldIndex == selectedIndex ? change.getTo() - 1 : change.getFrom(), selectedIndex);
            }
        }

        savePrefs();
    }

    private void showTab(CustomisableTab tab, int index) {
        tab.id2140107084(TabState.VISIBLE);
        hiddenTabs.remove(tab);
        notifyTabOpened(tab, index);
    }

    private void hideTab(CustomisableTab tab, int index) {
        tab.id2140107084(TabState.HIDDEN);
        hiddenTabs.add(tab);
        notifyTabClosed(tab, index);
    }

    private void syncTabPane(ListChangeListener.Change<? extends CustomisableTab> change) {
        // Remove tabs listener so it doesn't get called when we begin manipulating the tab pane.
        tabPane.getTabs().removeListener(tabsListener);

        while (change.next()) {
            syncPermutationAndReordering(change);

            for (CustomisableTab tab : change.getRemoved()) {
                tabPane.getTabs().remove(tab.id());
                hideTab(tab, change.getFrom());
            }

            // Runs only when something was removed and the pane holds more tabs than were removed;
            // removal from index 3 announces the tab at 2, removal from 0 announces the tab at 0.
            if (change.getRemovedSize() != 0 && change.getRemovedSize() < tabPane.getTabs().size()) {
                int nextTabIndex = Math.max(0, change.getFrom() - 1);
                notifyTabSelected(CustomisableTab.getCustomisableTab(tabPane.getTabs().get(nextTabIndex)));
            }

            for (CustomisableTab tab : change.getAddedSubList()) {
                // Clamped to 0 through the pane size; getTo() of 5 on a three-tab pane gives 3.
                // All tabs in one change share this index, so each lands ahead of the one before
                // it.
                int index = Math.max(0, Math.min(tabPane.getTabs().size(), change.getTo() - 1));

                tabPane.getTabs().add(index, tab.id());
                showTab(tab, index);
            }

            if (change.getAddedSize() != 0) {
                notifyTabSelected(change.getAddedSubList().get(0));
            }
        }

        savePrefs();

        // Add tabs listener so that we're updated about changes to the tab pane.
        tabPane.getTabs().addListener(tabsListener);
    }

    private void syncPermutationAndReordering(ListChangeListener.Change<? extends CustomisableTab> change) {
        // Applies only the first displaced position and then stops, so one permutation is replayed
        // as a single move.
        if (change.wasPermutated()) {
            for (int i = 0; i < tabPane.getTabs().size(); i++) {
                int newPos = change.getPermutation(i);
                if (newPos != i) {
                    ListUtils.moveItem(tabPane.getTabs(), i, newPos);
                    CustomisableTab tab = CustomisableTab.getCustomisableTab(tabPane.getTabs().get(newPos));
                    notifyTabMoved(tab, i, newPos);
                    break;
                }
            }
        }
    }

    private void pruneListeners() {
        listeners.removeIf(tabPaneListenerWeakReference -> {
            if (tabPaneListenerWeakReference.get() == null) {
                return true;
            } else {
                return false;
            }
        });
    }

    private void notifyTabSelected(CustomisableTab tab) {
        pruneListeners();
        listeners.forEach(tabPaneListenerWeakReference -> tabPaneListenerWeakReference.get().tabSelected(tab));
    }

    private void notifyTabMoved(CustomisableTab tab, int oldIndex, int newIndex) {
        pruneListeners();
        // Records the new index of the tab.
        updateTabIndexes(tabPane);
        listeners.forEach(tabPaneListenerWeakReference -> tabPaneListenerWeakReference.get().tabMoved(tab, oldIndex, newIndex));
    }

    private void notifyTabOpened(CustomisableTab tab, int index) {
        pruneListeners();
        listeners.forEach(tabPaneListenerWeakReference -> tabPaneListenerWeakReference.get().tabOpened(tab, index));
    }

    private void notifyTabClosed(CustomisableTab tab, int index) {
        pruneListeners();
        listeners.forEach(tabPaneListenerWeakReference -> tabPaneListenerWeakReference.get().tabClosed(tab, index));
    }

    /**
     * Any state other than DETACHED is reported as attached.
     */
    private void notifyTabState(CustomisableTab tab) {
        pruneListeners();
        TabState state = tab.id2140107084();
        if (state == TabState.DETACHED) {
            listeners.forEach(l -> l.get().tabDetached(tab));
        } else {
            listeners.forEach(l -> l.get().tabAttached(tab));
        }
    }

    private void notifyTabPositions() {
        // Detached tabs come first, then open tabs, as combined by ListUtils.union. Each is
        // reported as opened at its position in that combined list.
        List<CustomisableTab> tabs = ListUtils.union(detacher.id2140107084(), getOpenTabs());

        for (int i = 0; i < tabs.size(); i++) {
            CustomisableTab tab = tabs.get(i);
            notifyTabOpened(tab, i);
        }
    }
}
