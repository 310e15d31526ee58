package uk.co.mivotor.seospider.languagetool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.languagetool.rules.RuleMatch;
import org.languagetool.rules.spelling.SpellingCheckRule;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.languageerrors.PageSection;

/**
 * Represents a grammar or spelling error found in text.
 *
 * @param ruleId The ID of the rule that produced the error.
 * @param errorType The type of the error - typo or grammar.
 * @param pageSection The section of the page to which the error originates from
 * @param errorPos The character position (from-to) of the error in the text.
 * @param error The error message to be displayed.
 * @param suggestions The suggestions to fix the error, may be empty.
 */
public record LanguageError(
		@SerializedName("ruleId") String ruleId,
		@SerializedName("errorType") ErrorType errorType,
		@SerializedName("pageSection") PageSection pageSection,
		@SerializedName("errorPos") ErrorSpan errorPos,
		@SerializedName("error") String error,
		@SerializedName("suggestions") List<String> suggestions
		)
{
	/** Creates an instance with all components null. */
	public LanguageError()
	{
		// Gives a no-argument constructor that creates an instance with every component null.
		this(null, null, null, null, null, null);
	}

	/**
	 * Create a new instance of {@link LanguageError} from the provided {@link RuleMatch}.
	 * @param ruleMatch The languagetool match resulting from applying the grammar/spelling rules
	 * @param pageSection The page section scanned for errors
	 * @return The new instance of {@link LanguageError}
	 */
	public static LanguageError fromRuleMatch(RuleMatch ruleMatch, PageSection pageSection)
	{
		return new LanguageError(
				ruleMatch.getRule().getId(),
					ruleMatch.getRule() instanceof SpellingCheckRule ?
					ErrorType.TYPO : ErrorType.GRAMMAR,
				pageSection,
				new ErrorSpan(ruleMatch.getFromPos(), ruleMatch.getToPos()),
				ruleMatch.getMessage(),
				ruleMatch.getSuggestedReplacements());
	}

	/**
	 * Get the fragment of the error text that contains the error.
	 *
	 * @param abstractLink The item that contains the data.
	 * @return The error text, or empty string if the abstractLink does not contain all data.
	 */
	public final String errorText(AbstractLink abstractLink) {
		// The section text is read from the link again on each call; errorPos is only meaningful
		// against that same text.
		return TextFragments.matchText(pageSection.extractText(abstractLink), errorPos);
	}

	/**
	 * Get a text fragment for the error text.
	 *
	 * @param abstractLink The item that contains the data.
	 * @return The fragment string.
	 */
	public final String fragment(AbstractLink abstractLink) {
		return TextFragments.buildFragment(pageSection.extractText(abstractLink), errorPos);
	}


	/**
	 * Get the textual context of error message, taken from the item provided.
	 *
	 * @param abstractLink The item that contains the data
	 * @return The textual context containing the error.
	 */
	public final String contextSnippet(AbstractLink abstractLink) {
		// The prefix and suffix may be empty, and normalizeSpace then collapses the doubled spaces
		// around the error.
		return StringUtils.normalizeSpace(
												"..." +
												TextFragments.prefixText(pageSection.extractText(abstractLink), errorPos) + ' ' +
												errorText(abstractLink) + ' ' +
												TextFragments.suffixText(pageSection.extractText(abstractLink), errorPos) +
												"...");
	}

	/**
	 * Throws if suggestions is null, which is the case for an instance built with the no-argument
	 * constructor.
	 */
	public final String getSuggestionsAsString()
	{
		return String.join(", ", suggestions);
	}

	/**
	 * Builds a digest key from the error text and the rule ID.
	 * @param abstractLink The item that contains the data
	 * @return The digest string.
	 */
	public final String textFragmentUrl(AbstractLink abstractLink)
	{
		// The key depends only on the error text and the rule, so the same mistake on different
		// pages gives the same digest.
		return KeyDigest.compute(this.errorText(abstractLink), this.ruleId());
	}
}
