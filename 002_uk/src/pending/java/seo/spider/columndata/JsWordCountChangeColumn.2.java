package seo.spider.columndata;

import java.util.Collection;
import java.util.List;

public final class JsWordCountChangeColumn extends ColumnDefinition {
    private static String key = Messages.getString("table.column.js_word_count_change_percentage");

    public JsWordCountChangeColumn() {
        super("JS Word Count Change Percentage", key, 136);
    }

    @Override
    public final String formatValue(Object value) {
        return Formats.FORMAT.format(value);
    }

    @Override
    public final Class<?> getType() {
        return Integer.class;
    }

    @Override
    public final <S, T> Collection<Filter<S, T>> getFilters() {
        return List.of(new JsWordCountChangeFilter());
    }

    @Override
    public final <S, T> Collection<Sorter<S, T>> getSorters() {
        return List.of(new JsWordCountChangeSorter());
    }

    /**
     * Percentage of the rendered word count not present in raw HTML, e.g. JS 200 and HTML 150 give
     * (200-150)*100/200 = 25.0. Null unless rendered with JavaScript enabled.
     */
    @Override
    protected final Object getValue(UrlData urlData) {
        Double result = null;
        final CrawlConfig crawlConfig = urlData.getCrawlConfig();
        final boolean mode = crawlConfig.getRendering().getFilter().isJavaScriptEnabled();

        if (urlData.isRendered() && mode) {
            result = 0.0;
            final int jsWordCount;
            // A zero JS word count reports 0.0 rather than dividing by zero.
            if ((jsWordCount = urlData.getJsContent().getWordCount()) != 0) {
                // The product is computed in int before the cast, so very large counts could
                // overflow.
                result = (double) ((jsWordCount - urlData.getHtmlContent().getWordCount()) * 100) / jsWordCount;
            }
        }
        return result;
    }
}
