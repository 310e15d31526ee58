/*
 * Base for integer-valued columns. It keeps the crawl context and a function that maps each link
 * to an Integer, passes the label, basename and the fixed value 66 to the parent, and reports
 * Integer as the value type.
 */
package seo.spider.columndata;

import java.util.function.Function;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;

abstract class AbstractIntegerColumnData extends AbstractColumnData {

    protected final CrawlContext results;

    /**
     * Maps a link to the Integer shown in its cell; kept for subclasses to apply.
     */
    protected final Function<AbstractLink, Integer> valueFunction;

    protected AbstractIntegerColumnData(CrawlContext results,
                                        String label,
                                        String basename,
                                        Function<AbstractLink, Integer> valueFunction) {
        super(label, basename, 66);
        this.results = results;
        this.valueFunction = valueFunction;
    }

    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }
}
