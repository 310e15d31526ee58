/*
 * Builds the columns for the word count parity view from the crawl data. A column list that
 * depends on the crawl data is passed to the superclass constructor, and the overridden
 * id1986286646 rebuilds it from the inherited id1986286646 field rather than from its argument.
 * Several column types appear twice, once for DIFF_CURRENT and once for DIFF_PREVIOUS.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.id1021876024;
import seo.spider.columndata.id1198138177;
import seo.spider.columndata.id137416101;
import seo.spider.columndata.id1805344159;
import seo.spider.columndata.id2059448250;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id733702327;
import seo.spider.columndata.id885660006;
import seo.spider.results.id;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.seospider.data.id911857524;

/**
 * Display strategy for the Word Count Page Parity filter.
 *
 */
public final class WordCountParityDisplayStrategy extends id142006137 {

  /**
   * Constructor.
   *
   * @param id Crawl data.
   * @param elementKey The element key.
   */
  public WordCountParityDisplayStrategy(
      final id1575318163 id,
      final SeoElementFilterKey elementKey) {
    super(id, createColumns(id), "WordCountParityDisplayStrategy", id558649308.id1986286646,
        elementKey);
  }

  @Override
  protected final List<id406866189> id1986286646(final id d) {
    // The d argument is ignored; only the stored crawl data decides the columns, so the current
    // and previous entries are always both present.
    return createColumns(id1986286646);
  }

  /**
   * Create the column list.
   *
   * @param id Crawl data.
   * @return the column list
   */
  private static List<id406866189> createColumns(final id1575318163 id) {
    List<id406866189> result = new ArrayList<id406866189>();
    result.add(new id733702327());
    result.add(new id137416101(id, seo.spider.results.id.DIFF_CURRENT));
    result.add(new id137416101(id, seo.spider.results.id.DIFF_PREVIOUS));
    // Both of these columns take id1494061527.STAT and the same accessor,
    // id911857524::id346525037.
    result.add(new id1805344159(id, id1494061527.STAT,
        id911857524::id346525037));
    result.add(new id1021876024(id, id1494061527.STAT,
        id911857524::id346525037));
    // The current columns come before the previous ones, pairing id885660006 with id1198138177 on
    // each side.
    result.add(new id885660006(id, seo.spider.results.id.DIFF_CURRENT));
    result.add(new id1198138177(id, seo.spider.results.id.DIFF_CURRENT));
    result.add(new id885660006(id, seo.spider.results.id.DIFF_PREVIOUS));
    result.add(new id1198138177(id, seo.spider.results.id.DIFF_PREVIOUS));
    result.add(new id2059448250());
    return result;
  }

}
