/*
 * Builds a five-column report that pairs each page with the addresses returned for it by
 * ClusterUtils, along with their scores and two values looked up for the matched page. After the
 * header row and a call to id185793919(writer), each page of the list is given to a
 * MultiThreadedWorker as two tasks. The first task fills a per-page list of
 * SemanticSimilarityDetails. The second task writes that list out and publishes progress. The two
 * tasks share only that list, the writer and the progress counter.
 */
package seo.spider.g;

import seo.spider.reports.BaseReport;
import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleIntegerProperty;

final class CosineSimilarityReport extends BaseReport {

  CosineSimilarityReport(final String reportName, final SpiderReportContext genericReportManager) {
    super(reportName, genericReportManager);
  }

  @Override
  protected final void writeBody(final uk.co.mivotor.utils.export.ReportWriter writer) {

    // The order of the five headings must match the order of the five getters read from each row
    // in the second task.
    writer.writeRow(List.of(
        uk.co.mivotor.seospider.i18n.Messages.translate("table.column.address"),
        uk.co.mivotor.seospider.i18n.Messages.translate("table.column.cosine.similarity.closest_address"),
        uk.co.mivotor.seospider.i18n.Messages.translate("table.column.cosine.similarity.score"),
        uk.co.mivotor.seospider.i18n.Messages.translate("table.column.indexability"),
        uk.co.mivotor.seospider.i18n.Messages.translate("table.column.indexability_status")
    ));

    id185793919(writer);

    uk.co.mivotor.seospider.urllist.UrlListView allPages = id185793919_2.id1986286646(uk.co.mivotor.seospider.filters.ContentTab.id_3);

    // Counts pages whose second task has run; it is read and then bumped for each TaskUpdate.
    final var reportProgress = new SimpleIntegerProperty(0);
    // The maximum counts every page in the list, including pages skipped by the findDefinition
    // check.
    final int progressMax = allPages.size();
    // Try-with-resources closes the worker when the loop ends or if it throws.
    try (var pool = new uk.co.mivotor.util.MultiThreadedWorker()) {
      for (uk.co.mivotor.seospider.data.AbstractLink page : allPages) {
        // Pages that fail findDefinition get no tasks and send no progress update.
        if (!uk.co.mivotor.seospider.embeddings.EmbeddingSearch.findDefinition(page)) {
          continue;
        }

        // A new list is made for each page, so the two tasks of one page never share rows with
        // another page's tasks.
        final List<uk.co.mivotor.seospider.details.SemanticSimilarityDetails> rows = new ArrayList<>();
        pool.id1986286646(
            () -> {
              List<uk.co.mivotor.seospider.details.SemanticSimilarityDetails> results = new ArrayList<>();
              // Every SearchResult turns into one row, so a page with no results writes nothing,
              // though progress still advances for it.
              List<uk.co.mivotor.seospider.search.SearchResult> entries = uk.co.mivotor.seospider.clustering.ClusterUtils.id1986286646(page);
              for (uk.co.mivotor.seospider.search.SearchResult entry : entries) {
                // Each result's URL is looked up again so that id185793919 can be computed for the
                // matched page.
                final uk.co.mivotor.seospider.data.AbstractLink otherPage = id185793919_2.id1986286646(entry.getUrl());
                results.add(new uk.co.mivotor.seospider.details.SemanticSimilarityDetails(
                    page.id945878610(),
                    entry.getUrl(),
                    entry.getScore(),
                    id185793919_2.id().id1434253325().id185793919(otherPage)));
              }
              // Rows are built in a local list and added in one call once the loop has finished.
              rows.addAll(results);
            },
            () -> {
              // Rows are appended in the order ClusterUtils returned their results.
              for (uk.co.mivotor.seospider.details.SemanticSimilarityDetails row : rows) {
                List<Object> rowData = new ArrayList<>();
                rowData.add(row.id406866189());
                rowData.add(row.id());
                rowData.add(row.id1986286646());
                rowData.add(row.id234677204());
                rowData.add(row.id1434253325());
                writer.appendRow(rowData);
              }
              seo.spider.spider.TaskUpdate progress =
                  new seo.spider.spider.TaskUpdate(id142006137_2, reportProgress.get(), progressMax);
              id185793919_2.id185793919().id1986286646(progress);
              reportProgress.set(reportProgress.get() + 1);
            });
      }
    }
  }
}
