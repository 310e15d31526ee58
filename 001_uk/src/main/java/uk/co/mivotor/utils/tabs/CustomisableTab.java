/*
 * Wraps a JavaFX Tab and gives the tab manager one object per tab that carries its state, its
 * stored preferences and its selection callbacks. The wrapper stores itself in the Tab's property
 * map, so fromTab can get back from any Tab in a TabPane to its wrapper. Selection changes on the
 * Tab, and a switch to the DETACHED state, go through notifyListeners. That method forwards to the
 * registered consumers only after setListenersEnabled(true) has been called. The dev name, pinned
 * flag and tab index are all read from and written to the current TabPrefs object.
 */
package uk.co.mivotor.utils.tabs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.Tooltip;
import javafx.stage.Stage;

import uk.co.mivotor.utils.ui.customisabletabs.TabState;

public final class CustomisableTab {
	/**
	 * Property-map key for the back-reference; a setProperty call with this same key would replace
	 * it, and fromTab would then cast whatever value was stored.
	 */
	private static final String TAB_KEY = "customisableTab";
	private final Tab tab;
	private TabState state;
	private final List<Consumer<Boolean>> listeners = new ArrayList<>();
	private TabPrefs prefs;
	/**
	 * Starts false, so selection events are dropped until the manager enables them once a load has
	 * finished.
	 */
	private boolean listenersEnabled;
	private Stage stage;
	private StageBoundsSaver window;

	public CustomisableTab(String title, String devName, Node content) {
		this.tab = new Tab(title, content);
		// The user cannot close the tab; it leaves a pane only through code that hides or detaches
		// it.
		this.tab.setClosable(false);
		this.state = TabState.VISIBLE;
		this.prefs = new TabPrefs(devName);
		tab.getProperties().put(TAB_KEY, this);
		// Forwards both selection (true) and deselection (false), so consumers that only care
		// about selection must check the value.
		tab.selectedProperty().addListener((obs, old, sel) -> notifyListeners(sel));
	}

	public final String getDevName() {
		return prefs.getDevName();
	}

	public final String getTitle() {
		return tab.getText();
	}

	final TabState getState() {
		return state;
	}

	/**
	 * Only DETACHED fires a notification, with true, because a detached tab counts as active (see
	 * isActive) even though it is no longer selected in the pane.
	 */
	final void setState(TabState state) {
		this.state = state;
		if (this.state == TabState.DETACHED) {
			notifyListeners(true);
		}
	}

	public final String getLabel() {
		return tab.getText();
	}

	public final boolean isActive() {
		return tab.isSelected() || state == TabState.DETACHED;
	}

	public final boolean isDetached() {
		return state == TabState.DETACHED;
	}

	public final void setTabId(String definitionName) {
		this.tab.setId(definitionName);
	}

	public final void setTooltip(Tooltip tooltip) {
		this.tab.setTooltip(tooltip);
	}

	public final void addSelectionListener(Consumer<Boolean> listener) {
		listeners.add(listener);
	}

	public final void setProperty(String key, Object value) {
		tab.getProperties().put(key, value);
	}

	public final Object getProperty(String key) {
		return tab.getProperties().get(key);
	}

	/**
	 * Returns null for a Tab not built by this class, since the property map has no entry under
	 * the key; callers in the manager dereference the result directly.
	 */
	public static CustomisableTab fromTab(Tab tab) {
		return (CustomisableTab) tab.getProperties().get(TAB_KEY);
	}

	@Override
	public final String toString() {
		return getDevName();
	}

	final Tab getTab() {
		return this.tab;
	}

	final void setContent(Node content) {
		tab.setContent(content);
	}

	final Node getContent() {
		return tab.getContent();
	}

	final void setPinned(boolean isPinned) {
		prefs.setPinned(isPinned);

	}

	final boolean isPinned() {
		return prefs.isPinned();
	}

	final void setTabIdx(int idx) {
		prefs.setTabIdx(idx);

	}

	final int getTabIdx() {
		return prefs.getTabIdx();
	}

	final void setStage(Stage stage) {
		this.stage = stage;

	}

	final Stage getStage() {
		return stage;
	}

	final void bindWindow(Stage stage, TabPrefs2 storedBonds) {
		this.window = new StageBoundsSaver(this, stage, storedBonds);
	}

	final void setListenersEnabled(boolean b) {
		listenersEnabled = b;

	}

	final TabPrefs getPrefs() {
		return prefs;
	}

	/**
	 * Replacing the prefs also replaces the source of the dev name, pinned flag and tab index.
	 */
	final void setPrefs(TabPrefs prefs) {
		this.prefs = prefs;

	}

	/**
	 * Listeners run in the order they were added, on whatever thread changed the selection.
	 */
	private void notifyListeners(boolean b) {
		if (listenersEnabled) {
			listeners.forEach(c -> c.accept(b));
		}
	}
}
