/*
 * Selects the urls that take part in Link Score, checking one url per step against the database. A
 * url qualifies when it is not a redirect, is canonical and has at least one inbound link.
 * Qualifying urls are collected and entered into a LinkScoreValues map. After the last url, the
 * state moves to a done state if none qualified, and otherwise to LinkScorePrintTableState with
 * the selected urls, the scores and the database.
 */
package uk.co.mivotor.seospider.linkscore;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Identifies the urls that take part in Link Score: urls that are not redirects, are canonical and have at least one
 * inbound link.
 */
class LinkScoreUrlIdentificationState extends LinkScoreState {

    private static final Logger logger = LogManager.getLogger(LinkScoreUrlIdentificationState.class);

    private final UrlListView urls;
    private final LinkScoreDatabase database;

    private int index = 0;
    private final LinkScoreValues scores = new LinkScoreValues();
    private final List<AbstractLink> identifiedUrls = new ArrayList<>();

    public LinkScoreUrlIdentificationState(LinkScoreContext context, UrlListView urls, LinkScoreDatabase database) {
        super("LinkScoreUrlIdentificationState", context);
        this.urls = urls;
        this.database = database;
    }

    /**
     * Progress weight of this state: one unit per input url, so it returns the count unchanged.
     */
    public static int identity(int totalProgress) {
        return totalProgress;
    }

    @Override
    public final void start() {
        logger.info(() -> "Considering "
                + NumberFormat.USER.format(identifiedUrls.size())
                + " of "
                + NumberFormat.USER.format(urls.size())
                + " internal urls for Link Score");
    }

    @Override
    public final boolean step() {
        logger.debug(() -> getName() + " at " + index + " of " + urls.size());
        assert index < urls.size() : "" + index + " must be less than " + urls.size();
        var url = urls.getUrl(index);
        var scoreable = false;
        // Every url in the view must already be in the database; a missing one makes orElseThrow
        // throw NoSuchElementException.
        var linkScoreUrl = database.findUrl(url.getUrl()).orElseThrow();
        if (!linkScoreUrl.isRedirect() && linkScoreUrl.isCanonical()) {
            var linkedUrlsExist = !database.getInboundLinks(linkScoreUrl.getEncodedUrl())
                    .isEmpty();
            scoreable = linkedUrlsExist;
        } else {
            scoreable = false;
        }
        if (scoreable) {
            // Each selected url starts with the value -1.0 in the map that is handed to the next
            // state.
            scores.put(url, -1.0f);
            identifiedUrls.add(url);
        }
        index++;
        // The decision is made once, after the last url, so the choice between the done state and
        // the table state sees the full selection.
        if (index == urls.size()) {
            logger.info(() -> "Completed Link Score URL identification in " + getStopWatch().getElapsedTime());
            if (identifiedUrls.isEmpty()) {
                changeState(new DoneLinkScoreState(getContext(), identifiedUrls));
            } else {
                changeState(new LinkScorePrintTableState(getContext(), identifiedUrls, scores, database));
            }
        }
        return true;
    }

    @Override
    public final int getSize() {
        return urls.size();
    }
}
