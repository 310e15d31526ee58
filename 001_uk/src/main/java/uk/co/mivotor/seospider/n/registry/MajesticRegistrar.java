/*
 * Adds Majestic columns to a field domain: a request status column gated on the session's Majestic
 * enabled flag, then one node per item and column pair.
 */
package uk.co.mivotor.seospider.n.registry;

import seo.spider.columndata.MajesticColumn;
import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.MajesticRequestStatusColumn;
import uk.co.mivotor.seospider.columnwrappers.ConditionalSource;
import uk.co.mivotor.seospider.columnwrappers.MajesticNode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.seospider.fields.FieldDefinition;

public final class MajesticRegistrar {

    public static void register(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        // The enabled flag is read through a lambda each time the condition is evaluated, not
        // fixed at registration.
        builder.addDynamicSeries(new ConditionalSource(() -> new MajesticRequestStatusColumn(), () -> context.getSession(diffType).getConfig().getMajesticConfig().isEnabled()));
        // The nested loops flatten items into columns. For example, two items with three column
        // entries each give six nodes after the status column.
        for (MajesticMetricsItem item : MajesticMetricsItem.values())
            for (MajesticColumn column : item.getColumnMetaDataList())
                builder.addDynamicSeries(new MajesticNode(item, column, context, diffType));

    }
}
