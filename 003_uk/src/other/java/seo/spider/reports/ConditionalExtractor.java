/*
 * Holds a function that picks a list of links out of LinkEntries, together with a fixed flag.
 */
package seo.spider.reports;

import java.util.List;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.Link;
import seo.spider.results.LinkEntries;

public final class ConditionalExtractor
{
	private final Function<LinkEntries, List<? extends Link>> extractor;
	private final boolean flag;

	public ConditionalExtractor(Function<LinkEntries, List<? extends Link>> extractor, boolean flag)
	{
		this.extractor = extractor;
		this.flag = flag;
	}

	public final List<? extends Link> extract(LinkEntries entries)
	{
		return extractor.apply(entries);
	}

	/**
	 * Returns true only when both the stored flag and the argument are true, so a false flag
	 * rejects every input.
	 */
	public final boolean accepts(boolean bits)
	{
		return flag && bits;
	}
}
