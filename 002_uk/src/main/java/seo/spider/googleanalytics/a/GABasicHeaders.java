/*
 * Builds the default column set of eleven Google Analytics headers, each made from one column type
 * and added in a fixed order: session and user counts, bounce rate, pages per session, session
 * duration, page value, then the all-goals conversion rate, completions and value.
 */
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
        // A new set is built on every call, so callers may change the result without affecting
        // later ones.
        final GAColumnHeaders headers = new GAColumnHeaders();
        headers.add(GAColumnHeader.create(SESSIONS));
        headers.add(GAColumnHeader.create(PERCENT_NEW_SESSIONS));
        headers.add(GAColumnHeader.create(USERS));
        headers.add(GAColumnHeader.create(NEW_USERS));
        headers.add(GAColumnHeader.create(BOUNCE_RATE));
        headers.add(GAColumnHeader.create(PAGE_VIEWS_PER_SESSION));
        headers.add(GAColumnHeader.create(AVG_SESSION_DURATION));
        headers.add(GAColumnHeader.create(PAGE_VALUE));
        headers.add(GAColumnHeader.create(GOAL_CONVERSION_RATE_ALL));
        headers.add(GAColumnHeader.create(GOAL_COMPLETIONS_ALL));
        headers.add(GAColumnHeader.create(GOAL_VALUE_ALL));

        return headers;
    }
}
