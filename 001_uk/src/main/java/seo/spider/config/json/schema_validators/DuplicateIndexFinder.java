package seo.spider.config.json.schema_validators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Finds the entries of a list whose key (a name, a pattern) is shared with another entry, so that
 * the unique-name validators can mark each of them.
 */
final class DuplicateIndexFinder
{
	private DuplicateIndexFinder()
	{
	}

	/**
	 * @return the indexes, in ascending order, of every entry whose key occurs more than once
	 */
	static <T, K> List<Integer> indexesOfDuplicates(List<? extends T> entries, Function<? super T, K> key)
	{
		// All keys are counted first, so the first occurrence is reported too: keys a, b, a give
		// indexes 0 and 2.
		final Map<K, Integer> counts = new HashMap<>();
		for (final T entry : entries)
		{
			counts.merge(key.apply(entry), 1, Integer::sum);
		}
		final List<Integer> indexes = new ArrayList<>();
		for (int i = 0; i < entries.size(); i++)
		{
			// key is applied again here, so it must return an equal key on each call.
			if (counts.get(key.apply(entries.get(i))) > 1)
			{
				indexes.add(i);
			}
		}
		return indexes;
	}
}
