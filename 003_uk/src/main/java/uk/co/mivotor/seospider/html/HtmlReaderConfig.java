/*
 * Holds the switches that tell an HTML reader what to pull out of a page. Three values are fixed
 * at construction: whether the page is internal, a link cap and the crawler mode. Next to them sit
 * a long set of mutable boolean flags and four nested config objects. Each setter stores its
 * argument and returns the same instance, so a caller builds one config with a chain of calls and
 * then reads it back through the is/get methods. Nothing is validated, combined or derived: every
 * getter returns exactly what was last stored. toString renders the stored values under m-prefixed
 * labels for logging.
 */
package uk.co.mivotor.seospider.html;

import seo.spider.config.ContentConfig;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigLinkPathExcludeManager;
import seo.spider.config.SpiderCustomLinkPositionConfig;
import seo.spider.config.SpiderURLReWritingConfig;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * The class does not override equals or hashCode, so two configs with identical flags are still
 * distinct objects. Sharing one config between readers also shares its nested config objects.
 */
public final class HtmlReaderConfig {
    /**
     * Fixed per instance with no setter, so a page with a different internal/external status needs
     * a new config.
     */
    private final boolean internal;
    /**
     * Stored exactly as passed, with no range check; zero or a negative cap reaches whoever calls
     * getMaxLinks unchanged.
     */
    private final int maxLinks;
    /**
     * The constructor does not check this for null, so a null mode is stored and getCrawlerMode
     * returns null.
     */
    private final CrawlerMode crawlerMode;

    /**
     * Every flag from here down starts false under Java field defaults. A freshly built config
     * therefore asks for nothing until the matching setters are called with true.
     */
    private boolean extractSwfLinks;
    private boolean extractJsLinks;
    private boolean extractImageLinks;
    private boolean extractMediaLinks;
    private boolean extractIframeLinks;
    private boolean extractInternalHyperlinks;
    private boolean extractExternalHyperlinks;
    private boolean extractCanonicalLinks;
    private boolean extractCssLinks;
    private boolean extractRelNextPrevLinks;
    private boolean extractHrefLang;
    private boolean extractAmpLinks;
    private boolean extractForms;
    private boolean extractFragmentIdentifiers;
    private boolean extractLanguageErrors;
    private boolean extractPageTitles;
    private boolean extractH1;
    private boolean extractH2;
    private boolean extractImgSrcSet;
    private boolean extractMetaDescription;
    private boolean extractMetaKeywords;
    private boolean extractMetaRobots;
    private boolean extractMetaRefresh;
    private boolean extractWordCount;
    private boolean extractNearDuplicateHash;
    private boolean extractTextToCodeRatio;
    private boolean calculateReadability;
    private boolean performHtmlValidation;
    private boolean extractMobileAltLinks;
    private boolean extractSocialMetaTags;
    /**
     * These two flags also start false and are written and read only through their own
     * setter/getter pairs near the end of the class.
     */
    private boolean crawlInvalidLinks;
    private boolean storeUncrawlableLinks;
    /**
     * The four nested configs start as fresh default instances, so their getters never return null
     * unless a caller passes null to a setter. Each new config gets its own defaults, so two
     * configs built without these setters share none of them.
     */
    private SpiderConfigLinkPathExcludeManager linkPathExcludeManager = new SpiderConfigLinkPathExcludeManager();
    private SpiderCustomLinkPositionConfig customLinkPositionConfig = new SpiderCustomLinkPositionConfig();
    private SpiderURLReWritingConfig urlRewriteConfig = new SpiderURLReWritingConfig();
    private ContentConfig contentConfig = new ContentConfig();

    /**
     * Only the three final values are taken here; everything else is set afterwards through the
     * chained setters. For example, new HtmlReaderConfig(true, 500,
     * mode).setExtractH1(true).setExtractH2(true) gives a config where only those two heading
     * flags are true and every other flag is false.
     */
    public HtmlReaderConfig(boolean isInternal, int maxLinks, CrawlerMode crawlerMode) {
    // This is the only place the three final fields receive a value.
    this.internal = isInternal;
    this.maxLinks = maxLinks;
    this.crawlerMode = crawlerMode;
  }

