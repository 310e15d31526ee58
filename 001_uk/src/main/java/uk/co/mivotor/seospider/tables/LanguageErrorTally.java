package uk.co.mivotor.seospider.tables;

import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts;

/**
 * The tally for one error id while a page's language errors are saved: the counts that are
 * upserted for the id, and the first error seen for it.
 */
final class LanguageErrorTally {

    /**
     * A fresh instance per id, not the shared LanguageErrorOverviewCounts.INSTANCE.
     */
    final LanguageErrorOverviewCounts counts = new LanguageErrorOverviewCounts();

    /**
     * Null until an error is recorded. Because it holds the first error for the id, later errors
     * must not replace it.
     */
    LanguageError sampleError;
}
