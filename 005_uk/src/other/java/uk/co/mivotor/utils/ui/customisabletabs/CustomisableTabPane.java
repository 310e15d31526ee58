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

/**
 * Internal model managing the tabs of a customisable tab pane.
 */
final class CustomisableTabPane
{
    /**
     * The preference storage directory.
     */
    private final String prefsDir;

    /**
     * The actual TabPane controlled by this instance.
     */
    private final TabPane tabPane;

    /**
     * Helper class for handling detached tabs.
     */
    private final TabPaneDetacher detacher;

    /**
     * All tabs in this tab pane. This is the set of all potential tabs -- those
     * which are "open" are those returned by {@link #getOpenTabs()}.
     */
    private final List<CustomisableTab> tabs = new ArrayList<>();

    /**
     * All tabs which are currently hidden.
     */
    private final List<CustomisableTab> hiddenTabs = new ArrayList<>();

    /**
     * Listener to watch for changes to the list of open tabs.
     */
    private final ListChangeListener<Tab> tabsListener = this::onTabsChanged;

    /**
     * Listeners for various chosen events on the tab pane.
     */
    private final List<WeakReference<CustomisableTabPaneListener>> listeners = new ArrayList<>();

    /**
     * Class for managing preferences.
     */
    private TabPrefs prefs;

    /**
     * Create a new instance. Note the method {@link #setTabs(List, String)} must be
     * called to initialise the state of the class and prepare it for use.
     *
     * @param prefsDir       the prefs directory.
     * @param tabPane        the tab pane to manage.
     * @param windowDecorSup the consumer applied to the stages of detached tabs.
     * @param preferDialog   a supplier passed on to the detacher.
     */
    CustomisableTabPane(final String prefsDir, final TabPane tabPane,
            final Consumer<Stage> windowDecorSup, final Supplier<Boolean> preferDialog)
    {
        this.prefsDir = prefsDir;
        this.tabPane = tabPane;
        this.detacher = new TabPaneDetacher(this.tabPane, windowDecorSup, preferDialog, this::notifyTabState);
    }

    /**
     * Set the tabs to use for the UI, replacing any tabs set previously.
     *
     * @param tabs             the list of tabs to manage.
     * @param tabPrefsGroupKey the tab preferences group key.
     */
    final void setTabs(final List<CustomisableTab> tabs, final String tabPrefsGroupKey)
    {
        // Clear all existing tabs.
        this.tabPane.getTabs().removeListener(this.tabsListener);
        // The listener is detached before clearing so that removing the old tabs does not mark
        // them hidden or save empty prefs.
        this.tabPane.getTabs().clear();
        this.hiddenTabs.clear();
        this.tabs.forEach(t -> t.setIsOpen(false));
        this.tabs.clear();

        // Add the tabs to the internal structure.
        this.tabs.addAll(tabs);
        // A listener is added on every call, so calling this twice with the same tab instances
        // registers two selection listeners per tab.
        this.tabs.forEach(t -> t.addSelectedListener(selected -> {
            if (Boolean.TRUE.equals(selected))
            {
                notifyTabSelected(t);
            }
        }));

        // Set the context menu handlers on the tabs.
        new ContextMenuHandler(this.tabPane, this.hiddenTabs, this.detacher::detachTab,
                this::getOpenTabs, this::resetTabs)
                .setHandlers(tabs);

        // Load the preferences.
        final String prefsPath = SFFileUtils.concatPath(this.prefsDir, "tabPrefs_" + tabPrefsGroupKey);
        // Prefs are loaded before the stage shows, but the tab pane is filled from them only in
        // the deferred block below.
        this.prefs = TabPrefs.load(prefsPath, tabs);

        // The tabs are restored only once the stage containing the tab pane is showing.
        StageShowingWaiter.runAfterStageIsShowing(this.tabPane, () ->
        {
            // Add the visible tabs.
            final List<Tab> tabsToAdd = this.prefs.getVisible().stream()
                    .map(this::findTabFor)
                    .filter(Optional::isPresent)
                    .map(t -> t.get().getTab())
                    .toList();
            // Visible tabs are added in the order stored in the prefs; prefs names with no
            // matching tab are dropped.
            this.tabPane.getTabs().addAll(tabsToAdd);

            // Mark-off the hidden tabs.
            final List<CustomisableTab> hiddenTabsToAdd = this.prefs.getHidden().stream()
                    .map(this::findTabFor)
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .toList();
            this.hiddenTabs.addAll(hiddenTabsToAdd);

            // The detacher restores the detached tabs, also once the stage is showing.
            this.detacher.setTabs(this.tabs, this.prefs);

            // Sync up those tabs and listen for changes.
            this.tabPane.getTabs().addListener(this.tabsListener);
            // The list listener is attached only after the restored tabs are added, so the restore
            // itself fires no open or hide events and no prefs save.
            this.tabs.forEach(t -> t.setIsOpen(true));

            // Notify listeners of the opened tabs.
            refreshIndices();
        });
    }

