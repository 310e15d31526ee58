/*
 * Value holder pairing a fresh LanguageError with a fresh LanguageErrorOverviewCounts, both
 * mutable package-visible fields, and printing them under the labels mLanguageError and
 * mErrorCounts in toString.
 */
package uk.co.mivotor.seospider.db;

final class DeltaData {
    uk.co.mivotor.seospider.languagetool.LanguageError languageError = new uk.co.mivotor.seospider.languagetool.LanguageError();
    uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts errorCounts = new uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts();

    DeltaData() {
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.text.PrefixedToStringBuilder("DeltaData", this).append("mLanguageError", this.languageError).append("mErrorCounts", this.errorCounts).toString();
    }
}
