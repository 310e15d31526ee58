/*
 * Writes the exact-duplicate report: for each address in the content-duplicates filter, a worker
 * task collects the matching addresses, then a second step writes them and reports progress. The
 * worker is closed by try-with-resources after every address has been submitted.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleIntegerProperty;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.details.DuplicateContentDetails;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.util.Worker;
import uk.co.mivotor.utils.export.ReportWriter;
import seo.spider.spider.TaskUpdate;

public final class ExactDuplicateAddressReport extends AbstractDuplicateContentReport {

  public ExactDuplicateAddressReport(String jobName, SpiderReportContext context) {
    super(
        jobName,
        context,
        translate("report.duplicate_content.exact_duplicate_address"));
  }

  @Override
  final void writeRows(ReportWriter writer) {
    UrlListView urls = context.getFilteredItems(ContentTab.contentDuplicates);
    // A mutable holder, since the lambdas may capture only effectively final locals; progress is
    // sent before the increment, so the first update reports row 0.
    SimpleIntegerProperty row = new SimpleIntegerProperty(0);
    int size = urls.size();
    try (Worker worker = new MultiThreadedWorker()) {
      for (AbstractLink link : urls) {
        // A new list for each address, filled by the first lambda and read by the second, so each
        // write sees only its own matches.
        List<DuplicateContentDetails> links = new ArrayList<>();
        worker.submit(
            () -> links.addAll(SimilarityUtils.findSimilarUrls(link, urls)),
            () -> {
              writeEntries(writer, links);
              TaskUpdate taskUpdate = new TaskUpdate(jobName, row.get(), size);
              context.getProgressListener().visit(taskUpdate);
              row.set(row.get() + 1);
            });
      }
    }
  }
}
