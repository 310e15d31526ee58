/*
 * Getters and setters for GA4 URL matching: trailing-slash and case handling, an optional result
 * cap with its limit, and whether results are crawled.
 */
package seo.spider.config;

public interface Ga4MatchOptions {

    boolean isIgnoreUrlTrailingSlash();

    void setIgnoreUrlTrailingSlash(boolean ignoreUrlTrailingSlash);

    int getMaxResults();

    void setMaxResults(int maxResults);

    boolean isIgnoreUrlCase();

    void setIgnoreUrlCase(boolean ignoreUrlCase);

    boolean isLimitMaxResults();

    void setLimitMaxResults(boolean limitMaxResults);

    boolean isCrawlResults();

    void setCrawlResults(boolean crawlResults);
}
