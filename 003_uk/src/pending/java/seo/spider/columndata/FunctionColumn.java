package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.languagetool.ErrorCollectionStorage;

public final class FunctionColumn extends AbstractColumnData {

    private final Function<LanguageErrorResults, Object> extractor;
    private final Predicate<AbstractCacheableData> filter;

    FunctionColumn(final String name,
            final String key,
            final Function<LanguageErrorResults, Object> extractor,
            final Predicate<AbstractCacheableData> filter) {
        super(name, key, 92);
        this.extractor = extractor;
        this.filter = filter;
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractCacheableData acd) {
        Object result = null;
        if (filter.test(acd)) {
            LanguageErrorResults summary = ErrorCollectionStorage.loadSummary(acd);
            result = extractor.apply(summary);
        }
        return result;
    }

}
