/*
 * Defines the "Lorem Ipsum Placeholder" check, which declares an occurrence-count column followed
 * by the two indexability columns. It has no sort key and does not depend on the comparison type.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.LoremIpsumOccurrencesColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class LoremIpsumPlaceholderTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Lorem Ipsum Placeholder");

    public LoremIpsumPlaceholderTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // The occurrence count is chained first, so it is registered ahead of the indexability
        // pair. Reordering these calls changes the order in which the builder receives the fields.
        builder.addField(new LoremIpsumOccurrencesColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
    }
}
