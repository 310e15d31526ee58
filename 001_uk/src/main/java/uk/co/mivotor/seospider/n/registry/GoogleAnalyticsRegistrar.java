/*
 * Adds a Google Analytics column for each metric the user selected, but only when GA is enabled in
 * the session config at registration time. Selected metrics are matched to the full header list by
 * GA name. A name selected twice still gives one column, and a selected name missing from the full
 * list adds none.
 */
package uk.co.mivotor.seospider.n.registry;

import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.config.SpiderGAConfig;
import seo.spider.googleanalytics.a.GAFullHeaders;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.columns.GoogleAnalyticsColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.seospider.fields.FieldDefinition;

public final class GoogleAnalyticsRegistrar {

    public static void register(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, CrawlContext context, DiffType diffType) {
        SpiderGAConfig gaConfig = context.getSession(diffType).getConfig().getGAConfig();
        if (gaConfig.isEnabled()) {
            Set<String> GA_ENABLED = gaConfig.getUserSelectedMetrics().getSortedHeaders().stream().map(GAColumnHeader::getGaName).collect(Collectors.toSet());
            // Iterating the full header list keeps its order rather than the user's selection
            // order.
            for (GAColumnHeader header : GAFullHeaders.create().getSortedHeaders())
                if (GA_ENABLED.contains(header.getGaName())) {
                    // The table index is set on a new header built from the listed one, which
                    // leaves the object in the full list untouched.
                    GAColumnHeader newHeader = new GAColumnHeader(header);
                    newHeader.setTableIndex(-1);
                    builder.addField(new GoogleAnalyticsColumn(newHeader));
                }
        }
    }
}
