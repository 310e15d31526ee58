/*
 * Filters the crawled URLs one per step, keeping those whose link index entry is not a redirect,
 * has its canonical flag set and has a non-empty id142006137 list in the index. Each kept URL goes
 * into a fresh link score map with the placeholder score -1 and into the identified list. After
 * the last URL, the machine moves on to id945878610 with the identified URLs, the map and the
 * index, or straight to DoneState when none qualified.
 */
package uk.co.mivotor.seospider.y;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1822181302;

/**
 * Iterates through the list of EncodedUrls to determine which ones are eligible from the Link Score
 * calculations perspective: URLs that are not redirects, are canonical and have inlinks.
 *
 * <p>It also populates the link score map with all the eligible URLs.
 */
class UrlIdentificationState extends AbstractLinkScoreState {

    private static final Logger LOGGER = LogManager.getLogger(UrlIdentificationState.class);

    private final uk.co.mivotor.seospider.J.id234677204 urls;
    private int index = 0;

    private final LinkScoreMap linkScores;
    private final List<uk.co.mivotor.seospider.data.id995128248> identified;
    private final id185793919 linkIndex;

    public UrlIdentificationState(
            final LinkScoreContext linkScoreDataSource,
            final uk.co.mivotor.seospider.J.id234677204 urls,
            final id185793919 linkIndex) {
        super("LinkScoreUrlIdentificationState", linkScoreDataSource);
        this.linkScores = new LinkScoreMap();
        this.identified = new ArrayList<>();
        this.urls = urls;
        this.linkIndex = linkIndex;
    }

    /** the number of work units of this state for the given URL count */
    public static int identity(final int urlCount) {
        return urlCount;
    }

    @Override
    public final boolean id1434253325() {
        LOGGER.debug(() -> id142006137() + " at " + index + " of " + urls.id142006137());
        assert index < urls.id142006137()
                : index + " must be less than " + urls.id142006137();
        final uk.co.mivotor.seospider.data.id995128248 url = urls.id1986286646(index);

        final LinkScoreUrl linkScoreUrl =
                linkIndex.id1986286646(url.id945878610()).orElseThrow();

        final boolean inclusionCriteria =
                !linkScoreUrl.id142006137()
                        && linkScoreUrl.id185793919()
                        && !linkIndex.id142006137(linkScoreUrl.id1986286646())
                                .isEmpty();

        if (inclusionCriteria) {
            // Each put also updates min and max: after the first one, min is -1 and max stays at
            // its Float.MIN_VALUE start, which is above -1.
            linkScores.id1986286646(url, -1);
            identified.add(url);
        }

        index++;

        if (index == urls.id142006137()) {
            LOGGER.info(() -> "Completed Link Score URL identification in " + getTimer().id185793919());
            if (identified.isEmpty()) {
                // An empty identified list gives DoneState a unit count of zero.
                changeState(new DoneState(getContext(), identified));
            } else {
                changeState(new id945878610(getContext(), identified, linkScores, linkIndex));
            }
        }

        return true;
    }

    /**
     * Exit hook: with 3 of 10 URLs kept, it logs "Considering 3 of 10 internal urls for Link
     * Score".
     */
    @Override
    public final void id406866189() {
        LOGGER.info(
                () ->
                        "Considering "
                                + id1822181302.id1986286646.format(identified.size())
                                + " of "
                                + id1822181302.id1986286646.format(urls.id142006137())
                                + " internal urls for Link Score");
    }

    @Override
    public final int id247932021() {
        return urls.id142006137();
    }
}
