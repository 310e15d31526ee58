package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1200848637;
import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.columndata.id851702265;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/** Class to set up Display storategy for Javascript Meta Description filter. */
public final class JavascriptMetaDescriptionDisplayStrategy extends id142006137 {

  /**
   * Constructor to sets the parameters for the Javaascript Meta Description display storategy.
   *
   * @param id Crawl data.
   * @param elementKey The element key.
   */
  public JavascriptMetaDescriptionDisplayStrategy(
      final id1575318163 id, final SeoElementFilterKey elementKey) {
    super(
        id,
        createColumns(),
        "JavascriptMetaDescriptionDisplayStrategy",
        id558649308.id1986286646,
        elementKey);
  }

  @Override
  protected final List<id406866189> id1986286646(final id d) {
    // The diff argument is ignored; the column set is fixed.
    return createColumns();
  }

  /**
   * Creates a list of columns for a custom display storategy.
   *
   * @return a list of columns for the custom display storategy.
   */
  private static List<id406866189> createColumns() {
    // This order is the order shown in the table.
    List<id406866189> result = new ArrayList<id406866189>();
    result.add(new id733702327());
    result.add(new id851702265());
    result.add(new id1200848637());
    result.add(new id1473264848());
    result.add(new id1363816251());
    result.add(new id79208047());
    result.add(new id457932701());
    return result;
  }
}
