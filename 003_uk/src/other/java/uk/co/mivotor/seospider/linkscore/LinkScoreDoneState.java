/*
 * Ends the Link Score chain: step always returns false to report that there is no next step,
 * getSize keeps reporting the url count, and onFinish clears the graph's inlink counts.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

final class LinkScoreDoneState extends LinkScoreState {

    private final List<AbstractCacheableData> urls;

    public LinkScoreDoneState(LinkScoreContext context, List<AbstractCacheableData> urls) {
        super("LinkScoreDoneState", context);
        this.urls = urls;
    }

    @Override
    public final void onFinish() {
        LinkScoreUtils.clearInlinkCounts(getContext().getGraph());
    }

    @Override
    public final int getSize() {
        return urls.size();
    }

    @Override
    public final boolean step() {
        return false;
    }
}
