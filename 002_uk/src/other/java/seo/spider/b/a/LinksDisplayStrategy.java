/*
 * Supplies a fixed column set for the links view to the superclass id142006137. The constructor
 * passes the list from createColumns along with the strategy name, an empty extra list,
 * id558649308.id1986286646 and the element key. The overridden id1986286646 rebuilds the same list
 * whenever the superclass asks for columns. No state is kept here, so every call yields an
 * identical, fresh set of fifteen columns.
 */
package seo.spider.b.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import seo.spider.c.id142006137;
import seo.spider.c.id558649308;
import seo.spider.columndata.id1004866687;
import seo.spider.columndata.id1006078673;
import seo.spider.columndata.id1055538645;
import seo.spider.columndata.id1326564122;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id1497255123;
import seo.spider.columndata.id1552810295;
import seo.spider.columndata.id1593595394;
import seo.spider.columndata.id1777415759;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id476788963;
import seo.spider.columndata.id606466019;
import seo.spider.columndata.id669658237;
import seo.spider.columndata.id716821529;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id848500236;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Display strategy for handling the column setup on the Links filter.
 *
 */
public final class LinksDisplayStrategy extends id142006137 {

  /**
   * Constructor.
   *
   * @param id Crawl data.
   * @param elementKey The element key.
   */
  public LinksDisplayStrategy(final id1575318163 id,
      final SeoElementFilterKey elementKey) {
    // Arrays.asList over a zero-length array gives an empty fixed-size list, so no id476788963
    // entries are passed; adding to that list would throw UnsupportedOperationException.
    super(id, createColumns(), "LinksDisplayStrategy", Arrays.asList(new id476788963[0]), id558649308.id1986286646,
        elementKey);
  }

  /**
   * The id argument is ignored, so the links columns never vary with it.
   */
  @Override
  protected final List<id406866189> id1986286646(final id d) {
    return createColumns();
  }

  /** @return create the standard column set for links */
  private static List<id406866189> createColumns() {
    // A new ArrayList is made on each call, so changes a caller makes do not reach later column
    // sets.
    List<id406866189> result = new ArrayList<id406866189>();
    result.add(new id733702327());
    result.add(new id1473264848());
    result.add(new id1363816251());
    result.add(new id1552810295());
    result.add(new id1777415759());
    result.add(new id848500236());
    result.add(new id669658237());
    result.add(new id1004866687());
    result.add(new id1006078673());
    result.add(new id606466019());
    result.add(new id1497255123());
    result.add(new id1326564122());
    result.add(new id716821529());
    result.add(new id1055538645());
    result.add(new id1593595394());
    return result;
  }
}