    /**
     * Get all the tabs associated with this tab pane. This is the set of all potential
     * tabs -- those which are "open" are those returned by {@link #getOpenTabs()}.
     *
     * @return all the tabs associated with this tab pane.
     */
    final List<CustomisableTab> getAllTabs()
    {
        return Collections.unmodifiableList(this.tabs);
    }

    /**
     * Find the tab with the given dev name.
     *
     * @param name the dev name.
     * @return the tab or an empty optional.
     */
    final Optional<CustomisableTab> findTab(final String name)
    {
        return this.tabs.stream().filter(t -> t.getDevName().equals(name)).findFirst();
    }

    /**
     * Show a hidden tab with the given dev name.
     *
     * @param name the dev name.
     */
    final void showTab(final String name)
    {
        final Optional<CustomisableTab> thisTab = findTab(name);
        thisTab.ifPresent(t ->
        {
            if (t.isDetached())
            {
                // Focus the tab.
                t.getDetached().requestFocus();
                return;
            }

            // A tab that is neither detached nor hidden is already open, so nothing is added.
            if (this.hiddenTabs.contains(t))
            {
                // Insert before the first open tab with an index not below this tab's.
                final List<Tab> tabs = this.tabPane.getTabs();
                int ix;
                for (ix = 0; ix < tabs.size(); ++ix)
                {
                    // Stops at the first open tab whose index is not below this tab's, e.g.
                    // indices 0, 2, 5 with this tab at 3 gives ix = 2. If all are lower, ix equals
                    // the size and the tab is appended.
                    if (t.getIndex() > CustomisableTab.getCustomisableTab(tabs.get(ix)).getIndex())
                    {
                        continue;
                    }

                    // It's less than this one -- it's in the right order.
                    break;
                }

                // This add fires the list listener, which moves the tab from hidden to visible and
                // saves prefs.
                tabs.add(ix, t.getTab());
            }
        });
    }

    /**
     * Hide a tab with the given dev name.
     *
     * @param name the dev name.
     */
    final void hideTab(final String name)
    {
        final Optional<CustomisableTab> thisTab = findTab(name);
        thisTab.ifPresent(t -> this.tabPane.getTabs().remove(t.getTab()));
    }

    /**
     * Add a listener.
     *
     * @param listener the listener.
     */
    final void addListener(final CustomisableTabPaneListener listener)
    {
        pruneListeners();
        // Listeners are held weakly, so a caller must keep its own strong reference or it stops
        // being notified once collected.
        this.listeners.add(new WeakReference<>(listener));
    }

    /**
     * Get the list of open tabs in this tab pane.
     *
     * @return the list of open tabs.
     */
    final List<CustomisableTab> getOpenTabs()
    {
        return this.tabPane.getTabs().stream()
                .map(CustomisableTab::getCustomisableTab)
                .toList();
    }

    /**
     * Get the list of hidden tabs in this tab pane.
     *
     * @return the list of hidden tabs.
     */
    final List<CustomisableTab> getHiddenTabs()
    {
        return Collections.unmodifiableList(this.hiddenTabs);
    }

    /**
     * Get the list of detached tabs in this tab pane.
     *
     * @return the list of detached tabs.
     */
    final List<CustomisableTab> getDetachedTabs()
    {
        return this.detacher.getDetachedTabs();
    }

    /**
     * Select the given tab. The tab must already be open.
     *
     * @param tab the tab to select.
     */
    final void selectTab(final CustomisableTab tab)
    {
        this.tabPane.getSelectionModel().select(tab.getTab());
    }

    /**
     * Reset the tabs of this instance.
     */
    final void resetTabs()
    {
        // Reset the detached windows, the tab pane and the hidden tabs.
        this.tabPane.getTabs().removeListener(this.tabsListener);
        this.detacher.closeAllDetachedWindows();
        this.hiddenTabs.clear();
        // Listeners receive a close for every open tab, all with position 0, before the pane is
        // repopulated.
        this.tabPane.getTabs().forEach(t -> notifyTabClosed(CustomisableTab.getCustomisableTab(t), 0));
        this.tabPane.getTabs().clear();
        // Every tab is reopened in its original order, including previously hidden ones.
        this.tabPane.getTabs().addAll(this.tabs.stream().map(CustomisableTab::getTab).toList());
        refreshIndices();
        this.tabPane.getTabs().addListener(this.tabsListener);

        // Number the tabs based on index.
        for (int i = 0; i < this.tabs.size(); ++i)
        {
            // Indices are renumbered after refreshIndices, so the notifications above use the
            // indices from before the reset.
            this.tabs.get(i).setIndex(i);
        }

        // Save the prefs and update.
        savePrefs();
        // Assumes at least one tab; with an empty tab list this throws.
        notifyTabSelected(this.tabs.get(0));
    }

