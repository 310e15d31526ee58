/*
 * Collects what was read from one parsed HTML page: the jsoup document, base URI, outbound links,
 * titles, headings, meta and social tags, forms, text metrics, soft-404 and validation outcomes.
 * Code in the same package fills it through package-private setters and adders. Other code reads
 * it through public getters. The list results are final fields, and their getters return the live
 * lists. The adders cap meta tags at 20, meta refreshes at 2 and social tags at 50, and they drop
 * any extra entry with a debug log line.
 */
package uk.co.mivotor.seospider.htmlreader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.HeadingValidationData;
import uk.co.mivotor.seospider.data.MetaRefresh;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.seospider.data.SocialMetaTag;
import uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.ValidationResult;

public class HtmlReaderResults {
    private static final Logger LOG = LogManager.getLogger(HtmlReaderResults.class);
    /**
     * Null until setDocument is called, and so are baseUri, htmlFormCollection and langCode.
     */
    private Document document;
    private SfUri baseUri;
    private final LinkEntries outboundLinkEntries = new LinkEntries();
    private boolean isAmpHtml;
    /**
     * Starts true, so a page counts as a valid bookmark unless a reader sets it to false.
     */
    private boolean isValidBookmark = true;
    private final List<String> titles = new ArrayList();
    private final List<Heading> h1s = new ArrayList();
    private final List<Heading> h2s = new ArrayList();
    /**
     * Description, keywords, fragment and robots entries all land here and share the single cap of
     * 20.
     */
    private final List<MetaTag> metas = new ArrayList();
    private final List<MetaRefresh> metaRefresh = new ArrayList();
    private final List<SocialMetaTag> socialMetaTags = new ArrayList();
    private HtmlFormCollection htmlFormCollection;
    private int wordCount;
    /**
     * Starts as an empty ByteArray rather than null, so callers get an object before any hash is
     * set.
     */
    private ByteArray nearDuplicateHash = new ByteArray();
    private float textToHtmlRatio;
    /**
     * Starts at ReadabilityStats.EMPTY until a score is set.
     */
    private ReadabilityStats readabilityScore = ReadabilityStats.EMPTY;
    private int loremIpsumOccurrences;
    private boolean isSoft404;
    private HeadingValidationData headingValidationData = new HeadingValidationData();
    /**
     * Captured when the results object is built, so each result records the version that produced
     * it.
     */
    private final SoftwareVersion softwareVersion = CurrentVersion.current();
    private HtmlValidationResult htmlValidationResult = new HtmlValidationResult();
    private ValidationResult error = ValidationResult.valid();
    private String langCode;

    public final Document getDocument() {
        return this.document;
    }

    public final SfUri getBaseUri() {
        return this.baseUri;
    }

    public final LinkEntries getOutboundLinkEntries() {
        return this.outboundLinkEntries;
    }

    public final boolean isAmpHtml() {
        return this.isAmpHtml;
    }

    public final boolean isValidBookmark() {
        return this.isValidBookmark;
    }

    /**
     * Returns the list itself, not a copy, so anything a caller adds to it becomes part of these
     * results; the other list getters behave the same way.
     */
    public final List<String> getTitles() {
        return this.titles;
    }

    public final List<Heading> getH1s() {
        return this.h1s;
    }

    public final List<Heading> getH2s() {
        return this.h2s;
    }

    public final List<MetaTag> getMetas() {
        return this.metas;
    }

    public final List<MetaRefresh> getMetaRefresh() {
        return this.metaRefresh;
    }

    public final HtmlFormCollection getHtmlFormCollection() {
        return this.htmlFormCollection;
    }

    public final int getWordCount() {
        return this.wordCount;
    }

    public final ByteArray getNearDuplicateHash() {
        return this.nearDuplicateHash;
    }

    public final float getTextToHtmlRatio() {
        return this.textToHtmlRatio;
    }

    public final ReadabilityStats getReadabilityScore() {
        return this.readabilityScore;
    }

    public final int getLoremIpsumOccurrences() {
        return this.loremIpsumOccurrences;
    }

    public final boolean isSoft404() {
        return this.isSoft404;
    }

    public final HeadingValidationData getHeadingValidationData() {
        return this.headingValidationData;
    }

    public final SoftwareVersion getSoftwareVersion() {
        return this.softwareVersion;
    }

    public final HtmlValidationResult getHtmlValidationResult() {
        return this.htmlValidationResult;
    }

    public final List<SocialMetaTag> getSocialMetaTags() {
        return this.socialMetaTags;
    }

    public final String getLangCode() {
        return this.langCode;
    }

    final void setDocument(Document document) {
        this.document = document;
    }

    final void setBaseUri(SfUri baseUri) {
        this.baseUri = baseUri;
    }

    final void setAmpHtml(boolean isAmpHtml) {
        this.isAmpHtml = isAmpHtml;
    }

    final void setValidBookmark(boolean isValidBookmark) {
        this.isValidBookmark = isValidBookmark;
    }

    final void setHtmlFormCollection(HtmlFormCollection htmlFormCollection) {
        this.htmlFormCollection = htmlFormCollection;
    }

    final void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    final void setNearDuplicateHash(ByteArray nearDuplicateHash) {
        this.nearDuplicateHash = nearDuplicateHash;
    }

