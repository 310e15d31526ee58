/*
 * Turns LanguageTool rule matches for one page section into a capped list of LanguageError values,
 * counting spelling and grammar errors as it goes. fromMatches is the only code here that fills
 * the list and the counts. After it runs, the two counts add up to the list size. Equality and
 * hashing cover the list and both counts.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.languagetool.rules.RuleMatch;

import uk.co.mivotor.seospider.ui.spelling.PageSection;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class LanguageErrors {
    private static final Logger logger = LogManager.getLogger(LanguageErrors.class);

    private List<LanguageError> errors = new ArrayList<>();

    /**
     * Number of spelling errors in the list.
     */
    private int numSpellingErrors;

    /**
     * Number of grammar errors in the list.
     */
    private int numGrammarErrors;

    public static LanguageErrors fromMatches(List<RuleMatch> matches, PageSection section) {
        LanguageErrors languageErrors = new LanguageErrors();

        int count = 0;
        // With 450 matches, count is 400 when the 401st match is checked, so the loop stops with
        // 400 errors kept. The remaining 50 are neither converted nor counted.
        for(RuleMatch rm : matches) {

            // at most 400 errors are kept
            if (count++ >= 400) {
                logger.debug("MAX_LANGUAGE_ERRORS of {} exceeded, so truncating", 400);
                break;
            }

            LanguageError error = LanguageError.fromRuleMatch(rm, section);
            // Only TYPO counts as spelling; any other category, such as GRAMMAR, counts as
            // grammar.
            if (error.getErrorType() == RuleCategory.TYPO) {
                languageErrors.numSpellingErrors++;
            } else {
                languageErrors.numGrammarErrors++;
            }

            languageErrors.errors.add(error);

        }
        return languageErrors;
    }

    public final List<LanguageError> getErrors() {
        return errors;
    }

    public final int getNumSpellingErrors() {
        return numSpellingErrors;
    }

    public final int getNumGrammarErrors() {
        return numGrammarErrors;
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("LanguageErrors", this)
                .appendField("errors", errors)
                .appendField("numSpellingErrors", numSpellingErrors)
                .appendField("numGrammarErrors", numGrammarErrors)
                .toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LanguageErrors that = (LanguageErrors) o;
        // List comparison is order-sensitive, so the same errors in a different order are not
        // equal.
        return new EqualsBuilder().append(numSpellingErrors, that.numSpellingErrors).append(numGrammarErrors, that.numGrammarErrors).append(errors, that.errors).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(errors).append(numSpellingErrors).append(numGrammarErrors).toHashCode();
    }

}
