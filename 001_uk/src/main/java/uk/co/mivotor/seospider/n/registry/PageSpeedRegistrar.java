/*
 * Adds PageSpeed metric series to a field domain. registerDesktop and registerMobile differ only
 * in which item list they pass to the shared register method. That method adds one source per item
 * in list order, so an empty list adds nothing.
 */
package uk.co.mivotor.seospider.n.registry;

import java.util.List;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columnwrappers.PageSpeedMetricsSource;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.seospider.fields.FieldDefinition;

public final class PageSpeedRegistrar {

    public static void registerDesktop(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        register(context, diffType, PageSpeedMetricsItem.getDesktopItems(), builder);
    }

    public static void registerMobile(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        register(context, diffType, PageSpeedMetricsItem.getMobileFriendlyItems(), builder);
    }

    /**
     * The builder comes last in this signature, unlike the two entry points. Every source gets the
     * same context and diff type.
     */
    public static void register(CrawlContext context, DiffType diffType, List<PageSpeedMetricsItem> list, FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder) {
        for (PageSpeedMetricsItem item : list)
            builder.addDynamicSeries(new PageSpeedMetricsSource(item, context, diffType));
    }

}
