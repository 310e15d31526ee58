/*
 * Carries the switches that decide what an HTML reader extracts. Three values, the internal flag,
 * the link limit and the crawler mode, are fixed at construction. The 29 boolean switches start
 * false, and the three nested configs start as fresh default objects; each is changed through a
 * setter that returns this, so calls can be chained. Most getters are package-private for use
 * inside package t, while six are public, and no method checks ranges or nulls.
 */
package uk.co.mivotor.seospider.t;

import seo.spider.config.ContentConfig;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCustomLinkPositionConfig;
import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.utils.R.id406866189;

public final class HtmlReaderConfig {

    // Dependencies.
    private final boolean mIsInternal;
    /**
     * Stored as given with no range check, so zero or negative values reach getMaxLinks unchanged.
     */
    private final int mMaxLinks;
    /**
     * Like the other two dependencies, this field is final and has no setter, so a different mode
     * needs a new instance.
     */
    private final CrawlerMode mCrawlerMode;

    // Configuration properties.
    private boolean mExtractSwfLinks;
    /**
     * Every switch from here to mExtractMobileAltLinks defaults to false, so a feature stays off
     * unless its setter is called with true.
     */
    private boolean mExtractJsLinks;
    /**
     * This is separate from mExtractImgSrcSet; each has its own setter and getter, so turning one
     * on here does not set the other.
     */
    private boolean mExtractImageLinks;
    private boolean mExtractMediaLinks;
    private boolean mExtractIframeLinks;
    private boolean mExtractInternalHyperlinks;
    private boolean mExtractExternalHyperlinks;
    private boolean mExtractCanonicalLinks;
    private boolean mExtractCssLinks;
    private boolean mExtractRelNextPrevLinks;
    private boolean mExtractHrefLang;
    private boolean mExtractAmpLinks;
    private boolean mExtractForms;
    private boolean mExtractFragmentIdentifiers;
    private boolean mExtractLanguageErrors;
    private boolean mExtractPageTitles;
    private boolean mExtractH1;
    private boolean mExtractH2;
    private boolean mExtractImgSrcSet;
    private boolean mExtractMetaDescription;
    private boolean mExtractMetaKeywords;
    private boolean mExtractMetaRobots;
    private boolean mExtractMetaRefresh;
    private boolean mExtractWordCount;
    private boolean mExtractNearDuplicateHash;
    private boolean mExtractTextToCodeRatio;
    private boolean mCalculateReadability;
    private boolean mPerformHtmlValidation;
    private boolean mExtractMobileAltLinks;

    /**
     * Unlike the dependencies, these can be replaced through setters. The constructor fills each
     * with a default instance, so a getter returns null only if a setter was given null.
     */
    private SpiderCustomLinkPositionConfig mCustomLinkPositionConfig;
    private SpiderURLReWritingConfig mUrlRewriteConfig;
    private ContentConfig mContentConfig;

    /**
     * For example, new HtmlReaderConfig(true, 100, mode).setExtractH1(true).setExtractH2(true)
     * yields a config where getMaxLinks is 100 and H1 and H2 are the only switches that are true.
     */
    public HtmlReaderConfig(
            boolean pIsInternal,
            int pMaxLinks,
            CrawlerMode pCrawlerMode
    ) {
        mCustomLinkPositionConfig = new SpiderCustomLinkPositionConfig();
        mUrlRewriteConfig = new SpiderURLReWritingConfig();
        // Each instance gets its own new ContentConfig, so two configs share one only if
        // setContentConfig is given the same object.
        mContentConfig = new ContentConfig();

        mIsInternal = pIsInternal;
        mMaxLinks = pMaxLinks;
        mCrawlerMode = pCrawlerMode;
    }

