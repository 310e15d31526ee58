/*
 * Holds a language code with its spelling and grammar error counts. equals and hashCode both use
 * all three fields, so equal results hash alike and can serve as map keys. replaceLanguageCode is
 * the only method that changes a field after construction.
 */
package uk.co.mivotor.seospider.data;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Holds the language code and the number of spelling and grammar errors detected.
 */
public final class LanguageErrorResults {

    /**
     * Shared instance built by the private constructor: code "" and both counts 0.
     */
    public static final LanguageErrorResults EMPTY = new LanguageErrorResults();
    private String languageCode = "";
    private int spellingErrors;
    private int grammarErrors;

    private LanguageErrorResults() {

    }

    public LanguageErrorResults(final String languageCode, final int spellingErrors, final int grammarErrors) {
        this.languageCode = languageCode;
        this.spellingErrors = spellingErrors;
        this.grammarErrors = grammarErrors;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * Sum of the two counts, for example 3 spelling plus 2 grammar gives 5.
     */
    public int getTotalErrors() {
        return spellingErrors + grammarErrors;
    }

    public int getSpellingErrors() {
        return spellingErrors;
    }

    public int getGrammarErrors() {
        return grammarErrors;
    }

    /**
     * Swaps the code for whatever the pool's intern returns for it.
     */
    public void replaceLanguageCode(StringPool stringPool) {
        languageCode = stringPool.intern(languageCode);
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("LanguageErrorResults", this)
                .appendField("mLanguageCode", languageCode)
                .appendInt("mNumSpellingErrors", spellingErrors)
                .appendInt("mNumGrammarErrors", grammarErrors)
                .toString();
    }

    @Override
    public boolean equals(final Object o) {
        boolean equals = false;
        if (this == o) {
            equals = true; // same instance
        } else if (o instanceof LanguageErrorResults) {
            LanguageErrorResults that = (LanguageErrorResults) o;
            // Compares the code first, then spelling and grammar counts; an instance of any other
            // class is never equal.
            equals = new EqualsBuilder()
                    .append(languageCode, that.languageCode)
                    .append(spellingErrors, that.spellingErrors)
                    .append(grammarErrors, that.grammarErrors)
                    .isEquals();
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, keeping the two consistent.
        return new HashCodeBuilder(17, 37)
                .append(languageCode)
                .append(spellingErrors)
                .append(grammarErrors)
                .toHashCode();
    }
}
