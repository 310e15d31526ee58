package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

final class ErrorLoadTask extends AbstractCancellableTask {

    private final PageSection section;
    private final List<AbstractLink> dataItems;
    private LanguageErrorTable controller;

    ErrorLoadTask(final LanguageErrorTable controller, PageSection section, List dataItems) {
        this.controller = Objects.requireNonNull(controller);
        this.section = section;
        this.dataItems = dataItems;
    }

    @Override
    public final void perform() {
        final List<LanguageErrorItem> items = new ArrayList<>();
        // Runs off the UI thread; the error store is read for each record before anything touches
        // the table.
        for(final AbstractLink record : dataItems) {
            final LanguageErrorCollection errors = LanguageErrorStore.load(record);
            final List<LanguageError> filteredErrors = section.filterErrors(errors);
            filteredErrors.forEach(error -> {
                items.add(new LanguageErrorItem(record, error));
            });
        }
        // Table changes happen on the UI thread, and not at all once a newer load or a clear has
        // cancelled this one. With no records, the table and placeholder are left as they were.
        runOnFxThread(() -> {
            if(!dataItems.isEmpty()) {
                controller.setPlaceholderText(Messages.translate("spelling_and_grammar.no_errors"));
                // setAll replaces the rows in one go, then sort reapplies the table's current sort
                // order.
                controller.table.getItems().setAll(items);
                controller.table.sort();
            }
        });
    }
}
