package uk.co.mivotor.utils.dashboard;

public interface LayoutActions {
  /**
   * Selects the layout with the given name; the other actions act on the selected layout.
   */
  void selectLayout(String layoutName);

  /**
   * Creates a new layout.
   */
  void createLayout();

  /**
   * Duplicates the selected layout.
   */
  void duplicateLayout();

  /**
   * Renames the selected layout.
   */
  void renameLayout();

  /**
   * Deletes the selected layout.
   */
  void deleteLayout();

  /**
   * Exports the selected layout.
   */
  void exportLayout();

  /**
   * Imports a layout.
   */
  void importLayout();
}
