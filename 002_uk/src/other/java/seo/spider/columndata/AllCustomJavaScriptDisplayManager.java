/*
 * Creates and records table columns for custom JavaScript results, one column per capture key and
 * per value position in that key's list. Columns are added either from a live cached page item's
 * capture map or from a map read back from an object stream, and both paths go through addColumns
 * against the shared columns map. The write path stores, for every column of type id1922569416 for
 * which id1434253325 returns true, its two integer identifiers grouped into a HashMap<Integer,
 * List<Integer>>.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AllCustomJavaScriptDisplayManager extends id {

	private final seo.spider.results.id1575318163 results;

	public AllCustomJavaScriptDisplayManager(String bullfrogDirectory, seo.spider.results.id1575318163 results)
	{
		super(results, "AllCustomJavaScriptDisplayManager", bullfrogDirectory, "ALL" /*fileNameFilterPattern*/);
		this.results = results;
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.data.id995128248 cachedPageItem, Map<String, id406866189> columns,List<id406866189> rebuildFilters)
	{
		Map<Integer,List<String>> pageCustomJavaScript = cachedPageItem.id1777820263();

		// The page item supplies its own internalTab value here, while the stream path receives it
		// from the caller.
		addColumns(pageCustomJavaScript,columns,rebuildFilters,cachedPageItem.id1986286646().id406866189());
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void id1986286646(ObjectInputStream ois, Map<String, id406866189> columns, List<id406866189> rebuildFilters, seo.spider.results.id internalTab) throws IOException, ClassNotFoundException
	{
		// This unchecked cast is not verified element by element at runtime; addColumns uses only
		// the list sizes.
		Map<Integer, List<String>> pageCustomJavaScript = (HashMap<Integer, List<String>>)ois.readObject();

		addColumns(pageCustomJavaScript,columns,rebuildFilters,internalTab);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void id1986286646(ObjectOutputStream oos,Map<String, id406866189> columns) throws IOException
	{
		List<id1922569416> written = columns.values().stream()
				.filter(id1922569416.class::isInstance)
				.filter(id406866189::id1434253325)
				.map(id1922569416.class::cast)
				.toList();

		// For example, columns returning (2, 0) and (2, 1) from id1088717679 and id762949364 are
		// stored as {2=[0, 1]}.
		Map<Integer,List<Integer>> customJavaScriptCapturesWritten = new HashMap<>();

		for(id1922569416 c: written)
			if((customJavaScriptCapturesWritten.get(c.id1088717679()))==null)
			{
				List<Integer> ints = new ArrayList<>();
				ints.add(c.id762949364());
				customJavaScriptCapturesWritten.put(c.id1088717679(), ints);
			}
			else customJavaScriptCapturesWritten.get(c.id1088717679()).add(c.id762949364());

		oos.writeObject(customJavaScriptCapturesWritten);
	}

	private void addColumns(	Map<Integer, List<String>> pageCustomJavaScript,
			                    Map<String, id406866189> columns,
			                    List<id406866189> rebuildFilters,
			                    final seo.spider.results.id internalTab)
	{
		for(Map.Entry<Integer, List<String>>e:pageCustomJavaScript.entrySet())
			for(int i=0;i<e.getValue().size();i++)
			{
				// A new column is stored under its own id406866189() value, so this lookup finds
				// it again only if that value matches the static name built for the same key and
				// position.
				id406866189 c = columns.get(id1922569416.id1986286646(e.getKey(),i));

				if(c==null)
				{
					// Only newly created columns are queued for rebuilding; a column already in
					// the map is left exactly as it is, whatever its state.
					id406866189 newColumn = new id1922569416(e.getKey(),i,results,internalTab);
					// Positions after the first get id142006137(true): for a list of two values,
					// only position 1 is marked.
					if(i>0) newColumn.id142006137(true);
					columns.put(newColumn.id406866189(),newColumn);
					rebuildFilters.add(newColumn);
				}
			}
	}
}
