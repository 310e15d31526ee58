package uk.co.mivotor.seospider.languagetool;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.LanguageModeData.LanguageMode;
import seo.spider.config.SpiderConfig;
import seo.spider.spider.ResponseChecks;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.ui.languageerrors.PageSection;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Contains all errors found in the page on one place.
 */
public class LanguageErrorCollection
{
	private static final Logger LOG = LogManager.getLogger(LanguageErrorCollection.class);

	/**
	 * Shared sentinel; toByteArray and fromByteArray compare against it by reference, so it must
	 * not be changed.
	 */
	public static final LanguageErrorCollection EMPTY = new LanguageErrorCollection();

	/** The language code under which the errors have been organised internally. */
	@SerializedName("langCode")
	private String langCode;

	@SerializedName("numSpellingErrors")
	private int numSpellingErrors;
	
	@SerializedName("numGrammarErrors")
	private int numGrammarErrors;

	@SerializedName("errors")
	private final List<LanguageError> errors = new ArrayList<>();

	/** Creates an empty collection. */
	public LanguageErrorCollection()
	{

	}


	/**
	 * A JVM Error is logged with the URL and then rethrown; exceptions are not caught here.
	 */
	public LanguageErrorCollection(AmpResult spelledItem, SpiderConfig spiderConfig)
	{
		try {
			checkPage(spelledItem, spiderConfig);
		}
		catch (Error e) {
			LOG.fatal("LanguageTool failed for url {}", spelledItem.getUrl());
			throw e;
		}
	}

	/**
	 * Check the item for errors and accumulate the errors to self.
	 */
	public final void check(AbstractLink abstractLink, SpiderConfig spiderConfig)
	{
		// Errors are added to any already held; the language code is resolved again and replaces
		// the stored one.
		checkPage(abstractLink, spiderConfig);
	}


	/**
	 * Serialise the language errors into a byte array.
	 *
	 * @param languageErrorCollection The object containing the languages to be serialised.
	 * @return The serialised collection that can be stored into database
	 */
	public static ByteArray toByteArray(
			LanguageErrorCollection languageErrorCollection)
	{
		ByteArray compressed = new ByteArray();

		// The sentinel becomes an empty byte array, which fromByteArray reads back as EMPTY.
		if (languageErrorCollection != EMPTY) {
			Gson gson = new Gson();
			String json = gson.toJson(languageErrorCollection);
			compressed = new ByteArray(TextUtils2.compress(json));
		}

		return compressed;
	}

	/**
	 * Create a new instance of {@link LanguageErrorCollection} from byte array that was previously serialised
	 * via {@link #toByteArray(LanguageErrorCollection)}.
	 * @param byteArray The byte array representation of {@link LanguageErrorCollection}
	 * @return The instance of the language error collection. It may be empty if there are no errors in byte array.
	 */
	public static LanguageErrorCollection fromByteArray(@Nonnull ByteArray byteArray)
	{
		LanguageErrorCollection languageErrorCollection = EMPTY;
		String  jsonString = "";

		try {
			// A decompress failure leaves the string blank, so the result is EMPTY.
			jsonString = TextUtils2.decompress(byteArray.getByteArray());
		} catch(IOException exception){
			// Unreadable data is treated as no errors
		}

		if (!jsonString.isBlank())
		{
			Gson gson = new Gson();
			// JSON that parses to null, such as "null", gives a null result rather than EMPTY.
			languageErrorCollection = gson.fromJson(jsonString, LanguageErrorCollection.class);
		}

		return languageErrorCollection;
	}

	public final String getLangCode()
	{
		return langCode;
	}

	public final int getNumSpellingErrors()
	{
		return numSpellingErrors;
	}

	public final int getNumGrammarErrors()
	{
		return numGrammarErrors;
	}

	@Override
	public String toString()
	{
		return new PrefixedToStringBuilder("LanguageErrorCollection", this)
				.append("langCode", langCode)
				.append("numSpellingErrors", numSpellingErrors)
				.append("numGrammarErrors", numGrammarErrors)
				.append("errors", errors)
				.toString();
	}


	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		LanguageErrorCollection that = (LanguageErrorCollection) o;

