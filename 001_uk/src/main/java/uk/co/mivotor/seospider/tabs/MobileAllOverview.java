/*
 * Builds the Mobile All check's columns around PageSpeedRegistrar. A request status column is
 * registered first. The registrar then adds its mobile fields using the context and diff side, and
 * the mobile alternate link column comes last.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.columns.MobileAlternateLinkColumn;
import uk.co.mivotor.seospider.columns.PageSpeedRequestStatusColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.n.registry.PageSpeedRegistrar;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;

public final class MobileAllOverview extends BaseCheck {
    private static final CheckName NAME = new CheckName("Mobile All");

    public MobileAllOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        builder.addField(new PageSpeedRequestStatusColumn());
        // Called between the two fixed fields, so whatever it registers sits between them in
        // registration order. It is the only call in this class that uses context or diffType.
        PageSpeedRegistrar.registerMobile(builder, context, diffType);
        builder.addField(new MobileAlternateLinkColumn());
    }
}
