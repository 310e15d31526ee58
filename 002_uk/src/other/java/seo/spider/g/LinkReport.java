/*
 * Builds a table of link elements in four passes. First it walks the pages chosen by the filter,
 * keeping each accepted link of the enabled link types, paired with a flag for its page. Second,
 * it finds how many values each custom extractor gives at most on the linked pages. Third, it
 * writes a header of the enabled columns plus one column per extractor slot. Last, it writes one
 * row per kept link, padded to those widths. The matches list and maxColumnCounts are instance
 * fields that carry the data from one pass to the next.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.LinkType2;
import seo.spider.reports.PrefixedLabel;
import seo.spider.reports.ReportFilter;
import seo.spider.reports.ReportWriter;
import seo.spider.reports.SeoElementFilter;
import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import seo.spider.config.SegmentInfo;

/**
 * Lists the matched link elements of the selected pages, with the configured columns and the custom extraction values of the linked pages.
 */
final class LinkReport extends ReportExporter<SpiderReportContext> {

    /**
     * 0 takes every custom extractor; a positive value takes only the extractor stored at key
     * level - 1 and reports it as number level; a negative value adds no extractor columns.
     */
    private final int level;
    // Link Data
    private final SeoElementFilter config;

    // Matched links, and whether their page has no links
    private final List<Pair<uk.co.mivotor.seospider.data.LinkElement, Boolean>> matches = new ArrayList<>();

    // Maximum number of columns for each custom extractor, keyed by extractor number
    private final Map<Integer, Integer> maxColumnCounts = new HashMap<>();

    /**
     * The report name and the element filter both come from the holder.
     */
    LinkReport(final SpiderReportContext context, final PrefixedLabel holder, final int level) {
        super(holder.id1986286646(), context);

        this.config = holder.id185793919();
        this.level = level;
    }

