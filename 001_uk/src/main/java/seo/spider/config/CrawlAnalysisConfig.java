/*
 * Holds two crawl analysis settings, whether analysis starts by itself when a crawl ends and a
 * deny-list of task keys to skip, and keeps a transient list of registered AutoAnalysable objects
 * that hear about the first. Tasks register through addAnalysisTask, and each later setAutoAnalyse
 * call passes the new value to every registered one. A task's state is looked up by its key:
 * isTaskEnabled is true unless setTaskEnabled has put that key in the set. The registered list is
 * not serialised; the copy constructor carries its entries over and readObject starts it empty.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.AutoAnalysable;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;

@JsonClassDescription("Crawl analysis: post-processing that runs once a crawl is paused or completed, populating data and " +
		"filters that cannot be calculated while crawling, such as Link Score, orphan URLs, unlinked canonical/hreflang/pagination URLs " +
		"and near-duplicate content. It is not part of crawling, so it has to be asked for: set autoAnalyse and it runs at the end of " +
		"every crawl. That is the only way to reach it from here - there is no tool that starts it, and the 'Crawl Analysis > Start' menu " +
		"needs someone at the interface. Resuming a paused crawl clears crawl analysis data.")
public class CrawlAnalysisConfig implements Serializable
{
	//=================================================================================================================================
	// Static

	private static final long	serialVersionUID	= 1L;
	/**
	 * Same text as the class-level JSON description.
	 */
	private static String	description	="Crawl analysis: post-processing that runs once a crawl is paused or completed, populating data and " +
		"filters that cannot be calculated while crawling, such as Link Score, orphan URLs, unlinked canonical/hreflang/pagination URLs " +
		"and near-duplicate content. It is not part of crawling, so it has to be asked for: set autoAnalyse and it runs at the end of " +
		"every crawl. That is the only way to reach it from here - there is no tool that starts it, and the 'Crawl Analysis > Start' menu " +
		"needs someone at the interface. Resuming a paused crawl clears crawl analysis data.";

	/**
	 * Final and literal-only, so the property annotation can use it as a compile-time constant.
	 */
	private final static String autoAnalyseDescription = "When true, crawl analysis runs automatically at the end of a crawl. When false " +
		"(the default) the filters and columns it populates stay empty until someone starts analysis from the interface, which cannot be " +
		"done with a tool - so leaving this false means they stay empty for the whole of an unattended crawl.";

	/**
	 * Not final, so it is not a constant expression and cannot be an annotation value; the
	 * annotation on the set repeats its text as a literal, so an edit must go to both.
	 */
	private static String disabledTasksDescription =
		"Canonical names of crawl analysis tasks to SKIP. This is a deny-list: every task not listed here runs, so an empty array (the " +
		"default) runs all of them. On a partial config update this array replaces the current one wholesale rather than merging, so send " +
		"the complete set of tasks to disable. Valid names: 'LinkScore' (assigns a Link Score to all internal URLs); " +
		"'ResponseCodesCrawlAnalysis' (finds internal redirect chains and redirect loops); 'CanonicalsCrawlAnalysis' (finds canonical " +
		"URLs not linked to from the crawl); 'PaginationCrawlAnalysis' (finds unlinked pagination URLs and pagination loops); " +
		"'HreflangAnalysisTask' (finds unlinked hreflang URLs and pages missing hreflang); 'LinksSEOElementCrawlAnalysis' (finds pages " +
		"with high crawl depth, nofollow-only inlinks and non-indexable-only inlinks); 'ImagesCrawlAnalysis' (finds background images and " +
		"incorrectly sized images); 'DuplicateContentCrawlAnalysis' (finds near-duplicate content, semantic similarity and low-relevance " +
		"pages); 'SitemapsCrawlAnalysis' (finds orphan URLs, URLs missing from sitemaps and non-indexable URLs in sitemaps); " +
		"'AmpHtmlCrawlAnalysis' (finds non-200 AMP URLs and pages missing the AMP tag); 'SocialCrawlAnalysis' (finds og:image and " +
		"twitter:image URLs that are non-200, invalid, too large or incorrectly sized); 'GSCAnalysisTask' (finds orphan URLs with Search " +
		"Console data); 'GAAnalysisTask' (finds orphan URLs with Analytics data). Which tasks actually run also depends on the rest of " +
		"the config: a task whose data source is switched off does not run whether or not it is listed here, so naming one is harmless.";

	//=================================================================================================================================
	// Variables / Constructors

	private transient List<AutoAnalysable> analysisTasks;

	/**
	 * Serialised with the object, unlike the registered tasks, so a reloaded config keeps the flag
	 * but needs its tasks registered again before setAutoAnalyse reaches them.
	 */
	@JsonPropertyDescription(autoAnalyseDescription)
  @JsonProperty("autoAnalyse")												private boolean			mAutoAnalyse;

	/**
	 * A set, so disabling the same key twice leaves one entry; keys are whatever
	 * CrawlAnalysisTask.getKey returns, and any string is stored as given.
	 */
	@JsonPropertyDescription("Canonical names of crawl analysis tasks to SKIP. This is a deny-list: every task not listed here runs, so an empty array (the " +
		"default) runs all of them. On a partial config update this array replaces the current one wholesale rather than merging, so send " +
		"the complete set of tasks to disable. Valid names: 'LinkScore' (assigns a Link Score to all internal URLs); " +
		"'ResponseCodesCrawlAnalysis' (finds internal redirect chains and redirect loops); 'CanonicalsCrawlAnalysis' (finds canonical " +
		"URLs not linked to from the crawl); 'PaginationCrawlAnalysis' (finds unlinked pagination URLs and pagination loops); " +
		"'HreflangAnalysisTask' (finds unlinked hreflang URLs and pages missing hreflang); 'LinksSEOElementCrawlAnalysis' (finds pages " +
		"with high crawl depth, nofollow-only inlinks and non-indexable-only inlinks); 'ImagesCrawlAnalysis' (finds background images and " +
		"incorrectly sized images); 'DuplicateContentCrawlAnalysis' (finds near-duplicate content, semantic similarity and low-relevance " +
		"pages); 'SitemapsCrawlAnalysis' (finds orphan URLs, URLs missing from sitemaps and non-indexable URLs in sitemaps); " +
		"'AmpHtmlCrawlAnalysis' (finds non-200 AMP URLs and pages missing the AMP tag); 'SocialCrawlAnalysis' (finds og:image and " +
		"twitter:image URLs that are non-200, invalid, too large or incorrectly sized); 'GSCAnalysisTask' (finds orphan URLs with Search " +
		"Console data); 'GAAnalysisTask' (finds orphan URLs with Analytics data). Which tasks actually run also depends on the rest of " +
		"the config: a task whose data source is switched off does not run whether or not it is listed here, so naming one is harmless.")
  @JsonProperty("disabledAnalysisTasks")									private HashSet<String>	mDisabledAnalysisTasks;

	/**
	 * An empty deny-list means isTaskEnabled is true for every task; automatic analysis starts
	 * switched off.
	 */
	public CrawlAnalysisConfig()
	{
		super();

		analysisTasks = new ArrayList<>();
		mAutoAnalyse = false;
		mDisabledAnalysisTasks = new HashSet<>();
	}

	public CrawlAnalysisConfig(CrawlAnalysisConfig rhs)
	{
		// A new list but the same task objects, so setAutoAnalyse on the copy also notifies the
		// tasks registered on rhs.
		analysisTasks = new ArrayList<>(rhs.analysisTasks);
		mAutoAnalyse = rhs.mAutoAnalyse;
		mDisabledAnalysisTasks = new HashSet<>(rhs.mDisabledAnalysisTasks);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Restores the flag and the deny-list; analysisTasks is transient and would be left null,
		// so it is recreated here or addAnalysisTask and setAutoAnalyse would throw
		// NullPointerException.
		in.defaultReadObject();

		analysisTasks = new ArrayList<>();
	}

	//=================================================================================================================================
	// Public Methods

	public final boolean getAutoAnalyse()
	{
		return mAutoAnalyse;
	}

	public void setAutoAnalyse(boolean autoAnalyse)
	{
		// Stored before notifying, so a task that reads getAutoAnalyse during its callback sees
		// the new value. Every registered task is told, even when the value did not change.
		mAutoAnalyse = autoAnalyse;

		analysisTasks.forEach(x -> x.autoAnalysisEnabled(autoAnalyse));
	}

	public final void addAnalysisTask(AutoAnalysable task)
	{
		// No duplicate check: a task added twice is notified twice per setAutoAnalyse call.
		analysisTasks.add(task);
	}

	/**
	 * Marks a crawl analysis task as enabled or disabled.
	 *
	 * @param task the task to enable or disable
	 * @param enabled true to enable
	 */
	public final void setTaskEnabled(CrawlAnalysisTask task, boolean enabled)
	{
		// Set semantics make both branches idempotent: disabling an already disabled task, or
		// enabling one that was never disabled, leaves the set as it was.
		if (enabled)
		{
			mDisabledAnalysisTasks.remove(task.getKey());
		}
		else
		{
			mDisabledAnalysisTasks.add(task.getKey());
		}
	}

	/**
	 * Whether a crawl analysis task is switched on.
	 *
	 * @param task the task to test
	 * @return true unless the task is listed as disabled
	 */
	public boolean isTaskEnabled(CrawlAnalysisTask task)
	{
		// A key absent from the set, including one for a task never seen before, counts as
		// enabled.
		return !mDisabledAnalysisTasks.contains(task.getKey());
	}

	/**
	 * The keys of the crawl analysis tasks that have been switched off.
	 *
	 * @return an unmodifiable view of the disabled task keys
	 */
	public final Set<String> getDisabledAnalysisTasks()
	{
		// A read-only view over the live set, so it reflects later setTaskEnabled calls; writing
		// through it throws UnsupportedOperationException.
		return Collections.unmodifiableSet(mDisabledAnalysisTasks);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		CrawlAnalysisConfig rhs = (CrawlAnalysisConfig) obj;

		// Unlike toString, this also compares the registered task lists, so two configs with
		// identical settings but different registered tasks are unequal.
		return new EqualsBuilder()
				.append(mAutoAnalyse, rhs.mAutoAnalyse)
				.append(analysisTasks, rhs.analysisTasks)
				.append(mDisabledAnalysisTasks, rhs.mDisabledAnalysisTasks)
				.isEquals();
	}

	@Override
	public int hashCode()
	{
		// Hashes the same three fields as equals; the order differs from equals, which does not
		// matter, but the field sets must match.
		return new HashCodeBuilder(17, 37)
				.append(analysisTasks)
				.append(mAutoAnalyse)
				.append(mDisabledAnalysisTasks)
				.toHashCode();
	}

	@Override
	public String toString()
	{
		// Shows only the two settings and leaves out the registered tasks.
		return "CrawlAnalysisConfig [mAutoAnalyse=" + mAutoAnalyse + ", mDisabledAnalysisTasks=" + mDisabledAnalysisTasks + "]";
	}
}
