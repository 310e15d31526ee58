/*
 * Exports spelling and grammar errors, one row per distinct error location on each page in the
 * spelling scope. Pages whose totals show no errors are skipped. For the other pages, a worker
 * task loads the full error list and counts duplicates into a sorted map, and a paired final task
 * writes that map out as rows and publishes progress. The map and the writer are shared by the two
 * tasks of each page, which are handed to the worker together.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.seoelements.CrawlContext;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LanguageErrorResults;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.export.ReportWriter;

public final class SpellingErrorsExport extends ReportTask
{
  public SpellingErrorsExport(ReportContext context)
  {
    super(Messages.translate("menu.bulkexport.content.spelling_errors"), context);
  }

  @Override
  protected final void generate(ReportWriter writer)
  {
    List<String> headerNames = new ArrayList<>();

    headerNames.add(Messages.translate("report.language_error.heading.url"));

    // The segments column appears only in segmented reports, and the row builder below checks the
    // same flag so cells stay aligned with the headers.
    if (report.isSegmented()) {
      headerNames.add(Messages.translate("table.column.source_segments"));
    }

    headerNames.add(Messages.translate("report.language_error.heading.lang"));
    headerNames.add(Messages.translate("report.language_error.heading.spelling_errors"));
    headerNames.add(Messages.translate("report.language_error.heading.grammar_errors"));
    headerNames.add(Messages.translate("report.language_error.heading.error_type"));
    headerNames.add(Messages.translate("report.language_error.heading.error_count"));
    headerNames.add(Messages.translate("report.language_error.heading.error"));
    headerNames.add(Messages.translate("report.language_error.heading.error_with_context"));
    headerNames.add(Messages.translate("report.language_error.heading.error_detail"));
    headerNames.add(Messages.translate("report.language_error.heading.suggestions"));
    headerNames.add(Messages.translate("report.language_error.heading.page_section"));

    writer.writeRow(headerNames);
    writeBlankRow(writer);

    UrlListView scope = report.scopeFor(CrawlContext.SPELLING);
    // A property object is used instead of a local int because lambdas can capture only
    // effectively final variables, yet the counter must change.
    SimpleIntegerProperty i = new SimpleIntegerProperty(0);
    int size = scope.size();

    // Try-with-resources closes the worker once every page has been submitted.
    try (MultiThreadedWorker worker = new MultiThreadedWorker()) {

      for (AbstractLink data : scope) {
        LanguageErrorResults summary = LanguageErrorStore.loadResults(data);

        if (summary.getTotalErrors() > 0) {
          // Keys are ordered by compareErrors, so errors with the same link URL and page section
          // share one key; three such errors become one row with a count of 3.
          Map<LanguageErrorLink, Long> collections = new TreeMap<>(this::compareErrors);

          Runnable multithreadedTask = () -> {
            LanguageErrorCollection errors = LanguageErrorStore.load(data);

            errors.getErrors().stream()
              .map(e -> new LanguageErrorLink(e, data))
              .forEach(e -> collections.merge(e, 1L, Long::sum));
          };

          Runnable finalTask = () -> {
            for (Map.Entry<LanguageErrorLink, Long> e : collections.entrySet()) {
              LanguageError languageError = e.getKey().error;
              long errorIssueCount = e.getValue();
              // Page totals are reloaded for each entry, so every row of a page repeats the same
              // language code and error counts.
              LanguageErrorResults errorSummary = LanguageErrorStore.loadResults(data);

              List<String> cols = new ArrayList<>();

              cols.add(data.getUrl());

              if (report.isSegmented()) {
                cols.add(SegmentUtils.joinSegmentNames(data));
              }

              cols.add(errorSummary.getLanguageCode());
              cols.add(Integer.toString(errorSummary.getNumSpellingErrors()));
              cols.add(Integer.toString(errorSummary.getNumGrammarErrors()));
              cols.add(languageError.getErrorType().getDescription());
              cols.add(Long.toString(errorIssueCount));
              // Free-text cells are CSV-escaped, while the URL, counts and labels are written as
              // they are.
              cols.add(StringEscapeUtils.escapeCsv(languageError.getErrorText(data)));
              cols.add(StringEscapeUtils.escapeCsv(languageError.getPreview(data)));
              cols.add(StringEscapeUtils.escapeCsv(languageError.getMessage()));
              cols.add(StringEscapeUtils.escapeCsv(languageError.joinSuggestions()));
              cols.add(languageError.getPageSection().getLabel());

              writer.appendRow(cols);
            }

            // Progress is published before the increment, so it counts from 0, and pages without
            // errors never publish.
            report.getConfig().publish(new SpiderTaskUpdate(name, i.get(), size));
            i.set(i.get() + 1);
          };

          worker.execute(multithreadedTask, finalTask);
        }
      }
    }
  }

  /**
   * Compares the link URL each error reports for its page, then the page section; a negative
   * result sorts the left error first.
   */
  private int compareErrors(LanguageErrorLink left, LanguageErrorLink right)
  {
    int result = left.error.getLinkUrl(left.link).compareTo(right.error.getLinkUrl(right.link));

    if (result == 0) {
      result = left.error.getPageSection().compareTo(right.error.getPageSection());
    }

    return result;
  }
}
