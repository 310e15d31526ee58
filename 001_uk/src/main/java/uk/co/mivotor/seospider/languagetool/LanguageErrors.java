package uk.co.mivotor.seospider.languagetool;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.languagetool.rules.RuleMatch;

import uk.co.mivotor.seospider.ui.languageerrors.PageSection;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Holds up to 400 checker errors and keeps running counts of spelling and grammar errors.
 */
public class LanguageErrors 
{
	/** Log */
	private static final Logger	LOG = LogManager.getLogger(LanguageErrors.class);

	/**
	 * Language tool errors
	 */
	private final List<LanguageError> errors;

	/** Number of spelling errors */
	private int numSpellingErrors;

	/** Number of grammar errors */
	private int numGrammarErrors;

	/**
	 * Construct an empty LanguageErrors
	 */
	public LanguageErrors()
	{
		this.errors = new ArrayList<>();
	}

	/**
	 * Construct a return type for a list of RuleMatches. Note: Ensures only 400 errors are
	 * included in the result, which may be less than the number of provided matches.
	 *
	 * @param pRuleMatches errors from the language checker
	 * @param pPageSection the page section passed on to each error
	 */
	public static LanguageErrors fromMatches(List<RuleMatch> pRuleMatches, PageSection pPageSection)
	{
		var this2 = new LanguageErrors();

		int count = 0;
		for (RuleMatch ruleMatch : pRuleMatches)
		{
			// The post-increment checks before counting, so matches 0 to 399 are kept and the
			// 401st stops the loop.
			if (count++ >= 400)
			{
				LOG.debug("MAX_LANGUAGE_ERRORS of {} exceeded, so truncating",
					Integer.valueOf(400));
				break;
			}

			var languageError = LanguageError.fromRuleMatch(ruleMatch, pPageSection);

			// Only TYPO counts as spelling; every other error type adds to the grammar count.
			if (languageError.errorType() == ErrorType.TYPO)
			{
				this2.numSpellingErrors++;
			}
			else
			{
				this2.numGrammarErrors++;
			}

			this2.errors.add(languageError);
		}

		return this2;
	}

	/** @return the errors */
	public final List<LanguageError> getErrors()
	{
		// Returns the live list, so callers that change it leave the counters out of step.
		return errors;
	}

	/** @return the number of spelling errors */
	public final int getNumSpellingErrors()
	{
		return numSpellingErrors;
	}

	/** @return the number of grammar errors */
	public final int getNumGrammarErrors()
	{
		return numGrammarErrors;
	}

	@Override
	public String toString()
	{
		return new PrefixedToStringBuilder("LanguageErrors", this)
			.append("errors", errors)
			.append("numSpellingErrors", numSpellingErrors)
			.append("numGrammarErrors", numGrammarErrors)
			.toString();
	}

	@Override
	public boolean equals(Object pObj)
	{
		boolean eq = (this == pObj);
		// Exact class comparison, so a subclass instance never equals a LanguageErrors.
		if (!eq && (pObj != null) && (getClass() == pObj.getClass()))
		{
			var that = (LanguageErrors) pObj;
			eq = new EqualsBuilder()
				.append(this.numSpellingErrors, that.numSpellingErrors)
				.append(this.numGrammarErrors, that.numGrammarErrors)
				.append(this.errors, that.errors)
				.isEquals();
		}

		return eq;
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37)
			.append(errors)
			.append(numSpellingErrors)
			.append(numGrammarErrors)
			.toHashCode();
	}
}
