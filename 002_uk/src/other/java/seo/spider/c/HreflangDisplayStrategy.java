package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id129285205;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id580187568;
import seo.spider.columndata.id733702327;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Display strategy for the hreflang filter.
 *
 */
public final class HreflangDisplayStrategy extends id142006137 {

  /**
   * Constructor.
   *
   * @param id Crawl data.
   * @param elementKey The element key.
   * @param title The title for the seo element.
   */
  public HreflangDisplayStrategy(final id1575318163 id,
      final SeoElementFilterKey elementKey, final String title) {
    // The extra item gets the element key name, so each hreflang filter can tell its own data
    // apart.
    super(id, createColumns(), "HreflangDisplayStrategy",
        List.of(new id129285205(id, title, elementKey.name())),
        id558649308.id1986286646, elementKey);
  }

  @Override
  protected final List<id406866189> id1986286646(final id d) {
    return createColumns();
  }

  /**
   * Create the column list.
   *
   * @return the column list
   */
  private static List<id406866189> createColumns() {
    List<id406866189> result = new ArrayList<id406866189>();
    result.add(new id733702327());
    result.add(new id580187568(1));
    // The helper adds its own columns between the second column and the trailing two, so this call
    // must stay in this position.
    id129285205.id1986286646(result);
    result.add(new id1473264848());
    result.add(new id1363816251());
    return result;
  }
}
