package uk.co.mivotor.seospider.data;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * class to hold on to data associated with spell and grammar
 * errors in a specific language.
 * </p>
 */
public final class LanguageErrorResults {
    /**
     * Shared instance with an empty language code and zero counts. Callers must not remap it,
     * because remapLanguageCode changes it for every holder.
     */
    public static final LanguageErrorResults EMPTY = new LanguageErrorResults();
    /**
     * The language code.
     */
    private String languageCode = "";

    /**
     * The number of spelling errors in this language.
     */
    private int numSpellingErrors;

    /**
     * The number of grammar errors in this language.
     */
    private int numGrammarErrors;

    private LanguageErrorResults() {}

    /**
     * Get a LanguageErrorResults object initialized with the passed values.
     *
     * @param languageCode      The language these errors were found in
     * @param numSpellingErrors The number of spelling errors
     * @param numGrammarErrors  The number of grammar errors
     */
    public LanguageErrorResults(final String languageCode, final int numSpellingErrors, final int numGrammarErrors) {
        this.languageCode = languageCode;
        this.numSpellingErrors = numSpellingErrors;
        this.numGrammarErrors = numGrammarErrors;
    }

    /**
     * Get the language code.
     *
     * @return String representing the language code.
     */
    public final String getLanguageCode() {
        return languageCode;
    }

    /**
     * Get the total number of errors.
     *
     * @return The total number of errors.
     */
    public final int getTotalErrors() {
        // Plain int sum, so extremely large counts could overflow.
        return numSpellingErrors + numGrammarErrors;
    }

    /**
     * Get the number of spelling errors.
     *
     * @return The number of spelling errors.
     */
    public final int getNumSpellingErrors() {
        return numSpellingErrors;
    }

    /**
     * Get the number of grammar errors.
     *
     * @return The number of grammar errors.
     */
    public final int getNumGrammarErrors() {
        return numGrammarErrors;
    }

    /**
     * Replaces the code in place with the normaliser's form. This changes equals and hashCode, so
     * do not call it while the object is a key in a hash collection.
     */
    public final void remapLanguageCode(Normaliser normaliser) {
        languageCode = normaliser.normalise(languageCode);
    }

    /**
     * Method to get a String description of a LanguageErrorResults object.
     *
     * @return String The String description
     */
    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("LanguageErrorResults", this)
                .append("mLanguageCode", languageCode)
                .append("mNumSpellingErrors", numSpellingErrors)
                .append("mNumGrammarErrors", numGrammarErrors)
                .toString();
    }

    /**
     * Compares code and both counts, consistent with hashCode.
     */
    @Override
    public final boolean equals(final Object o) {
        final var equal = this == o;

        if (!equal && o instanceof LanguageErrorResults other) {
            return new EqualsBuilder()
                    .append(languageCode, other.languageCode)
                    .append(numSpellingErrors, other.numSpellingErrors)
                    .append(numGrammarErrors, other.numGrammarErrors)
                    .isEquals();
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(languageCode)
                .append(numSpellingErrors)
                .append(numGrammarErrors)
                .toHashCode();
    }
}
