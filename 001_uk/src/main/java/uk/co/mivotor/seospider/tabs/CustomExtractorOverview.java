/*
 * Builds the column set for one custom extractor, chosen by index. The status code and status
 * columns are always registered. The extraction columns are added only when the custom extraction
 * config of the session for the given diff side has filters.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.config.SpiderCustomExtractionConfig;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columnwrappers.CustomExtractionNode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class CustomExtractorOverview extends BaseCheck {
    private static final CheckName NAME = new CheckName("Custom Extractor");
    /**
     * Identifies which extractor this tab shows; it is handed unchanged to CustomExtractionNode.
     */
    private final int index;

    public CustomExtractorOverview(CheckContext context, int index) {
        super(NAME, context);
        this.index = index;
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        builder.addField(new StatusCodeColumn()).addField(new StatusColumn());
        SpiderCustomExtractionConfig config;
        // The config is read from the session picked by diffType, so each side of a diff decides
        // separately whether extraction columns exist. With no filters, the tab has only the two
        // status columns.
        if ((config = context.getSession(diffType).getConfig().getCustomExtractionConfig()).hasFilters()) {
            // Receives the same index, context and diffType that were used above.
            builder.addDynamicSeries(new CustomExtractionNode(index, context, diffType));
        }
    }
}
