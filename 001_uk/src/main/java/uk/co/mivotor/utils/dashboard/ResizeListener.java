/*
 * Callbacks for a resize: start, column-count deltas, then end.
 */
package uk.co.mivotor.utils.dashboard;

public interface ResizeListener {
  void onResizeStart();

  void onResize(int columnDelta);

  void onResizeEnd();
}
