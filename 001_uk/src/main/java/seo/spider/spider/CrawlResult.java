package seo.spider.spider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;

/**
 * Links resulting from a successful crawl of a single Spider URL.
 */
public final class CrawlResult {

    /**
     * Link lists are fixed for the object's lifetime and cleared in place, so callers holding them
     * see them emptied by clear().
     */
    private final List<String> linksToSpider = new LinkedList<>();
    private final List<String> redirectLinksToSpider = new LinkedList<>();
    private final HreflangData sitemapHreflangData = new HreflangData();
    /**
     * These lists can be replaced by setters; the getters wrap whatever list is current in an
     * unmodifiable view, so writes must go through the setter.
     */
    private List<String> links = new ArrayList<>();
    private List<String> excludedResources = new ArrayList<>();
    private List<AmpResult> resourceData = new ArrayList<>();
    private LanguageErrorCollection languageErrors = LanguageErrorCollection.EMPTY;
    private ConsoleData chromeConsoleData = ConsoleData.EMPTY;
    private String renderFailureReason = "";
    private String axeCoreResult = null;

    /**
     * @return The resources found and currently requested to be rendered.
     */
    public List<String> getResources() {
        return Collections.unmodifiableList(links);
    }

    /**
     * @param resources The requested resources.
     */
    public void setResources(final List<String> resources) {
        this.links = resources;
    }

    /**
     * @return The request resources excluded by the crawl configuration.
     */
    public List<String> getExcludedResources() {
        return Collections.unmodifiableList(excludedResources);
    }

    /**
     * Set the list of request resources excluded by the crawl configuration.
     *
     * @param excludedResources The excluded resources.
     */
    public void setExcludedResources(final List<String> excludedResources) {
        this.excludedResources = excludedResources;
    }

    /**
     * @return The list of links to be spidered as a result of a successful crawl.
     */
    public List<String> getLinksToSpider() {
        return linksToSpider;
    }

    /**
     * @return The list of links to be spidered as a result of a successful crawl with respect to  a previous redirect.
     */
    public List<String> getRedirectLinksToSpider() {
        return redirectLinksToSpider;
    }

    /**
     * @return hreflang data found via resource XMLs, e.g. sitemaps
     */
    public HreflangData getSitemapHreflangData() {
        return sitemapHreflangData;
    }

    /**
     * @return The resources data.
     */
    public List<AmpResult> getResourceData() {
        return resourceData;
    }

    /**
     * @param resourceData The resources data.
     */
    public void setResourceData(final List<AmpResult> resourceData) {
        this.resourceData = resourceData;
    }

    public LanguageErrorCollection getLanguageErrors() {
        return languageErrors;
    }

    public void setLanguageErrors(final LanguageErrorCollection languageErrorCollection) {
        this.languageErrors = languageErrorCollection;
    }

    public ConsoleData getChromeConsoleData() {
        return chromeConsoleData;
    }

    /**
     * Copied through the ConsoleData constructor, so the caller's object is not held by this
     * result.
     */
    public void setChromeConsoleData(final ConsoleData consoleData) {
        this.chromeConsoleData = new ConsoleData(consoleData);
    }

    public void setAxeCoreResult(final String axeCoreResult) {
        this.axeCoreResult = axeCoreResult;
    }

    public Optional<String> getAxeCoreResult() {
        return Optional.ofNullable(axeCoreResult);
    }

    public String getRenderFailureReason() {
        return renderFailureReason;
    }

    /**
     * Clears the contents of this crawl result.
     */
    public void clear() {
        links.clear();
        excludedResources.clear();
        resourceData.clear();
        linksToSpider.clear();
        redirectLinksToSpider.clear();
        sitemapHreflangData.clear();
        languageErrors = LanguageErrorCollection.EMPTY;
        chromeConsoleData = ConsoleData.EMPTY;
        renderFailureReason = "";
        axeCoreResult = null;
    }

    @Override
    public String toString() {
        return "CrawlResult [mResourcesToRender=" + links + ", mLinkPathExcludedResources=" + excludedResources
                + ", mLinksToSpider=" + linksToSpider + ", mRedirectLinksToSpider=" + redirectLinksToSpider
                + ", mSitemapHreflangData=" + sitemapHreflangData + ", mResourceData=" + resourceData
                + ", mLanguageErrorCollection=" + languageErrors + ", mChromeConsoleData=" + chromeConsoleData
                + ", mRenderFailureReason=" + renderFailureReason
                + ", mAxeCoreResult=" + axeCoreResult + "]";
    }
}
