package uk.co.mivotor.seospider.languagetool;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.SpellCheckMode;

import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.TaskOutcome;
import uk.co.mivotor.seospider.analysis2.LanguageToolClearTask;
import uk.co.mivotor.seospider.analysis2.SpellingAndGrammarTask;

/**
 * Factory class for creation of the spell check tasks that can be scheduled.
 */
public final class SpellCheckTasks
{
	/**
	 * Create a job that runs spellcheck.
	 */
	public static CrawlAnalysisTask createTask(CrawlSessionResults results, SpiderConfig spiderConfig) {

		ContentTab contentTab = results.getTab(ContentTab.class, SeoElementTab.CONTENT);

		// A raw Supplier, as the builder's setTaskFactory takes it.
		Supplier taskSupplier = () -> new SpellingAndGrammarTask(
				contentTab, spiderConfig, results.getSession(DiffType.CRAWL));

		return taskDescriptor().setTaskFactory(taskSupplier)
				.setSaveTaskFactory(() -> new LanguageToolClearTask(contentTab))
				.setListener(outcome -> {
					// Only a successful run marks the analysis complete.
					if (outcome == TaskOutcome.SUCCESS) {
						results.clearSpellingAndGrammar();
					}
					// A user cancellation flags the check to run again; any other outcome clears
					// the flag.
					spiderConfig.getLanguageToolConfig().setNeedsRerun(outcome == TaskOutcome.USER_CANCELLED);
				})
				.build();
	}

	/**
	 * The spell check is set as completed even if spellcheck was not enabled.
	 *
	 * @param results The results container
	 * @param spiderConfig The spider config
	 * @return The task that can be used to mark spell check completed without running the checks.
	 */
	public static CrawlAnalysisTask createTaskWithoutCheck(
				CrawlSessionResults results,
				SpiderConfig spiderConfig)
	{
		ContentTab contentTab = results.getTab(ContentTab.class, SeoElementTab.CONTENT);

		// No task factory is set, so nothing is checked; only the clear-on-save task and the
		// listener run.
		return taskDescriptor()
					.setSaveTaskFactory(
							() -> new LanguageToolClearTask(
									contentTab))
					.setListener(outcome -> {
						// The analysis is marked complete whatever the outcome, and no rerun is
						// requested.
						results.clearSpellingAndGrammar();
						spiderConfig.getLanguageToolConfig().setNeedsRerun(false);
					})
					.build();
	}

	/** Return a builder initialised with basic properties */
	private static CrawlAnalysisTaskBuilder taskDescriptor()
	{
		// The same translated title is used for both the name and the description.
		return new CrawlAnalysisTaskBuilder(SpellCheckMode.SPELLING_AND_GRAMMAR.name(),
				Messages.translate("configuration.spider.content.spelling_and_grammar.title"),
				Messages.translate("configuration.spider.content.spelling_and_grammar.title"));
	}
}