    /**
     * Setters mirror the fields one to one. Each overwrites a single field and returns this so
     * calls can be chained, and calling the same setter twice keeps only the last value.
     */
    public final HtmlReaderConfig setExtractSwfLinks(boolean extractSwfLinks) {
        this.extractSwfLinks = extractSwfLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractJsLinks(boolean extractJsLinks) {
        this.extractJsLinks = extractJsLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractImageLinks(boolean extractImageLinks) {
        this.extractImageLinks = extractImageLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractMediaLinks(boolean extractMediaLinks) {
        this.extractMediaLinks = extractMediaLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractIframeLinks(boolean extractIframeLinks) {
        this.extractIframeLinks = extractIframeLinks;
        return this;
    }

    /**
     * Internal and external hyperlink extraction are separate flags, and neither consults the
     * internal field. Turning one on leaves the other false.
     */
    public final HtmlReaderConfig setExtractInternalHyperlinks(boolean extractInternalHyperlinks) {
        this.extractInternalHyperlinks = extractInternalHyperlinks;
        return this;
    }

    public final HtmlReaderConfig setExtractExternalHyperlinks(boolean extractExternalHyperlinks) {
        this.extractExternalHyperlinks = extractExternalHyperlinks;
        return this;
    }

    public final HtmlReaderConfig setExtractCanonicalLinks(boolean extractCanonicalLinks) {
        this.extractCanonicalLinks = extractCanonicalLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractCssLinks(boolean extractCssLinks) {
        this.extractCssLinks = extractCssLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractRelNextPrevLinks(boolean extractRelNextPrevLinks) {
        this.extractRelNextPrevLinks = extractRelNextPrevLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractHrefLang(boolean extractHrefLang) {
        this.extractHrefLang = extractHrefLang;
        return this;
    }

    public final HtmlReaderConfig setExtractAmpLinks(boolean extractAmpLinks) {
        this.extractAmpLinks = extractAmpLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractForms(boolean extractForms) {
        this.extractForms = extractForms;
        return this;
    }

    public final HtmlReaderConfig setExtractFragmentIdentifiers(boolean extractFragmentIdentifiers) {
        this.extractFragmentIdentifiers = extractFragmentIdentifiers;
        return this;
    }

    public final HtmlReaderConfig setExtractLanguageErrors(boolean extractLanguageErrors) {
        this.extractLanguageErrors = extractLanguageErrors;
        return this;
    }

    public final HtmlReaderConfig setExtractPageTitles(boolean extractPageTitles) {
        this.extractPageTitles = extractPageTitles;
        return this;
    }

    public final HtmlReaderConfig setExtractH1(boolean extractH1) {
        this.extractH1 = extractH1;
        return this;
    }

    public final HtmlReaderConfig setExtractH2(boolean extractH2) {
        this.extractH2 = extractH2;
        return this;
    }

    public final HtmlReaderConfig setExtractImgSrcSet(boolean extractImgSrcSet) {
        this.extractImgSrcSet = extractImgSrcSet;
        return this;
    }

    public final HtmlReaderConfig setExtractMetaDescription(boolean extractMetaDescription) {
        this.extractMetaDescription = extractMetaDescription;
        return this;
    }

    public final HtmlReaderConfig setExtractMetaKeywords(boolean extractMetaKeywords) {
        this.extractMetaKeywords = extractMetaKeywords;
        return this;
    }

    public final HtmlReaderConfig setExtractMetaRobots(boolean extractMetaRobots) {
        this.extractMetaRobots = extractMetaRobots;
        return this;
    }

    public final HtmlReaderConfig setExtractMetaRefresh(boolean extractMetaRefresh) {
        this.extractMetaRefresh = extractMetaRefresh;
        return this;
    }

    public final HtmlReaderConfig setExtractWordCount(boolean extractWordCount) {
        this.extractWordCount = extractWordCount;
        return this;
    }

    public final HtmlReaderConfig setExtractNearDuplicateHash(boolean extractNearDuplicateHash) {
        this.extractNearDuplicateHash = extractNearDuplicateHash;
        return this;
    }

    public final HtmlReaderConfig setExtractTextToCodeRatio(boolean extractTextToCodeRatio) {
        this.extractTextToCodeRatio = extractTextToCodeRatio;
        return this;
    }

    /**
     * Named with calculate rather than extract, but it behaves like the other setters: store the
     * flag, return this.
     */
    public final HtmlReaderConfig setCalculateReadability(boolean calculateReadability) {
        this.calculateReadability = calculateReadability;
        return this;
    }

    public final HtmlReaderConfig setPerformHtmlValidation(boolean performHtmlValidation) {
        this.performHtmlValidation = performHtmlValidation;
        return this;
    }

    public final HtmlReaderConfig setExtractMobileAltLinks(boolean extractMobileAltLinks) {
        this.extractMobileAltLinks = extractMobileAltLinks;
        return this;
    }

    /**
     * Replaces the default instance with the caller's object by reference, so later changes the
     * caller makes to that object are visible through getCustomLinkPositionConfig. Passing null
     * stores null.
     */
    public final HtmlReaderConfig setCustomLinkPositionConfig(SpiderCustomLinkPositionConfig customLinkPositionConfig) {
        this.customLinkPositionConfig = customLinkPositionConfig;
        return this;
    }

    /**
     * Same reference behaviour as the link-position setter: the given object, or null, is stored
     * as is and returned by getUrlRewriteConfig.
     */
    public final HtmlReaderConfig setUrlRewriteConfig(SpiderURLReWritingConfig urlRewriteConfig) {
        this.urlRewriteConfig = urlRewriteConfig;
        return this;
    }

    /**
     * Same reference behaviour again; the default ContentConfig created at field initialisation is
     * discarded once this runs.
     */
    public final HtmlReaderConfig setContentConfig(ContentConfig contentConfig) {
        this.contentConfig = contentConfig;
        return this;
    }

    /**
     * Reports the isInternal argument given to the constructor.
     */
    public final boolean isInternal() {
        return this.internal;
    }

    /**
     * Returns the cap unchanged; because there is no setter, a different cap needs a new config.
     */
    public final int getMaxLinks() {
        return this.maxLinks;
    }

    public final CrawlerMode getCrawlerMode() {
        return this.crawlerMode;
    }

    /**
     * Each getter returns its own flag with no dependence on any other flag. For example,
     * isExtractImgSrcSet can be true while isExtractImageLinks is false.
     */
    public final boolean isExtractSwfLinks() {
        return this.extractSwfLinks;
    }

    public final boolean isExtractJsLinks() {
        return this.extractJsLinks;
    }

    public final boolean isExtractImageLinks() {
        return this.extractImageLinks;
    }

    public final boolean isExtractMediaLinks() {
        return this.extractMediaLinks;
    }

    public final boolean isExtractIframeLinks() {
        return this.extractIframeLinks;
    }

    public final boolean isExtractLanguageErrors() {
        return this.extractLanguageErrors;
    }

    public final boolean isExtractPageTitles() {
        return this.extractPageTitles;
    }

    public final boolean isExtractInternalHyperlinks() {
        return this.extractInternalHyperlinks;
    }

    public final boolean isExtractExternalHyperlinks() {
        return this.extractExternalHyperlinks;
    }

    public final boolean isExtractH1() {
        return this.extractH1;
    }

    public final boolean isExtractH2() {
        return this.extractH2;
    }

    public final boolean isExtractImgSrcSet() {
        return this.extractImgSrcSet;
    }

    public final boolean isExtractMetaDescription() {
        return this.extractMetaDescription;
    }

    public final boolean isExtractMetaKeywords() {
        return this.extractMetaKeywords;
    }

    public final boolean isExtractMetaRobots() {
        return this.extractMetaRobots;
    }

    public final boolean isExtractMetaRefresh() {
        return this.extractMetaRefresh;
    }

    public final boolean isExtractCanonicalLinks() {
        return this.extractCanonicalLinks;
    }

    public final boolean isExtractCssLinks() {
        return this.extractCssLinks;
    }

    public final boolean isExtractRelNextPrevLinks() {
        return this.extractRelNextPrevLinks;
    }

    public final boolean isExtractHrefLang() {
        return this.extractHrefLang;
    }

    public final boolean isExtractAmpLinks() {
        return this.extractAmpLinks;
    }

    public final boolean isExtractForms() {
        return this.extractForms;
    }

    public final boolean isExtractFragmentIdentifiers() {
        return this.extractFragmentIdentifiers;
    }

    /**
     * Returns the stored object itself, not a copy, so changing the result changes what every
     * holder of this config sees.
     */
    public final SpiderCustomLinkPositionConfig getCustomLinkPositionConfig() {
        return this.customLinkPositionConfig;
    }

    public final SpiderURLReWritingConfig getUrlRewriteConfig() {
        return this.urlRewriteConfig;
    }

    public final ContentConfig getContentConfig() {
        return this.contentConfig;
    }

    public final boolean isExtractWordCount() {
        return this.extractWordCount;
    }

    public final boolean isExtractNearDuplicateHash() {
        return this.extractNearDuplicateHash;
    }

    public final boolean isExtractTextToCodeRatio() {
        return this.extractTextToCodeRatio;
    }

    public final boolean isCalculateReadability() {
        return this.calculateReadability;
    }

    public final boolean isPerformHtmlValidation() {
        return this.performHtmlValidation;
    }

    public final boolean isExtractMobileAltLinks() {
        return this.extractMobileAltLinks;
    }

    /**
     * Its getter is isSocialMeta below, which reads this same field despite the different name.
     */
    public final HtmlReaderConfig setExtractSocialMetaTags(boolean extractSocialMetaTags) {
        this.extractSocialMetaTags = extractSocialMetaTags;
        return this;
    }

    /**
     * Reads the field written by setExtractSocialMetaTags.
     */
    public final boolean isSocialMeta() {
        return this.extractSocialMetaTags;
    }

    /**
     * Plain flag with no link to the extraction flags in this class; the value is stored as given.
     */
    public final HtmlReaderConfig setCrawlInvalidLinks(boolean crawlInvalidLinks) {
        this.crawlInvalidLinks = crawlInvalidLinks;
        return this;
    }

    public final boolean isCrawlInvalidLinks() {
        return this.crawlInvalidLinks;
    }

    public final HtmlReaderConfig setStoreUncrawlableLinks(boolean storeUncrawlableLinks) {
        this.storeUncrawlableLinks = storeUncrawlableLinks;
        return this;
    }

    public final boolean isStoreUncrawlableLinks() {
        return this.storeUncrawlableLinks;
    }

    /**
     * Stored by reference like the other nested configs; links' element paths are only needed
     * when it has patterns.
     */
    public final HtmlReaderConfig setLinkPathExcludeManager(SpiderConfigLinkPathExcludeManager linkPathExcludeManager) {
        this.linkPathExcludeManager = linkPathExcludeManager;
        return this;
    }

    /**
     * Returns the manager created at field initialisation unless setLinkPathExcludeManager has
     * replaced it, in which case it returns the caller's object or null.
     */
    public final SpiderConfigLinkPathExcludeManager getLinkPathExcludeManager() {
        return this.linkPathExcludeManager;
    }

    @Override
    public final String toString() {
        // The labels are fixed strings with an m prefix under the class label HTMLReaderConfig,
        // not the field names, so renaming a field does not change the log output. Values are
        // appended in the listed order.
        return new PrefixedToStringBuilder("HTMLReaderConfig", this)
                .append("mIsInternal", this.internal)
                .append("mMaxLinks", this.maxLinks)
                .append("mCrawlerMode", this.crawlerMode)
                .append("mExtractSwfLinks", this.extractSwfLinks)
                .append("mExtractJsLinks", this.extractJsLinks)
                .append("mExtractImageLinks", this.extractImageLinks)
                .append("mExtractMediaLinks", this.extractMediaLinks)
                .append("mExtractIframeLinks", this.extractIframeLinks)
                .append("mExtractInternalHyperlinks",
                        this.extractInternalHyperlinks)
                .append("mExtractExternalHyperlinks",
                        this.extractExternalHyperlinks)
                .append("mExtractCanonicalLinks", this.extractCanonicalLinks)
                .append("mExtractCssLinks", this.extractCssLinks)
                .append("mExtractRelNextPrevLinks", this.extractRelNextPrevLinks)
                .append("mExtractHrefLang", this.extractHrefLang)
                .append("mExtractAmpLinks", this.extractAmpLinks)
                .append("mExtractForms", this.extractForms)
                .append("mExtractFragmentIdentifiers",
                        this.extractFragmentIdentifiers)
                .append("mExtractLanguageErrors", this.extractLanguageErrors)
                .append("mExtractPageTitles", this.extractPageTitles)
                .append("mExtractH1", this.extractH1)
                .append("mExtractH2", this.extractH2)
                .append("mExtractImgSrcSet", this.extractImgSrcSet)
                .append("mExtractMetaDescription", this.extractMetaDescription)
                .append("mExtractMetaKeywords", this.extractMetaKeywords)
                .append("mExtractMetaRobots", this.extractMetaRobots)
                .append("mExtractMetaRefresh", this.extractMetaRefresh)
                .append("mExtractWordCount", this.extractWordCount)
                .append("mExtractNearDuplicateHash", this.extractNearDuplicateHash)
                .append("mExtractTextToCodeRatio", this.extractTextToCodeRatio)
                .append("mCalculateReadability", this.calculateReadability)
                .append("mPerformHtmlValidation", this.performHtmlValidation)
                .append("mCustomLinkPositionConfig", this.customLinkPositionConfig)
                .append("mUrlRewriteConfig", this.urlRewriteConfig)
                .append("mContentConfig", this.contentConfig)
                .append("mExtractMobileAltLinks", this.extractMobileAltLinks)
                .toString();
    }
}
