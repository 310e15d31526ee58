/*
 * Generic Integer column for language check figures: a predicate decides which URLs get a value,
 * and a function picks one figure from that URL's LanguageMetrics.
 */
package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Predicate;

public final class LanguageMetricColumn extends SpiderColumn {
    private final Function<LanguageMetrics, Object> valueFunction;
    private final Predicate<CrawlUrl> filter;

    LanguageMetricColumn(final String name, final String title,
                         final Function<LanguageMetrics, Object> valueFunction,
                         final Predicate<CrawlUrl> filter) {
        super(name, title, 92);
        this.valueFunction = valueFunction;
        this.filter = filter;
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(final CrawlUrl url) {
        var value = (Object) null;
        // URLs failing the filter show an empty cell and never trigger the metrics lookup.
        if (filter.test(url)) {
            var metrics = LanguageToolHelper.getMetrics(url);
            value = valueFunction.apply(metrics);
        }
        return value;
    }
}
