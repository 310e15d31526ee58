package uk.co.mivotor.seospider.api.inspection.json;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Represents the result of a URL's AMP status and inclusion in the Google index (if indicated).
 */
@DontObfuscate(reason = "JSON")
public class AmpInspectionResult 
{
	/** List of problems with the page. */
	private List<AmpIssue> issues;

	/** The top-level verdict. */
	private AmpResultsVerdict verdict;

	public AmpInspectionResult()
	{
	}

	/** List of problems with the page. */
	public List<AmpIssue> getIssues() 
	{
		// Gson leaves an absent issues array as null, so callers get an empty list and can stream
		// without a null check.
		if (issues != null)
		{
			return issues;
		}
		else
		{
			return Collections.emptyList();
		}
	}

	/** The top-level verdict. */
	public AmpResultsVerdict getVerdict() 
	{
		return verdict;
	}

	@Override
	public String toString() 
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("verdict=" + this.verdict.getName());
		// Goes through getIssues so that an absent array prints as [].
		builder.append(", issues=" + getIssues().stream().map(AmpIssue::toString).collect(Collectors.joining(", ", "[", "]")));
		builder.append("]");
		return builder.toString();
	}
}
