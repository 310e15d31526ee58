package uk.co.mivotor.utils.tabs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.stage.Stage;

/**
 * Wrapper around a JavaFX {@link Tab} that adds visibility tracking, per-tab state (name, order, lock) held in a
 * {@link TabPref}, and support for detaching the tab into its own {@link Stage}.
 */
public final class CustomisableTab {

	/**
	 * Key under which each wrapped Tab holds its CustomisableTab, so fromTab can find the wrapper
	 * from a bare Tab.
	 */
	private static final String TAB_KEY;

	static {

		TAB_KEY = "customisableTab";

	}

	private final Tab tab;

	private final List<Consumer<Boolean>> visibilityListeners;

	private TabVisibility visibility;

	private TabPref state;

	private boolean notifying;

	private Stage stage;

	private WindowStateListener detacher;

	/**
	 * Creates a new {@link CustomisableTab}.
	 *
	 * @param label   the label to display on the tab
	 * @param id      the identifier stored in this tab's state
	 * @param content the content node
	 */
	public CustomisableTab(final String label, final String id, final Node content) {

		this.tab = new Tab(label, content);

		// Closing happens through the context menu actions, not the tab's close button.
		this.tab.setClosable(false);

		this.visibilityListeners = new ArrayList<>();

		this.visibility = TabVisibility.VISIBLE;

		this.state = new TabPref(id);

		// Must happen in the constructor so fromTab works for every Tab this class creates.
		this.setProperty(TAB_KEY, this);

		// Selection changes reach listeners only while notifying is true; it starts false, so
		// nothing is sent until setNotifying(true).
		this.tab.selectedProperty().addListener((final var observable, final var oldValue, final var newValue) -> this.notifyListeners(newValue));

	}

	/**
	 * Returns the name of this tab.
	 *
	 * @return the name of this tab
	 */
	public final String getName() {

		return this.state.getDevName();

	}

	/**
	 * Returns the title of this tab.
	 *
	 * @return the title of this tab
	 */
	public final String getTitle() {

		return this.tab.getText();

	}

	/**
	 * Returns the visibility of this tab.
	 *
	 * @return the visibility of this tab
	 */
	final TabVisibility getVisibility() {

		return this.visibility;

	}

	/**
	 * Sets the visibility of this tab; listeners are notified when it becomes detached.
	 *
	 * @param visibility the visibility of this tab
	 */
	final void setVisibility(final TabVisibility visibility) {

		this.visibility = visibility;

		// Only the move to DETACHED notifies; moving to VISIBLE or HIDDEN sends nothing here.
		if (this.visibility == TabVisibility.DETACHED) {

			this.notifyListeners(true);

		}

	}

	/**
	 * Returns the label of this tab.
	 *
	 * @return the label of this tab
	 */
	public final String getLabel() {

		return this.tab.getText();

	}

	/**
	 * Returns {@code true} if this tab is selected or detached, otherwise {@code false}.
	 *
	 * @return {@code true} if this tab is selected or detached, otherwise {@code false}
	 */
	public final boolean isVisibleNow() {

		// A detached tab counts as visible even though its Tab is not selected.
		return this.tab.isSelected() || this.visibility == TabVisibility.DETACHED;

	}

	/**
	 * Returns {@code true} if this tab is detached, otherwise {@code false}.
	 *
	 * @return {@code true} if this tab is detached, otherwise {@code false}
	 */
	public final boolean isDetached() {

		return this.visibility == TabVisibility.DETACHED;

	}

	/**
	 * Sets the ID of this tab.
	 *
	 * @param tabId the ID of this tab
	 */
	public final void setTabId(final String tabId) {

		this.tab.setId(tabId);

	}

	/**
	 * Adds a listener to be notified when the visibility of this tab changes.
	 *
	 * @param listener the listener to be notified when the visibility of this tab changes
	 */
	public final void addVisibilityListener(final Consumer<Boolean> listener) {

		this.visibilityListeners.add(listener);

	}

