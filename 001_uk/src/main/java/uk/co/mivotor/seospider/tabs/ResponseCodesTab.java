/*
 * Builds the Response Codes check as a fixed list of nine columns with no sort order. The columns
 * cover content type, status, indexability, inlinks, response time, and redirect target and type.
 * The constructor only passes the check name and context up to BaseCheck.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.*;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class ResponseCodesTab extends BaseCheck {

    private final static CheckName NAME = new CheckName("Response Codes");

    public ResponseCodesTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> checkbuilder,
                                  final DiffType diffType) {
        // Nothing here reads the context or diffType, so the current and previous sides get the
        // same nine columns in the same order.
        checkbuilder
                .addField(new ContentTypeColumn())
                .addField(new StatusCodeColumn())
                .addField(new StatusColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn())
                .addField(new InlinksColumn())
                .addField(new ResponseTimeColumn())
                .addField(new RedirectUrlColumn())
                .addField(new RedirectTypeColumn());
    }
}
