package uk.co.mivotor.seospider.chromeconsole;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.string.SfToStringBuilder;
import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Chrome Console Log entry.
 */
@DontObfuscate(reason = "JSON")
public class ChromeConsoleLogItem {

	/**
	 * The log level.
	 */
	private ChromeConsoleLogLevel level;

	/**
	 * The log item main description.
	 */
	private String description;

	/**
	 * Any stack trace associated with the log.
	 */
	private String stackTrace;

	/**
	 * The log item's url of the issue description.
	 */
	private String issueUrl;

	/**
	 * Creates an empty log item.
	 */
	public ChromeConsoleLogItem()
	{
	}

	/**
	 * Full constructor.
	 *
	 * @param level The level.
	 * @param description The description.
	 * @param stackTrace The stack trace.
	 * @param issueUrl The issue URL.
	 */
	public ChromeConsoleLogItem(
		ChromeConsoleLogLevel level,
		String description,
		String stackTrace,
		String issueUrl
	) {
		this.level = level;
		this.description = description;
		this.stackTrace = stackTrace;
		this.issueUrl = issueUrl;
	}

	/**
	 * Creates a copy.
	 * 
	 * @param chromeConsoleLogItem The copy source.
	 */
	public ChromeConsoleLogItem(ChromeConsoleLogItem chromeConsoleLogItem)
	{
		this.level = chromeConsoleLogItem.level;
		this.description = chromeConsoleLogItem.description;
		this.stackTrace = chromeConsoleLogItem.stackTrace;
		this.issueUrl = chromeConsoleLogItem.issueUrl;
	}
	
	public ChromeConsoleLogLevel getLevel() {
		return level;
	}

	public String getDescription() {
		return description;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public String getIssueUrl() {
		return issueUrl;
	}

	@Override
	public String toString() {
		return new SfToStringBuilder("ChromeConsoleLogItem", this)
			.append(level).append(description).append(stackTrace)
			.append(issueUrl)
			.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof ChromeConsoleLogItem))
		{
			return false;
		}
		ChromeConsoleLogItem that = (ChromeConsoleLogItem)o;
		// Levels are enum constants, so identity comparison is enough.
		return level == that.level &&
			Objects.equals(description, that.description) &&
			Objects.equals(stackTrace, that.stackTrace) &&
			Objects.equals(issueUrl, that.issueUrl);
	}

	@Override
	public int hashCode() {
		// Both constants must be odd and non-zero for HashCodeBuilder, which throws otherwise.
		return new HashCodeBuilder(3049, 63419)
			.append(level)
			.append(description)
			.append(stackTrace)
			.append(issueUrl)
			.toHashCode();
	}
}
