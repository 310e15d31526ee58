/*
 * Shows a URL's link score from LinkScoreStorage as an Integer column, sorted with NameComparator.
 * The value is null when no score exists.
 */
package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.linkscore.LinkScoreStorage;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.columns.NameComparator;

public final class LinkScoreColumn extends AbstractColumnData {

    public LinkScoreColumn() {
        super("Link Score", Messages.translate("table.column.link_score"), 90);
    }

    @Override
    public final Comparator<Integer> getComparator() {
        return new NameComparator();
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    /**
     * Static, so it can be called without a column instance. The -1 result becomes null, while 0
     * is returned as a real score.
     */
    public static Integer getLinkScore(final AbstractLink acd) {
        int score = LinkScoreStorage.getLinkScore(acd);
        // -1 means there is no link score for this URL
        if (score != -1) {
            return score;
        }
        return null;
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        return getLinkScore(acd);
    }

}
