package seo.spider.columndata;

import java.util.function.Function;

import seo.spider.results.CrawlStateProvider;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Base for integer columns. Every column built on it has a default width of 66, and the value
 * function and crawl state are left for subclasses to use.
 */
abstract class AbstractIntegerColumnData extends AbstractColumnData {

    protected final CrawlStateProvider results;

    protected final Function<AbstractCacheableData, Integer> valueFunction;

    protected AbstractIntegerColumnData(CrawlStateProvider results,
                                        String label,
                                        String basename,
                                        Function<AbstractCacheableData, Integer> valueFunction) {
        super(label, basename, 66);
        this.results = results;
        this.valueFunction = valueFunction;
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }
}
