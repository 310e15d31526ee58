/*
 * Builds the list of spelling and grammar errors for a set of crawled pages and puts it into the
 * error details table. For each page, finish loads the stored error collection, keeps what the
 * page section's filter returns, and wraps each kept error with its page. The table update is
 * passed to runOnFxThread, since JavaFX controls must only be changed on the application thread.
 */
package uk.co.mivotor.seospider.ui.spelling;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.languagetool.ErrorCollectionStorage;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.StoppableFxTask;

final class ErrorListUpdater extends StoppableFxTask {

    private final PageSection checker;
    private final List<AbstractCacheableData> pages;
    private ErrorDetailsTable controller;

    ErrorListUpdater(ErrorDetailsTable controller, PageSection checker,
                     List<AbstractCacheableData> pages)
    {
        this.controller = controller;
        this.checker = checker;
        this.pages = pages;
    }

    @Override
    public final void finish() {
        // Errors are gathered for all pages first, so the table receives one complete replacement
        // rather than growing page by page.
        List<SpellingError> errors = new ArrayList<>();
        for (AbstractCacheableData page : pages) {
            LanguageErrorCollection collection = ErrorCollectionStorage.loadErrorCollection(page);
            List<uk.co.mivotor.seospider.languagetool.LanguageError> recheckErrors =
                    checker.filterErrors(collection);
            recheckErrors.forEach(error -> errors.add(new SpellingError(page, error)));
        }
        runOnFxThread(() -> {
            // With no pages, the table keeps its current items and placeholder; setAll replaces
            // the whole list, and sort reapplies the table's current sort order.
            if (!pages.isEmpty()) {
                controller.setPlaceholderText(Messages.get("spelling_and_grammar.no_errors"));
                controller.table.getItems().setAll(errors);
                controller.table.sort();
            }
        });
    }
}
