package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.linkscore.LinkScoreUtils;
import uk.co.mivotor.seospider.messages.Messages;

public final class LinkScoreColumn extends AbstractColumnData {

    public LinkScoreColumn() {
        super("Link Score", Messages.get("table.column.link_score"), 90);
    }

    @Override
    public final Comparator<Integer> getComparator() {
        return new IntegerComparator();
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    public static Integer getLinkScore(final AbstractCacheableData acd) {
        // The score is boxed only after the -1 check, so callers see null rather than -1 for URLs
        // without a score.
        int score = LinkScoreUtils.getLinkScore(acd);
        // -1 means there is no link score for this URL
        if (score != -1) {
            return score;
        }
        return null;
    }

    @Override
    protected final Object computeValue(final AbstractCacheableData acd) {
        return getLinkScore(acd);
    }

}
