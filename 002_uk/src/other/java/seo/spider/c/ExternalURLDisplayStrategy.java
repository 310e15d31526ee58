/*
 * Gives the superclass id142006137 a fixed six-column set for external URLs. createColumns builds
 * it for the constructor, and the overridden id1986286646 rebuilds it unchanged each time it is
 * called.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1552810295;
import seo.spider.columndata.id2105954258;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.columndata.id848500236;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Display strategy for the External URL filter.
 *
 */
public final class ExternalURLDisplayStrategy extends id142006137 {

  /**
   * Constructor.
   *
   * @param id Crawldata.
   * @param elementKey The element key.
   */
  public ExternalURLDisplayStrategy(final id1575318163 id,
      final SeoElementFilterKey elementKey) {
    // Uses the superclass constructor that takes no extra list argument.
    super(id, createColumns(), "ExternalURLDisplayStrategy", id558649308.id1986286646, elementKey);
  }

  /**
   * The id argument is not read, so the columns are the same whatever it holds.
   */
  @Override
  protected final List<id406866189> id1986286646(final id d) {
    return createColumns();
  }

  /** @return the list of columns for this filter */
  private static List<id406866189> createColumns() {
    // A fresh list is made per call, and the insertion order is the order handed to the
    // superclass.
    List<id406866189> result = new ArrayList<id406866189>();
    result.add(new id733702327());
    result.add(new id2105954258());
    result.add(new id79208047());
    result.add(new id457932701());
    result.add(new id1552810295());
    result.add(new id848500236());
    return result;
  }
}
