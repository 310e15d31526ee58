package uk.co.mivotor.seospider.api.inspection.json;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * The rich results items detected for one rich results type.
 */
@DontObfuscate(reason = "JSON")
public class RichResultsDetectedItems 
{
	/** The list of rich results items associated with this type. */
	private List<RichResultsItem> items;

	/** Rich results type, for example: FAQ or JOB_POSTING. */
	private String richResultType;
	
	public RichResultsDetectedItems()
	{
	}

	/** The list of rich results items associated with this type. */
	public List<RichResultsItem> getItems()
	{
		// An empty list when absent, so count() and toString can stream it directly.
		if (items != null)
		{
			return items;
		}
		else
		{
			return Collections.emptyList();
		}
	}

	/** Rich results type, for example: FAQ or JOB_POSTING. */
	public String getRichResultType()
	{
		return this.richResultType;
	}
	
	/** The number of errors. */ 
	public long errors()
	{
		return count(Severity.ERROR);
	}
	
	/** The number of warnings. */ 
	public long warnings()
	{
		return count(Severity.WARNING);
	}
	
	@Override
	public String toString() 
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("richResultType=" + this.richResultType);
		builder.append(", items=" + getItems().stream().map(RichResultsItem::toString).collect(Collectors.joining(", ", "[", "]")));
		builder.append("]");
		return builder.toString();
	}
	
	/** Return the total number of issues with the given severity. */
	private long count(final Severity severity)
	{
		// Counts issues across every item of this type, and items without issues add nothing. For
		// example, two items with 2 and 1 ERROR issues give errors() = 3.
		return getItems()
			.stream()
			.flatMap(item -> item.getIssues().stream())
			.filter(issue -> issue.getSeverity() == severity)
			.collect(Collectors.counting());
	}
}
