/*
 * Provides a generic Integer column over language error results. The filter decides whether a link
 * is checked at all, and only then are the stored results loaded and handed to the extractor.
 */
package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;

public final class FunctionColumn extends AbstractColumnData {

    private final Function<LanguageErrorResults, Object> extractor;
    private final Predicate<AbstractLink> filter;

    /**
     * This constructor is package-private, so these columns are built inside this package. The
     * name and key go to the superclass with a fixed width of 92.
     */
    FunctionColumn(final String name,
            final String key,
            final Function<LanguageErrorResults, Object> extractor,
            final Predicate<AbstractLink> filter) {
        super(name, key, 92);
        this.extractor = extractor;
        this.filter = filter;
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        // The result stays null when the filter rejects the link, and the store is not read for
        // that link.
        Object result = null;
        if (filter.test(acd)) {
            LanguageErrorResults summary = LanguageErrorStore.loadResults(acd);
            result = extractor.apply(summary);
        }
        return result;
    }

}
