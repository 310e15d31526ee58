package seo.spider.config;

/**
 * Per-page content limits: whether page content is limited, its maximum length in characters and
 * its start character.
 */
public interface PageContentLimits {

    boolean isLimitPageContent();

    void setLimitPageContent(boolean limitPageContent);

    int getMaxLenChars();

    void setMaxLenChars(int maxLenChars);

    int getStartCharNum();

    void setStartCharNum(int startCharNum);

    /**
     * The fixed default, which does not change when the max length is set.
     */
    int getDefaultMaxLength();
}