	/**
	 * Adds a property to this tab.
	 *
	 * @param key  the key by which to identify the property
	 * @param item the property to be added to this tab
	 */
	public final void setProperty(final String key, final Object item) {

		this.tab.getProperties().put(key, item);

	}

	/**
	 * Returns a property from this tab.
	 *
	 * @param key the key by which to identify the property
	 *
	 * @return the property from this tab
	 */
	public final Object getProperty(final String key) {

		return this.tab.getProperties().get(key);

	}

	/**
	 * Returns the {@link CustomisableTab} stored on the supplied {@link Tab}.
	 *
	 * @param tab the {@link Tab} from which to return a {@link CustomisableTab}
	 *
	 * @return the {@link CustomisableTab} stored on the supplied {@link Tab}
	 */
	public static CustomisableTab fromTab(final Tab tab) {

		// Returns null for a Tab not created by this class; a Tab whose key holds another type
		// throws ClassCastException.
		return (CustomisableTab) tab.getProperties().get(TAB_KEY);

	}

	/**
	 * Returns the name of this tab.
	 *
	 * @return the name of this tab
	 */
	@Override
	public final String toString() {

		return this.getName();

	}

	/**
	 * Returns the wrapped {@link Tab}.
	 *
	 * @return the wrapped {@link Tab}
	 */
	final Tab getTab() {

		return this.tab;

	}

	/**
	 * Sets the content on this tab.
	 *
	 * @param content the content to set on this tab
	 */
	final void setContent(final Node content) {

		this.tab.setContent(content);

	}

	/**
	 * Returns the content of this tab.
	 *
	 * @return the content of this tab
	 */
	final Node getContent() {

		return this.tab.getContent();

	}

	/**
	 * Sets whether this tab is locked.
	 *
	 * @param locked whether this tab is locked
	 */
	final void setLocked(final boolean locked) {

		this.state.setPinned(locked);

	}

	/**
	 * Returns whether this tab is locked.
	 *
	 * @return whether this tab is locked
	 */
	final boolean isLocked() {

		return this.state.isPinned();

	}

	/**
	 * Sets the order of this tab.
	 *
	 * @param order the order of this tab
	 */
	final void setOrder(final int order) {

		this.state.setTabIndex(order);

	}

	/**
	 * Returns the order of this tab.
	 *
	 * @return the order of this tab
	 */
	final int getOrder() {

		return this.state.getTabIndex();

	}

	/**
	 * Sets the {@link Stage} of this tab.
	 *
	 * @param stage the {@link Stage} of this tab
	 */
	final void setStage(final Stage stage) {

		this.stage = stage;

	}

	/**
	 * Returns the {@link Stage} of this tab.
	 *
	 * @return the {@link Stage} of this tab
	 */
	final Stage getStage() {

		return this.stage;

	}

	/**
	 * Attaches a new {@link WindowStateListener} instance to this tab.
	 */
	final void attachDetacher(final Stage stage, final TabPrefsStore tabPrefsStore) {

		// Replaces any earlier listener reference held here.
		this.detacher = new WindowStateListener(this, stage, tabPrefsStore);

	}

	/**
	 * Sets whether the visibility listeners are notified of changes.
	 *
	 * @param notifying {@code true} if the visibility listeners are notified, otherwise {@code false}
	 */
	final void setNotifying(final boolean notifying) {

		this.notifying = notifying;

	}

	/**
	 * Returns the state of this tab.
	 *
	 * @return the state of this tab
	 */
	final TabPref getState() {

		return this.state;

	}

	/**
	 * Sets the state of this tab.
	 *
	 * @param state the state of this tab
	 */
	final void setState(final TabPref state) {

		this.state = state;

	}

	/**
	 * Notifies all listeners attached to this tab of a visibility change, if notifying is enabled.
	 *
	 * @param selected whether this tab has become visible
	 */
	private void notifyListeners(final boolean selected) {

		// Listeners run in the order they were added, on the calling thread.
		if (this.notifying) {

			this.visibilityListeners.forEach(consumer -> consumer.accept(selected));

		}

	}

}
