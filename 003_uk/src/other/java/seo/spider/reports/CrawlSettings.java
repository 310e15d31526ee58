/*
 * Declares the callbacks fed to a crawl-related task: Cancellable tables, cancellation reasons,
 * progress updates, text lines, export specs and a finish signal.
 */
package seo.spider.reports;

import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.exports.ExportSpec;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.utils.Cancellable;

public interface CrawlSettings {
    void addTable(Cancellable cancellable);

    void addRecord(CancellationReason reason);

    void addProgress(SpiderTaskUpdate update);

    void addLine(String line);

    void finish();

    void addExport(ExportSpec spec);
}
