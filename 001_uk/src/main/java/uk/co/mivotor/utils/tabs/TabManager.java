/*
 * Keeps a TabPane, a hidden-tab list and the layout policy's own tab list in step, saves the
 * arrangement per workspace, and tells weakly held listeners about selection, show, hide, detach
 * and reorder events. loadTabs rebuilds everything and then defers the restore of visible and
 * hidden tabs to the afterLayout callback. A generation counter stops a stale callback from acting
 * after a newer load or a reset. onTabsChanged reacts to edits of the pane's own tab list.
 * onManagedTabsChanged mirrors a separately managed list into the pane. While it edits the pane,
 * it removes the pane listener so that onTabsChanged does not process the same edits. Both
 * handlers end by writing the current open and hidden tabs to the prefs store.
 */
package uk.co.mivotor.utils.tabs;

import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.customisabletabs.StageShowingWaiter;
import uk.co.mivotor.utils.ui.customisabletabs.TabState;
import uk.co.mivotor.utils.utils.ItemPositionChange;
import uk.co.mivotor.utils.utils.ListUtils;

class TabManager {
	private static final Logger LOG = LogManager.getLogger(TabManager.class);
	private final Path prefsDir;
	private final TabPane tabPane;
	private final TabLayoutPolicy layoutPolicy;
	private final BiConsumer<Node, Runnable> afterLayout;
	private final List<CustomisableTab> tabs = new ArrayList<>();
	private final List<CustomisableTab> hiddenTabs = new ArrayList<>();
	/**
	 * Held as one field so that removeListener and addListener match the same instance; it is
	 * detached during bulk edits of the pane.
	 */
	private final ListChangeListener<Tab> tabsListener = this::onTabsChanged;
	/**
	 * Weak references do not keep a listener alive; cleared entries are pruned before each
	 * notification loop.
	 */
	private final List<WeakReference<TabManagerListener>> listeners = new ArrayList<>();
	private final List<WeakReference<CustomisableTab>> selectionWiredTabs = new ArrayList<>();
	private TabPrefs2 prefsStore;
	/**
	 * Bumped by every load and reset; a deferred callback acts only if the value it captured is
	 * still current.
	 */
	private int generation;
	@Nullable
	private String selectedTabId = null;

	TabManager(Path prefsDir, TabPane tabPane, Consumer<Stage> stageInit, Supplier<Boolean> detachPredicate) {
		this(prefsDir, tabPane, stageInit, detachPredicate, StageShowingWaiter::runAfterStageIsShowing);
	}

	private TabManager(Path prefsDir, TabPane tabPane, Consumer<Stage> stageInit, Supplier<Boolean> detachPredicate, BiConsumer<Node, Runnable> afterLayout) {
		this.prefsDir = prefsDir;
		this.tabPane = tabPane;
		this.afterLayout = afterLayout;
		this.layoutPolicy = new TabLayoutPolicy(this.tabPane, stageInit, detachPredicate, this::notifyTabDetached);
	}