    /**
     * Each setter overwrites its own field, so with repeated calls the last value wins, and
     * returns this for chaining; none of them validates input or touches other switches.
     */
    public final HtmlReaderConfig setExtractSwfLinks(boolean pExtractSwfLinks) {
        mExtractSwfLinks = pExtractSwfLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractJsLinks(boolean pExtractJsLinks) {
        mExtractJsLinks = pExtractJsLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractImageLinks(boolean pExtractImageLinks) {
        mExtractImageLinks = pExtractImageLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractMediaLinks(boolean pExtractMediaLinks) {
        mExtractMediaLinks = pExtractMediaLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractIframeLinks(boolean pExtractIframeLinks) {
        mExtractIframeLinks = pExtractIframeLinks;
        return this;
    }

    /**
     * Internal and external hyperlink extraction are set independently, so turning one on leaves
     * the other as it was.
     */
    public final HtmlReaderConfig setExtractInternalHyperlinks(boolean pExtractInternalHyperlinks) {
        mExtractInternalHyperlinks = pExtractInternalHyperlinks;
        return this;
    }

    public final HtmlReaderConfig setExtractExternalHyperlinks(boolean pExtractExternalHyperlinks) {
        mExtractExternalHyperlinks = pExtractExternalHyperlinks;
        return this;
    }

    public final HtmlReaderConfig setExtractCanonicalLinks(boolean pExtractCanonicalLinks) {
        mExtractCanonicalLinks = pExtractCanonicalLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractCssLinks(boolean pExtractCssLinks) {
        mExtractCssLinks = pExtractCssLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractRelNextPrevLinks(boolean pExtractRelNextPrevLinks) {
        mExtractRelNextPrevLinks = pExtractRelNextPrevLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractHrefLang(boolean pExtractHrefLang) {
        mExtractHrefLang = pExtractHrefLang;
        return this;
    }

    public final HtmlReaderConfig setExtractAmpLinks(boolean pExtractAmpLinks) {
        this.mExtractAmpLinks = pExtractAmpLinks;
        return this;
    }

    public final HtmlReaderConfig setExtractForms(boolean pExtractForms) {
        mExtractForms = pExtractForms;
        return this;
    }

    public final HtmlReaderConfig setExtractFragmentIdentifiers(boolean pExtractFragmentIdentifiers) {
        mExtractFragmentIdentifiers = pExtractFragmentIdentifiers;
        return this;
    }

    public final HtmlReaderConfig setExtractLanguageErrors(boolean pExtractLanguageErrors) {
        mExtractLanguageErrors = pExtractLanguageErrors;
        return this;
    }

    public final HtmlReaderConfig setExtractPageTitles(boolean pExtractPageTitles) {
        mExtractPageTitles = pExtractPageTitles;
        return this;
    }

    public final HtmlReaderConfig setExtractH1(boolean pExtractH1) {
        mExtractH1 = pExtractH1;
        return this;
    }

    public final HtmlReaderConfig setExtractH2(boolean pExtractH2) {
        mExtractH2 = pExtractH2;
        return this;
    }

    public final HtmlReaderConfig setExtractImgSrcSet(boolean pExtractImgSrcSet) {
        mExtractImgSrcSet = pExtractImgSrcSet;
        return this;
    }

    public final HtmlReaderConfig setExtractMetaDescription(boolean pExtractMetaDescription) {
        mExtractMetaDescription = pExtractMetaDescription;
        return this;
    }

    public final HtmlReaderConfig setExtractMetaKeywords(boolean pExtractMetaKeywords) {
        mExtractMetaKeywords = pExtractMetaKeywords;
        return this;
    }

    public final HtmlReaderConfig setExtractMetaRobots(boolean pExtractMetaRobots) {
        mExtractMetaRobots = pExtractMetaRobots;
        return this;
    }

    public final HtmlReaderConfig setExtractMetaRefresh(boolean pExtractMetaRefresh) {
        mExtractMetaRefresh = pExtractMetaRefresh;
        return this;
    }

    /**
     * This setter and the five after it match the public getters near the end of the class, so
     * code outside package t can read these switches.
     */
    public final HtmlReaderConfig setExtractWordCount(boolean pExtractWordCount) {
        mExtractWordCount = pExtractWordCount;
        return this;
    }

    public final HtmlReaderConfig setExtractNearDuplicateHash(boolean pExtractNearDuplicateHash) {
        mExtractNearDuplicateHash = pExtractNearDuplicateHash;
        return this;
    }

    public final HtmlReaderConfig setExtractTextToCodeRatio(boolean pExtractTextToCodeRatio) {
        mExtractTextToCodeRatio = pExtractTextToCodeRatio;
        return this;
    }

    public final HtmlReaderConfig setCalculateReadability(boolean pCalculateReadability) {
        mCalculateReadability = pCalculateReadability;
        return this;
    }

    public final HtmlReaderConfig setPerformHtmlValidation(boolean pPerformHtmlValidation) {
        mPerformHtmlValidation = pPerformHtmlValidation;
        return this;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the parameter
     * would be assigned to itself and the field would keep its old value.
     */
    public final HtmlReaderConfig setExtractMobileAltLinks(boolean mExtractMobileAltLinks) {
        this.mExtractMobileAltLinks = mExtractMobileAltLinks;
        return this;
    }

    /**
     * Replaces the whole nested object instead of merging settings into it. The object is stored
     * by reference, so later changes made to it are seen through the getter, and null is accepted
     * and returned as is.
     */
    public final HtmlReaderConfig setCustomLinkPositionConfig(SpiderCustomLinkPositionConfig pCustomLinkPositionConfig) {
        mCustomLinkPositionConfig = pCustomLinkPositionConfig;
        return this;
    }

    /**
     * Follows the same replace-by-reference rule as setCustomLinkPositionConfig.
     */
    public final HtmlReaderConfig setUrlRewriteConfig(SpiderURLReWritingConfig pUrlRewriteConfig) {
        mUrlRewriteConfig = pUrlRewriteConfig;
        return this;
    }

    /**
     * Follows the same replace-by-reference rule as setCustomLinkPositionConfig.
     */
    public final HtmlReaderConfig setContentConfig(ContentConfig pContentConfig) {
        mContentConfig = pContentConfig;
        return this;
    }

    /**
     * Getters from here to getContentConfig are package-private and visible only inside package t.
     */
    final boolean isInternal() {
        return mIsInternal;
    }

    final int getMaxLinks() {
        return mMaxLinks;
    }

    final CrawlerMode getCrawlerMode() {
        return mCrawlerMode;
    }

    final boolean isExtractSwfLinks() {
        return mExtractSwfLinks;
    }

    final boolean isExtractJsLinks() {
        return mExtractJsLinks;
    }

    final boolean isExtractImageLinks() {
        return mExtractImageLinks;
    }

    final boolean isExtractMediaLinks() {
        return mExtractMediaLinks;
    }

    final boolean isExtractIframeLinks() {
        return mExtractIframeLinks;
    }

    final boolean isExtractLanguageErrors() {
        return mExtractLanguageErrors;
    }

    final boolean isExtractPageTitles() {
        return mExtractPageTitles;
    }

    final boolean isExtractInternalHyperlinks() {
        return mExtractInternalHyperlinks;
    }

    final boolean isExtractExternalHyperlinks() {
        return mExtractExternalHyperlinks;
    }

    final boolean isExtractH1() {
        return mExtractH1;
    }

    final boolean isExtractH2() {
        return mExtractH2;
    }

    final boolean isExtractImgSrcSet() {
        return mExtractImgSrcSet;
    }

    final boolean isExtractMetaDescription() {
        return mExtractMetaDescription;
    }

    final boolean isExtractMetaKeywords() {
        return mExtractMetaKeywords;
    }

    final boolean isExtractMetaRobots() {
        return mExtractMetaRobots;
    }

    final boolean isExtractMetaRefresh() {
        return mExtractMetaRefresh;
    }

    final boolean isExtractCanonicalLinks() {
        return mExtractCanonicalLinks;
    }

    final boolean isExtractCssLinks() {
        return mExtractCssLinks;
    }

    final boolean isExtractRelNextPrevLinks() {
        return mExtractRelNextPrevLinks;
    }

    final boolean isExtractHrefLang() {
        return mExtractHrefLang;
    }

    final boolean isExtractAmpLinks() { return mExtractAmpLinks; }

    final boolean isExtractForms() {
        return mExtractForms;
    }

    final boolean isExtractFragmentIdentifiers() { return mExtractFragmentIdentifiers; }

    /**
     * Returns the stored object itself, so changes made through it also change this config.
     */
    final SpiderCustomLinkPositionConfig getCustomLinkPositionConfig() {
        return mCustomLinkPositionConfig;
    }

    final SpiderURLReWritingConfig getUrlRewriteConfig() {
        return mUrlRewriteConfig;
    }

    final ContentConfig getContentConfig() {
        return mContentConfig;
    }

    /**
     * From here to the end, getters are public, so the word count, near-duplicate hash,
     * text-to-code ratio, readability, validation and mobile alternate link switches can be read
     * outside package t.
     */
    public final boolean isExtractWordCount() {
        return mExtractWordCount;
    }

    public final boolean isExtractNearDuplicateHash() {
        return mExtractNearDuplicateHash;
    }

    public final boolean isExtractTextToCodeRatio() {
        return mExtractTextToCodeRatio;
    }

    public final boolean isCalculateReadability() {
        return mCalculateReadability;
    }

    public final boolean isPerformHtmlValidation() {
        return mPerformHtmlValidation;
    }

    public final boolean isExtractMobileAltLinks() {
        return mExtractMobileAltLinks;
    }

    @Override
    public final String toString() {

        // Passes each field name and value to id406866189, which is created with the label
        // "HTMLReaderConfig" and this instance, and returns its string. Every field is listed,
        // with mExtractMobileAltLinks placed after the nested configs. A field added later shows
        // up in the output only if it is appended here.
        return new id406866189("HTMLReaderConfig", this)

                // Dependencies.
                .id1986286646("mIsInternal", mIsInternal)
                .id1986286646("mMaxLinks", mMaxLinks)
                .id1986286646("mCrawlerMode", mCrawlerMode)

                // Configuration properties.
                .id1986286646("mExtractSwfLinks", mExtractSwfLinks)
                .id1986286646("mExtractJsLinks", mExtractJsLinks)
                .id1986286646("mExtractImageLinks", mExtractImageLinks)
                .id1986286646("mExtractMediaLinks", mExtractMediaLinks)
                .id1986286646("mExtractIframeLinks", mExtractIframeLinks)
                .id1986286646("mExtractInternalHyperlinks", mExtractInternalHyperlinks)
                .id1986286646("mExtractExternalHyperlinks", mExtractExternalHyperlinks)
                .id1986286646("mExtractCanonicalLinks", mExtractCanonicalLinks)
                .id1986286646("mExtractCssLinks", mExtractCssLinks)
                .id1986286646("mExtractRelNextPrevLinks", mExtractRelNextPrevLinks)
                .id1986286646("mExtractHrefLang", mExtractHrefLang)
                .id1986286646("mExtractAmpLinks", mExtractAmpLinks)
                .id1986286646("mExtractForms", mExtractForms)
                .id1986286646("mExtractFragmentIdentifiers", mExtractFragmentIdentifiers)
                .id1986286646("mExtractLanguageErrors", mExtractLanguageErrors)
                .id1986286646("mExtractPageTitles", mExtractPageTitles)
                .id1986286646("mExtractH1", mExtractH1)
                .id1986286646("mExtractH2", mExtractH2)
                .id1986286646("mExtractImgSrcSet", mExtractImgSrcSet)
                .id1986286646("mExtractMetaDescription", mExtractMetaDescription)
                .id1986286646("mExtractMetaKeywords", mExtractMetaKeywords)
                .id1986286646("mExtractMetaRobots", mExtractMetaRobots)
                .id1986286646("mExtractMetaRefresh", mExtractMetaRefresh)
                .id1986286646("mExtractWordCount", mExtractWordCount)
                .id1986286646("mExtractNearDuplicateHash", mExtractNearDuplicateHash)
                .id1986286646("mExtractTextToCodeRatio", mExtractTextToCodeRatio)
                .id1986286646("mCalculateReadability", mCalculateReadability)
                .id1986286646("mPerformHtmlValidation", mPerformHtmlValidation)

                .id1986286646("mCustomLinkPositionConfig", mCustomLinkPositionConfig)
                .id1986286646("mUrlRewriteConfig", mUrlRewriteConfig)
                .id1986286646("mContentConfig", mContentConfig)
                .id1986286646("mExtractMobileAltLinks", mExtractMobileAltLinks)
                .toString()

                ;
    }


}
