package uk.co.mivotor.seospider.api.inspection.json;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Represents each instance of a rich result item found on the page.
 */
@DontObfuscate(reason = "JSON")
public class RichResultsItem 
{
	/** Rich results item name. */
	private String name;

	/** List of rich results validation issues detected in this item. */
	private List<RichResultsIssue> issues;

	/** Represents each instance of a rich result item found on the page. */
	public RichResultsItem()
	{
	}

	/** Rich results item name. */
	public String getName() 
	{
		return name;
	}

	/** List of rich results validation issues detected in this item. */
	public List<RichResultsIssue> getIssues() 
	{
		// An empty list when absent, so RichResultsDetectedItems can flatMap every item without
		// null checks.
		if (issues != null)
		{
			return issues;
		}
		else
		{
			return Collections.emptyList();
		}
	}

	@Override
	public String toString() 
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("name=" + this.name);
		// Each issue prints only its message, not its severity.
		builder.append(", issues=" + getIssues().stream().map(RichResultsIssue::toString).collect(Collectors.joining(", ", "[", "]")));
		builder.append("]");
		return builder.toString();
	}
}
