/*
 * Declares paired getters and setters for five crawl settings: JavaScript rendering, maximum crawl
 * depth, redirect following, subdomain crawling and image extraction.
 */
package seo.spider.config;

public interface GaConfigSettings
{

    boolean isRenderJavaScript();

    void setRenderJavaScript(boolean renderJavaScript);

    int getMaxCrawlDepth();

    void setMaxCrawlDepth(int maxCrawlDepth);

    boolean isFollowRedirects();

    void setFollowRedirects(boolean followRedirects);

    boolean isCrawlSubdomains();

    void setCrawlSubdomains(boolean crawlSubdomains);

    boolean isExtractImages();

    void setExtractImages(boolean extractImages);
}
