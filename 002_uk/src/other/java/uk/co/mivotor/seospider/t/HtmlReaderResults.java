/*
 * Collects what was extracted from one parsed HTML page: the jsoup document, base URI, outbound
 * links, titles, headings, meta tags, form data, text metrics and validation results. Most setters
 * and add methods are package-private, so code in this package fills the object in, while public
 * getters expose it to later stages. Meta and meta-refresh entries are capped, and anything over
 * the cap is only logged at debug level. Getters hand back the stored lists and objects
 * themselves, so changes made through them alter this instance.
 */
package uk.co.mivotor.seospider.t;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.nodes.Document;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.id1575041401;
import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id572319816;
import uk.co.mivotor.seospider.data.id918812934;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id284993349;

public class HtmlReaderResults {

	private static final Logger LOG = LogManager.getLogger(HtmlReaderResults.class);
	
	/**
	 * Set when the object is built and otherwise only read by toString.
	 */
	private id284993349 error = id284993349.id142006137();

	/**
	 * Null until setDocument is called; baseUri, htmlFormCollection and langCode likewise stay
	 * null until their setters run.
	 */
	private Document document;

	private uk.co.mivotor.utils.W.id185793919 baseUri;

	private final seo.spider.results.id896187477 outboundLinkEntries = new seo.spider.results.id896187477();
    private boolean isAmpHtml;
	/**
	 * Starts true, so a page counts as a valid bookmark unless setValidBookmark(false) is called.
	 */
	private boolean isValidBookmark = true;
	private final List<String> titles = new ArrayList<>();
	private final List<Heading> h1s = new ArrayList<>();
	private final List<Heading> h2s = new ArrayList<>();
	private final List<id1706224008> metas = new ArrayList<>();
	private final List<id572319816> metaRefreshes = new ArrayList<>();
	private uk.co.mivotor.seospider.data.c.id142006137 htmlFormCollection;

	private int wordCount;
	/**
	 * Starts as an empty ByteArray, so the getter returns null only if null is explicitly set.
	 */
	private ByteArray nearDuplicateHash = new ByteArray();
	private float textToHtmlRatio;
	private id918812934 readabilityScore = id918812934.id1986286646;

	private int loremIpsumOccurrences;
	private boolean isSoft404;

	private id1575041401 headingValidationData = new id1575041401();
	/**
	 * Fetched once when the results object is built and never replaced, since no setter exists.
	 */
	private final SoftwareVersion softwareVersion = uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646();
	private uk.co.mivotor.seospider.v.id1986286646 htmlValidationResult = new uk.co.mivotor.seospider.v.id1986286646();

	private String langCode;

	public final Document getDocument() {
		return this.document;
	}

	public final uk.co.mivotor.utils.W.id185793919 getBaseUri() {
		return this.baseUri;
	}

	public final seo.spider.results.id896187477 getOutboundLinkEntries() {
		return this.outboundLinkEntries;
	}

	public final boolean isAmpHtml() {
		return this.isAmpHtml;
	}

	public final boolean isValidBookmark() {
		return this.isValidBookmark;
	}

	public final List<String> getTitles() {
		return this.titles;
	}

	public final List<Heading> getH1s() {
		return this.h1s;
	}

	public final List<Heading> getH2s() {
		return this.h2s;
	}

	public final List<id1706224008> getMetas() {
		return this.metas;
	}

	public final List<id572319816> getMetaRefreshes() {
		return this.metaRefreshes;
	}