    final void setTextToHtmlRatio(float textToHtmlRatio) {
        this.textToHtmlRatio = textToHtmlRatio;
    }

    final void setReadabilityScore(ReadabilityStats readabilityScore) {
        this.readabilityScore = readabilityScore;
    }

    final void setLoremIpsumOccurrences(int loremIpsumOccurrences) {
        this.loremIpsumOccurrences = loremIpsumOccurrences;
    }

    final void setSoft404(boolean isSoft404) {
        this.isSoft404 = isSoft404;
    }

    final void setHeadingValidationData(HeadingValidationData headingValidationData) {
        this.headingValidationData = headingValidationData;
    }

    final void setHtmlValidationResult(HtmlValidationResult htmlValidationResult) {
        this.htmlValidationResult = htmlValidationResult;
    }

    final void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    /**
     * Stored as a MetaTag named "description" through addMeta, so it is dropped once 20 metas are
     * already held.
     */
    void addDescription(String description) {
        addMeta(new MetaTag("description", description));
    }

    void addKeywords(String keywords) {
        addMeta(new MetaTag("keywords", keywords));
    }

    void addFragment(String fragment) {
        addMeta(new MetaTag("fragment", fragment));
    }

    /**
     * The size check runs before adding, so at most 20 tags are kept; with 20 stored, the new tag
     * is logged and discarded. The supplier lambda means log4j builds the message only when debug
     * logging is enabled.
     */
    private void addMeta(MetaTag metaTag) {
        if (this.metas.size() < 20) {
            this.metas.add(metaTag);
        } else {
            LOG.debug(() -> {
                return limitMessage("meta tag", 20, metaTag);
            });
        }
    }

    /**
     * The name is lowercased with Locale.ROOT, so "ROBOTS" and "robots" match the same ROBOT_NAMES
     * entry whatever the default locale is. The stored tag keeps the name's original case. A name
     * not in the set throws IllegalArgumentException, and a null name throws NullPointerException
     * from toLowerCase.
     */
    final void addRobots(String name, String content) {
        if (MetaTag.ROBOT_NAMES.contains(name.toLowerCase(Locale.ROOT))) {
            addMeta(new MetaTag(name, content));
            return;
        }
        throw new IllegalArgumentException("Not robots");
    }

    /**
     * Public, unlike the other adders; the check uses >= 2, so the first two refreshes are kept
     * and the third and later ones are logged and dropped.
     */
    public final void addMetaRefresh(MetaRefresh refresh) {
        if (this.metaRefresh.size() >= 2) {
            LOG.debug(() -> {
                return limitMessage("Meta Refresh", 2, refresh);
            });
        } else {
            this.metaRefresh.add(refresh);
        }
    }

    /**
     * Same pattern as addMeta with a cap of 50: the 51st tag and any after it are logged at debug
     * and ignored.
     */
    final void addSocialMetaTag(SocialMetaTag socialMetaTag) {
        if (this.socialMetaTags.size() < 50) {
            this.socialMetaTags.add(socialMetaTag);
        } else {
            LOG.debug(() -> {
                return limitMessage("social meta tag", 50, socialMetaTag);
            });
        }
    }

    /**
     * Replaces the contents of the same final list in place, and it skips the 50 cap, so a longer
     * list is kept whole.
     */
    public final void setSocialMetaTags(List<SocialMetaTag> openGraphList) {
        this.socialMetaTags.clear();
        this.socialMetaTags.addAll(openGraphList);
    }

    /**
     * Labels each field with an m-prefixed name through PrefixedToStringBuilder, including the
     * error field.
     */
    @Override
    public String toString() {
        return new PrefixedToStringBuilder("HTMLReaderResults", this).append("mError", (Object) this.error).append("mDocument", (Object) this.document).append("mBaseURI", (Object) this.baseUri).append("mOutboundLinkEntries", (Object) this.outboundLinkEntries).append("mIsAmpHtml", this.isAmpHtml).append("mIsValidBookmark", this.isValidBookmark).append("mTitles", this.titles).append("mH1s", this.h1s).append("mH2s", this.h2s).append("mMetas", this.metas).append("mMetaRefresh", this.metaRefresh).append("mHtmlFormCollection", this.htmlFormCollection).append("mWordCount", this.wordCount).append("mNearDuplicateHash", this.nearDuplicateHash).append("mTextToHtmlRatio", this.textToHtmlRatio).append("mReadabilityScore", this.readabilityScore).append("mLoremIpsumOccurrences", this.loremIpsumOccurrences).append("mIsSoft404", this.isSoft404).append("mHeadingValidationData", (Object) this.headingValidationData).append("mSoftwareVersion", (Object) this.softwareVersion).append("mHtmlValidationResult", (Object) this.htmlValidationResult).append("mSocialMetaTags", this.socialMetaTags).append("mLangCode", this.langCode).toString();
    }

    /**
     * For example, ("Meta Refresh", 2, r) yields "Meta Refresh tag limit of 2 exceeded, ignoring "
     * followed by r.
     */
    private static String limitMessage(String tag, int limit, Object value) {
        return tag + " tag limit of " + limit + " exceeded, ignoring " + value;
    }
}
