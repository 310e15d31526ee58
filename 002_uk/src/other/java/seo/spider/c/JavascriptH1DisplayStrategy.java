/*
 * Hands the superclass id142006137 a fixed list of seven columns, built once for the constructor
 * and again by the overridden id1986286646. No fields are kept, so each build is independent and
 * identical.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1053286618;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1498844128;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Display strategy for the JS H1 tab.
 */
public final class JavascriptH1DisplayStrategy extends id142006137 {

  /**
   * Constructor.
   *
   * @param id The crawl data.
   * @param elementKey The element key.
   */
  public JavascriptH1DisplayStrategy(final id1575318163 id,
      final SeoElementFilterKey elementKey) {
    super(id, createColumns(), "JavascriptH1DisplayStrategy", id558649308.id1986286646,
        elementKey);
  }

  /**
   * The id argument is not read, so the column set does not change with it.
   */
  @Override
  protected final List<id406866189> id1986286646(final id d) {
    return createColumns();
  }

  /**
   * @return the column list
   */
  private static List<id406866189> createColumns() {
    // Each call allocates a new list, so a caller may change the returned list without affecting
    // later calls.
    List<id406866189> result = new ArrayList<id406866189>();
    result.add(new id733702327());
    result.add(new id1498844128());
    result.add(new id1053286618());
    result.add(new id1473264848());
    result.add(new id1363816251());
    result.add(new id79208047());
    result.add(new id457932701());
    return result;
  }
}
