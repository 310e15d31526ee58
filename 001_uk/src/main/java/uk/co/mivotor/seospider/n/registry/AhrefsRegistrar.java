/*
 * Adds the Ahrefs columns to a field domain. First comes a request status column that shows only
 * while Ahrefs is enabled for the session. Then comes one metrics provider per AhrefsMetricsItem
 * value, in enum order, each built with the context and diff type.
 */
package uk.co.mivotor.seospider.n.registry;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columnwrappers.AhrefsMetricsProvider;
import uk.co.mivotor.seospider.columnwrappers.ConditionalSource;
import uk.co.mivotor.seospider.columns.AhrefsRequestStatusColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.seospider.fields.FieldDefinition;

public final class AhrefsRegistrar {

    public static void register(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        // The condition is a lambda, so the session config is read each time the condition is
        // evaluated, not once here.
        builder.addDynamicSeries(new ConditionalSource(() -> new AhrefsRequestStatusColumn(), () -> context.getSession(diffType).getConfig().getAhrefsConfig().isEnabled()));
        for (AhrefsMetricsItem item : AhrefsMetricsItem.values())
            builder.addDynamicSeries(new AhrefsMetricsProvider(item, context, diffType));
    }
}
