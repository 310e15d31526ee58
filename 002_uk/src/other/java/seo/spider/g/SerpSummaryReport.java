/*
 * Writes one row per page in the filtered page set. Each row holds the URL, optional source
 * segments, the title with its character and pixel lengths, and the first description with its
 * lengths. The filter entry is taken from the source at construction, and pixel widths come from
 * the analyzer. The static entries method builds the selectable list: a fixed entry, then one
 * entry per filter key of the page-title and meta-description elements. The header and each row
 * are built with the same optional segment check, so the columns stay aligned.
 */
package seo.spider.g;

import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.id1524435892;
import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.t.id247932021;

/**
 * Generates the SERP summary bulk report, listing page titles and meta descriptions with their
 * character and pixel lengths.
 */
public final class SerpSummaryReport extends BaseReport<SerpSource> {

    /**
     * The title heading.
     */
    public static final String TITLE_HEADING =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.serp_summary.heading.title");

    /**
     * The description heading.
     */
    public static final String DESCRIPTION_HEADING =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.serp_summary.heading.description");

    /**
     * The URL heading.
     */
    public static final String URL_HEADING =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.serp_summary.heading.url");

    /**
     * This heading and the character length heading are each used twice, once for the title and
     * once for the description.
     */
    private static final String PIXEL_LENGTH_HEADING =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.serp_summary.heading.pixel_length");

    private static final String CHARACTER_LENGTH_HEADING =
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.serp_summary.heading.character_length");

    /**
     * Taken once from the source. Its key selects which pages are reported.
     */
    private final SerpReportEntry filter;
    private final seo.spider.j.id1986286646 analyzer;

    SerpSummaryReport(final SerpSource source) {
        super("SERP Summary Report by the Acme Crawler ("
                + uk.co.mivotor.utils.S.id1986286646.id1986286646().id499292051() + ")", source);
        filter = source.id499292051();
        analyzer = seo.spider.j.id1491090013.id1986286646();
    }

    @Override
    protected final void generate(SegmentInfo segment, id247932021 reportWriter) throws InterruptedException {
        final List<Object> aryHeader = new LinkedList<>();
        aryHeader.add(URL_HEADING); // URL
        // The same flag decides the segment cell in every row, keeping the header and rows the
        // same width.
        if (source.id247932021()) {
            aryHeader.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.source_segments")); // Source segments
        }
        aryHeader.add(TITLE_HEADING);
        aryHeader.add(CHARACTER_LENGTH_HEADING);
        aryHeader.add(PIXEL_LENGTH_HEADING);
        aryHeader.add(DESCRIPTION_HEADING);
        aryHeader.add(CHARACTER_LENGTH_HEADING);
        aryHeader.add(PIXEL_LENGTH_HEADING);

        reportWriter.writeHeader(aryHeader);
        flushRows(reportWriter);

        final uk.co.mivotor.seospider.J.id234677204 aryPages =
                source.id1986286646(filter.id1986286646());

        final int pageCount = aryPages.id142006137();

        for (int i = 0; i < pageCount; i++) {
            // Carries a 1-based position and the total, so the third of ten pages reports (3, 10).
            final id1524435892 progress = new id1524435892(
                    progressCounter, i + 1, pageCount);

            source.id185793919().id1986286646(progress);

            final id995128248 currentPage = aryPages.id1986286646(i);

            final List<Object> aryValues = new LinkedList<>();
            final String pageTitle = currentPage.id1828583771();
            final List<id1706224008> aryPageDescriptions = currentPage.id531321837();

            // Stays empty when the page has no descriptions, giving lengths of 0. When there are
            // several descriptions, only the first is reported.
            String pageDescription = "";
            if (!aryPageDescriptions.isEmpty()) {
                pageDescription = aryPageDescriptions.get(0).id142006137();
            }

            aryValues.add(currentPage.id1193039905());
            if (source.id247932021()) {
                aryValues.add(
                        uk.co.mivotor.seospider.M.id234677204.id1986286646(currentPage));
            }

            aryValues.add(pageTitle); // Title
            // The character length is String.length(), which counts UTF-16 units.
            aryValues.add(pageTitle.length());
            // The title and description are measured by separate analyzer parts: id1986286646()
            // for the title and id185793919() for the description.
            aryValues.add(analyzer.id1986286646().id1986286646(pageTitle));
            aryValues.add(pageDescription); // Description
            aryValues.add(pageDescription.length());
            aryValues.add(analyzer.id185793919().id1986286646(pageDescription));

            reportWriter.writeRow(aryValues);
            flushRows(reportWriter);
        }
    }

    /**
     * Adds one entry per filter key of the given element, labelled "element name - filter label".
     */
    private static void addEntries(final seo.spider.results.id1801461608 results,
            final seo.spider.seoelements.id1426977862 key,
            final List<SerpReportEntry> list) {
        final seo.spider.seoelements.id seoElements = results.id1986286646(key);

        for (final SeoElementFilterKey filterKey : seoElements.id995128248()) {
            final String nameLabel = key.id1986286646() + " - "
                    + seo.spider.seoelements.id2127871556.id1986286646(filterKey,
                    results.id406866189().id142006137());
            list.add(new SerpReportEntry(key.id1986286646(), filterKey, nameLabel));
        }
    }

    /**
     * Builds the list of available SERP summary report entries.
     *
     * @param results results.
     * @return list of entries.
     */
    public static List<SerpReportEntry> entries(final seo.spider.results.id1801461608 results) {
        final LinkedList<SerpReportEntry> list = new LinkedList<>();
        // The fixed entry always comes first, ahead of the page title and meta description
        // entries.
        list.add(SerpReportEntry.id1986286646);
        addEntries(results, seo.spider.seoelements.id1426977862.PAGE_TITLES, list);
        addEntries(results, seo.spider.seoelements.id1426977862.META_DESCRIPTION, list);
        return list;

    }

}
