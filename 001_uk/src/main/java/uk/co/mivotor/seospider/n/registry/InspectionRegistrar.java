/*
 * Registers GSC columns on a field domain. register adds clicks, impressions, CTR and position
 * columns, in that order, each behind the same enabled check on the session's GSC config.
 * registerUrlInspection adds one source per URL inspection table column, with no enabled check in
 * this method.
 */
package uk.co.mivotor.seospider.n.registry;

import java.util.function.BooleanSupplier;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.columns.GscClicksColumn;
import uk.co.mivotor.seospider.columns.GscCtrColumn;
import uk.co.mivotor.seospider.columns.GscImpressionsColumn;
import uk.co.mivotor.seospider.columns.GscPositionColumn;
import uk.co.mivotor.seospider.columnwrappers.ConditionalSource;
import uk.co.mivotor.seospider.columnwrappers.UrlInspectionSource;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.seospider.fields.FieldDefinition;

public final class InspectionRegistrar {

    public static void register(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        // One supplier is shared by all four sources and reads the session config on each call, so
        // all four see the same setting whenever it is checked.
        var enabled = (BooleanSupplier) () -> context.getSession(diffType).getConfig().getGSCConfig().isEnabled();
        // addDynamicSeries returns the builder, which lets the calls chain.
        builder.addDynamicSeries(new ConditionalSource(() -> new GscClicksColumn(), enabled))
                .addDynamicSeries(new ConditionalSource(() -> new GscImpressionsColumn(), enabled))
                .addDynamicSeries(new ConditionalSource(() -> new GscCtrColumn(), enabled))
                .addDynamicSeries(new ConditionalSource(() -> new GscPositionColumn(), enabled));
    }

    public static void registerUrlInspection(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        for (UrlInspectionColumn column : UrlInspectionColumn.getTableColumns())
            builder.addDynamicSeries(new UrlInspectionSource(column, context, diffType));
    }

}
