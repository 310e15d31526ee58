/*
 * Wraps a JavaFX Tab and adds a visibility state, preference data and selection callbacks. The
 * constructor stores the wrapper in the tab's property map, and getCustomisableTab reads it back
 * to map a Tab to its wrapper. Selection changes, and a switch to the detached state, reach
 * registered consumers only after setNotifyListeners(true) has been called; until then they are
 * dropped, not queued.
 */
package uk.co.mivotor.utils.ui.customisabletabs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.stage.Stage;

public class CustomisableTab {

    private final Tab tab;
    private TabState state;
    private final List<Consumer<Boolean>> selectedListeners = new ArrayList<>();
    private TabPrefsData prefsData;
    private boolean notifyListeners;
    private Stage stage;
    private DetachedTabWindow detachedWindow;

    public CustomisableTab(String userFacingName, String devName, Node content) {
        tab = new Tab(userFacingName, content);
        tab.setClosable(false);
        state = TabState.VISIBLE;

        // Preference data starts from the dev name alone; setPrefsData can later replace it, which
        // also changes what getDevName and toString return.
        prefsData = new TabPrefsData(devName);

        // This key must match the one read by getCustomisableTab, or lookups from a plain Tab
        // return null.
        setUserData("customisableTab", this);

        tab.selectedProperty().addListener((observable, oldValue, newValue) -> {
            notifySelected(newValue);
        });
    }

    public String getDevName() {
        return prefsData.getDevName();
    }

    public String getUserFacingName() {
        return tab.getText();
    }

    final TabState getState() {
        return state;
    }

    /**
     * Only DETACHED fires a notification, and always with true; leaving DETACHED sends no false.
     */
    final void setState(TabState state) {
        this.state = state;
        if (state == TabState.DETACHED) { // a detached tab counts as selected
            notifySelected(true);
        }
    }

    public String getText() {
        return tab.getText();
    }

    /**
     * A detached tab reports selected even when the underlying Tab is not, matching the
     * notification sent by setState.
     */
    public boolean isSelected() {
        return tab.isSelected() || state == TabState.DETACHED;
    }

    public boolean isDetached() {
        if (state == TabState.DETACHED) {
            return true;
        } else {
            return false;
        }
    }

    public void setId(String id) {
        tab.setId(id);
    }

    public void addSelectedListener(Consumer<Boolean> selectedListener) {
        selectedListeners.add(selectedListener);
    }

    /**
     * Entries share the tab's property map, so using the key "customisableTab" here would
     * overwrite the wrapper reference.
     */
    public void setUserData(String key, Object data) {
        tab.getProperties().put(key, data);
    }

    public Object getUserData(String key) {
        return tab.getProperties().get(key);
    }

    /**
     * Returns null for a Tab that was never wrapped; any other type stored under this key throws
     * ClassCastException.
     */
    public static CustomisableTab getCustomisableTab(Tab tab) {
        return (CustomisableTab) tab.getProperties().get("customisableTab");
    }

    @Override
    public String toString() {
        return getDevName();
    }

    Tab getTab() {
        return tab;
    }

    final void setContent(Node node) {
        tab.setContent(node);
    }

    final Node getContent() {
        return tab.getContent();
    }

    final void setPinned(boolean value) {
        prefsData.setIsPinned(value);
    }

    final boolean isPinned() {
        return prefsData.isPinned();
    }

    final void setTabIdx(int idx) {
        prefsData.setTabIdx(idx);
    }

    final int getTabIdx() {
        return prefsData.getTabIdx();
    }

    final void setStage(Stage window) {
        this.stage = window;
    }

    final Stage getStage() {
        return stage;
    }

    final void setDetachedWindow(Stage stage, TabPrefs tabPrefs) {
        detachedWindow = new DetachedTabWindow(this, stage, tabPrefs);
    }

    final void setNotifyListeners(boolean notifyListeners) {
        this.notifyListeners = notifyListeners;
    }

    TabPrefsData getPrefsData() {
        return prefsData;
    }

    final void setPrefsData(TabPrefsData prefsData) {
        this.prefsData = prefsData;
    }

    /**
     * Consumers run in registration order, on the thread that changed the selection or state.
     */
    private void notifySelected(boolean selected) {
        if (notifyListeners) {
            selectedListeners.forEach(consumer -> consumer.accept(selected));
        }
    }
}
