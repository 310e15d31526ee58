/*
 * Base for structured-data requirements: each one ties a rule type, the property names that can
 * satisfy it and a severity, and subclasses supply the title. The severity decides the requirement
 * level text, where only errors read as required. Equality and hashing use the rule label, the
 * severity and the names, and ignore the concrete subclass.
 */
package uk.co.mivotor.seospider.structured.data.issues;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

public abstract class Requirement
{
	private final StructuredDataType rule;
	private final List<String> names;
	private final Severity severity;

	Requirement(final StructuredDataType rule,
			final List<String> names,
			final Severity severity)
	{
		this.rule = rule;
		this.names = names;
		this.severity = severity;
	}

	@Override
	public String toString()
	{
		return String.format("%s: %s", rule, this.getTitle());
	}

	public StructuredDataType getRule()
	{
		return this.rule;
	}

	public String getRuleName()
	{
		return this.rule.getLabel();
	}

	public final String getRuleGroup()
	{
		return this.rule.getUrl();
	}

	public final List<String> getNames()
	{
		return this.names;
	}

	public final String getNamesText()
	{
		return joinNames(this.names);
	}

	// Quotes each name and joins them with " or "
	static String joinNames(final List<String> list)
	{
		// For names ["price", "offers"] this gives "'price' or 'offers'"; an empty list gives an
		// empty string.
		return list.stream().map(s -> String.format("'%s'", s))
			.collect(Collectors.joining(" or "));
	}

	public boolean isError()
	{
		return this.severity == Severity.ERROR;
	}

	public boolean isWarning()
	{
		return this.severity == Severity.WARNING;
	}

	public boolean isInfo()
	{
		return this.severity == Severity.INFO;
	}

	public Severity getSeverity()
	{
		return severity;
	}

	public abstract String getTitle();

	final String getRequirementLevel()
	{
		// Both WARNING and INFO map to "recommended".
		return this.isError() ? "required" : "recommended";
	}

	@Override
	public int hashCode()
	{
		// Hashes the localized severity name while equals compares the severity itself; equal
		// severities give the same name, so equal requirements still hash alike.
		return new HashCodeBuilder(19, 71)
			.append(this.getRuleName())
			.append(severity.getLocalizedName())
			.append(names)
			.toHashCode();
	}

	@Override
	public boolean equals(final Object object)
	{
		boolean result = false;
		if(this == object)
		{
			result = true;
		}
		else if(object instanceof Requirement)
		{
			final var that = (Requirement) object;
			result =
				new EqualsBuilder().append(this.getRuleName(), that.getRuleName())
				.append(this.severity, that.severity)
				.append(this.names, that.names)
				.isEquals();
		}
		return result;
	}
}
