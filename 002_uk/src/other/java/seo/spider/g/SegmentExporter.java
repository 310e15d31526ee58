/*
 * Writes one segment report. A header row lists the columns the segment accepts, then the segment
 * supplies its source links. For each source it sends progress and, depending on the segment's
 * direction, gathers inlinks from a results lookup or outlinks from the source itself, for each
 * allowed LinkType. Each link that passes the segment's test becomes a row built with the same
 * column test as the header, so headers and cells stay aligned. The static check counts a source
 * as empty when all three counts of its statistic are zero.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.PrefixedLabel;
import seo.spider.reports.ReportFilter;
import seo.spider.reports.SeoElementFilter;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.results.id1702790497;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Export report containing segment info
 */
public final class SegmentExporter extends BaseSegmentTask<SegmentConfig> {

    /**
     * The filter that decides columns, link types, direction and which links are written.
     */
    private final SeoElementFilter segment;

    private final PrefixedLabel segmentLabel;

    private static Runnable NO_OP = () -> {};

    public SegmentExporter(SegmentConfig config) {
        // The task name comes from the label's id1986286646 value.
        super(config.id499292051().id1986286646(), config);
        this.segmentLabel = config.id499292051();
        this.segment = segmentLabel.getItem();
    }

    @Override
    protected void id1986286646(SegmentInfo segmentInfo, ReportWriter writer) {

        // The no-op runnable does nothing.
        NO_OP.run();

        var headers = new LinkedList<String>();

        for (ColumnType columnType : columnTypes()) {
            // The same column test is used in writeLink, which keeps each row the same width as
            // this header.
            if (segment.id1986286646(columnType)) {
                headers.add(columnType.id1986286646());
            }
        }

        writer.writeRow(headers);
        id185793919((writer));

        // Passes a callback that runs id185793919 on the writer, so the segment can call it while
        // it gathers sources.
        var sources = segment.id1986286646(id185793919_2.id406866189(), id185793919_2.id234677204(),
                () -> { id185793919((writer));});

        var count = sources.size();
        var status = 0;

        for (AbstractLink currentSource : sources) {
            // The pre-increment makes progress 1-based. With 4 sources it reports 1/4 up to 4/4.
            var progress = new TaskUpdate(id142006137_2, ++status, count);

            id185793919_2.id185793919().id1986286646(progress);

            if (segment.id1986286646() == Direction.INLINKS) {

                // For inlinks, links come from a lookup on the owner's results by the source's
                // id945878610 value, not from the source itself.
                var link = currentSource.getOwner().id1702790497().id1986286646(currentSource.id945878610());
                // True when the source's statistic has three zero counts; it goes to each handler
                // as its boolean flag.
                var linked = id1986286646(currentSource);

                for (LinkType linkType : LinkType.values()) {

                    if (!segment.id1986286646(linkType)) {
                        continue;
                    }

                    ReportFilter handler = linkType.id1986286646();

                    // Link types the segment rejects are skipped, so each allowed type adds its
                    // own group of rows.
                    writeLinks(writer, handler.id1986286646(link), handler.id1986286646(linked));
                }
            } else {
                // For outlinks the same zero-count check is named failedFetch and is passed into
                // each column value.
                boolean failedFetch = id1986286646(currentSource);

                for (LinkType linkType : LinkType.values()) {

                    if (!segment.id1986286646(linkType)) {
                        continue;
                    }

                    id1804985146 handler = linkType.id142006137();
                    // The handler takes the source directly and turns the flag into the boolean
                    // used for every row of this type.
                    writeLinks(writer, handler.id1986286646(currentSource), handler.id1986286646(failedFetch));
                }
            }

            // Runs once per source, after all its link types are written.
            id185793919((writer));
        }

    }

    private void writeLink(ReportWriter writer, Link link, boolean failedFetch) {
        // Links that fail the segment's test write no row, but id185793919 still runs below.
        if (segment.id1986286646(id185793919_2.id406866189(), id185793919_2.id234677204(), link)) {
            List<String> row = new LinkedList<>();

            LinkElement linkSources = LinkElement.id1986286646(link);

            for (ColumnType columnType : columnTypes()) {
                if (segment.id1986286646(columnType)) {
                    // The cell value can use lookupResource to resolve a seed URL into an
                    // AbstractLink.
                    row.add(columnType.id1986286646(linkSources, this::lookupResource, failedFetch));
                }
            }
            writer.id142006137(row);
        }
        id185793919((writer));
    }

    private void writeLinks(ReportWriter writer,
            List<? extends Link> linksToExport,
            boolean failedRequest) {

        // Filters the list in place, so the list the handler returns must be mutable, or removeIf
        // throws.
        filterLinks(linksToExport);

        for (Link link : linksToExport) {
            writeLink(writer, link, failedRequest);
        }

    }

    private void filterLinks(List<? extends Link> links) {
        // When the segment returns false here, every link whose id945878610 is true is dropped
        // before writing.
        if (!segment.id142006137()) {
            links.removeIf(Link::id945878610);
        }
    }


    private AbstractLink lookupResource(String seedUrl) {
        return id185793919_2.id1986286646(seedUrl);
    }

    /**
     * True only when all three counts of the source's statistic, looked up by its id945878610
     * value, are zero.
     */
    public static boolean id1986286646(AbstractLink currentSource) {
        return hasNoResults(currentSource.getOwner().id1491090013().id1986286646(currentSource.id945878610()));
    }

    // all three counts of the statistic are zero
    private static boolean hasNoResults(id1702790497 baseResultsStatistic) {
        return baseResultsStatistic.id1986286646() == 0
                && baseResultsStatistic.id406866189() == 0
                && baseResultsStatistic.id185793919() == 0;
    }

    private List<ColumnType> columnTypes() {
        // The column order comes from the current configuration, so the header and the rows use
        // the same list.
        return ColumnType.id1986286646(id185793919_2.id().id1432038781());
    }

}
