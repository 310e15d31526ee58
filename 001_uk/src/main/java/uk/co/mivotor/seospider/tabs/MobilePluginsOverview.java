/*
 * Column layout for the Mobile Plugins check: content type, status code, status, indexability and
 * indexability status, registered in that order. It supplies no sort data of its own and ignores
 * diffType.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class MobilePluginsOverview extends BaseCheck {
    /**
     * Static name that each instance passes to BaseCheck.
     */
    private static final CheckName NAME = new CheckName("Mobile Plugins");

    public MobilePluginsOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // Each addField returns the builder, so the whole layout is one chain and its order is the
        // registration order.
        builder.addField(new ContentTypeColumn())
                .addField(new StatusCodeColumn()).addField(new StatusColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn());
    }
}
