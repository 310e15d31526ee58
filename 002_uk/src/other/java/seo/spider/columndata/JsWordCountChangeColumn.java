/*
 * Defines two columns on how rendering changes a page's word count, each with one matching filter
 * and one matching sorter. The first gives the absolute change as an integer. The second gives the
 * change as a percentage of the JavaScript-rendered count. Both are null unless the page was
 * rendered and the rendering setting is on.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.ui.crawloverview.e.id1434253325;
import uk.co.mivotor.ui.crawloverview.e.id234677204;
import uk.co.mivotor.utils.V.j.id1432038781;
import uk.co.mivotor.utils.V.j.id990626564;

public final class JsWordCountChangeColumn extends id406866189 {
    private static String LABEL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.js_word_count_change");

    public JsWordCountChangeColumn() {
        super("JS Word Count Change", LABEL, 136);
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    /**
     * Supplies exactly one filter, and the next method exactly one sorter, both built for this
     * change value.
     */
    @Override
    public final <S, T> Collection<id1432038781<S, T>> id1702790497() {
        return List.of(new id234677204());
    }

    @Override
    public final <S, T> Collection<id990626564<S, T>> id896187477() {
        return List.of(new id1434253325());
    }

    @Override
    protected final Object id1986286646(id995128248 id) {
        Integer value = null;
        var settings = id.id1986286646().id1432038781();
        var js = settings.id142006137();
        boolean enabled = js.id1524435892();
        // Null when the record fails id1434253325 or the setting is off; a page going from 300 to
        // 250 words gives -50.
        if (id.id1434253325() && enabled) {
            int before = id.id().id1986286646();
            int after = id.id234677204().id1986286646();
            value = after - before;
        }
        return value;
    }
}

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

    @Override
    protected final Object getValue(UrlData urlData) {
        Double result = null;
        final CrawlConfig crawlConfig = urlData.getCrawlConfig();
        final boolean mode = crawlConfig.getRendering().getFilter().isJavaScriptEnabled();

        if (urlData.isRendered() && mode) {
            // Rendered pages start at 0.0, so a zero JavaScript word count shows 0 rather than
            // dividing by zero.
            result = 0.0;
            final int jsWordCount;
            if ((jsWordCount = urlData.getJsContent().getWordCount()) != 0) {
                // The cast makes the division floating point. For example, 200 JavaScript words
                // against 150 HTML words gives 50 * 100 / 200 = 25.0, and fewer JavaScript words
                // gives a negative percentage.
                result = (double) ((jsWordCount - urlData.getHtmlContent().getWordCount()) * 100) / jsWordCount;
            }
        }
        return result;
    }
}
