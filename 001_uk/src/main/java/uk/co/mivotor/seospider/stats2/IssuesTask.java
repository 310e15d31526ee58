/*
 * Builds the "spider_issues" analytics event, adding one object per issue definition with its
 * occurrence count and its filter's row count, labelled as "tab: filter". Issues reported by the
 * synchronous LimitsManager are added first, then every defined key not among them with a count of
 * zero. The manager is closed on both the normal and the failing path.
 */
package uk.co.mivotor.seospider.stats2;

import com.google.gson.JsonObject;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

import javafx.collections.ObservableList;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssueDefinitions;
import uk.co.mivotor.utils.analytics.AnalyticsDataEvent;
import uk.co.mivotor.utils.T.ProjectProperties;

final class IssuesTask extends AnalyticsDataEvent {
   private final CrawlSessionResults results;

   IssuesTask(CrawlSessionResults results) {
      super("spider_issues", 1, ProjectProperties.getInstance().getNameWithSlash(), results.getSpiderConfig().getExcludeConfig().isFullVersionEnabled());
      this.results = results;
   }

   @Override
   protected final void populate() {
      // Starts as every defined key; each key seen in the issues list is removed, leaving those to
      // report as zero.
      Set<SeoElementFilterKey> missing = EnumSet.copyOf(IssueDefinitions.getAllKeys());
      CrawlSessionResults sessionResults = this.results;
      LimitsManager limits = LimitsManager.createSynchronous(sessionResults);

      try {
         ObservableList<Issue> issues = limits.limitsFor(DiffType.CRAWL).getItems(1);
         Iterator iterator = issues.iterator();

         while(iterator.hasNext()) {
            Issue issue = (Issue)iterator.next();
            this.addCount(issue.getFilterKey(), issue.getOccurrences());
            missing.remove(issue.getFilterKey());
         }
      } catch (Throwable e) {
         // On failure the manager is still closed, and any close failure is attached as
         // suppressed, so the original exception is the one that propagates.
         try {
            limits.close();
         } catch (Throwable suppressed) {
            e.addSuppressed(suppressed);
         }

         throw e;
      }

      limits.close();

      // Issues absent from the crawl are still reported, with a zero count
      missing.forEach((key) -> {
         this.addCount(key, 0);
      });
   }

   private void addCount(SeoElementFilterKey issue, int occurrences) {
      JsonObject json = new JsonObject();
      json.addProperty("count", occurrences);
      // total is the filter's row count in the current crawl, taken separately from the occurrence
      // count.
      json.addProperty("total", this.countElements(issue));
      this.addObject(json, keyLabel(issue));
   }

   private int countElements(SeoElementFilterKey issue) {
      AbstractSeoElement element = this.results.getTab(issue.getTab());
      return element.getRowCount(1, CrawlDiffType.CURRENT, issue);
   }

   /**
    * For a tab named Page Titles and a filter named Missing the label is "Page Titles: Missing";
    * both names are localized, so labels vary with the language.
    */
   private static String keyLabel(SeoElementFilterKey key) {
      return key.getTab().getLocalizedName() + ": " + key.getLocalizedName();
   }
}
