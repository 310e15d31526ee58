/*
 * Adds Moz columns to a field domain. First comes a request status column that shows only while
 * Moz is enabled in the session config, checked through a lambda each time. Then comes one metrics
 * provider per MozMetricsItem value, in enum order, each bound to the crawl context and diff type.
 */
package uk.co.mivotor.seospider.n.registry;

import seo.spider.columndata.MozMetricsItem;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.MozRequestStatusColumn;
import uk.co.mivotor.seospider.columnwrappers.ConditionalSource;
import uk.co.mivotor.seospider.columnwrappers.MozMetricsProvider;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.seospider.fields.FieldDefinition;

public final class MozRegistrar {

    public static void register(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        builder.addDynamicSeries(new ConditionalSource(() -> new MozRequestStatusColumn(), () -> context.getSession(diffType).getConfig().getMozConfig().isEnabled()));
        for (MozMetricsItem item : MozMetricsItem.values())
            builder.addDynamicSeries(new MozMetricsProvider(item, context, diffType));

    }
}
