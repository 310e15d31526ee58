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
        headers.id1986286646(GAColumnHeader.id1986286646(SESSIONS));
        headers.id1986286646(GAColumnHeader.id1986286646(PERCENT_NEW_SESSIONS));
        headers.id1986286646(GAColumnHeader.id1986286646(USERS));
        headers.id1986286646(GAColumnHeader.id1986286646(NEW_USERS));
        headers.id1986286646(GAColumnHeader.id1986286646(BOUNCE_RATE));
        headers.id1986286646(GAColumnHeader.id1986286646(PAGE_VIEWS_PER_SESSION));
        headers.id1986286646(GAColumnHeader.id1986286646(AVG_SESSION_DURATION));
        headers.id1986286646(GAColumnHeader.id1986286646(GOAL_CONVERSION_RATE_ALL));
        headers.id1986286646(GAColumnHeader.id1986286646(GOAL_COMPLETIONS_ALL));
        headers.id1986286646(GAColumnHeader.id1986286646(GOAL_VALUE_ALL));
        // Adds 20 numbered headers per goal metric, 60 in total, grouped by metric: all
        // completions first, then values, then conversion rates.
        for (int i = 1; i <= 20; i++) {
            headers.id1986286646(GAColumnHeader.id1986286646(GOAL_XX_COMPLETIONS).id1986286646(i));
        }
        for (int i = 1; i <= 20; i++) {
            headers.id1986286646(GAColumnHeader.id1986286646(GOAL_XX_VALUE).id1986286646(i));
        }
        for (int i = 1; i <= 20; i++) {
            headers.id1986286646(GAColumnHeader.id1986286646(GOAL_XX_CONVERSION_RATE).id1986286646(i));
        }
        headers.id1986286646(GAColumnHeader.id1986286646(PAGE_VIEWS));
        headers.id1986286646(GAColumnHeader.id1986286646(UNIQUE_PAGE_VIEWS));
        headers.id1986286646(GAColumnHeader.id1986286646(AVG_TIME_ON_PAGE));
        headers.id1986286646(GAColumnHeader.id1986286646(ENTRANCES));
        headers.id1986286646(GAColumnHeader.id1986286646(ENTRANCE_RATE));
        headers.id1986286646(GAColumnHeader.id1986286646(EXITS));
        headers.id1986286646(GAColumnHeader.id1986286646(EXIT_RATE));
        // Unlike in the basic set, PAGE_VALUE comes after the page-tracking columns here.
        headers.id1986286646(GAColumnHeader.id1986286646(PAGE_VALUE));
        headers.id1986286646(GAColumnHeader.id1986286646(TRANSACTIONS));
        headers.id1986286646(GAColumnHeader.id1986286646(TRANSACTION_REVENUE));
        headers.id1986286646(GAColumnHeader.id1986286646(TRANSACTIONS_PER_SESSION));
        headers.id1986286646(GAColumnHeader.id1986286646(REVENUE_PER_TRANSACTION));
        headers.id1986286646(GAColumnHeader.id1986286646(IMPRESSIONS));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_CLICKS));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_COST));
        headers.id1986286646(GAColumnHeader.id1986286646(CPM));
        headers.id1986286646(GAColumnHeader.id1986286646(CPC));
        headers.id1986286646(GAColumnHeader.id1986286646(CTR));
        headers.id1986286646(GAColumnHeader.id1986286646(COST_PER_TRANSACTION));
        headers.id1986286646(GAColumnHeader.id1986286646(COST_PER_GOAL_CONVERSION));
        headers.id1986286646(GAColumnHeader.id1986286646(COST_PER_CONVERSION));
        headers.id1986286646(GAColumnHeader.id1986286646(ROAS));
        headers.id1986286646(GAColumnHeader.id1986286646(AVG_PAGE_LOAD_TIME));
        headers.id1986286646(GAColumnHeader.id1986286646(AVG_REDIRECTION_TIME));
        headers.id1986286646(GAColumnHeader.id1986286646(AVG_SERVER_RESPONSE_TIME));
        headers.id1986286646(GAColumnHeader.id1986286646(AVG_PAGE_DOWNLOAD_TIME));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_REVENUE));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_AD_UNITS_VIEWED));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_ADS_VIEWED));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_ADS_CLICKED));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_PAGE_IMPRESSIONS));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_EXITS));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_VIEWABLE_IMPRESSIONS_PERCENT));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_COVERAGE));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_CTR));
        headers.id1986286646(GAColumnHeader.id1986286646(AD_SENSE_ECPM));
        headers.id1986286646(GAColumnHeader.id1986286646(SOCIAL_ACTIVITIES));
        headers.id1986286646(GAColumnHeader.id1986286646(SOCIAL_INTERACTIONS));

        return headers;
    }
}
