/*
 * Writes the computed link scores back into the crawl results, one URL per step. The constructor
 * builds a scaler once from the score map's min and max onto the range 1 to 100. Each call of
 * id1434253325 takes the URL at the cursor, scales its score if the map holds one, truncates it to
 * an int and stores it for that URL in the results under the id1813236583 key. When the cursor
 * passes the last URL, the state hands over to DoneState with the same list.
 */
package uk.co.mivotor.seospider.y;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.db.id1813236583;

/**
 * This assigns the provided NormalisedPageRanks that were obtained from power iteration, and assigns them
 * to their corresponding CrawledSpiderUrls. It scales them from 1 - 100.
 */
class FinalAssignmentState extends AbstractLinkScoreState {

    private static final Logger LOGGER = LogManager.getLogger(FinalAssignmentState.class);

    private final LinkScoreMap linkScores;
    private final List<uk.co.mivotor.seospider.data.id995128248> urls;
    private final id1575318163 scaler;
    private int index;

    public FinalAssignmentState(
            final LinkScoreContext linkScoreDataSource,
            final List<uk.co.mivotor.seospider.data.id995128248> urls,
            final LinkScoreMap linkScores) {
        super("LinkScoreFinalAssignmentState", linkScoreDataSource);
        this.index = 0;
        this.urls = urls;
        this.linkScores = linkScores;
        // Min and max are read once here, so every score must already be in the map when this
        // state is built; puts made later would not widen the range.
        this.scaler =
                new id1575318163(
                        this.linkScores.getMin(),
                        this.linkScores.getMax(),
                        1.0F,
                        100.0F);
    }

    /** the number of work units of this state for the given count */
    public static int identity(final int count) {
        return count;
    }

    @Override
    public final void id1986286646() {
        id1088717679.id1986286646(getContext().id1434253325());
    }

    @Override
    public final boolean id1434253325() {
        LOGGER.debug(() -> id142006137() + " at " + index + " of " + urls.size());
        // Precondition: no step may follow the last URL, and with an empty list the first get
        // would throw.
        assert index < urls.size()
                : "index: "
                        + index
                        + " <  mLinkScoreUrls.size(): "
                        + urls.size();
        final uk.co.mivotor.seospider.data.id995128248 url = urls.get(index);

        linkScores.get(url)
                .ifPresent(
                        score -> {
                            // The cast truncates toward zero, so a scaled 57.8 is stored as 57.
                            int linkScore = (int) scaler.id1986286646(score);

                            // Store the scaled score against the url
                            final seo.spider.results.id406866189 results =
                                    getContext().id1434253325();
                            final uk.co.mivotor.seospider.api.h.id1986286646 hiddenSpiderDs =
                                    new uk.co.mivotor.seospider.api.h.id1986286646(
                                            results.id945878610().id995128248());
                            hiddenSpiderDs.id1986286646(
                                    id1813236583.id142006137.id1986286646(),
                                    linkScore);
                            results.id2017611188()
                                    .id1702790497()
                                    .id1986286646(
                                            url.id945878610(),
                                            hiddenSpiderDs);
                        });
        // The cursor advances even when the map has no score for the URL, so such URLs are skipped
        // rather than retried.
        index++;

        if (index == urls.size()) {
            // Switching from within the last step makes the context run this state's exit hook and
            // then DoneState's entry hook.
            changeState(new DoneState(getContext(), urls));
        }
        return true;
    }

    @Override
    public final void id185793919() {
        LOGGER.info(
                "Assigning calulated Link Scores back to CrawledSpiderUrls");
    }

    @Override
    public final int id247932021() {
        return urls.size();
    }
}