	/**
	 * Order matters here: the pane listener is detached and the old tabs are muted before the pane
	 * is cleared, so the clear is not recorded as tabs being hidden.
	 */
	final void loadTabs(List<CustomisableTab> tabs, String workspace) {
		tabPane.getTabs().removeListener(tabsListener);
		tabPane.getTabs().clear();
		hiddenTabs.clear();
		this.tabs.forEach(t -> t.setListenersEnabled(false));
		this.tabs.clear();
		this.tabs.addAll(tabs);
		// A selection listener is added only once per tab object, so loading the same tab objects
		// again does not notify twice per selection.
		selectionWiredTabs.removeIf(r -> r.refersTo(null));
		this.tabs.stream().filter(m -> selectionWiredTabs.stream().noneMatch(r -> r.refersTo(m))).forEach(m -> {
			selectionWiredTabs.add(new WeakReference<>(m));
			m.addSelectionListener(b -> {
				if (Boolean.TRUE.equals(b)) {
					notifyTabSelected(m);
				}
			});
		});

		new TabSyncer(tabPane, hiddenTabs, layoutPolicy::apply, this::onManagedTabsChanged, this::resetTabs).sync(tabs);
		// Prefs are stored per workspace, e.g. workspace "main" resolves to
		// prefsDir/tabPrefs_main.
		prefsStore = TabPrefs2.load(prefsDir.resolve("tabPrefs_" + workspace), tabs);
		layoutPolicy.apply(prefsStore);
		int gen = ++generation;
		afterLayout.accept(tabPane, () -> {
			// ignore callbacks from an earlier load or reset
			if (gen == generation) {

				// Stored dev names without a matching loaded tab are dropped by the isPresent
				// filter.
				List<Tab> visible = prefsStore.getVisibleTabs().stream().map(s -> findTab(s.getDevName())).filter(Optional::isPresent).map(t -> t.get().getTab()).toList();

				tabPane.getTabs().addAll(visible);
				// The remembered selection is restored only if that tab is among the tabs just
				// made visible.
				Optional.ofNullable(selectedTabId).flatMap(this::findTab).map(CustomisableTab::getTab).filter(visible::contains).ifPresent(t -> tabPane.getSelectionModel().select(t));

				List<CustomisableTab> hidden = prefsStore.getHiddenTabs().stream().map(s -> findTab(s.getDevName())).filter(Optional::isPresent).map(Optional::get).toList();

				this.hiddenTabs.addAll(hidden);
				layoutPolicy.applyTabs(this.tabs);
				// The listener is attached only after the restored tabs are in the pane, so
				// restoring them does not count as the user showing tabs.
				attachTabsListener();
				this.tabs.forEach(t -> t.setListenersEnabled(true));
				syncOrder();

			}
		});
	}

	final List<CustomisableTab> getTabs() {
		return Collections.unmodifiableList(tabs);
	}

	/**
	 * Matches on dev name; if two tabs share a name, the first in load order wins.
	 */
	Optional<CustomisableTab> findTab(String id) {
		return tabs.stream().filter(d -> d.getDevName().equals(id)).findFirst();
	}

	/**
	 * A detached tab gets focus on its stage. A hidden tab is inserted before the first open tab
	 * whose index is at least its own. For example, open indices 0, 2, 5 and a tab index of 3
	 * insert it before 5. The insert then fires onTabsChanged, which marks the tab VISIBLE. An
	 * already open tab is left as it is.
	 */
	final void showTab(String id) {
		Optional<CustomisableTab> oTab = findTab(id);
		oTab.ifPresent(t -> {
			if (t.isDetached()) {
				t.getStage().requestFocus();
				return;
			}

			if (hiddenTabs.contains(t)) {
				List<Tab> tabs = tabPane.getTabs();
				int i = 0;
				while (i < tabs.size()) {
					CustomisableTab compTab = CustomisableTab.fromTab(tabs.get(i));
					if (t.getTabIdx() <= compTab.getTabIdx())
						break;
					i++;
				}
				tabs.add(i, t.getTab());
			}
		});
	}

	/**
	 * Removal fires onTabsChanged, which marks the tab hidden unless it is detached.
	 */
	final void removeTab(String id) {
		Optional<CustomisableTab> oTab = findTab(id);
		oTab.ifPresent(t -> tabPane.getTabs().remove(t.getTab()));
	}

	final void addListener(TabManagerListener l) {

		pruneListeners();
		listeners.add(new WeakReference<>(l));
	}

	final void removeListener(TabManagerListener l) {
		Optional<WeakReference<TabManagerListener>> ref = listeners.stream().filter(r -> r.refersTo(l)).findFirst();
		if (ref.isPresent()) {
			listeners.remove(ref.get());
			pruneListeners();
		}
	}

	final List<CustomisableTab> getOpenTabs() {
		return tabPane.getTabs().stream().map(CustomisableTab::fromTab).toList();
	}

	final List<CustomisableTab> getHiddenTabs() {
		return Collections.unmodifiableList(hiddenTabs);
	}

	final List<CustomisableTab> getPolicyTabs() {
		return layoutPolicy.getTabs();
	}

	final void selectTab(CustomisableTab tab) {
		tabPane.getSelectionModel().select(tab.getTab());
	}

	final void setSelectedTabId(String id) {
		this.selectedTabId = id;
	}

