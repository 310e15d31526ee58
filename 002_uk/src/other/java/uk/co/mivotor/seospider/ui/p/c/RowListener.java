package uk.co.mivotor.seospider.ui.p.c;

import uk.co.mivotor.seospider.data.UrlData;

/**
 * Implemented by class(es) to gain feedback when a {@link TreeRow} is added/removed.
 */
public interface RowListener {

  /**
   * Notify of addition of a row.
   */
  void onAdded(UrlData row);

  /**
   * Notify of removal of a row.
   */
  void onRemoved(UrlData row);
}
