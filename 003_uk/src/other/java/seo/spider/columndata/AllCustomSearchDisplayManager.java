/*
 * Makes custom search columns visible as rows are seen. addColumns reads a per-row map from
 * zero-based search index to count, creates any missing CustomSearchColumn in the shared column
 * map keyed by its display name, and appends each column it turns visible to the caller's list.
 * Nothing extra is persisted, so the read and write hooks do nothing.
 */
package seo.spider.columndata;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * The Class AllCustomSearchDisplayManager infers which extra custom search
 * columns need to be displayed based on each page, and how many of that
 * search match.
 */
public final class AllCustomSearchDisplayManager extends AbstractPersistentColumn {

    private final CrawlContext results;

    public AllCustomSearchDisplayManager(String visibleLabel, CrawlContext results) {
        super(results, "AllCustomSearchDisplayManager", visibleLabel, "ALL");
        this.results = results;
    }

    @Override
    public final void addColumns(AbstractLink row, Map<String, AbstractColumnData> dataColumnsOfDeclText, List<AbstractColumnData>
            columnsOfDeclText) {

        final Map<Integer, Integer> idxToOccurence = row.getHeadingCounts();

        List<AbstractColumnData> added = columnsOfDeclText;
        Map<String, AbstractColumnData> presentColumns = dataColumnsOfDeclText;

        SpiderCustomSearchConfig config = results.getConfigState().getCustomSearchConfig();
        for (Map.Entry<Integer, Integer> e : idxToOccurence.entrySet()) {
            int firstIdx = e.getKey();
            // Map keys are zero-based while columns are numbered from one, so key 0 becomes column
            // 1; keys whose column number exceeds the configured search count are skipped.
            final int i = firstIdx + 1;
            if (i <= config.size()) {
                int occurences = e.getValue();
                for (int idx = 0; idx < occurences; idx++) {

                    // The label depends only on i, so every pass of the inner loop looks up the
                    // same key.
                    String colLabel = CustomSearchColumn.getTitle(i, results.getConfigState().getCustomSearchConfig());

                    AbstractColumnData proposed = presentColumns.get(colLabel);
                    if (proposed == null) {
                        proposed = new CustomSearchColumn(i, results.getConfigState().getCustomSearchConfig(), false);
                        // Only a column created on a pass after the first is marked dynamic.
                        if (idx > 0) {
                            proposed.markDynamic(true);
                        }
                        presentColumns.put(proposed.getDisplayName(), proposed);
                    }

                    // The visibility check keeps an already shown column from being appended to
                    // the added list a second time.
                    if (!proposed.isVisible()) {
                        proposed.setVisible(true);
                        added.add(proposed);
                    }
                }
            }
        }
    }

    @Override
    public final void readExtraColumns(ObjectInputStream wrapped, Map<String, AbstractColumnData> dataColumnsOfDeclText, List<AbstractColumnData>
            columnsOfDeclText, DiffType crawlStorageType) {
        // Nothing extra to read
    }

    @Override
    public final void writeExtraColumns(ObjectOutputStream wrapped, Map<String, AbstractColumnData> dataColumnsOfDeclText) {
        // Nothing extra to write
    }

}
