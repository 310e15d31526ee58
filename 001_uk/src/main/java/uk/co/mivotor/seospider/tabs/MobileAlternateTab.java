/*
 * Defines the "Mobile Alternate" check, which pairs each page's content type, status code, status
 * and indexability with a mobile alternate link column. The constructor only forwards the fixed
 * name and context. sortOrder returns empty sort data. configureRules registers the six columns in
 * one chain.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.MobileAlternateLinkColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class MobileAlternateTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Mobile Alternate");

    public MobileAlternateTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // The mobile alternate link column is registered last, after the response and indexability
        // columns. The diffType argument is ignored.
        builder.addField(new ContentTypeColumn())
                .addField(new StatusCodeColumn())
                .addField(new StatusColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn())
                .addField(new MobileAlternateLinkColumn());
    }
}
