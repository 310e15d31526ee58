/*
 * Collects what one HTML reader pass found on a page: the jsoup Document, base URI, outbound
 * links, titles, headings, meta tags, forms, text statistics and validation output. Most writers
 * are package-private, so only code in this package fills the object, while public getters let any
 * caller read it. Meta tags are capped at 20 and meta refreshes at 2, with any overflow dropped
 * and logged at debug level. Titles and headings have no adder and are filled through the live
 * lists their getters return. Most fields default to non-null empty objects, but document, base
 * URI, form collection and language code stay null until set.
 */
package uk.co.mivotor.seospider.html;

import java.util.ArrayList;
import java.util.List;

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
import uk.co.mivotor.seospider.data.forms.HtmlFormCollection;
import uk.co.mivotor.seospider.htmlvalidation.HtmlValidationResult;
import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.Verdict;

public class HtmlReaderResults {
    private static final Logger logger = LogManager.getLogger(HtmlReaderResults.class);
    private Verdict error = Verdict.fail();
    private Document document;
    private SfUri baseUri;
    /**
     * Final and created once; with no setter, callers add entries to the object this getter
     * returns.
     */
    private final LinkEntries outboundLinkEntries = new LinkEntries();
    private boolean isAmpHtml;
    /**
     * Defaults to true, unlike the other flags, so a page counts as a valid bookmark unless
     * setValidBookmark(false) is called.
     */
    private boolean isValidBookmark = true;
    /**
     * Titles and both heading lists have no adder in this class. Callers append to the list
     * returned by the getter, and no size cap applies.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Heading> h1s = new ArrayList<>();
    private final List<Heading> h2s = new ArrayList<>();
    private final List<MetaTag> metas = new ArrayList<>();
    private final List<MetaRefresh> metaRefresh = new ArrayList<>();
    private HtmlFormCollection htmlFormCollection;
    private int wordCount;
    /**
     * Starts as an empty ByteArray rather than null, so callers of getNearDuplicateHash get an
     * object unless a setter passed null.
     */
    private ByteArray nearDuplicateHash = new ByteArray();
    private float textToHtmlRatio;
    /**
     * Likewise defaults to ReadabilityStats.EMPTY so an unscored page still returns a value.
     */
    private ReadabilityStats readabilityScore = ReadabilityStats.EMPTY;
    private int loremIpsumOccurrences;
    private boolean isSoft404;
    private HeadingValidationData headingValidationData = new HeadingValidationData();
    /**
     * Captured when the results object is constructed, so it records the version current at that
     * moment.
     */
    private final SoftwareVersion softwareVersion = CurrentVersion.getCurrentVersion();
    private HtmlValidationResult htmlValidationResult = new HtmlValidationResult();
    private String langCode;

    /**
     * Null until setDocument is called.
     */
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
     * Returns the live list, so anything added through it is kept in this object.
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

    /**
     * Package-private, unlike the other getters, so only this package can read the language code.
     */
    final String getLangCode() {
        return this.langCode;
    }

    final void setDocument(Document document) {
        this.document = document;
    }

    final void setBaseUri(SfUri uri) {
        this.baseUri = uri;
    }

    final void setAmpHtml(boolean ampHtml) {
        this.isAmpHtml = ampHtml;
    }

    final void setValidBookmark(boolean validBookmark) {
        this.isValidBookmark = validBookmark;
    }

    /**
     * Description, keywords and fragment tags all go through addMetaTag, so they share one
     * 20-entry cap with robots tags. A fragment added after 20 other tags is dropped.
     */
    void addDescription(String description) {
    addMetaTag(new MetaTag("description", description));
  }

    void addKeywords(String keywords) {
    addMetaTag(new MetaTag("keywords", keywords));
  }

    void addFragment(String fragment) {
    addMetaTag(new MetaTag("fragment", fragment));
  }

    /**
     * The lowercase form is checked against MetaTag.ROBOT_NAMES, but the original name is stored.
     * A mixed-case name therefore passes if its lowercase form is in the set and keeps its case in
     * the stored tag. A null name throws NullPointerException from toLowerCase before the check.
     */
    final void addRobotsMeta(String name, String value) {
        String nameLower = name.toLowerCase();
        if (!MetaTag.ROBOT_NAMES.contains(nameLower)) {
      // A non-robots name throws rather than being ignored, so callers must pass only robots
      // names.
      throw new IllegalArgumentException("Not robots");
    }

    addMetaTag(new MetaTag(name, value));
  }

    /**
     * Public, unlike the other adders. It keeps the first two refreshes: with two already stored,
     * a third call leaves the list unchanged and only logs "Meta Refresh tag limit of 2 exceeded,
     * ignoring" followed by the tag.
     */
    public final void addMetaRefresh(MetaRefresh metaRefresh) {
        if (this.metaRefresh.size() < 2) {
            this.metaRefresh.add(metaRefresh);
        } else {
            // The lambda delays building the message until debug logging is enabled.
            logger.debug(() -> limitExceededMessage("Meta Refresh", 2, metaRefresh));
        }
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

    final void setSoft404(boolean soft404) {
        this.isSoft404 = soft404;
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

    @Override
    public String toString() {
        // Labels use an m prefix under the class label HTMLReaderResults, and the error verdict is
        // printed first with its initial failed value unless it was changed.
        return new StyledToStringBuilder("HTMLReaderResults", this)
                .appendField("mError", this.error)
                .appendField("mDocument", this.document)
                .appendField("mBaseURI", this.baseUri)
                .appendField("mOutboundLinkEntries", this.outboundLinkEntries)
                .appendBoolean("mIsAmpHtml", this.isAmpHtml)
                .appendBoolean("mIsValidBookmark", this.isValidBookmark)
                .appendField("mTitles", this.titles)
                .appendField("mH1s", this.h1s)
                .appendField("mH2s", this.h2s)
                .appendField("mMetas", this.metas)
                .appendField("mMetaRefresh", this.metaRefresh)
                .appendField("mHtmlFormCollection", this.htmlFormCollection)
                .appendInt("mWordCount", this.wordCount)
                .appendField("mNearDuplicateHash", this.nearDuplicateHash)
                .appendFloat("mTextToHtmlRatio", this.textToHtmlRatio)
                .appendField("mReadabilityScore", this.readabilityScore)
                .appendInt("mLoremIpsumOccurrences", this.loremIpsumOccurrences)
                .appendBoolean("mIsSoft404", this.isSoft404)
                .appendField("mHeadingValidationData", this.headingValidationData)
                .appendField("mSoftwareVersion", this.softwareVersion)
                .appendField("mHtmlValidationResult", this.htmlValidationResult)
                .appendField("mLangCode", this.langCode)
                .toString();
    }

    // Keeps at most 20 meta tags; further ones are only logged.
    private void addMetaTag(MetaTag metaTag) {
    // The size check runs before each add, so the list stops at exactly 20: the 21st call finds
    // size 20 and only logs.
    if (this.metas.size() < 20) {
      this.metas.add(metaTag);
    } else {
      logger.debug(() -> limitExceededMessage("meta tag", 20, metaTag));
    }
  }

    /**
     * Example: ("meta tag", 20, tag) gives "meta tag tag limit of 20 exceeded, ignoring " followed
     * by the tag's string form.
     */
    private static String limitExceededMessage(String limitedThing, int max, Object tag) {
    return limitedThing + " tag limit of " + max + " exceeded, ignoring " + tag;
  }
}
