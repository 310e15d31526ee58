package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;

/** Used to provide a list of elements. */
public interface ItemProvider {
  /**
   * Returns the current elements each time it is called.
   */
  List<AbstractSeoElement> get();
}
