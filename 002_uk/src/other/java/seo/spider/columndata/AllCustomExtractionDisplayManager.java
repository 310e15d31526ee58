/*
 * Creates and records table columns for custom extraction results, one column per extraction key
 * and per value position in that key's list. Columns are added either from a live cached page
 * item's extraction map or from a map read back from an object stream, and both paths go through
 * addColumns against the shared columns map. The write path stores, for every flagged extraction
 * column, its two integer identifiers grouped into a HashMap<Integer, List<Integer>>, which the
 * read path later feeds back through addColumns.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AllCustomExtractionDisplayManager extends id {

	private final seo.spider.results.id1575318163 results;

	public AllCustomExtractionDisplayManager(String bullfrogDirectory, seo.spider.results.id1575318163 results)
	{
		super(results, "AllCustomExtractionDisplayManager", bullfrogDirectory, "ALL" /*fileNameFilterPattern*/);
		this.results = results;
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.data.id995128248 cachedPageItem, Map<String, id406866189> columns,List<id406866189> rebuildFilters)
	{
		Map<Integer,List<String>> customExtractions = cachedPageItem.id733702327();

		// The page item supplies its own internalTab value here, while the stream path receives it
		// from the caller.
		addColumns(customExtractions,columns,rebuildFilters,cachedPageItem.id1986286646().id406866189());
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void id1986286646(ObjectInputStream ois, Map<String, id406866189> columns, List<id406866189> rebuildFilters, seo.spider.results.id internalTab) throws IOException, ClassNotFoundException
	{
		// The cast is unchecked, so the list element type is not verified at runtime; addColumns
		// reads only each list's size and never its elements.
		Map<Integer, List<String>> customExtractions = (HashMap<Integer, List<String>>)ois.readObject();

		addColumns(customExtractions,columns,rebuildFilters,internalTab);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void id1986286646(ObjectOutputStream oos,Map<String, id406866189> columns) throws IOException
	{
		// Only columns of type id1699739783 for which id1434253325 returns true are written; every
		// other column in the map is ignored.
		List<id1699739783> written = columns.values().stream()
				.filter(id1699739783.class::isInstance)
				.filter(id406866189::id1434253325)
				.map(id1699739783.class::cast)
				.toList();

		// For example, columns returning (3, 0), (3, 1) and (5, 0) from id1088717679 and
		// id762949364 are stored as {3=[0, 1], 5=[0]}, with values appended in stream order.
		Map<Integer,List<Integer>> customExtractionsWritten = new HashMap<>();

		for(id1699739783 c: written)
			if((customExtractionsWritten.get(c.id1088717679()))==null)
			{
				List<Integer> ints = new ArrayList<>();
				ints.add(c.id762949364());
				customExtractionsWritten.put(c.id1088717679(), ints);
			}
			else customExtractionsWritten.get(c.id1088717679()).add(c.id762949364());

		oos.writeObject(customExtractionsWritten);
	}

	private <K> void addColumns(Map<Integer, List<K>> customExtractions,
			Map<String, id406866189> columns,
			List<id406866189> rebuildFilters,
			final seo.spider.results.id internalTab)
	{
		for(Map.Entry<Integer, List<K>>e:customExtractions.entrySet())
			for(int i=0; i<e.getValue().size();i++)
			{
				// The lookup key is built by the static name method, while a new column is stored
				// under its own id406866189() value, so later lookups find it only if the two
				// agree.
				id406866189 c = columns.get(id1699739783.id1986286646(e.getKey(),i));

				if(c==null)
				{
					c = new id1699739783(e.getKey(),i,results,internalTab,
							false);
					// Positions after the first get id142006137(true); a key holding three values
					// gives positions 0, 1 and 2, and only 1 and 2 are marked.
					if(i>0) c.id142006137(true);
					columns.put(c.id406866189(),c);
				}

				// Existing columns are also flagged and queued when not yet flagged, and already
				// flagged ones are skipped, so repeated calls never queue the same column twice.
				if(!c.id1434253325())
				{
					c.id1986286646(true);
					rebuildFilters.add(c);
				}
			}
	}
}
