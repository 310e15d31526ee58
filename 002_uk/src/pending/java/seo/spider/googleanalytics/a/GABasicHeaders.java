package seo.spider.googleanalytics.a;

import static seo.spider.googleanalytics.GAColumnHeaderType.*;

import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaders;

public final class GABasicHeaders {

    /**
     * The basic set of default columns is configured here.
     *
     * @return a {@link GAColumnHeaders} object representing the basic or default column configuration
     */
    public static GAColumnHeaders create() {
        // The entries are added in display order; GAFullHeaders starts with the same leading
        // columns but moves PAGE_VALUE further down.
        final GAColumnHeaders headers = new GAColumnHeaders();
        headers.id1986286646(GAColumnHeader.id1986286646(SESSIONS));
        headers.id1986286646(GAColumnHeader.id1986286646(PERCENT_NEW_SESSIONS));
        headers.id1986286646(GAColumnHeader.id1986286646(USERS));
        headers.id1986286646(GAColumnHeader.id1986286646(NEW_USERS));
        headers.id1986286646(GAColumnHeader.id1986286646(BOUNCE_RATE));
        headers.id1986286646(GAColumnHeader.id1986286646(PAGE_VIEWS_PER_SESSION));
        headers.id1986286646(GAColumnHeader.id1986286646(AVG_SESSION_DURATION));
        // PAGE_VALUE comes before the goal columns here, unlike in the full set.
        headers.id1986286646(GAColumnHeader.id1986286646(PAGE_VALUE));
        headers.id1986286646(GAColumnHeader.id1986286646(GOAL_CONVERSION_RATE_ALL));
        headers.id1986286646(GAColumnHeader.id1986286646(GOAL_COMPLETIONS_ALL));
        headers.id1986286646(GAColumnHeader.id1986286646(GOAL_VALUE_ALL));

        return headers;
    }
}
