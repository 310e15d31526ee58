package uk.co.mivotor.ui.visualisations;

import java.util.List;

/**
 * The interface for controls on the visualisation pane
 *
 * @param <T> The view type
 */
interface VisualisationControls<T> {

  void reset();

  void refresh();

  /**
   * Each group pairs its nodes with the handler that is run when one of them changes.
   */
  void setControls(List<ControlGroup<T>> controls);

  void save();

  void open();

  void close();

  void setTitle(String title);

  String getTitle();

  List<ControlGroup<T>> getControls();

  void update(String data);
}
