package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1699739783;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id457932701;
import seo.spider.columndata.id617849390;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id79208047;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo$ExtractionType;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Display strategy for the Custom Extractions filter.
 *
 */
public final class CustomExtractionsDisplayStrategy extends id142006137 {

  /**
   * Add the custom extraction columns to column list.
   *
   * @param result column list
   * @param id crawl data
   * @param diff diff type
   */
  public static void addExtractionColumns(final List<id406866189> result, final id1575318163 id,
      final id diff) {
    final SpiderCustomExtractionConfig cec =
        id.id1986286646(diff).id1432038781().id499292051();
    // One column is added per configured extraction, indexed by position, so renumbering
    // extractions changes column identity.
    for (int i = 0; i < cec.id406866189(); i++) {
      final CustomExtractionInfo cei = cec.id1986286646(i);
      // Inactive extractions still get a column; the flag only tells the column whether the config
      // filter applies.
      final boolean configFilter =
          CustomExtractionInfo$ExtractionType.INACTIVE != cei.id142006137();
      result.add(new id1699739783(i, 0, id, diff, configFilter));
    }
  }

  /**
   * Constructor.
   *
   * @param id Crawl data.
   * @param elementKey The element key.
   * @param diff The diff type.
   * @param title The title for the seo element.
   */
  public CustomExtractionsDisplayStrategy(final id1575318163 id,
      final SeoElementFilterKey elementKey, final id diff, final String title) {
    super(id, createColumns(id, diff), "CustomExtractionsDisplayStrategy",
        List.of(new id617849390(title, id)), id558649308.id1986286646, elementKey);
  }

  @Override
  protected final List<id406866189> id1986286646(final id d) {
    // Unlike the static column sets elsewhere, this is rebuilt per diff, because the extraction
    // config is read from the crawl data for that diff.
    return createColumns(this.id1986286646, d);
  }

  /**
   * Create the column list.
   *
   * @param id crawl data.
   * @param diff The diff direction.
   * @return the columns
   */
  private static List<id406866189> createColumns(final id1575318163 id,
      final id diff) {
    List<id406866189> result = new ArrayList<id406866189>();
    result.add(new id733702327());
    result.add(new id79208047());
    result.add(new id457932701());
    // Extraction columns always come after the three fixed leading columns.
    addExtractionColumns(result, id, diff);
    return result;
  }
}