	public final uk.co.mivotor.seospider.data.c.id142006137 getHtmlFormCollection() {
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

	public final id918812934 getReadabilityScore() {
		return this.readabilityScore;
	}

	public final int getLoremIpsumOccurrences() {
		return this.loremIpsumOccurrences;
	}

	public final boolean isSoft404() {
		return this.isSoft404;
	}

	public final id1575041401 getHeadingValidationData() {
		return this.headingValidationData;
	}

	public final SoftwareVersion getSoftwareVersion() {
		return softwareVersion;
	}

	public final uk.co.mivotor.seospider.v.id1986286646 getHtmlValidationResult() {
		return this.htmlValidationResult;
	}

	final String getLangCode() {
		return this.langCode;
	}

	final void setDocument(final Document document) {
		this.document = document;
	}

	final void setBaseUri(final uk.co.mivotor.utils.W.id185793919 baseUri) {
		this.baseUri = baseUri;
	}

	final void setAmpHtml(boolean isAmpHtml) {
		this.isAmpHtml = isAmpHtml;
	}

	final void setValidBookmark(boolean isValidBookmark) {
		this.isValidBookmark = isValidBookmark;
	}

	/**
	 * Description, keywords, fragment and robots metas all go through addMeta and share its single
	 * limit of 20.
	 */
	void addDescriptionMeta(String content) {
		addMeta(new id1706224008("description", content));
	}

	void addKeywordsMeta(String content) {
		addMeta(new id1706224008("keywords", content));
	}

	void addFragmentMeta(String content) {
		addMeta(new id1706224008("fragment", content));
	}

	/**
	 * The name is lowercased only for the lookup, so the check ignores case but the meta keeps the
	 * name as given; a null name fails in toLowerCase with NullPointerException before anything is
	 * added.
	 */
	final void addRobotsMeta(final String name, final String content) {
		if (!id1706224008.id1986286646.contains(name.toLowerCase())) {
			throw new IllegalArgumentException("Not robots");
		}
		addMeta(new id1706224008(name, content));
	}

	/**
	 * Only the first two entries are kept; a third or later one is dropped and logged. The message
	 * is built inside a lambda, so the string is assembled only when debug logging is enabled.
	 */
	public final void addMetaRefresh(final id572319816 metaRefresh) {
		if (this.metaRefreshes.size() < 2) {
			this.metaRefreshes.add(metaRefresh);
		} else {
			LOG.debug(() -> tagLimitMessage("Meta Refresh", 2, metaRefresh));
		}
	}

	final void setHtmlFormCollection(final uk.co.mivotor.seospider.data.c.id142006137 htmlFormCollection) {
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

	final void setReadabilityScore(id918812934 readabilityScore) {
		this.readabilityScore = readabilityScore;
	}

	final void setLoremIpsumOccurrences(int loremIpsumOccurrences) {
		this.loremIpsumOccurrences = loremIpsumOccurrences;
	}

	final void setSoft404(boolean isSoft404) {
		this.isSoft404 = isSoft404;
	}

	final void setHeadingValidationData(final id1575041401 headingValidationData) {
		this.headingValidationData = headingValidationData;
	}

	final void setHtmlValidationResult(final uk.co.mivotor.seospider.v.id1986286646 htmlValidationResult) {
		this.htmlValidationResult = htmlValidationResult;
	}

	final void setLangCode(final String langCode) {
		this.langCode = langCode;
	}

	/**
	 * Passes every field, including error, to a chained builder under an m-prefixed label.
	 */
	@Override
	public String toString() {
		return new uk.co.mivotor.utils.R.id406866189("HTMLReaderResults", this)
			.id1986286646("mError", this.error)
			.id1986286646("mDocument", this.document)
			.id1986286646("mBaseURI", this.baseUri)
			.id1986286646("mOutboundLinkEntries", this.outboundLinkEntries)
			.id1986286646("mIsAmpHtml", this.isAmpHtml).id1986286646("mIsValidBookmark", this.isValidBookmark).id1986286646("mTitles", this.titles)
			.id1986286646("mH1s", this.h1s).id1986286646("mH2s", this.h2s).id1986286646("mMetas", this.metas)
			.id1986286646("mMetaRefresh", this.metaRefreshes)
			.id1986286646("mHtmlFormCollection", this.htmlFormCollection).id1986286646("mWordCount", this.wordCount)
			.id1986286646("mNearDuplicateHash", this.nearDuplicateHash)
			.id1986286646("mTextToHtmlRatio", this.textToHtmlRatio)
			.id1986286646("mReadabilityScore", this.readabilityScore)
			.id1986286646("mLoremIpsumOccurrences", this.loremIpsumOccurrences).id1986286646("mIsSoft404", this.isSoft404)
			.id1986286646("mHeadingValidationData", this.headingValidationData)
			.id1986286646("mSoftwareVersion", softwareVersion)
			.id1986286646("mHtmlValidationResult", this.htmlValidationResult)
			.id1986286646("mLangCode", this.langCode).toString();
	}

	/**
	 * With 20 metas stored, a 21st is dropped and logged as "meta tag tag limit of 20 exceeded,
	 * ignoring " followed by the meta's string form.
	 */
	private void addMeta(final id1706224008 meta) {
		if (this.metas.size() < 20) {
			this.metas.add(meta);
		} else {
			LOG.debug(() -> tagLimitMessage("meta tag", 20, meta));
		}
	}

	/**
	 * For ("Meta Refresh", 2, item) this gives "Meta Refresh tag limit of 2 exceeded, ignoring "
	 * plus item's toString().
	 */
	private static String tagLimitMessage(final String name, final int limit, final Object item) {
		return name + " tag limit of " + limit + " exceeded, ignoring " + item;
	}
}
