/*
 * Maps 1-based custom search numbers to column labels and per-link match counts, and adds one
 * column per usable search to a field builder; callers pass 1-based numbers while the config and
 * the link's count map use 0-based positions.
 */
package uk.co.mivotor.seospider.ui.cell;

import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.CustomSearchColumn;
import uk.co.mivotor.seospider.columns.CustomSearchColumn2;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Utilities for producing Custom Search columns
 */
public final class CustomSearchUtils {

    public static String labelFor(int searchIndex, SpiderCustomSearchConfig config) {
        int searchIdx = searchIndex - 1;
        final String label;
        // Example: with two searches configured, searchIndex 3 gives searchIdx 2, which is out of
        // range, so the translated generic label with the number 3 is used.
        if (searchIdx < config.getSearchCount()) {
            label = config.getSearch(searchIdx).getName();
        } else {
            label = Messages.translate("configuration.custom.search", searchIndex);
        }
        return label;
    }

    public static String labelWithItem(int searchIndex, ColumnBasename item) {
        return Messages.translate("configuration.custom.search", searchIndex) + ": " + item.getName();
    }

    /**
     * @param searchIndex 1-based search index.
     */
    public static Integer matchCountFor(int searchIndex, AbstractLink link, SpiderCustomSearchConfig config) {
        final int searchIdx = searchIndex - 1;
        // Counts are keyed by 0-based position; a missing entry or an index beyond the configured
        // searches gives 0 rather than null.
        return (searchIdx < config.getSearchCount()) ? link.getHeadingCounts().getOrDefault(searchIdx, 0) : Integer.valueOf(0);
    }

    public static void populateCells(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {

        final SpiderCustomSearchConfig config = context.getSession(diffType).getConfig().getCustomSearchConfig();

        for (int searchIdx = 0; searchIdx < config.getSearchCount(); searchIdx++) {
            final CustomSearchInfo searchInfo = config.getSearch(searchIdx);

            // Searches with no query or failing validation get no column, but later columns keep
            // their own position, so numbering follows the config rather than the count of added
            // columns.
            if (searchInfo.hasQuery() && searchInfo.validate().isValid()) {
                // The switch expression has no default, so every search mode needs a case here for
                // the code to compile.
                final FieldDefinition<?> column = switch (searchInfo.getMode()) {
                    case CONTAINS -> new CustomSearchColumn(searchIdx + 1, config);
                    case DOES_NOT_CONTAIN -> new CustomSearchColumn2(searchIdx + 1, config);
                };

                builder.addField(column);
            }
        }
    }
}
