/*
 * Writes the computed Link Scores back to the url table, one url per step. A RangeScaler is built
 * once from the lowest and highest raw score and maps each raw score onto 1..100. The result is
 * truncated to an int and stored in the LINK_SCORE column through a RowUpdate. After the last url,
 * the state moves to LinkScoreDoneState with the same list, and onFinish clears the graph's inlink
 * counts.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.row.RowUpdate;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.db.LinkScoreColumns;

class LinkScoreAssignmentState extends LinkScoreState {

    private static final Logger logger = LogManager.getLogger(LinkScoreAssignmentState.class);

    private int index = 0;

    private final List<AbstractCacheableData> urls;
    private final LinkScoreValues scores;
    private final RangeScaler scaler;

    public LinkScoreAssignmentState(
            LinkScoreContext context, List<AbstractCacheableData> urls, LinkScoreValues scores) {
        super("LinkScoreFinalAssignmentState", context);
        this.urls = urls;
        this.scores = scores;
        // Built from the bounds of all scores, so every url is scaled against the same range.
        this.scaler = new RangeScaler(scores.getMinValue(), scores.getMaxValue(), 1.0f, 100.0f);
    }

    public static int identity(int totalProgress) {
        return totalProgress;
    }

    @Override
    public final void onEnter() {
        logger.info("Assigning calulated Link Scores back to CrawledSpiderUrls");
    }

    @Override
    public final boolean step() {
        logger.debug(() -> getName() + " at " + index + " of " + urls.size());
        assert index < urls.size() : "index: " + index + " <  mLinkScoreUrls.size(): " + urls.size();
        var url = urls.get(index);
        scores.get(url).ifPresent(rawScore -> {
            // Example: with raw scores from 0.2 to 1.0, a raw 0.6 scales to 50.5, and the cast
            // truncates it to 50.
            var score = (int) scaler.scale(rawScore);
            var results = getContext().getGraph();
            LinkRecord record = url;
            var values = new RowUpdate(results.getModel().getColumns());
            values.set(LinkScoreColumns.LINK_SCORE.getKey(), Integer.valueOf(score));
            results.getStore().getUrlTable().update(record.getUrl(), values);
        });

        // Advances even when the url has no score, so such a url gets no value written.
        index++;
        if (index == urls.size()) {
            transitionTo(new LinkScoreDoneState(getContext(), urls));
        }
        return true;
    }

    @Override
    public final void onFinish() {
        LinkScoreUtils.clearInlinkCounts(getContext().getGraph());
    }

    @Override
    public final int getSize() {
        return urls.size();
    }
}