    @Override
    protected final void id1986286646(final SegmentInfo info, final uk.co.mivotor.utils.export.ReportWriter writer) {
        // Iterate all pages
        final List<uk.co.mivotor.seospider.data.AbstractLink> items = config.id1986286646(id185793919_2.id406866189(), id185793919_2.id234677204(), () -> {
            id185793919(writer);
        });

        final int size = items.size();
        // Pre-incremented below, so progress runs from 1 to size.
        int progressIndex = 0;
        for (final uk.co.mivotor.seospider.data.AbstractLink page : items) {
            final seo.spider.spider.TaskUpdate progress = new seo.spider.spider.TaskUpdate(id142006137_2, ++progressIndex, size);
            id185793919_2.id185793919().id1986286646(progress);

            final var statsResultSet = page.getOwner().id1491090013();
            final seo.spider.results.id1702790497 linkCounts = statsResultSet.id1986286646(page.id945878610());
            // True only when all three counts of this page are zero; every match of the page
            // carries the same flag.
            final boolean noLinks = linkCounts.id1986286646() == 0 &&
                    linkCounts.id406866189() == 0 &&
                    linkCounts.id185793919() == 0;

            final seo.spider.results.LinkEntries elements = page.getOwner().id1702790497().id1986286646(page.id945878610());
            // Every link type is checked, but only those the filter has enabled are read.
            for (LinkType2 option : LinkType2.values()) {
                if (config.id1986286646(option)) {// if the option is selected
                    final ReportFilter extractor = option.getExtractor();
                    final List<uk.co.mivotor.seospider.data.Link> source = extractor.id1986286646(elements);
                    // This is the same list object as source, so removeIf changes the list the
                    // extractor returned.
                    final List<uk.co.mivotor.seospider.data.Link> defensive = source;
                    // When this setting is off, links for which the predicate is true are dropped
                    // before matching.
                    if (!config.id142006137()) {
                        defensive.removeIf(uk.co.mivotor.seospider.data.Link::id945878610);
                    }

                    for (uk.co.mivotor.seospider.data.Link element : defensive) {
                        // Each remaining link is kept only if the filter accepts it for the
                        // current results.
                        if (config.id1986286646(id185793919_2.id406866189(), id185793919_2.id234677204(), element)) {
                            uk.co.mivotor.seospider.data.LinkElement match = uk.co.mivotor.seospider.data.LinkElement.id1986286646(element);
                            matches.add(new Pair<>(match, noLinks));
                        }
                    }
                }
            }

            id185793919(writer);
        }

        // ensure max columns are aligned
        for (final Pair<uk.co.mivotor.seospider.data.LinkElement, Boolean> pair : matches) {

            // Looks up the page that the matched link points to, by its URL.
            final uk.co.mivotor.seospider.data.AbstractLink linkElement = findElement(pair.getKey().id499292051());

            if (level == 0) {
                // record max
                final Map<Integer, List<String>> map = linkElement.id733702327();
                // Extractor keys are 0-based and are stored 1-based; for a map {0:[a,b], 2:[c]}
                // this records 1 -> 2 and 3 -> 1.
                map.forEach((k, v) -> recordMax(k + 1, v));
            } else if (level > 0) {
                // May be null when the page has no values for this extractor; recordMax ignores
                // null.
                final List<String> values = linkElement.id733702327().get(level - 1);
                recordMax(level, values);
            }

            id185793919(writer);
        }

        // build header
        final List<String> header = new LinkedList<>();
        // add configured header
        for (id1887808913 option : id1887808913.values()) {
            // Header columns follow the enum order and include only the enabled options, the same
            // test the rows use below.
            if (config.id1986286646(option)) {
                header.add(option.id1986286646());
            }
        }
        // add extractor columns
        for (Map.Entry<Integer, Integer> occurrence : maxColumnCounts.entrySet()) {
            final Integer id = occurrence.getKey();
            final Integer count = occurrence.getValue();

            // For an extractor with a maximum of 2 values this adds two columns, numbered 1 and 2.
            final String extractorName = uk.co.mivotor.seospider.i18n.Messages.translate("tab.custom_extraction.extractor", id);
            for (int i = 1; i <= count; i++) {
                final String header1 = uk.co.mivotor.seospider.i18n.Messages.translate("table.column.custom_extraction.display_base_name", extractorName, i);
                header.add(header1);
            }
        }

        writer.writeRow(header);
        id185793919(writer);

        final int matchesSize = matches.size();
        int matchesProgress = 0;
        for (Pair<uk.co.mivotor.seospider.data.LinkElement, Boolean> pair : this.matches) {

            final seo.spider.spider.TaskUpdate progress = new seo.spider.spider.TaskUpdate(id142006137_2, ++matchesProgress, matchesSize);
            id185793919_2.id185793919().id1986286646(progress);

            final List<String> values = new LinkedList<>();

            // Each enabled option builds one cell from the match, a URL-to-page lookup and the
            // page's no-links flag.
            for (id1887808913 elementOption : id1887808913.values()) {
                if (config.id1986286646(elementOption)) {
                    String value = elementOption.id1986286646(pair.getKey(), url -> findElement(url), pair.getValue());
                    values.add(value);
                }
            }

            // extractors
            final uk.co.mivotor.seospider.data.AbstractLink linkElement = findElement(pair.getKey().id499292051());

            // Iterates the same unchanged map as the header loop, so the cells line up with the
            // header columns.
            if (level == 0) {
                // read max
                final Map<Integer, List<String>> map = linkElement.id733702327();
                maxColumnCounts.forEach((k, count) -> {
                    final List<String> custom = map.get(k - 1);
                    final int size1 = custom != null ? custom.size() : 0;
                    // Pads to the recorded maximum: with count 3 and values [x] the cells are x,
                    // "", "".
                    for (int i = 0; i < count; i++) {
                        String value = "";
                        if (i < size1) {
                            value = custom.get(i);
                        }
                        values.add(value);
                    }
                });
            } else if (level > 0) {
                // This branch appends the values as they are, without padding them to the recorded
                // maximum.
                final List<String> custom = linkElement.id733702327().get(level - 1);
                if (custom != null && !custom.isEmpty()) {
                    values.addAll(custom);
                }
            }

            writer.appendRow(values);
            id185793919(writer);
        }
    }

    /** set the max for each level in each row */
    private void recordMax(final int level, final List<String> values) {
        // Null or empty lists leave the map unchanged; otherwise a new key takes the list size and
        // an existing key keeps the larger of the old and new sizes, so 2 then 3 gives 3.
        if (values != null && !values.isEmpty()) {
            maxColumnCounts.merge(level, values.size(), (totalValue, value) -> {
                int size = values.size();
                int max = Math.max(totalValue, size);
                return max;
            });
        }
    }

    /** find the page element for the url */
    private uk.co.mivotor.seospider.data.AbstractLink findElement(final String url) {
        // Resolves the URL through the shared result set.
        return id185793919_2.id1986286646(url);
    }

}
