/*
 * Shows crawl depth as a sortable Integer column, read from the link's getWordCount value. The
 * public static getCrawlDepth lets other code get the same null-for-unlimited value that
 * computeValue puts in the cell.
 */
package seo.spider.columndata;

import java.util.Comparator;

import seo.spider.spider.UnlimitedValues;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CrawlDepthColumn extends AbstractColumnData {

    public CrawlDepthColumn() {
        super("Crawl Depth", Messages.translate("table.column.crawl_depth"), 90);
    }

    @Override
    public final Comparator<Integer> getComparator() {
        return new NullableIntegerComparator();
    }

    @Override
    public final Class<?> getValueType() {
        // Integer matches the boxed value from getCrawlDepth, which can also be null.
        return Integer.class;
    }

    public static Integer getCrawlDepth(final AbstractLink acd) {
        // An unlimited depth has no meaningful number. It is shown as null, and the nullable
        // comparator sorts it.
        if (UnlimitedValues.isUnlimited(acd.getWordCount())) {
            return null;
        }
        return acd.getWordCount();
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        return getCrawlDepth(acd);
    }

}