    /**
     * Organise the tabs.
     */
    final void organiseTabs()
    {
        // Deferred so the dialog opens after the current event, such as the menu action, has
        // finished.
        Platform.runLater(() -> OrganiseTabsDialog.show(this.tabPane, this.hiddenTabs,
                this::syncTabs));
    }

    /**
     * Update the indices of the tabs to indicate their position in the tab pane.
     *
     * @param tabPane the tab pane.
     */
    static void updateTabIndices(final TabPane tabPane)
    {
        // Update the indices of the moved tabs.
        for (int i = 0; i < tabPane.getTabs().size(); ++i)
        {
            // Every tab in the pane must be a customisable tab, since its index is written
            // directly.
            final CustomisableTab tab = CustomisableTab.getCustomisableTab(tabPane.getTabs().get(i));
            tab.setIndex(i);
        }
    }

    /**
     * Save the preferences for this instance.
     */
    private void savePrefs()
    {
        this.prefs.save(getOpenTabs(), this.hiddenTabs);
    }

    /**
     * When the tabs change.
     *
     * @param change the change.
     */
    private void onTabsChanged(final ListChangeListener.Change<? extends Tab> change)
    {
        // A single change may hold several sub-changes; each is handled before prefs are saved
        // once.
        while (change.next())
        {
            change.getAddedSubList().forEach(t ->
            {
                final CustomisableTab tab = CustomisableTab.getCustomisableTab(t);
                if (this.hiddenTabs.contains(tab))
                {
                    // Only tabs coming back from the hidden list count as opened; other additions
                    // fire no open event.
                    setVisible(tab, change.getFrom());
                }
            });

            change.getRemoved().forEach(t ->
            {
                final CustomisableTab tab = CustomisableTab.getCustomisableTab(t);
                // Detaching also removes the tab from the pane, and it must not be recorded as
                // hidden.
                if (tab.isDetached())
                {
                    // Ignore detached tabs -- they're now in their own window.
                    return;
                }

                // Otherwise, make the tab hidden but don't fully close it. We can re-add it
                // later easily if required.
                setHidden(tab, change.getFrom());
            });

            if (change.wasPermutated())
            {
                // First, find the selected tab.
                final Tab selectedTab = this.tabPane.getSelectionModel().getSelectedItem();
                final CustomisableTab tab = CustomisableTab.getCustomisableTab(selectedTab);
                // When the selected tab was the first in the permuted range, it moved to the end
                // of that range, so getTo() - 1 is used as its old position, e.g. range 1 to 4
                // gives 3.
                final int from = change.getFrom() == this.tabPane.getSelectionModel().getSelectedIndex()
                        ? change.getTo() - 1
                        : change.getFrom();
                notifyTabMoved(tab, from, this.tabPane.getSelectionModel().getSelectedIndex());
            }
        }

        // Save preferences.
        savePrefs();
    }

    /**
     * Set the given tab to be visible.
     *
     * @param tab        the tab to show.
     * @param idOnScreen the id of the tab (used for notifications).
     */
    private void setVisible(final CustomisableTab tab, final int idOnScreen)
    {
        tab.setState(TabState.VISIBLE);
        this.hiddenTabs.remove(tab);
        notifyTabOpened(tab, idOnScreen);
    }

    /**
     * Set the given tab to be hidden.
     *
     * @param tab        the tab to hide.
     * @param idOnScreen the id of the tab (used for notifications).
     */
    private void setHidden(final CustomisableTab tab, final int idOnScreen)
    {
        tab.setState(TabState.HIDDEN);
        this.hiddenTabs.add(tab);
        notifyTabClosed(tab, idOnScreen);
    }

