package uk.co.mivotor.utils.V.table;

/**
 * A direction the selection currently has.
 */
enum DragDirection {
  /**
   * Selection is dragged to the right
   */
  DRAGRIGHT,
  /**
   * Selection is dragged to the left
   */
  DRAGLEFT,
  /**
   * Selection is dragged upwards
   */
  DRAGUP,
  /**
   * Selection is dragged downwards
   */
  DRAGDOWN,
  /**
   * Selection process is not in progress
   */
  INACTIVE
}
