package uk.co.mivotor.seospider.db;

/**
 * Holds a language error and error counts together; both fields start as new empty instances,
 * never null.
 */
final class DeltaData {
    uk.co.mivotor.seospider.languagetool.id234677204 languageError = new uk.co.mivotor.seospider.languagetool.id234677204();
    uk.co.mivotor.seospider.storage.id2017611188 errorCounts = new uk.co.mivotor.seospider.storage.id2017611188();

    DeltaData() {
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("DeltaData", this).id1986286646("mLanguageError", this.languageError).id1986286646("mErrorCounts", this.errorCounts).toString();
    }
}
