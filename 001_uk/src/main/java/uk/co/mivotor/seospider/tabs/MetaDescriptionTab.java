/*
 * Builds the column set for the Meta Description check. It adds an occurrences column, then a meta
 * keywords cluster that grows to one text and length column pair for each meta keyword entry on a
 * link, then the two indexability columns. A sort order is set for only one filter.
 */
package uk.co.mivotor.seospider.tabs;

import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.columns.*;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.fields.FileBackedFieldSeries;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.FieldFactory;

public final class MetaDescriptionTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Meta Description");

    public MetaDescriptionTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public DisplaySortData sortOrder() {
        // When the active filter key is META_KEYWORDS_DUPLICATE, rows are sorted ascending on the
        // first meta keywords column. Its id is built from the same pattern with 1, which matches
        // the count + 1 numbering in configureRules. Any other key, including null, gets the empty
        // sort because the reference comparison is simply false.
        if (filterKey() == SeoElementFilterKey.META_KEYWORDS_DUPLICATE) {
            return DisplaySortData.ascending(FieldIds.fieldId("Meta Keywords %d", 1));
        }
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> checkbuilder,
                                  final DiffType diffType) {
        checkbuilder.addField(new MetaKeywordOccurrencesColumn());
        checkbuilder.addCluster(new FileBackedFieldSeries(20,
                it -> it.getMetaKeywords().size(),
                List.of(
                        (FieldFactory<FieldDefinition<?>>) (count) -> new MetaKeywordsColumn(count + 1),
                        (FieldFactory<FieldDefinition<?>>) (count) -> new MetaKeywordsLengthColumn(count + 1)
                )));
        checkbuilder
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
    }
}
