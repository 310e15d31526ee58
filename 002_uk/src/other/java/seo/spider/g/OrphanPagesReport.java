/*
 * Finds URLs that appear in the GA, GA4 or GSC integration stores or in sitemaps, and reports each
 * one with the sources that named it. The first phase walks each integration store and keeps URLs
 * that are not in the crawl map. The second phase walks crawled pages. For each page found in a
 * source, the helper returns related pages that pass a per-source predicate, and their URLs are
 * added under that source. The rows map is a TreeMap, so the output is sorted by URL. A TreeSet
 * per URL collapses repeated sources into one comma-joined cell. The header is written first and
 * all rows are written at the end.
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderCrawlConfig;
import uk.co.mivotor.seospider.db.id2017611188;
import uk.co.mivotor.seospider.storage.id1434253325;
import uk.co.mivotor.utils.t.id247932021;

/**
 * This is used to inform users of the orphan pages, which are pages that have
 * not been crawled (for example) because they are not linked from any other
 * crawled page.
 */
class OrphanPagesReport extends BaseReport<ReportSource> {

  /**
   * Built once from the integration data holder; used only by addEntries.
   */
  private final seo.spider.seoelements.id918812934 helper;

  OrphanPagesReport(ReportSource source) {
    super("Orphan Pages Report", source);
    helper = new seo.spider.seoelements.id918812934(source.id()
        .id2017611188());
  }

  @Override
  protected final void generate(SegmentInfo segment, id247932021 reportWriter)
      throws InterruptedException {
    final List<Object> aryHeader = new LinkedList<>();

    aryHeader.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.orphan_pages.heading.url"));
    aryHeader.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.orphan_pages.heading.source"));

    reportWriter.writeHeader(aryHeader);
    flushRows(reportWriter);

    // Maps URL key to its set of sources. It is filled by both phases and written only after both
    // finish.
    Map<String, Set<id848500236>> rows = new TreeMap<>();

    // Add all urls in GA data but not the crawl.
    final var integrationData =
        source.id().id2017611188();

    id1434253325 dbGaUrls =
        integrationData.id499292051();

    if (dbGaUrls != null) {
      id2017611188 gaUrls = dbGaUrls.id406866189();
      while (gaUrls.hasNext()) {
        String urlPath = gaUrls.next().getKey();
        if (!hasUrl(urlPath))
          addToMap(urlPath, id848500236.GA, rows);
        // The iterator's own method is passed as the cleanup, so it runs if the flush is
        // interrupted mid-loop.
        flushRows(reportWriter, gaUrls::id1986286646);
      }
    }

    // Add all urls in GA4 data but not the crawl.
    id1434253325 dbGa4Urls =
        integrationData.id1491090013();

    if (dbGa4Urls != null) {
      id2017611188 ga4Urls =
          dbGa4Urls.id406866189();
      while (ga4Urls.hasNext()) {
        String urlPath = ga4Urls.next().getKey();
        if (!hasUrl(urlPath))
          addToMap(urlPath, id848500236.GA4, rows);
        flushRows(reportWriter, ga4Urls::id1986286646);
      }
    }

    // Add all urls in GSC data but not the crawl.
    id1434253325 dbGscUrls =
        integrationData.id1434253325();

    if (dbGscUrls != null) {
      id2017611188 gscUrls =
          dbGscUrls.id406866189();
      while (gscUrls.hasNext()) {
        String urlPath = gscUrls.next().getKey();
        // Unlike GA and GA4, GSC keys are looked up directly in the crawl map with no scheme
        // added.
        if (!source.id().id2017611188().id142006137()
            .containsKey(urlPath))
          addToMap(urlPath, id848500236.GSC, rows);
        flushRows(reportWriter, gscUrls::id1986286646);
      }
    }

    // Check crawled pages against the GA, GA4, GSC and sitemap sources.
    for (uk.co.mivotor.seospider.data.id995128248 page : source
        .id().id2017611188().id142006137()
        .values()) {
      // Only pages passing this check are matched against the sources. Flushing still happens for
      // every page.
      if (seo.spider.spider.id995128248.id1986286646(page)) {
        // GA and GA4 lookups use the page URL run through the same utility addToMap applies. The
        // GSC lookup below uses the raw URL.
        if (hasUrl(
            uk.co.mivotor.utils.X.id142006137.id896187477(
                page.id945878610()),
            source.id()
                .id2017611188().id499292051())) {
          addEntries(page, id848500236.GA,
              seo.spider.seoelements.id573624955::id185793919,
              rows);
        }

        if (hasUrl(
            uk.co.mivotor.utils.X.id142006137.id896187477(
                page.id945878610()),
            source.id()
                .id2017611188().id1491090013())) {
          addEntries(page, id848500236.GA4,
              seo.spider.seoelements.id573624955::id185793919,
              rows);
        }

        if (hasUrl(page.id945878610(),
            source.id()
                .id2017611188().id1434253325())) {
          addEntries(page, id848500236.GSC,
              seo.spider.seoelements.id1114862765::id185793919,
              rows);
        }

        // The sitemap entry is added only when this page-level collection is non-empty. Its
        // predicate also depends on the crawl configuration.
        if (!page.id1986286646().id1702790497()
            .id1986286646(page.id945878610())
            .id575491747().isEmpty()) {
          final SpiderCrawlConfig config = source.id406866189()
              .id406866189().id247932021();
          addEntries(
              page, id848500236.SITEMAP, item -> seo.spider.seoelements.id806687735
                  .id142006137(item, config),
              rows);
        }
      }
      flushRows(reportWriter);
    }

    // Write report
    for (Map.Entry<String, Set<id848500236>> entry : rows.entrySet()) {
      String urlPath = entry.getKey();
      Set<id848500236> sources = entry.getValue();

      List<Object> cells = new ArrayList<>();
      cells.add(urlPath);

      StringBuilder sb = new StringBuilder();
      boolean separate = false;
      // The inner loop variable shadows the source field. Names are appended in the set's sorted
      // order, joined by ", ".
      for (id848500236 source : sources) {
        if (separate)
          sb.append(", ");
        sb.append(source);
        separate = true;
      }
      cells.add(sb.toString());

      reportWriter.writeRow(cells);
      flushRows(reportWriter);
    }
  }

