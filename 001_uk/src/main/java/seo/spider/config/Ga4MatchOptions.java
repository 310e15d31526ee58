package seo.spider.config;

public interface Ga4MatchOptions {

    boolean isCrawlEnabled();

    void setCrawlEnabled(boolean crawlEnabled);

    int getRetryCount();

    void setRetryCount(int retryCount);

    boolean isPaused();

    void setPaused(boolean paused);

    boolean isFollowLinks();

    void setFollowLinks(boolean followLinks);

    boolean isRenderMode();

    void setRenderMode(boolean renderMode);
}
