package uk.co.mivotor.utils.V.table;

/**
 * This interface is used to listen to selection changes
 * and to add special handling for selections.
 */
public interface SelectionListener {

  /**
   * This method is called when the user selects more cells
   * or when the user deselects cells.
   */
  void handleSelection();

}
