package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * <p>
 * Display manager for deciding what hreflang columns to show.
 * </p>
 */
public final class HreflangDisplayManager extends id
{

	/**
	 * Constructor.
	 *
	 * @param crawl The crawl results
	 * @param prefix The prefix to prepend to any column names
	 * @param suffix The suffix to append to any column names
	 */
	public HreflangDisplayManager(final id1575318163 crawl, final String prefix, final String suffix)
	{
		super(crawl, "HreflangDisplayManager", prefix, suffix);
	}

	/**
	 * Utility to add default hreflang columns to the list.
	 */
	public static void addDefaultHreflangColumns(final List<id406866189> toAdd)
	{
		// Default columns use index 0; the display logic adds indexes from 1 upward.
		toAdd.add(new id1524435892());
		toAdd.add(new id1066605186(0));
		toAdd.add(new id1913536693(0));
		toAdd.add(new id769725354(0));
		toAdd.add(new id867129116(0));
		toAdd.add(new id1008437673(0));
		toAdd.add(new id532033338(0));
	}

	/**
	 * Initialises list of columns to show based on loaded crawl data.
	 *
	 * @param dataItem Crawl item to use to select columns
	 * @param added Map of columns already added
	 * @param toAdd List of columns to add to
	 */
	@Override
	public final void id1986286646(id995128248 dataItem, Map<String, id406866189> added, List<id406866189> toAdd)
	{
		// Three separate counts each decide their own group of numbered columns: hreflang entries,
		// first redirects and second redirects.
		final int numHreflangs = dataItem.id1847847967().size();
		addFirstColumns(numHreflangs, added, toAdd);

		final int numFirstHttpRedirects = dataItem.id476788963().size();
		addSecondColumns(numFirstHttpRedirects, added, toAdd);

		final int numSecondHttpRedirects = dataItem.id716821529().size();
		addThirdColumns(numSecondHttpRedirects, added, toAdd);
	}

	/**
	 * Writes display decisions to file.
	 *
	 * @param writer Output stream
	 * @param added Map of columns already added
	 */
	@Override
	public final void id1986286646(ObjectOutputStream writer, Map<String, id406866189> added) throws IOException
	{
		// Writes three ints in a fixed order (hreflang, redirect, second redirect), each counted
		// from the first class of its group; the read below must use the same order.
		final int hrefLangCount = id1847847967.id1986286646(added, id1066605186.class);
		writer.writeInt(hrefLangCount);
		final int redirectCount = id1847847967.id1986286646(added, id769725354.class);
		writer.writeInt(redirectCount);
		final int redirect2Count = id1847847967.id1986286646(added, id1008437673.class);
		writer.writeInt(redirect2Count);
	}

	/**
	 * Reads display decisions from file.
	 *
	 * @param reader Input stream
	 * @param added Map of columns already added
	 * @param toAdd List of columns to add to
	 */
	@Override
	public final void id1986286646(ObjectInputStream reader, Map<String, id406866189> added,
	        List<id406866189> toAdd, seo.spider.results.id crawlOverview) throws IOException
	{
		final int hrefLangCount = reader.readInt();
		addFirstColumns(hrefLangCount, added, toAdd);
		final int redirectCount = reader.readInt();
		addSecondColumns(redirectCount, added, toAdd);
		final int redirect2Count = reader.readInt();
		addThirdColumns(redirect2Count, added, toAdd);
	}

	private static void addFirstColumns(final int count, final Map<String, id406866189> added,
	        final List<id406866189> toDisplay)
	{
		// i runs from 1 to count - 1, because index 0 is covered by the defaults: with a count of
		// 3, indexes 1 and 2 are added, and a count of 0 or 1 adds nothing.
		for (int i = 1; i < count; i++)
		{
			// The lambdas need an effectively final copy of i.
			final int index = i;
			final String hreflangKey = id1066605186.id1986286646(i);
			addColumnIfAbsent(hreflangKey, () -> new id1066605186(index), added, toDisplay);
			final String hreflangLang = id1913536693.id1986286646(i);
			addColumnIfAbsent(hreflangLang, () -> new id1913536693(index), added, toDisplay);
		}
	}

	private static void addSecondColumns(final int count, final Map<String, id406866189> added,
	        final List<id406866189> toDisplay)
	{
		for (int i = 1; i < count; i++)
		{
			final int index = i;
			final String canonColumn = id769725354.id1986286646(i);
			addColumnIfAbsent(canonColumn, () -> new id769725354(index), added, toDisplay);
			final String canonColumn2 = id867129116.id1986286646(i);
			addColumnIfAbsent(canonColumn2, () -> new id867129116(index), added, toDisplay);
		}
	}

	private static void addThirdColumns(final int count, final Map<String, id406866189> added, final List<id406866189> toDisplay)
	{
		for (int i = 1; i < count; i++)
		{
			final int index = i;
			final String statusColumn = id1008437673.id1986286646(i);
			addColumnIfAbsent(statusColumn, () -> new id1008437673(index), added, toDisplay);
			final String indexabilityColumn = id532033338.id1986286646(i);
			addColumnIfAbsent(indexabilityColumn, () -> new id532033338(index), added, toDisplay);
		}
	}

	/**
	 * Adds a column and sets it to display if absent.
	 *
	 * @param tableKey Key to lookup column
	 * @param factory Factory method to create column if absent
	 * @param added Map of columns already added
	 * @param toDisplay List of columns to display
	 */
	private static void addColumnIfAbsent(final String tableKey, final Supplier<id406866189> factory,
	        final Map<String, id406866189> added, final List<id406866189> toDisplay)
	{
		// Unlike the meta description manager, missing columns are created here, switched on and
		// registered in added, so later calls skip them and nothing is duplicated.
		if (!added.containsKey(tableKey))
		{
			final id406866189 columnToAdd = factory.get();
			columnToAdd.id142006137(true);
			added.put(tableKey, columnToAdd);
			toDisplay.add(columnToAdd);
		}
	}
}