    /**
     * Drive the tabs of the tab pane based on a list change of tab items. This is used
     * for the organise tabs dialog.
     *
     * @param change the change.
     */
    private void syncTabs(final ListChangeListener.Change<? extends CustomisableTab> change)
    {
        // The pane listener is removed so edits made here are not processed a second time by
        // onTabsChanged.
        this.tabPane.getTabs().removeListener(this.tabsListener);
        while (change.next())
        {
            if (change.wasPermutated())
            {
                // We only support single movements, not complex re-ordering. Find the first
                // item which has a permutation, move it immediately to that point via the
                // manually crafted move method, then break.
                for (int i = change.getFrom(); i < change.getTo(); ++i)
                {
                    // Only the first displaced position is moved; further reorderings in the same
                    // permutation are not applied.
                    final int target = change.getPermutation(i);
                    if (target != i)
                    {
                        ListUtils.moveItem(this.tabPane.getTabs(), i, target);
                        notifyTabMoved(CustomisableTab.getCustomisableTab(this.tabPane.getTabs().get(target)), i, target);
                        break;
                    }
                }
            }

            change.getRemoved().forEach(t ->
            {
                this.tabPane.getTabs().remove(t.getTab());
                setHidden(t, change.getFrom());
            });
            // The neighbour before the removal point is selected, or the first tab when the
            // removal was at 0; skipped when no tabs would remain.
            if (change.getRemovedSize() != 0 && change.getRemovedSize() < this.tabPane.getTabs().size())
            {
                final int newSelected = Math.max(0, change.getFrom() - 1);
                notifyTabSelected(CustomisableTab.getCustomisableTab(this.tabPane.getTabs().get(newSelected)));
            }
            change.getAddedSubList().forEach(t ->
            {
                // The insert position is clamped to the pane's range, e.g. getTo() of 0 gives 0
                // and a value past the end appends.
                final int id = Math.max(0, Math.min(this.tabPane.getTabs().size(), change.getTo() - 1));
                this.tabPane.getTabs().add(id, t.getTab());
                setVisible(t, id);
            });
            if (change.getAddedSize() != 0)
            {
                notifyTabSelected(change.getAddedSubList().get(0));
            }
        }

        // Save preferences.
        savePrefs();
        // Reattached only after prefs are saved so the dialog's changes are stored once.
        this.tabPane.getTabs().addListener(this.tabsListener);
    }

    /**
     * Prune listeners that have gone out of scope.
     */
    private void pruneListeners()
    {
        // Drops references whose listener has been collected, so the notify loops below can call
        // get() without null results.
        this.listeners.removeIf(l -> l.get() == null);
    }

    /**
     * Notify a tab was selected.
     *
     * @param tab the selected tab.
     */
    private void notifyTabSelected(final CustomisableTab tab)
    {
        pruneListeners();
        this.listeners.forEach(l -> l.get().tabSelected(tab));
    }

    /**
     * Notify a tab was moved.
     *
     * @param tab the moved tab.
     * @param from the original position.
     * @param to the new position.
     */
    private void notifyTabMoved(final CustomisableTab tab, final int from, final int to)
    {
        pruneListeners();
        updateTabIndices(this.tabPane);
        this.listeners.forEach(l -> l.get().tabMoved(tab, from, to));
    }

    /**
     * Notify a tab was opened.
     *
     * @param tab        the opened tab.
     * @param idOnScreen the id on screen.
     */
    private void notifyTabOpened(final CustomisableTab tab, final int idOnScreen)
    {
        pruneListeners();
        this.listeners.forEach(l -> l.get().tabOpened(tab, idOnScreen));
    }

    /**
     * Notify a tab was closed.
     *
     * @param tab        the closed tab.
     * @param idOnScreen the id on screen.
     */
    private void notifyTabClosed(final CustomisableTab tab, final int idOnScreen)
    {
        pruneListeners();
        this.listeners.forEach(l -> l.get().tabClosed(tab, idOnScreen));
    }

    /**
     * Notify a tab was updated in its state.
     *
     * @param tab the tab.
     */
    private void notifyTabState(final CustomisableTab tab)
    {
        pruneListeners();

        if (tab.getState() == TabState.DETACHED)
        {
            this.listeners.forEach(l -> l.get().tabDetached(tab));
            return;
        }

        this.listeners.forEach(l -> l.get().tabAttached(tab));
    }

    /**
     * Notify listeners that each detached and open tab is opened at its position.
     */
    private void refreshIndices()
    {
        // Detached tabs come first, then open tabs, and each is reported as opened at its position
        // in that combined list.
        final List<CustomisableTab> ordered = ListUtils.union(this.detacher.getDetachedTabs(),
                getOpenTabs());
        for (int i = 0; i < ordered.size(); ++i)
        {
            notifyTabOpened(ordered.get(i), i);
        }
    }

    /**
     * @param data the tab prefs data.
     * @return the custom tab or an empty optional.
     */
    private Optional<CustomisableTab> findTabFor(final TabPrefsData data)
    {
        return findTab(data.getDevName());
    }
}
