/*
 * Defines the "URL" check, which shows response and indexability details for each address together
 * with its hash, URI length and URL-encoded form. configureRules mixes fixed fields with one
 * dynamic series supplied by SmallSequenceSource. sortOrder returns empty sort data.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columnwrappers.SmallSequenceSource;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.HashColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.UriLengthColumn;
import uk.co.mivotor.seospider.columns.UrlEncodedAddressColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class UrlTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("URL");

    public UrlTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // Six fixed fields are registered, then the URI length, then the dynamic series, then the
        // URL-encoded address, so the series arrives between those two. addDynamicSeries also
        // returns the builder, which lets the chain continue. The diffType argument is ignored.
        builder.addField(new ContentTypeColumn())
                .addField(new StatusCodeColumn())
                .addField(new StatusColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn())
                .addField(new HashColumn())
                .addField(new UriLengthColumn())
                .addDynamicSeries(new SmallSequenceSource())
                .addField(new UrlEncodedAddressColumn());
    }
}