	/**
	 * Bumping the generation cancels any pending load callback. Every open tab is reported hidden,
	 * and then all tabs are put back in list order and reindexed from 0. Listeners stay muted
	 * while the selection changes, so the single notifyTabSelected at the end is the only
	 * selection event. With no tabs, getFirst throws NoSuchElementException.
	 */
	void resetTabs() {
		LOG.info("TabManager reset");
		generation++;
		tabPane.getTabs().removeListener(tabsListener);
		layoutPolicy.reset();
		hiddenTabs.clear();
		tabPane.getTabs().forEach(t -> notifyTabHidden(CustomisableTab.fromTab(t), 0));
		tabs.forEach(d -> d.setListenersEnabled(false));
		tabPane.getTabs().clear();
		tabPane.getTabs().addAll(tabs.stream().map(CustomisableTab::getTab).toList());
		syncOrder();
		attachTabsListener();
		for (int idx = 0; idx < tabs.size(); idx++) {
			tabs.get(idx).setTabIdx(idx);
		}
		savePrefs();
		CustomisableTab selected = Optional.ofNullable(selectedTabId).flatMap(this::findTab).orElseGet(tabs::getFirst);
		selectTab(selected);
		tabs.forEach(d -> d.setListenersEnabled(true));
		notifyTabSelected(selected);

	}

	final void refreshLater() {
		Platform.runLater(() -> {
			TabPaneRestorer.restore(tabPane, hiddenTabs, this::onManagedTabsChanged);
		});
	}

	/**
	 * Writes each tab's position in the pane into its prefs, so showTab can later reinsert it in
	 * order.
	 */
	static void reindex(TabPane tabPane) {
		for (int idx = 0; idx < tabPane.getTabs().size(); idx++) {
			CustomisableTab tt = CustomisableTab.fromTab(tabPane.getTabs().get(idx));
			tt.setTabIdx(idx);
		}
	}

	private void attachTabsListener() {
		tabPane.getTabs().removeListener(tabsListener);
		tabPane.getTabs().addListener(tabsListener);
	}

	private void savePrefs() {
		prefsStore.setTabs(getOpenTabs(), hiddenTabs);
	}

	/**
	 * Added tabs that were hidden become VISIBLE at the change's start index. Removed tabs become
	 * hidden unless they are detached, so detaching does not also report a hide. A permutation
	 * reindexes and reports the reorder. The prefs are saved once after all sub-changes.
	 */
	private void onTabsChanged(ListChangeListener.Change<? extends Tab> c) {
		while (c.next()) {
			c.getAddedSubList().forEach(ot -> {
				CustomisableTab t = CustomisableTab.fromTab(ot);

				if (hiddenTabs.contains(t)) {
					int idx = c.getFrom();
					LOG.info("Tab: {} shown at idx: {}", t.getDevName(), idx);
					t.setState(TabState.VISIBLE);
					hiddenTabs.remove(t);
					notifyTabShown(t, idx);
				}

			});

			c.getRemoved().forEach(ot -> {
				CustomisableTab t = CustomisableTab.fromTab(ot);
				if (!t.isDetached()) {
					onTabHidden(t, c.getFrom());
				}
			});

			if (c.wasPermutated()) {
				int to = c.getTo();
				CustomisableTab s = CustomisableTab.fromTab(tabPane.getSelectionModel().getSelectedItem());
				int idx = tabPane.getSelectionModel().getSelectedIndex();
				// Used only for the log message.
				int from = c.getFrom() == idx ? to - 1 : c.getFrom();
				LOG.info("Tab: {} permutated from {}: to  {}", s.getDevName(), from, idx);

				pruneListeners();
				reindex(tabPane);
				listeners.forEach(l -> l.get().onTabsPermutated());

			}
		}
		savePrefs();
	}

	private void onTabHidden(CustomisableTab t, int idx) {
		LOG.info("Tab: {} hidden at idx: {}", t.getDevName(), idx);
		t.setState(TabState.HIDDEN);
		hiddenTabs.add(t);
		notifyTabHidden(t, idx);
	}