		return new EqualsBuilder()
				.append(langCode, that.langCode)
				.append(numSpellingErrors, that.numSpellingErrors)
				.append(numGrammarErrors, that.numGrammarErrors)
				.append(errors, that.errors)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
				.append(langCode)
				.append(numSpellingErrors)
				.append(numGrammarErrors)
				.append(errors)
				.toHashCode();
	}

	/**
	 * This is the live list, so changes made by callers alter the collection and its counts can
	 * drift.
	 */
	public final List<LanguageError> getErrors()
	{
		return errors;
	}

	/** ################################################################
			Private helpers
			################################################################
	 */

	/** Helper to run LanguageToolChecker on title, metadescription and content of HTML page. */
	private void checkPage(AbstractLink crawlItem, SpiderConfig spiderConfig)
	{
		// Resolve the language to check the page with
		langCode = resolveLanguageCode(crawlItem, spiderConfig);

		// The language must be resolved before any of these checks, since checkText reads
		// langCode.
		checkContent(crawlItem, spiderConfig);
		checkMetaDescription(crawlItem, spiderConfig);
		checkTitle(crawlItem, spiderConfig);
	}

	/** Helper to run the LanguageToolChecker on content. */
	private void checkContent(AbstractLink crawlItem, SpiderConfig spiderConfig)
	{
		String cleanContent;

		// The cast throws ClassCastException if the link is not a PageRecord.
		if (ResponseChecks.isXmlContent((PageRecord) crawlItem)) {
			// Clean the markup before checking
			cleanContent = HtmlUtil.toText(crawlItem.getCharset(),
					spiderConfig.getCrawlConfig().getCrawlerMode(),
					spiderConfig.getContentConfig().getHtmlElementsLists(),
					spiderConfig.getContentConfig().getCheckAltText(),
					spiderConfig.getContentConfig().getIncludeHiddenContent());
		}
		else {
			cleanContent = crawlItem.getCharset();
		}

		// Error offsets for CONTENT refer to this cleaned text, so extractText must produce the
		// same text for fragments to line up.
		accumulate(checkText(crawlItem, PageSection.CONTENT, cleanContent, spiderConfig));
	}

	/** Helper to run the {@link LanguageToolChecker} on meta description if there is one. */
	private void checkMetaDescription(AbstractLink crawlItem, SpiderConfig spiderConfig)
	{
		var metaDescription = crawlItem.getMetaDescription();

		if (!metaDescription.isEmpty())
			accumulate(checkText(crawlItem, PageSection.META_DESCRIPTION, metaDescription, spiderConfig));
	}

	/** Helper to run the {@link LanguageToolChecker} on title if there is one */
	private void checkTitle(AbstractLink crawlItem, SpiderConfig spiderConfig)
	{
		var title = crawlItem.getTitle();

		if (!title.isEmpty())
			accumulate(checkText(crawlItem, PageSection.TITLE, title, spiderConfig));
	}

	/** Helper to run the {@link LanguageToolChecker}, logging a warning on invalid arguments. */
	private LanguageErrors checkText(AbstractLink crawlItem,
									 PageSection pageSection, String text, SpiderConfig spiderConfig)
	{
		var languageErrors = new LanguageErrors();
		try {
			// Only IllegalArgumentException is caught; the section then contributes no errors.
			languageErrors = LanguageToolChecker.check(langCode, pageSection, text, spiderConfig);
		}
		catch (IllegalArgumentException exception) {
			LOG.warn("Failed to get language errors for URL {}", crawlItem.getUrl(), exception);
		}

		return languageErrors;
	}

	/** Add the errors found to internal state of the container. */
	private void accumulate(LanguageErrors languageErrors)
	{
		// The counts are added separately and are not derived from the list.
		errors.addAll(languageErrors.getErrors());
		numSpellingErrors += languageErrors.getNumSpellingErrors();
		numGrammarErrors += languageErrors.getNumGrammarErrors();
	}

	/** Dispatch the page language detection code. */
	private static String resolveLanguageCode(AbstractLink crawlItem, SpiderConfig config) {

		String language = config.getLanguageToolConfig().getLanguageModeData().getLanguageCode();
		// Per-page language detection applies only in AUTO mode, and only to pages that pass
		// isXmlContent.
		boolean languageTagSpecified = config.getLanguageToolConfig().getLanguageModeData().getLanguageMode() ==
				LanguageMode.AUTO;

		if (languageTagSpecified && ResponseChecks.isXmlContent((PageRecord) crawlItem)) {
			// Falls back to the configured language when the HTML tag cannot be mapped.
			language = LocaleTags.resolveLanguage(crawlItem.getUserAgent(), language);
		}
		return language;
	}
}
