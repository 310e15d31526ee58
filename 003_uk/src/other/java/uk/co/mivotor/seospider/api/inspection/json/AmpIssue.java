package uk.co.mivotor.seospider.api.inspection.json;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Details of each validation issue for AMP URL.
 */
@DontObfuscate(reason = "JSON")
public class AmpIssue 
{
	/** Description of the issue. */
	private String issueMessage;

	/** Details of each validation issue for AMP URL. */
	public AmpIssue()
	{
	}

	/** Description of the issue. */
	public String getIssueMessage()
	{
		return this.issueMessage;
	}

	@Override
	public String toString() 
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		// Prints null when the message key was absent from the JSON.
		builder.append("issueMessage=" + this.issueMessage);
		builder.append("]");
		return builder.toString();
	}
}
