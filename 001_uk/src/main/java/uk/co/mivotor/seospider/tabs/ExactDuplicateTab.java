/*
 * Defines the "Exact Duplicate" check, which shows each page's hash next to its indexability and
 * sorts rows ascending by the hash, so rows with equal hashes end up adjacent.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.HashColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class ExactDuplicateTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Exact Duplicate");

    public ExactDuplicateTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        // The key is HashColumn's static display name, which ties the sort to the first column
        // added in configureRules; if that column were dropped, the sort would name a field this
        // tab no longer declares.
        return DisplaySortData.ascending(HashColumn.displayName);
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // Only three columns are declared, and diffType is ignored.
        builder.addField(new HashColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
    }
}
