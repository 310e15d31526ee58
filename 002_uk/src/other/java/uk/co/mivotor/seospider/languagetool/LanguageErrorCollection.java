/*
 * Collects LanguageTool errors for one page with the language code used and running counts of
 * spelling and grammar errors. populate resolves the language code first, because every section
 * check receives it, then checks content, meta description and title in that order, appending
 * errors and adding counts. toByteArray and fromByteArray convert a collection to and from Gson
 * JSON held in a ByteArray, with the shared EMPTY instance standing for no data.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.LanguageModeData;
import seo.spider.config.id1193039905;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.ui.l.id1088717679;
import uk.co.mivotor.utils.R.id406866189;

/**
 * Languagetool collection of grammar or spelling errors, associated values
 * and language information for a page.
 *
 * N.b. the page can have content and/or title and meta description errors.
 */
public class LanguageErrorCollection {
	private static final Logger LOGGER = LogManager.getLogger(LanguageErrorCollection.class);

	/**
	 * Shared sentinel compared by identity: toByteArray writes an empty ByteArray for it and
	 * fromByteArray returns it when there is nothing to read, so a separately built empty
	 * collection is still serialised.
	 */
	public static final LanguageErrorCollection EMPTY = new LanguageErrorCollection();

	@SerializedName("langCode")
	private String langCode;
	@SerializedName("numSpellingErrors")
	private int numSpellingErrors;
	@SerializedName("numGrammarErrors")
	private int numGrammarErrors;
	@SerializedName("errors")
	private final List<LanguageError> errors = new ArrayList<>();

	public LanguageErrorCollection() {}

	public LanguageErrorCollection(final id1226632114 page, final id1193039905 config) {
		// Only java.lang.Error, such as OutOfMemoryError, is logged here with page.id945878610()
		// before being rethrown; exceptions pass through unlogged.
		try {
			populate(page, config);
		} catch (Error error) {
			LOGGER.fatal("LanguageTool failed for url {}", page.id945878610());
			throw error;
		}
	}

	/**
	 * Errors and counts are never reset, so calling this twice appends the errors again and
	 * doubles the totals, e.g. 3 spelling errors become 6, while langCode is overwritten.
	 */
	public final void check(final id995128248 page, final id1193039905 config) {
		populate(page, config);
	}

	public static ByteArray toByteArray(LanguageErrorCollection languageErrorCollection) {
		var byteArray = new ByteArray();

		if (languageErrorCollection != EMPTY) {
			var gson = new Gson();
			var languageErrorCollectionJson = gson.toJson(languageErrorCollection);
			// The JSON goes through a helper and the result is wrapped in a ByteArray;
			// fromByteArray reads it back through another method of the same helper class.
			var languageErrorCollectionGzipBase64 = uk.co.mivotor.utils.R.id142006137.id1986286646(languageErrorCollectionJson);
			byteArray = new ByteArray(languageErrorCollectionGzipBase64);
		}

		return byteArray;
	}

	public static LanguageErrorCollection fromByteArray(ByteArray byteArray) {
		var languageErrorCollection = EMPTY;

		try {
			var languageErrorCollectionJson = uk.co.mivotor.utils.R.id142006137.id142006137(byteArray.id1986286646());
			// Blank JSON and an IOException both leave the result as EMPTY, while malformed JSON
			// makes Gson throw JsonSyntaxException, which is not caught here.
			if (!languageErrorCollectionJson.isBlank()) {
				var gson = new Gson();
				languageErrorCollection = gson.fromJson(languageErrorCollectionJson, LanguageErrorCollection.class);
			}
		} catch (IOException ignored) {}

		return languageErrorCollection;
	}

	public final String getLangCode() {
		return langCode;
	}

	public final int getNumSpellingErrors() {
		return numSpellingErrors;
	}

	public final int getNumGrammarErrors() {
		return numGrammarErrors;
	}

	public final List<LanguageError> getErrors() {
		// Returns the live list, so changes by the caller alter this collection and its serialised
		// form.
		return errors;
	}

