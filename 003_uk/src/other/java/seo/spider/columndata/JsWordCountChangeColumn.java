/*
 * Shows the percentage change in word count between a link's primary and secondary data, formatted
 * as a percent. It attaches StatRowVisitor and StatVisitor as its source and target cell mappings.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatRowVisitor;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatVisitor;
import uk.co.mivotor.utils.ui.NumberFormatters;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

public final class JsWordCountChangeColumn extends AbstractColumnData {

    public JsWordCountChangeColumn() {
        super("JS Word Count Change Percentage", jsWordCountKey, 136);
    }

    private static String jsWordCountKey = Messages.translate("table.column.js_word_count_change_percentage");

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    public final String format(final Object value) {
        return NumberFormatters.PERCENT.format(value);
    }

    /**
     * Each call returns a new immutable list holding a single element.
     */
    @Override
    public final <S, T> Collection<CellEventHandler<S, T>> getSourceMappings() {
        return List.of(new StatRowVisitor());
    }

    @Override
    public final <S, T> Collection<TreeCellDecorator<S, T>> getTargetMappings() {
        return List.of(new StatVisitor());
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        // Stays null unless the link is nofollow and the crawl has JavaScript rendering enabled,
        // so all other links yield null.
        Double value = null;
        final boolean jsRenderingEnabled = (acd.getOwner().getSpiderConfig().getCrawlConfig().isJsRenderingEnabled());
        if (acd.isNofollow() && jsRenderingEnabled) {
            value = 0d;
            int lastWordCt = acd.getSecondary().getWordCount();
            // A secondary count of zero would divide by zero, so in that case the result stays
            // 0.0.
            if (lastWordCt != 0) {
                int firstWordCt = acd.getPrimary().getWordCount();
                // The change is measured against the secondary count. With secondary 200 and
                // primary 150, (200 - 150) * 100 / 200 = 25.0, and a larger primary gives a
                // negative value.
                value = (double) ((lastWordCt - firstWordCt) * 100) / lastWordCt;
            }
        }
        return value;
    }

}
