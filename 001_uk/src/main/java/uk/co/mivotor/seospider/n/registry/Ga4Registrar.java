/*
 * Adds one GA4 metric series per default GA4 header, in the order the built header list gives.
 * Each series is built with its header, the crawl context and the diff type, and an empty header
 * list adds nothing.
 */
package uk.co.mivotor.seospider.n.registry;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.columnwrappers.GA4MetricNode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.seospider.fields.FieldDefinition;

public final class Ga4Registrar {

    public static void register(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        for (GA4ColumnHeader header : DefaultColumnHeaders.buildHeaders().getHeaders())
            builder.addDynamicSeries(new GA4MetricNode(header, context, diffType));
    }
}
