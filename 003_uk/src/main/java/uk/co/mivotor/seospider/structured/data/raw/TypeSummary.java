/*
 * Pairs a set of type names with a count, carrying TypeNameCollector results into the
 * RawStructuredData totals.
 */
package uk.co.mivotor.seospider.structured.data.raw;

import java.util.Set;

final class TypeSummary
{
	private final Set<String> types;
	private final int count;

	public TypeSummary(final Set<String> types, final int count)
	{
		this.types = types;
		this.count = count;
	}

	public final Set<String> getTypes()
	{
		return this.types;
	}

	public final int getCount()
	{
		return this.count;
	}
}
