/*
 * Exports one row per distinct language error on each crawled content page, with the page's
 * language, its spelling and grammar totals, and the error's type, repeat count, text, context,
 * detail, suggestions and page section. Pages come from the filtered content view; for each page
 * with errors a worker gets two tasks, one loading the page's errors and tallying duplicates into
 * a sorted map, the other writing that map as rows and reporting progress. A segment column is
 * added to headers and rows alike when a filter is active. createFinalTask rejects the export when
 * neither spell nor grammar checking is enabled.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.LanguageToolConfig;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.util.Worker;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class SpellingErrorsReport extends BaseReport {
    public SpellingErrorsReport(SpiderReportContext context) {
        super(
                Messages.translate("menu.bulkexport.content.spelling_errors"),
                context);
    }

    @Override
    protected final void writeBody(uk.co.mivotor.utils.export.ReportWriter writer) {
        // Header order must match the row built per error below, including the optional segment
        // column.
        List<String> headers;
        (headers = new ArrayList<>()).add(Messages.translate("report.language_error.heading.url"));
        if (context.hasActiveFilter()) {
            headers.add(
                    Messages.translate(
                            "table.column.source_segments"));
        }

        headers.add(Messages.translate("report.language_error.heading.lang"));
        headers.add(
                Messages.translate("report.language_error.heading.spelling_errors"));
        headers.add(
                Messages.translate("report.language_error.heading.grammar_errors"));
        headers.add(Messages.translate("report.language_error.heading.error_type"));
        headers.add(Messages.translate("report.language_error.heading.error_count"));
        headers.add(Messages.translate("report.language_error.heading.error"));
        headers.add(
                Messages.translate(
                        "report.language_error.heading.error_with_context"));
        headers.add(
                Messages.translate("report.language_error.heading.error_detail"));
        headers.add(
                Messages.translate("report.language_error.heading.suggestions"));
        headers.add(
                Messages.translate("report.language_error.heading.page_section"));
        writer.writeRow(headers);
        checkCancelled(writer);
        UrlListView items = context.getFilteredItems(ContentTab.contentAll);
        // Mutable holder for the progress count, since lambdas can only capture effectively final
        // locals.
        IntegerProperty progress = new SimpleIntegerProperty(0);
        // total counts every content page, including those without errors, which produce no rows
        // and no progress update.
        int total = items.size();

        // try-with-resources closes the worker once every page has been submitted, and the method
        // returns only after close returns.
        try (Worker worker = new MultiThreadedWorker()) {
            for (var item : items) {
                LanguageErrorResults results;
                // Pages whose stored results report zero errors are skipped without loading their
                // error collection.
                if ((results = LanguageErrorStore.loadResults(item)).getTotalErrors()
                        >
                        0) {
                    // Counts identical errors per page, ordered by fragment URL and page section
                    var counts = new TreeMap<LanguageErrorLink, Long>(
                            SpellingErrorsReport::compareEntries);
                    // A fresh map per page; the first task fills it and the second only writes
                    // what the first has merged, so the second depends on running after the first.
                    worker.submit(
                            () -> {
                                LanguageErrorCollection collection
                                        = LanguageErrorStore.load(item);
                                // Each error is paired with its page so compareEntries can build
                                // the text-fragment URL.
                                List<LanguageErrorLink> matches = collection.getErrors().stream()
                                        .map(it -> new LanguageErrorLink(it, item))
                                        .toList();
                                // merge starts a key at 1 and adds 1 per repeat; keys are equal
                                // when compareEntries returns 0, so three errors with the same
                                // fragment URL and section become one entry with count 3, keeping
                                // the first error as the key.
                                for (var match : matches) {
                                    counts.merge(
                                            match,
                                            1L,
                                            Long::sum);
                                }
                            },
                            () -> {
                                // Rows come out in the map's order: by fragment URL, then page
                                // section.
                                for (var entry : counts.entrySet()) {
                                    LanguageError error
                                            = entry.getKey().error;
                                    var count = entry.getValue();
                                    // The page's results are reloaded for each entry; they supply
                                    // the language and the page-wide error totals repeated on
                                    // every row.
                                    var pageResults
                                            = LanguageErrorStore.loadResults(
                                            item);
                                    ArrayList<String> row = new ArrayList<>();
                                    row.add(item.getUrl());
                                    // Mirrors the header condition so the columns stay aligned.
                                    if (context.hasActiveFilter()) {
                                        row.add(
                                                SegmentUtils.joinSegmentNames(
                                                        item));
                                    }
                                    row.add(pageResults.getLanguageCode());
                                    row.add(
                                            Integer.toString(
                                                    pageResults.getNumSpellingErrors()));
                                    row.add(
                                            Integer.toString(
                                                    pageResults.getNumGrammarErrors()));
                                    row.add(error.errorType().getDescription());
                                    // Repeat count of this error on the page, as tallied by the
                                    // first task.
                                    row.add(Long.toString(count));
                                    // Text values are CSV-escaped with Commons Text, quoting any
                                    // value that holds a comma, quote or line break.
                                    row.add(
                                            StringEscapeUtils.escapeCsv(
                                                    error.errorText(item)));
                                    row.add(
                                            StringEscapeUtils.escapeCsv(
                                                    error.contextSnippet(item)));
                                    row.add(
                                            StringEscapeUtils.escapeCsv(
                                                    error.error()));
                                    row.add(
                                            StringEscapeUtils.escapeCsv(
                                                    error.getSuggestionsAsString()));
                                    row.add(error.pageSection().getLabel());
                                    writer.appendRow(row);
                                }

                                // The update carries the count before this page, so the first page
                                // with errors reports 0 of total; the increment follows it.
                                var update =
                                        new TaskUpdate(
                                                this.jobName, progress.get(), total);
                                context.getProgressListener().visit(update);
                                progress.set(progress.get() + 1);
                            });
                }
            }
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        ValidationResult result;
        LanguageToolConfig config;

        // Invalid only when both grammar and spell checking are off; config is assigned in the
        // condition and reused for the second test.
        if (!(config = context.getResults().getSpiderConfig().getLanguageToolConfig())
                .isGrammarCheckEnabled() && !config.isSpellCheckEnabled()) {
            result =
                    ValidationResult.invalid(
                            Messages.translate(
                                    "report.language_errors.not_configured"));
        } else {
            result = ValidationResult.valid();
        }

        return result;
    }

    /**
     * Orders by text-fragment URL, then page section; a result of 0 makes the TreeMap treat two
     * errors as the same entry.
     */
    private static int compareEntries(
            LanguageErrorLink first, LanguageErrorLink second) {
        int comparison;

        if ((comparison = first.error
                .textFragmentUrl(first.link)
                .compareTo(
                        second.error
                                .textFragmentUrl(
                                        second.link))) == 0) {
            // Tie-break for equal fragment URLs: the page section decides.
            comparison = first.error.pageSection().compareTo(second.error.pageSection());
        }

        return comparison;
    }
}
