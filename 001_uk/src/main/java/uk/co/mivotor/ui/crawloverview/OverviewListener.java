package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;

/**
 The OverviewListener interface is used to receive updates and interactions with overview items.
 */
public interface OverviewListener {

  /**
   * Called for each element as its counts change.
   */
  void update(AbstractSeoElement element);

  /**
   * Same as update, with a filter key to apply.
   */
  void updateWithFilter(AbstractSeoElement element, SeoElementFilterKey filter);

  void reset();

  void clear();
}
