package uk.co.mivotor.utils.tabs;

/**
 * This allows tab changes to be communicated to other tab containers.
 *
 */
public interface TabManagerListener {

  /**
   * A tab was shown in the tab pane.
   */
  void onTabShown(CustomisableTab tab);

  /**
   * A tab was hidden from the tab pane.
   */
  void onTabHidden(CustomisableTab tab);

  /**
   * A tab was detached into its own window.
   */
  void onTabDetached(CustomisableTab tab);

  /**
   * The tabs were reordered.
   */
  void onTabsPermutated();

  /**
   * A tab was selected.
   * 
   * @param tab CustomisableTab
   */
  void onTabSelected(CustomisableTab tab);
}
