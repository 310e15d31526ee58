/*
 * Holds one grammar or spelling error found by LanguageTool, built by create from a RuleMatch and
 * the page section that was checked. Each text accessor re-derives the section text from the page
 * through pageSection and passes it with errorPos to helper methods to get the error text, context
 * and snippet. Gson field names are fixed by the annotations, and equals and hashCode cover all
 * six fields.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.languagetool.rules.RuleMatch;
import org.languagetool.rules.spelling.SpellingCheckRule;

import uk.co.mivotor.seospider.ui.l.id1088717679;
import uk.co.mivotor.utils.R.id406866189;

/**
 * Languagetool grammar or spelling error.
 */
public final class LanguageError {
	@Inject
	@SerializedName("ruleId")
	private String ruleId;
	@Inject
	@SerializedName("errorType")
	private ErrorType errorType;
	@Inject
	@SerializedName("pageSection")
	private id1088717679 pageSection;
	@Inject
	@SerializedName("errorPos")
	private WordCharPos errorPos;
	@Inject
	@SerializedName("error")
	private String error;
	@Inject
	@SerializedName("suggestions")
	private List<String> suggestions;

	public static LanguageError create(final RuleMatch ruleMatch, final id1088717679 pageSection) {
		final LanguageError languageError = new LanguageError();
		languageError.ruleId = ruleMatch.getRule().getId();
		// Only rules that are SpellingCheckRule instances count as TYPO; every other rule type is
		// recorded as GRAMMAR.
		languageError.errorType = (ruleMatch.getRule() instanceof SpellingCheckRule) ? ErrorType.TYPO : ErrorType.GRAMMAR;
		languageError.pageSection = pageSection;
		// The match's from and to offsets are copied into a WordCharPos, which the text accessors
		// below pass along with the section text.
		languageError.errorPos = new WordCharPos(ruleMatch.getFromPos(), ruleMatch.getToPos());
		languageError.error = ruleMatch.getMessage();
		languageError.suggestions = ruleMatch.getSuggestedReplacements();

		return languageError;
	}

	public String getRuleId() {
		return ruleId;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	public id1088717679 getPageSection() {
		return pageSection;
	}

	public WordCharPos getErrorPos() {
		return errorPos;
	}

	public String getErrorText(final uk.co.mivotor.seospider.data.id995128248 page) {
		return id995128248.id406866189(pageSection.id1986286646(page), errorPos);
	}

	public String getContextBefore(final uk.co.mivotor.seospider.data.id995128248 page) {
		return id995128248.id1986286646(pageSection.id1986286646(page), errorPos);
	}

	public String getContextSnippet(final uk.co.mivotor.seospider.data.id995128248 page) {
		final var preContext = id995128248.id142006137(pageSection.id1986286646(page), errorPos);
		final var postContext = id995128248.id185793919(pageSection.id1986286646(page), errorPos);
		final var errorText = getErrorText(page);
		// normalizeSpace trims and collapses whitespace runs, so with an empty pre-context the raw
		// "... teh cat..." keeps one space after the dots, and any run of spaces or newlines
		// inside the context becomes a single space.
		return StringUtils.normalizeSpace("..." + preContext + " " +	errorText + " " + postContext + "...");
	}

	public String getError() {
		return error;
	}

	public List<String> getSuggestions() {
		return suggestions;
	}

	public String getSuggestionsText() {
		// Joins in list order, e.g. ["the", "then"] gives "the, then"; an empty list gives "" and
		// a null list throws NullPointerException.
		return String.join(", ", suggestions);
	}

	public String getErrorHighlight(final uk.co.mivotor.seospider.data.id995128248 page) {
		return id1702790497.id1986286646(getErrorText(page), ruleId);
	}

	@Override
	public String toString() {
		return new id406866189("LanguageError", this)
				.id1986286646("ruleId", ruleId)
				.id1986286646("errorType", errorType)
				.id1986286646("pageSection", pageSection)
				.id1986286646("errorPos", errorPos)
				.id1986286646("error", error)
				.id1986286646("suggestions", suggestions)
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
		final LanguageError languageError = (LanguageError) obj;
		// Suggestions compare with List.equals, so the same words in a different order make two
		// errors unequal.
		return new EqualsBuilder()
				.append(ruleId, languageError.ruleId)
				.append(errorType, languageError.errorType)
				.append(pageSection, languageError.pageSection)
				.append(errorPos, languageError.errorPos)
				.append(error, languageError.error)
				.append(suggestions, languageError.suggestions)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the type's description and the section's toString instead of the objects, values
		// that equal errors share; a null errorType or pageSection makes this throw
		// NullPointerException.
		return new HashCodeBuilder(17, 37)
				.append(ruleId)
				.append(errorType.description)
				.append(pageSection.toString())
				.append(errorPos)
				.append(error)
				.append(suggestions)
				.toHashCode();
	}
}
