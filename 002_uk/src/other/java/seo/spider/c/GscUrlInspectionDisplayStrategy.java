package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1363816251;
import seo.spider.columndata.id1473264848;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id413753783;
import seo.spider.columndata.id438774257;
import seo.spider.columndata.id580187568;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

/**
 * Display strategy for the GSC URL Inspection filter.
 *
 */
public final class GscUrlInspectionDisplayStrategy extends id142006137 {

  /**
   * Constructor.
   *
   * @param id Crawl data.
   * @param elementKey The element key.
   */
  public GscUrlInspectionDisplayStrategy(final id1575318163 id,
      final SeoElementFilterKey elementKey) {
    super(id, createColumns(id), "GSCUrlInspectionDisplayStrategy", id558649308.id1986286646,
        elementKey);
  }

  @Override
  protected final void id1986286646(final List<id406866189> result) {
    // Both overrides pass the same arguments to the same helper, so the two hooks produce
    // identical extra columns.
    id413753783.id1986286646(id1986286646.id142006137().id945878610(), id142006137_2,
        result);
  }

  @Override
  protected final void id406866189(final List<id406866189> result) {
    id413753783.id1986286646(id1986286646.id142006137().id945878610(), id142006137_2,
        result);
  }

  @Override
  protected final List<id406866189> id1986286646(final id d) {
    // Re-evaluates the spider mode on each call, so the column set follows a mode change.
    return createColumns(id1986286646);
  }

  /**
   * @param id Crawl data.
   * @return the column set for GSC URL Inspection filter.
   */
  private static List<id406866189> createColumns(final id1575318163 id) {
    // API mode shows only the first column and the inspection columns; other modes add four fixed
    // columns between them.
    boolean apiMode = id.id142006137().id1500234459() == SpiderMode.API;
    if (apiMode) {
      return createApiColumns(id);
    } else {
      return createStandardColumns(id);
    }
  }

  /**
   * @param id Crawl data.
   * @return the column set for GSC URL Inspection filter.
   */
  private static List<id406866189> createStandardColumns(
      final id1575318163 id) {
    List<id406866189> result = new ArrayList<id406866189>();
    result.add(new id733702327());
    result.add(new id79208047());
    result.add(new id580187568(1));
    result.add(new id1473264848());
    result.add(new id1363816251());
    // Inspection columns always come last, in both layouts.
    result.addAll(id438774257.id1986286646(id));
    return result;
  }

  /**
   * @param id Crawl data.
   * @return the column set for GSC url inspection filter.
   */
  private static List<id406866189> createApiColumns(
      final id1575318163 id) {
    List<id406866189> result = new ArrayList<id406866189>();
    result.add(new id733702327());
    result.addAll(id438774257.id1986286646(id));
    return result;
  }
}
