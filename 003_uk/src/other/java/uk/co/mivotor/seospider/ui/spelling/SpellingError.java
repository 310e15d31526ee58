/*
 * Wraps one language-tool error together with the page it was found on, as a row for the spelling
 * tables and menus. The constructor works out the display values once, using the page to resolve
 * the error's text, preview and suggestions, and loads the page's stored summary for its language
 * code. Equality and hashing use only the page and the error, so the derived strings play no part
 * in identity.
 */
package uk.co.mivotor.seospider.ui.spelling;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.languagetool.ErrorCollectionStorage;
import uk.co.mivotor.seospider.languagetool.RuleCategory;

public final class SpellingError implements LanguageIssue {

    private final AbstractCacheableData page;
    private final uk.co.mivotor.seospider.languagetool.LanguageError checker;
    /**
     * Error text with its whitespace normalised, returned by getText and used as the word that
     * gets ignored.
     */
    private final String normalizedWord;
    private final String word;
    /**
     * Holds the page's language code, which getLanguage returns.
     */
    private final String ruleId;
    private final String context;

    public SpellingError(AbstractCacheableData page, uk.co.mivotor.seospider.languagetool.LanguageError checker) {
        this.page = page;
        this.checker = checker;
        // normalizeSpace trims the text and collapses inner whitespace runs, so "  teh \n word "
        // becomes "teh word".
        normalizedWord = StringUtils.normalizeSpace(this.checker.getErrorText(this.page));
        word = this.checker.getPreview(this.page);
        // Each instance loads the page summary from storage once, here, rather than on every
        // getLanguage call.
        ruleId = ErrorCollectionStorage.loadSummary(this.page).getLanguageCode();
        // The joined suggestions are stored as the row's context value.
        context = this.checker.joinSuggestions();
    }

    public final uk.co.mivotor.seospider.languagetool.LanguageError getChecker() {
        return checker;
    }

    public final AbstractCacheableData getPage() {
        return page;
    }

    @Override
    public final RuleCategory getType() {
        return checker.getErrorType();
    }

    @Override
    public final String getRuleId() {
        return checker.getRuleId();
    }

    @Override
    public final String getLanguage() {
        return ruleId;
    }

    @Override
    public final String getText() {
        return normalizedWord;
    }

    public final String getWord() {
        return word;
    }

    public final String getSentence() {
        return checker.getMessage();
    }

    public final String getContext() {
        return context;
    }
    public final String getPageUrl() {
        return page.getCharset();
    }

    public final PageSection getSpellingChecker() {
        return checker.getPageSection();
    }

    /**
     * Two instances for the same page and error are equal even if they were built at different
     * times.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SpellingError that = (SpellingError) o;
        return new EqualsBuilder().append(page, that.page).append(checker, that.checker).isEquals();
    }

    @Override
    public final int hashCode() {
        // 17 and 37 are the builder's seed and multiplier, and only the two fields compared in
        // equals are hashed.
        return new HashCodeBuilder(17, 37).append(page).append(checker).toHashCode();
    }
}
