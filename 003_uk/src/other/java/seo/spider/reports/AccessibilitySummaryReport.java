/*
 * Builds the accessibility summary. Each selectable WCAG category key that maps to a rule id
 * becomes a candidate. For each candidate, it counts the URLs filed under that key and compares
 * the count with all URLs in the accessibility scope. It then writes one row per key that has at
 * least one affected URL, highest percentage first. writeRows sets totalUrls before it streams
 * candidates through buildRow, which reads that field, so that order must hold. Each row also
 * carries the key's priority, plus the rule's impact and the sample address, both taken from the
 * first affected URL.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.accessibility.AccessibilityResultStore;
import uk.co.mivotor.seospider.accessibility.AxeIssue;
import uk.co.mivotor.seospider.accessibility.Impact;
import uk.co.mivotor.seospider.accessibility.ViolationKeyIndex;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.accessibility.WcagLevelMapping;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.issue.IssueLookup;
import uk.co.mivotor.seospider.issue.IssuePriority;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.report.ReportWriter;

public final class AccessibilitySummaryReport extends ExportTask<ReportContext>
{
	public AccessibilitySummaryReport(ReportContext context)
	{
		super(Messages.get("menu.reports.accessibility.summary"), context);
	}

	/**
	 * Total URLs in the accessibility scope; the denominator of each violation percentage.
	 * Set in {@link #writeRows} before the rows are built.
	 */
	private int totalUrls;

	@Override
	protected final void writeRows(SegmentInfo segmentInfo, ReportWriter reportWriter)
	{
		reportWriter.writeHeader(Arrays.asList(
			Messages.get("report.accessibility.summary.heading.issue"),
			Messages.get("report.accessibility.summary.heading.guidelines"),
			Messages.get("report.accessibility.summary.heading.user_impact"),
			Messages.get("report.accessibility.summary.heading.priority"),
			Messages.get("report.accessibility.summary.heading.total_urls"),
			Messages.get("report.accessibility.summary.heading.violations"),
			Messages.get("report.accessibility.summary.heading.violation_percent"),
			Messages.get("report.accessibility.summary.heading.sample_affected")));

		// One candidate per key of each selectable category that maps to a rule id.
		List<AccessibilityCandidate> candidates = new ArrayList<>();
		WcagCategory.getSelectableCategories().forEach(category -> WcagLevelMapping.keysOf(category)
			.forEach(key -> ViolationKeyIndex.find(key)
				.ifPresent(ruleId -> candidates.add(new AccessibilityCandidate(ruleId, key, category)))));

		ResultsManager store = context.getStore();
		// This must run before the stream below, because buildRow divides by totalUrls. The count
		// covers the ACCESSIBILITY_ALL scope for the current config version and session.
		totalUrls = store.getScopedUrls(store.getConfigVersion(), context.getSessionKey(), SeoElementFilterKey.ACCESSIBILITY_ALL).size();

		// Keys with no affected URL are dropped, and the rest are sorted by percent, largest
		// first. Every row shares one denominator, so this is also the order by count.
		List<AccessibilityRow> rows = candidates.stream()
			.map(this::buildRow)
			.filter(row -> row.count > 0)
			.sorted(Comparator.comparingDouble(AccessibilityRow::getPercent).reversed())
			.toList();

		for (AccessibilityRow row : rows)
		{
			// The same totalUrls value is written on every row, and the percent goes out as the
			// raw double.
			reportWriter.writeRow(Arrays.asList(
				row.candidate.key.getName(),
				row.candidate.category.getName(),
				row.impact.getLabel(),
				row.priority.getLabel(),
				totalUrls,
				row.count,
				row.percent,
				row.sample));
			// A blank row follows each issue row, including the last one.
			writeBlankRow(reportWriter);
		}
	}

	/**
	 * Reads totalUrls, so it is only correct once writeRows has set that field.
	 */
	private AccessibilityRow buildRow(AccessibilityCandidate candidate)
	{
		ResultsManager store = context.getStore();
		// Priority depends only on the key, never on any URL.
		IssuePriority priority = IssueLookup.lookup(0, candidate.key, null).getPriority();

		ScopedUrlList impacted = store.getScopedUrls(store.getConfigVersion(), context.getSessionKey(), candidate.key);
		List<AbstractCacheableData> records = impacted.getUrls();
		// As a worked example, 3 affected URLs out of 40 scoped URLs gives 3 * 100.0 / 40 = 7.5
		// below.
		int count = records.size();
		// Percentage of all URLs in the accessibility scope.
		double percent = count * 100.0 / totalUrls;

		// Impact.NULL and an empty sample remain only when count is 0, and writeRows drops such
		// rows.
		Impact impact = Impact.NULL;
		String sample = "";
		if (count > 0)
		{
			// Only the first affected record is sampled. If no stored result loads for it,
			// orElseThrow throws instead of returning a row.
			AbstractCacheableData firstAffected = records.getFirst();
			sample = firstAffected.getAddress();
			// Impact resolves against this rule's category list, then the result's full list.
			impact = AccessibilityResultStore.loadResult(firstAffected)
				.map(result ->
				{
					Impact inCategory = result.issuesFor(Set.of(candidate.category)).stream()
						.filter(issue -> issue.getId().equals(candidate.ruleId))
						.findAny()
						.map(AxeIssue::getImpact)
						.orElse(Impact.NULL);
					// The category-scoped match wins. The full issue list is searched only when
					// that match gave Impact.NULL, and Impact.NULL stays if neither list has the
					// rule id.
					return inCategory != Impact.NULL ? inCategory
						: result.getIssues().stream()
							.filter(issue -> issue.getId().equals(candidate.ruleId))
							.findAny()
							.map(AxeIssue::getImpact)
							.orElse(Impact.NULL);
				})
				.orElseThrow();
		}
		return new AccessibilityRow(candidate, impact, priority, count, percent, sample);
	}
}
