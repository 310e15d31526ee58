package uk.co.mivotor.utils.tabs;

/**
 * This allows tab changes to be communicated to other tab containers.
 *
 */
public interface TabCallbacks {

  /**
   * Move a tab to a new index in the tab list.
   */
  void moveTab(CustomisableTab tab, int toIndex);

  /**
   * Insert a tab at a given index.
   */
  void insertTab(CustomisableTab tab, int atIndex);

  /**
   * Remove a tab from its list.
   */
  void removeTab(CustomisableTab tab);

  /**
   * Swap the tabs at index1 and index2.
   */
  void swapTabs(int index1, int index2);

  /**
   * Add a new tab.
   * 
   * @param tab CustomisableTab
   */
  void addTab(CustomisableTab tab);
}
