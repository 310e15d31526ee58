package uk.co.mivotor.seospider.api.inspection.json;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Details of each validation issue for rich results item.
 */
@DontObfuscate(reason = "JSON")
public class RichResultsIssue 
{
	/** Description of the issue. */
	private String issueMessage;

	/** Severity of the issue. */
	private Severity severity;

	/** Details of each validation issue for rich results item. */
	public RichResultsIssue()
	{
	}

	/** Description of the issue. */
	public String getIssueMessage()
	{
		return this.issueMessage;
	}

	/** Severity of the issue. */
	public Severity getSeverity()
	{
		// Compared by identity in RichResultsDetectedItems.count. A null severity, from an absent
		// or unrecognised value, counts as neither an error nor a warning.
		return this.severity;
	}
	
	@Override
	public String toString() 
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("issueMessage=" + this.issueMessage);
		builder.append("]");
		return builder.toString();
	}
}
