/*
 * Collects issues per node identifier and tallies them by severity as they arrive; add files each
 * issue under the lower-cased identifier, so getResults and the toString summary ignore case.
 */
package uk.co.mivotor.seospider.structured.data.google.rules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.structured.data.issues.Requirement;

/**
 * Container for validation issues found during structured data validation.
 * Results are grouped by node identifier, case-insensitively.
 */
public final class ValidationReport
{
	private Map<String, List<Requirement>> results = new HashMap<>();
	private int errorCount = 0;
	private int warningCount = 0;
	private int infoCount = 0;

	public void add(String subject, Requirement issue)
	{
		// Checks run error, then warning, then info, so an issue flagged for several counts once,
		// and one flagged for none is stored but counted nowhere.
		if (issue.isError()) {
			errorCount++;
		} else if (issue.isWarning()) {
			warningCount++;
		} else if (issue.isInfo()) {
			infoCount++;
		}
		results.computeIfAbsent(subject.toLowerCase(), key -> new ArrayList<>()).add(issue);
	}

	public List<Requirement> getResults(String subject)
	{
		// The lookup is lower-cased too, so "Product" and "PRODUCT" reach the same list; an
		// unknown subject yields an empty list.
		return Collections.unmodifiableList(results.getOrDefault(subject.toLowerCase(), new ArrayList<>()));
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append(String.format("Errors: %d, Warnings: %d, Infos: %d%n", errorCount, warningCount, infoCount));

		for (Map.Entry<String, List<Requirement>> entry : results.entrySet()) {
			final String subject = entry.getKey();
			final List<Requirement> issues = entry.getValue();
			sb.append(String.format("%s:%n", subject));
			issues.forEach(issue -> sb.append(String.format("  %s%n", issue)));
		}
		return sb.toString();
	}
}