	@Override
	public String toString() {
		return new id406866189("LanguageErrorCollection", this)
				.id1986286646("langCode", langCode)
				.id1986286646("numSpellingErrors", numSpellingErrors)
				.id1986286646("numGrammarErrors", numGrammarErrors)
				.id1986286646("errors", errors)
				.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final LanguageErrorCollection languageErrorCollection = (LanguageErrorCollection) obj;
		return new EqualsBuilder()
				.append(langCode, languageErrorCollection.langCode)
				.append(numSpellingErrors, languageErrorCollection.numSpellingErrors)
				.append(numGrammarErrors, languageErrorCollection.numGrammarErrors)
				.append(errors, languageErrorCollection.errors)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(langCode)
				.append(numSpellingErrors)
				.append(numGrammarErrors)
				.append(errors)
				.toHashCode();
	}

	private void populate(final id995128248 page, final id1193039905 config) {
		langCode = resolveLangCode(page, config);

		addContentErrors(page, config);
		addMetaDescriptionErrors(page, config);
		addTitleErrors(page, config);
	}

	private void addContentErrors(final id995128248 page, final id1193039905 config) {
		final var queryExclusionsEnabled = config
				.id247932021()
				.id2127871556();
		// When id1498844128.id1986286646 holds for the page, the content passes through a helper
		// with the query exclusions flag and two further config values; otherwise the raw text is
		// checked. The cast requires the page to be an id911857524.
		final var contentText = id1498844128.id1986286646((id911857524) page)
				? seo.spider.util.id142006137.id1986286646(page.id1879221382(), queryExclusionsEnabled,
				config.id2017611188().id142006137(), config.id2017611188().id1986286646())
				: page.id1879221382();

		// Content is always checked, even when empty, unlike meta description and title, which are
		// skipped when empty.
		final var result = checkText(page, id1088717679.CONTENT, contentText, config);
		addResults(result);
	}

	private void addMetaDescriptionErrors(final id995128248 page, final id1193039905 config) {
		final var metaDescriptionText = page.id2025925783();
		if (!metaDescriptionText.isEmpty()) {
			final var result = checkText(page, id1088717679.META_DESCRIPTION, metaDescriptionText, config);
			addResults(result);
		}
	}

	private void addTitleErrors(final id995128248 page, final id1193039905 config) {
		final var titleText = page.id1828583771();
		if (!titleText.isEmpty()) {
			final var result = checkText(page, id1088717679.TITLE, titleText, config);
			addResults(result);
		}
	}

	private id1491090013 checkText(final id995128248 page,
								   final id1088717679 pageSection,
								   final String text,
								   final id1193039905 config) {
		// Starts from a freshly built result so that an IllegalArgumentException from the check
		// leaves this section with that default after a logged warning; other exceptions
		// propagate.
		id1491090013 checkResult = new id1491090013();
		// catch any failures from LanguageTool for invalid text
		try {
			checkResult = id185793919.id1986286646(langCode, pageSection, text, config);
		} catch (IllegalArgumentException e) {
			LOGGER.warn("Failed to get language errors for URL {}", page.id945878610(), e);
		}
		return checkResult;
	}

	private void addResults(final id1491090013 checkResult) {
		// Counts accumulate across sections, e.g. 2 spelling errors in content and 1 in the title
		// give numSpellingErrors 3.
		errors.addAll(checkResult.id1986286646());
		numSpellingErrors += checkResult.id142006137();
		numGrammarErrors += checkResult.id185793919();
	}

	private static String resolveLangCode(final id995128248 page, final id1193039905 config) {
		String langCode = config
				.id896187477()
				.id234677204()
				.id142006137();

		boolean autoSelect = (config
				.id896187477()
				.id234677204()
				.id1986286646() == LanguageModeData.LanguageMode.AUTO);

		// Only in AUTO language mode and when id1498844128.id1986286646 holds for the page is the
		// configured code replaced by the id.id1986286646 result for page.id729294186(), with the
		// configured code passed as its second argument.
		if (autoSelect && id1498844128.id1986286646((id911857524) page)) {
			langCode = id.id1986286646(page.id729294186(), langCode);
		}

		return langCode;
	}
}
