package uk.co.mivotor.ui.crawloverview;

import java.util.ArrayList;
import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;

/**

 The CompositeOverviewListener class is an implementation of the OverviewListener interface.


 It allows for adding multiple OverviewListener objects to a list and invoking their methods on a given AbstractSeoElement object.
 */
public final class CompositeOverviewListener implements OverviewListener {

  /**
   * Listeners are called in the order they were added; duplicates are not filtered out and would
   * be called twice.
   */
  private final List<OverviewListener> listeners = new ArrayList<>();

  public final void addListener(OverviewListener listener) {
    listeners.add(listener);
  }

  @Override
  public final void update(AbstractSeoElement element) {
    // The event is broadcast to each child in turn; an exception in one child stops the rest from
    // receiving it.
    listeners.forEach(listener -> listener.update(element));
  }

  @Override
  public final void updateWithFilter(AbstractSeoElement element, SeoElementFilterKey filter) {
    listeners.forEach(listener -> listener.updateWithFilter(element, filter));
  }

  @Override
  public final void reset() {
    listeners.forEach(OverviewListener::reset);
  }

  @Override
  public final void clear() {
    listeners.forEach(OverviewListener::clear);
  }
}
