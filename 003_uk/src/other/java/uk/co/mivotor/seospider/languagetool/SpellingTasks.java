/*
 * Builds the crawl analysis tasks for spelling and grammar. createTask pairs a check task over the
 * content tab's crawl context with a clear task for the same context. Its listener refreshes the
 * spelling results after a successful run and records whether the user cancelled. createRerunTask
 * has only the clear task, and its listener always refreshes and resets the cancelled flag. Both
 * start from the same builder template named after SPELLING_AND_GRAMMAR.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.CrawlContext;
import seo.spider.seoelements.LanguageToolCheckTask;
import seo.spider.seoelements.LanguageToolClearTask;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.AnalysisType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.task.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.task.TaskStatus;

public final class SpellingTasks {
   public static CrawlAnalysisTask createTask(ResultsManager results, SpiderConfig config) {
      CrawlContext checkContext;
      // One context object is fetched once, when the task is built, and shared by the check and
      // clear tasks.
      CrawlContext clearContext = checkContext = results.getElement(CrawlContext.class, SeoElementTab.CONTENT);
      // Creating the task is deferred; each call builds a new LanguageToolCheckTask, reading the
      // CRAWL storage at that moment.
      Supplier primarySupplier = () -> {
         return new LanguageToolCheckTask(checkContext, config, results.getStorage(CrawlStorageType.CRAWL));
      };
      return newTaskTemplate().withPrimarySupplier(primarySupplier).withSecondarySupplier(() -> {
         return new LanguageToolClearTask(clearContext);
      }).withListener((newStatus) -> {
         // The spelling results are refreshed only after a successful run.
         if (newStatus == TaskStatus.SUCCESS) {
            results.checkSpelling();
         }

         // This runs on every status change, so any status other than USER_CANCELLED clears the
         // flag.
         config.getLanguageToolConfig().setCancelled(newStatus == TaskStatus.USER_CANCELLED);
      }).build();
   }

   public static CrawlAnalysisTask createRerunTask(ResultsManager results, SpiderConfig config) {
      CrawlContext clearContext = results.getElement(CrawlContext.class, SeoElementTab.CONTENT);
      return newTaskTemplate().withSecondarySupplier(() -> {
         return new LanguageToolClearTask(clearContext);
      }).withListener((newStatus) -> {
         // Unlike createTask, this refresh happens whatever the new status is.
         results.checkSpelling();
         config.getLanguageToolConfig().setCancelled(false);
      }).build();
   }

   private static CrawlAnalysisTaskBuilder newTaskTemplate() {
      return new CrawlAnalysisTaskBuilder(AnalysisType.SPELLING_AND_GRAMMAR.name(), Messages.get("configuration.spider.content.spelling_and_grammar.title"), Messages.get("configuration.spider.content.spelling_and_grammar.title"));
   }
}
