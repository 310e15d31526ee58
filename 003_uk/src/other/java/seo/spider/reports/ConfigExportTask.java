/*
 * Report context that also carries an IssueType, passing results, diff type, save location and
 * listener unchanged to ReportContext and exposing the extra value through getConfig2.
 */
package seo.spider.reports;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

public final class ConfigExportTask extends ReportContext
{
   private final IssueType config2;
   
   public ConfigExportTask(final CrawlSessionResults results, final DiffType crawlType, final SaveLocationData saveLocationData, final ReportVisitor listener, final IssueType config)
   {
      super(results, crawlType, saveLocationData, listener);
      this.config2 = config;
   }
   
   public final IssueType getConfig2()
   {
      return this.config2;
   }
}
