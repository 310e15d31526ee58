package uk.co.mivotor.seospider.languagetool;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.id2025925783;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.LanguageErrorColumns;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Utilities for storing, reading and clearing language errors.
 */
public class LanguageErrors {
	private static final Logger LOGGER = LogManager.getLogger(LanguageErrors.class);

	private LanguageErrors() {}

	/**
	 * Returns the shared EMPTY instance when no store exists for the page URL.
	 */
	public static LanguageErrorCollection getErrorCollection(AbstractLink page) {
		var languageErrorCollection = LanguageErrorCollection.EMPTY;

		final CrawlSession results = page.id1986286646();
		final var store = results
				.id2017611188()
				.id284993349()
				.id142006137(page.id945878610());
		if (store != null) {
			final var languageErrorCollectionGzipBase64 = (ByteArray) store.id1986286646(LanguageErrorColumns.id142006137.id1986286646());
			languageErrorCollection = LanguageErrorCollection.fromByteArray(languageErrorCollectionGzipBase64);
		}

		return languageErrorCollection;
	}

	public static id2025925783 getLanguageInfo(AbstractLink page) {
		var languageInfo = id2025925783.id1986286646;

		final CrawlSession results = page.id1986286646();
		final var store = results
				.id2017611188()
				.id284993349()
				.id142006137(page.id945878610());
		if (store != null) {
			// These casts assume storeErrorCollection wrote the counts as Integer and the code as
			// String under the same keys.
			final var totalSpellingErrors = (int) store.id1986286646(LanguageErrorColumns.id406866189.id1986286646());
			final var totalGrammarErrors = (int) store.id1986286646(LanguageErrorColumns.id.id1986286646());
			final var languageCode = (String) store.id1986286646(LanguageErrorColumns.id185793919.id1986286646());

			languageInfo = new id2025925783(
					languageCode,
					totalSpellingErrors,
					totalGrammarErrors
			);
			languageInfo.id1986286646(results.id945878610().id995128248());
		}

		return languageInfo;
	}

	public static void storeErrorCollection(AbstractLink page,
											   LanguageErrorCollection languageErrorCollection) {
		// The EMPTY sentinel is never stored, so pages without a collection keep no entry.
		if (languageErrorCollection != LanguageErrorCollection.EMPTY) {
			final CrawlSession results = page.id1986286646();
			final Normaliser fileStorage = results.id945878610().id995128248();
			final var store = new uk.co.mivotor.seospider.api.metrics2.ApiMetrics(fileStorage);
			final var languageErrorCollectionBytes = LanguageErrorCollection.toByteArray(languageErrorCollection);

			// Collections larger than 500000000 bytes are dropped, but the language code and
			// counts are still stored, so the totals can exist without error details.
			if (languageErrorCollectionBytes.id185793919() <= 500000000) {
				store.id1986286646(LanguageErrorColumns.id142006137.id1986286646(), languageErrorCollectionBytes);
			} else {
				LOGGER.error(() -> "not storing languageErrorCollection json as it exceeds 500000000 bytes");
			}

			store.id1986286646(LanguageErrorColumns.id185793919.id1986286646(), languageErrorCollection.getLangCode());
			store.id1986286646(LanguageErrorColumns.id406866189.id1986286646(), languageErrorCollection.getNumSpellingErrors());
			store.id1986286646(LanguageErrorColumns.id.id1986286646(), languageErrorCollection.getNumGrammarErrors());

			results
					.id2017611188()
					.id284993349()
					.id1986286646(page.id945878610(), store);
		}
	}

	public static void clearErrorCollections(final CrawlSession results) {
		results
				.id2017611188()
				.id284993349()
				.id1986286646();
	}
}
