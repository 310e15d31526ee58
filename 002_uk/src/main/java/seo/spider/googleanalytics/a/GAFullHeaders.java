/*
 * Builds the full Google Analytics column set: the core session, user and all-goals columns,
 * per-goal columns for goals 1 to 20, then page, ecommerce, ad, site speed, ad revenue and social
 * columns. Each header is made from one column type, and the numbered goal headers also carry
 * their goal number. The result holds 108 headers, 10 leading ones, 60 per-goal ones and 38
 * trailing ones, and is built fresh on each call.
 */
package seo.spider.googleanalytics.a;

import static seo.spider.googleanalytics.GAColumnHeaderType.*;

import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GAColumnHeaders;

public final class GAFullHeaders {

    /**
     * The full set of columns is configured here.
     *
     * @return a {@link GAColumnHeaders} object representing the full column configuration
     */
    public static GAColumnHeaders create() {
        final GAColumnHeaders headers = new GAColumnHeaders();
        headers.add(GAColumnHeader.create(SESSIONS));
        headers.add(GAColumnHeader.create(PERCENT_NEW_SESSIONS));
        headers.add(GAColumnHeader.create(USERS));
        headers.add(GAColumnHeader.create(NEW_USERS));
        headers.add(GAColumnHeader.create(BOUNCE_RATE));
        headers.add(GAColumnHeader.create(PAGE_VIEWS_PER_SESSION));
        headers.add(GAColumnHeader.create(AVG_SESSION_DURATION));
        // Unlike the basic set, page value is not among these leading columns; it is added later,
        // after exit rate.
        headers.add(GAColumnHeader.create(GOAL_CONVERSION_RATE_ALL));
        headers.add(GAColumnHeader.create(GOAL_COMPLETIONS_ALL));
        headers.add(GAColumnHeader.create(GOAL_VALUE_ALL));
        // Each of the three loops adds twenty headers of one type, numbered 1 to 20 through
        // setXXValue, so all completions columns come before all value columns, which come before
        // all conversion rate columns, for example goal 1 completions, goal 2 completions and so
        // on up to goal 20.
        for (int i = 1; i <= 20; i++) {
            headers.add(GAColumnHeader.create(GOAL_XX_COMPLETIONS).setXXValue(i));
        }
        for (int i = 1; i <= 20; i++) {
            headers.add(GAColumnHeader.create(GOAL_XX_VALUE).setXXValue(i));
        }
        for (int i = 1; i <= 20; i++) {
            headers.add(GAColumnHeader.create(GOAL_XX_CONVERSION_RATE).setXXValue(i));
        }
        // The 38 headers from here on take no goal number, one per column type.
        headers.add(GAColumnHeader.create(PAGE_VIEWS));
        headers.add(GAColumnHeader.create(UNIQUE_PAGE_VIEWS));
        headers.add(GAColumnHeader.create(AVG_TIME_ON_PAGE));
        headers.add(GAColumnHeader.create(ENTRANCES));
        headers.add(GAColumnHeader.create(ENTRANCE_RATE));
        headers.add(GAColumnHeader.create(EXITS));
        headers.add(GAColumnHeader.create(EXIT_RATE));
        headers.add(GAColumnHeader.create(PAGE_VALUE));
        headers.add(GAColumnHeader.create(TRANSACTIONS));
        headers.add(GAColumnHeader.create(TRANSACTION_REVENUE));
        headers.add(GAColumnHeader.create(TRANSACTIONS_PER_SESSION));
        headers.add(GAColumnHeader.create(REVENUE_PER_TRANSACTION));
        headers.add(GAColumnHeader.create(IMPRESSIONS));
        headers.add(GAColumnHeader.create(AD_CLICKS));
        headers.add(GAColumnHeader.create(AD_COST));
        headers.add(GAColumnHeader.create(CPM));
        headers.add(GAColumnHeader.create(CPC));
        headers.add(GAColumnHeader.create(CTR));
        headers.add(GAColumnHeader.create(COST_PER_TRANSACTION));
        headers.add(GAColumnHeader.create(COST_PER_GOAL_CONVERSION));
        headers.add(GAColumnHeader.create(COST_PER_CONVERSION));
        headers.add(GAColumnHeader.create(ROAS));
        headers.add(GAColumnHeader.create(AVG_PAGE_LOAD_TIME));
        headers.add(GAColumnHeader.create(AVG_REDIRECTION_TIME));
        headers.add(GAColumnHeader.create(AVG_SERVER_RESPONSE_TIME));
        headers.add(GAColumnHeader.create(AVG_PAGE_DOWNLOAD_TIME));
        headers.add(GAColumnHeader.create(AD_SENSE_REVENUE));
        headers.add(GAColumnHeader.create(AD_SENSE_AD_UNITS_VIEWED));
        headers.add(GAColumnHeader.create(AD_SENSE_ADS_VIEWED));
        headers.add(GAColumnHeader.create(AD_SENSE_ADS_CLICKED));
        headers.add(GAColumnHeader.create(AD_SENSE_PAGE_IMPRESSIONS));
        headers.add(GAColumnHeader.create(AD_SENSE_EXITS));
        headers.add(GAColumnHeader.create(AD_SENSE_VIEWABLE_IMPRESSIONS_PERCENT));
        headers.add(GAColumnHeader.create(AD_SENSE_COVERAGE));
        headers.add(GAColumnHeader.create(AD_SENSE_CTR));
        headers.add(GAColumnHeader.create(AD_SENSE_ECPM));
        headers.add(GAColumnHeader.create(SOCIAL_ACTIVITIES));
        headers.add(GAColumnHeader.create(SOCIAL_INTERACTIONS));

        return headers;
    }
}
