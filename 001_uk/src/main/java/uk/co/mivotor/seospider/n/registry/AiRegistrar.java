/*
 * Adds one dynamic series per AI provider, in the order AiProviders yields them. Each is built
 * from the provider, crawl context and diff type, and no providers means no series.
 */
package uk.co.mivotor.seospider.n.registry;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.columnwrappers.SeoElementFilterNode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.seospider.fields.FieldDefinition;

public final class AiRegistrar {

    public static void register(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        AiProviders.getProviders().forEach(p -> builder.addDynamicSeries(new SeoElementFilterNode(p, context, diffType)));
    }

}