	/**
	 * The pane listener is removed for the whole method and reattached at the end.
	 */
	private void onManagedTabsChanged(javafx.collections.ListChangeListener.Change<? extends CustomisableTab> c) {

		tabPane.getTabs().removeListener(tabsListener);
		while (c.next()) {

			if (c.wasPermutated()) {
				List<CustomisableTab> visTabs = getOpenTabs();
				// ListUtils works out which item moved and next to which item; a null result means
				// no single move was found, and the pane is left as it is.
				Optional.ofNullable(ListUtils.getItemPositionChangeInList(visTabs, Collections.unmodifiableList(c.getList()))).ifPresent(p -> {
					moveTab(visTabs, p);
				});
			}

			for (CustomisableTab t : c.getRemoved()) {
				tabPane.getTabs().remove(t.getTab());
				onTabHidden(t, c.getFrom());
			}
			// After a removal, the tab just before the removal point is reported selected; for
			// example, a removal at index 3 reports the tab at index 2, and a removal at index 0
			// reports index 0. This happens only if the pane still holds more tabs than were
			// removed.
			if (c.getRemovedSize() != 0 && c.getRemovedSize() < tabPane.getTabs().size()) {

				int idx = Math.max(0, c.getFrom() - 1);
				notifyTabSelected(CustomisableTab.fromTab(tabPane.getTabs().get(idx)));
			}

			List<? extends CustomisableTab> tt = c.getAddedSubList();
			tt.forEach(t -> t.setState(TabState.VISIBLE));

			hiddenTabs.removeAll(tt);
			pruneListeners();
			for (int i = 0; i < tt.size(); i++) {
				CustomisableTab t = tt.get(i);
				LOG.info("Tab: {} shown at idx: {} from tab manager", t.getDevName(), i);
				// Added tabs are appended at the end of the pane, whatever their position in the
				// managed list.
				tabPane.getTabs().add(t.getTab());
				for (WeakReference<TabManagerListener> l : listeners) {
					l.get().onTabShown(t);
				}
			}
			// Only a notification: the pane's selection model is not changed here.
			if (c.getAddedSize() != 0) {
				notifyTabSelected(tt.getFirst());
			}
		}
		savePrefs();

		attachTabsListener();
	}

	/**
	 * The indices come from the open-tab list, which follows pane order, so they apply directly to
	 * the pane's tab list.
	 */
	private void moveTab(List<CustomisableTab> list, ItemPositionChange<? extends CustomisableTab> p) {

		// Both indices start at -1; if either tab is absent from the list, -1 goes to
		// ListUtils.moveItem.
		int idx1 = -1;
		int idx2 = -1;

		for (int i = 0; i < list.size(); i++) {
			CustomisableTab t = list.get(i);
			if (t.equals(p.getMovedItem())) {
				idx1 = i;
			} else if (t.equals(p.getDestination())) {
				idx2 = i;
			}
			if (idx1 >= 0 && idx2 >= 0) {
				break;
			}
		}
		ListUtils.moveItem(tabPane.getTabs(), idx1, idx2);
		LOG.info("Moving {} from index {} to index {}", ((CustomisableTab) p.getMovedItem()).getDevName(), idx1, idx2);
		LOG.info("Tab {} from within tab manager", p);
	}

	private void pruneListeners() {
		listeners.removeIf(l -> {
			if (l.get() == null) {
				return true;
			}
			return false;
		});
	}

	private void notifyTabSelected(CustomisableTab tab) {
		pruneListeners();
		listeners.forEach(l -> l.get().onTabSelected(tab));
	}

	private void notifyTabShown(CustomisableTab tab, int idx) {
		pruneListeners();
		listeners.forEach(l -> l.get().onTabShown(tab));
	}

	private void notifyTabHidden(CustomisableTab tab, int idx) {
		pruneListeners();
		listeners.forEach(l -> l.get().onTabHidden(tab));
	}

	/**
	 * Called back by the layout policy; onTabDetached is reported only when the tab's state is
	 * already DETACHED.
	 */
	private void notifyTabDetached(CustomisableTab tab) {
		pruneListeners();
		if (tab.getState() == TabState.DETACHED)
			listeners.forEach(l -> l.get().onTabDetached(tab));
		else {
			listeners.forEach(l -> {

			});

		}
	}

	private void syncOrder() {

		// Each detached tab, then each open tab, is sent out as shown, with its position in the
		// joined list.
		List<CustomisableTab> diffs = org.apache.commons.collections4.ListUtils.union(layoutPolicy.getTabs(), getOpenTabs());

		for (int i = 0; i < diffs.size(); i++) {
			notifyTabShown(diffs.get(i), i);
		}
	}

}
