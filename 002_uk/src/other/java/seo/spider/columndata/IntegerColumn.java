/*
 * Abstract base for Integer columns of width 66. It stores a results object and a function that
 * yields each row's Integer, and leaves the per-row value method to subclasses.
 */
package seo.spider.columndata;

import java.util.function.Function;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

abstract class IntegerColumn extends id406866189 {

    protected final id1575318163 mResults;
    /**
     * Shared with subclasses, which apply it to each row's data.
     */
    protected final Function<id995128248, Integer> mValueFunction;

    protected IntegerColumn(final id1575318163 results, final String id, final String title, final Function<id995128248, Integer> valueFunction) {
        super(id, title, 66);

        mResults = results;
        mValueFunction = valueFunction;
    }

    @Override
    public Class<?> id1986286646() {
        return Integer.class;
    }
}