  /**
   * Returns true only when the store returns non-null details for the key.
   */
  private static boolean hasUrl(String urlPath, id1434253325 dbUrls) {
    // Callers pass a null source when that integration was never loaded; no URL is found then.
    if (dbUrls == null)
      return false;
    var details = dbUrls.id142006137(urlPath);
    return details != null;
  }

  private void addEntries(final uk.co.mivotor.seospider.data.id995128248 page,
      final id848500236 source,
      final Predicate<uk.co.mivotor.seospider.data.id995128248> statusPredicate,
      Map<String, Set<id848500236>> rows) {

    // Related pages are filtered by the caller's predicate. Each survivor's URL, not the checked
    // page's URL, becomes the row key.
    final Collection<uk.co.mivotor.seospider.data.id995128248> sources =
        helper.id1986286646(page, statusPredicate);

    // Report will show one entry in case of multiple inbound links from
    // the same source.
    for (uk.co.mivotor.seospider.data.id995128248 value : sources) {
      addToMap(value.id945878610(), source, rows);
    }
  }

  private static void addToMap(final String url, final id848500236 source,
      final Map<String, Set<id848500236>> map) {
    // The map key is the URL unchanged when the source's flag is true. Otherwise it is passed
    // through the utility function, so both forms of one URL merge into one row only when they
    // normalise equally.
    final String lcUrl = (source.id1986286646()
        ? url
        : uk.co.mivotor.utils.X.id142006137.id896187477(url));
    Set<id848500236> sources = map.get(lcUrl);
    if (sources != null) {
      sources.add(source);
    } else {
      // The TreeSet drops a source added twice for the same key.
      sources = new TreeSet<id848500236>();
      sources.add(source);
      map.put(lcUrl, sources);
    }
  }

  private boolean hasUrl(String urlPath) {
    Map<String, uk.co.mivotor.seospider.data.id995128248> crawlData = source
        .id().id2017611188().id142006137();

    if (crawlData.containsKey("http://" + urlPath))
      return true;
    if (crawlData.containsKey("https://" + urlPath))
      return true;
    return false;
  }

  // Flushes rows; when interrupted, runs the given cleanup before rethrowing.
  private static void flushRows(final id247932021 reportWriter,
      final uk.co.mivotor.utils.q.id142006137 container) throws InterruptedException {
    try {
      flushRows(reportWriter);
    } catch (InterruptedException cause) {
      container.call();
      throw cause;
    }
  }
}
