/*
 * Turns LanguageTool rule matches into a capped list of errors that keeps separate counts for
 * spelling and grammar. It also stores and reads each page's serialised error collection, language
 * code and counts through the crawl session's per-page store. of() builds an instance from the
 * matches by converting each one with the supplied context. storeErrorCollection writes the
 * columns that getErrorCollection and getLanguageInfo later read back under the page's key.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.languagetool.rules.RuleMatch;

import uk.co.mivotor.seospider.ui.l.id1088717679;
import seo.spider.results.CrawlSession;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.id2025925783;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.LanguageErrorColumns;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Convenience class that holds all grammar issues for a particular content phrase, plus
 * some summary data.
 */
public class LanguageErrors {

  private static final Logger LOGGER = LogManager.getLogger(LanguageErrors.class);
  /**
   * At most this many matches are converted, and the rest of the list is ignored.
   */
  private static final int MAX_LANGUAGE_ERRORS = 400;
  private List<id234677204> errors = new ArrayList<>();
  private int numSpellingErrors;
  private int numGrammarErrors;

  /**
   * Creates a {@link LanguageErrors} instance from a list of {@link RuleMatch}es.
   *
   * @param ruleMatches Collection of {@link RuleMatch}es for this content.
   * @param context {@link id1088717679} instance that makes up the contextual data.
   * @return a {@link LanguageErrors} instance.
   */
  public static LanguageErrors of(List<RuleMatch> ruleMatches, id1088717679 context) {
    final LanguageErrors result = new LanguageErrors();
    int i = 0;
    for (RuleMatch ruleMatch : ruleMatches) {
      // The counter is compared before it is incremented, so matches 0 to 399 are kept. With 401
      // matches, the 401st sees i equal to 400, logs once and breaks. With exactly 400 matches,
      // nothing is logged.
      if (i++ >= MAX_LANGUAGE_ERRORS) {
        LOGGER.debug("MAX_LANGUAGE_ERRORS of {} exceeded, so truncating", MAX_LANGUAGE_ERRORS);
        break;
      }

      final id234677204 languageError =
          id234677204.id1986286646(ruleMatch, context);
      // Only TYPO errors count as spelling, and every other type counts as grammar. The two
      // counters therefore always add up to the size of errors.
      if (languageError.id142006137() == id499292051.TYPO) {
        result.numSpellingErrors++;
      } else {
        result.numGrammarErrors++;
      }
      result.errors.add(languageError);
    }
    return result;
  }

  /**
   * @return list of grammar issues that make up this instance.
   */
  public final List<id234677204> getErrors() {
    // The internal list is returned itself, so any change a caller makes to it changes this
    // instance without updating the counters.
    return errors;
  }

  /**
   * @return the number of spelling errors.
   */
  public final int getNumSpellingErrors() {
    return numSpellingErrors;
  }

  /**
   * @return the number of grammar errors.
   */
  public final int getNumGrammarErrors() {
    return numGrammarErrors;
  }

  @Override
  public String toString() {
    return new uk.co.mivotor.utils.R.id406866189("LanguageErrors", this)
        .id1986286646("errors", errors)
        .id1986286646("numSpellingErrors", numSpellingErrors)
        .id1986286646("numGrammarErrors", numGrammarErrors)
        .toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Exact class comparison means an instance of a subclass is never equal to a LanguageErrors
    // instance.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    LanguageErrors other = (LanguageErrors) obj;
    // The list comparison depends on order, so the same errors in a different order make two
    // instances unequal. hashCode uses the same three fields, which keeps it consistent with
    // equals.
    return new EqualsBuilder()
        .append(numSpellingErrors, other.numSpellingErrors)
        .append(numGrammarErrors, other.numGrammarErrors)
        .append(errors, other.errors)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(errors)
        .append(numSpellingErrors)
        .append(numGrammarErrors)
        .toHashCode();
  }
}

/**
 * Utilities for storing, reading and clearing language errors.
 */
public class LanguageErrors {
	private static final Logger LOGGER = LogManager.getLogger(LanguageErrors.class);

	/**
	 * The private constructor means only the static methods are used.
	 */
	private LanguageErrors() {}

	public static LanguageErrorCollection getErrorCollection(AbstractLink page) {
		// EMPTY is returned whenever the page has no store, so callers never receive null.
		var languageErrorCollection = LanguageErrorCollection.EMPTY;

		final CrawlSession results = page.id1986286646();
		final var store = results
				.id2017611188()
				.id284993349()
				.id142006137(page.id945878610());
		if (store != null) {
			// The column value is cast to ByteArray and decoded by fromByteArray.
			// storeErrorCollection skips writing this column when the data is over its size limit,
			// so the value read here may be absent even when the store exists.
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
			// Unboxing casts require both count columns to hold non-null Integer values.
			// storeErrorCollection writes both of them whenever it writes a store.
			final var totalSpellingErrors = (int) store.id1986286646(LanguageErrorColumns.id406866189.id1986286646());
			final var totalGrammarErrors = (int) store.id1986286646(LanguageErrorColumns.id.id1986286646());
			final var languageCode = (String) store.id1986286646(LanguageErrorColumns.id185793919.id1986286646());

			languageInfo = new id2025925783(
					languageCode,
					totalSpellingErrors,
					totalGrammarErrors
			);
			// The object passed here is the same one that storeErrorCollection gives to the
			// ApiMetrics store it creates.
			languageInfo.id1986286646(results.id945878610().id995128248());
		}

		return languageInfo;
	}

	public static void storeErrorCollection(AbstractLink page,
											   LanguageErrorCollection languageErrorCollection) {
		// The check compares identity with the EMPTY instance, so EMPTY writes nothing and keeps
		// whatever the page already had stored.
		if (languageErrorCollection != LanguageErrorCollection.EMPTY) {
			final CrawlSession results = page.id1986286646();
			final Normaliser fileStorage = results.id945878610().id995128248();
			final var store = new uk.co.mivotor.seospider.api.metrics2.ApiMetrics(fileStorage);
			final var languageErrorCollectionBytes = LanguageErrorCollection.toByteArray(languageErrorCollection);

			// The limit is 500000000, which the log message calls bytes. Data at or below it is
			// stored, and anything larger is dropped with an error log.
			if (languageErrorCollectionBytes.id185793919() <= 500000000) {
				store.id1986286646(LanguageErrorColumns.id142006137.id1986286646(), languageErrorCollectionBytes);
			} else {
				LOGGER.error(() -> "not storing languageErrorCollection json as it exceeds 500000000 bytes");
			}

			// The language code and counts are written even when the serialised collection was
			// dropped, so getLanguageInfo still works for that page.
			store.id1986286646(LanguageErrorColumns.id185793919.id1986286646(), languageErrorCollection.getLangCode());
			store.id1986286646(LanguageErrorColumns.id406866189.id1986286646(), languageErrorCollection.getNumSpellingErrors());
			store.id1986286646(LanguageErrorColumns.id.id1986286646(), languageErrorCollection.getNumGrammarErrors());

			// The store is handed over only after all four columns have been set on it, under the
			// same page key that the read methods look up.
			results
					.id2017611188()
					.id284993349()
					.id1986286646(page.id945878610(), store);
		}
	}

	/**
	 * This calls the no-argument method on the same object that holds the per-page stores used
	 * above.
	 */
	public static void clearErrorCollections(final CrawlSession results) {
		results
				.id2017611188()
				.id284993349()
				.id1986286646();
	}
}
