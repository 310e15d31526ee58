package uk.co.mivotor.ui.crawloverview;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * This class provides stats about response and redirect codes. It can be built incrementally, by providing the methods {@link #countResponse(id995128248)} and {@link #countRedirect(id995128248)} for the corresponding results. Then you can retrieve the counts by providing an {@link id1102471842} to the method {@link #get(id1102471842)}.
 *
 */
public final class ResponseCodesStats
{

	/**
	 * Codes never counted are absent and read as 0 through get.
	 */
	private Map<id1102471842, Integer> statsMap = new EnumMap<>(id1102471842.class);

	public final void countResponse(final id995128248 url)
	{
		this.forEachCode(url, id1102471842::id1986286646);
	}

	public final void countRedirect(final id995128248 url)
	{
		this.forEachCode(url, id1102471842::id142006137);
	}

	public final int get(final id1102471842 inCode)
	{
		return this.statsMap.getOrDefault(inCode, 0);
	}

	@Override
	public final boolean equals(final Object obj)
	{
		boolean equal;
		if (this == obj)
		{
			equal = true;
		}
		else if (obj instanceof ResponseCodesStats)
		{
			final ResponseCodesStats other = (ResponseCodesStats) obj;
			// Equality and hash depend only on the counts, so two stats built from the same URLs
			// compare equal.
			equal = Objects.equals(this.statsMap, other.statsMap);
		}
		else
		{
			equal = false;
		}

		return equal;
	}

	@Override
	public final int hashCode()
	{
		return new HashCodeBuilder(277, 971).append(this.statsMap).build();
	}

	@Override
	public final String toString()
	{
		return "ResponseCodesStats [mStatsMap=" + this.statsMap + "]";
	}

	/**
	 * Every code is offered each URL; the code's own callback decides whether and how to increment
	 * the shared map.
	 */
	private void forEachCode(final id995128248 url, final id124064123 callback)
	{
		for (final id1102471842 code : id1102471842.values())
		{
			callback.perform(code, url, this.statsMap);
		}
	}

}
