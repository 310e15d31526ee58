package uk.co.mivotor.utils.tabs;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.stage.Stage;

/**
 * Helper class for WeakListeners. Saves a tab's window state whenever the position, size or maximised state of its
 * stage changes.
 * 
 */
final class WindowStateListener {

  /**
   * Strong references to the lambdas are kept here because the stage only holds them through
   * WeakChangeListener; dropping these fields would let the listeners be collected and saving
   * would silently stop.
   */
  private final ChangeListener<Number> xListener;
  private final ChangeListener<Number> yListener;

  private final ChangeListener<Number> widthListener;
  private final ChangeListener<Number> heightListener;
  private final ChangeListener<Boolean> maximizedListener;

  /**
   * The stage only holds weak references to the listeners, so they live as long as this object.
   */
  WindowStateListener(final CustomisableTab tab, final Stage stage, final TabPrefsStore prefs) {
    xListener = (observable, oldValue, newValue) -> saveState(tab, stage, prefs);
    yListener = (observable, oldValue, newValue) -> saveState(tab, stage, prefs);
    widthListener = (observable, oldValue, newValue) -> saveState(tab, stage, prefs);
    heightListener = (observable, oldValue, newValue) -> saveState(tab, stage, prefs);
    maximizedListener = (observable, oldValue, newValue) -> saveState(tab, stage, prefs);
    stage.xProperty().addListener(new WeakChangeListener<>(xListener));
    stage.yProperty().addListener(new WeakChangeListener<>(yListener));
    stage.widthProperty().addListener(new WeakChangeListener<>(widthListener));
    stage.heightProperty().addListener(new WeakChangeListener<>(heightListener));
    stage.maximizedProperty().addListener(new WeakChangeListener<>(maximizedListener));
  }

  private static void saveState(final CustomisableTab tab, final Stage stage, final TabPrefsStore prefs) {
    // Coordinates and size are truncated to int, so 812.7 wide is stored as 812; the pinned flag
    // is copied from the tab so a move does not reset it.
    final TabPref newPref = new TabPref(tab.getName(), (int) stage.getX(), (int) stage.getY(), (int) stage.getWidth(),
        (int) stage.getHeight(), stage.isMaximized(), tab.isPinned());
    newPref.setTabIndex(tab.getOrder());
    tab.setState(newPref);
    // This only rewrites an entry the store already lists as detached; for a tab not in the
    // detached list it just saves the file unchanged.
    prefs.updateDetachedTab(tab);
  }

}
