package uk.co.mivotor.seospider.storage.memory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import seo.spider.results.ResultSource;
import seo.spider.seoelements.PageValueProvider;
import seo.spider.util.MultiMap;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.DataListener;
import uk.co.mivotor.seospider.storage.UppercaseKeywordFilter;

/**
 * Finds duplicates in the list of page values provided by the {@link PageValueProvider}.
 *
 * <p>A map of all duplicates to their instances is kept. Any page where there is more than one instance of the duplicate is
 * added to the duplicate results ScopedUrlList.
 */
public final class MemoryDuplicateDetector implements DataListener {

	/**
	 * Pages found to be duplicates are added to this list.
	 */
	private final ScopedUrlList listener;
	private final MultiMap<String, AbstractCacheableData> duplicateMap;
	/**
	 * Mirrors which pages are already in the listener so each page is added only once.
	 */
	private final Set<AbstractCacheableData> knownDuplicates;
	private final PageValueProvider keywordSource;

	public MemoryDuplicateDetector(ScopedUrlList holder, PageValueProvider keywordSource) {
		listener = holder;
		duplicateMap = MultiMap.hashBased();
		knownDuplicates = new HashSet<>();
		// Values are upper-cased with empty ones removed, so matching ignores case and skips blank
		// values.
		this.keywordSource = new UppercaseKeywordFilter(keywordSource);
	}

	@Override
	public void onUpdate(AbstractCacheableData data, ResultSource source) {
		// only pages the provider reports as present
		if (!keywordSource.isPresent(data)) {
			return;
		}
		final List<String> titles = keywordSource.getValues(data);
		for (String title : titles) {
			final Set<AbstractCacheableData> items = duplicateMap.get(title);
			if (items != null && !items.isEmpty()) {
				AbstractCacheableData first = null;
				// The first existing holder becomes a duplicate only when a second page arrives;
				// later pages add only themselves.
				if (items.size() == 1) {
					first = onlyElement(items);
					if (!knownDuplicates.contains(first)) {
						addKnown(first);
					}
				}

				// mark the current data unless it is the single existing entry
				if (!data.equals(first)) {
					addKnown(data);
				}
			}

			// Stored under every value, including values with no match yet, so a later page can
			// match it.
			duplicateMap.put(title, data);
		}

	}

	@Override
	public void onRemove(AbstractCacheableData data) {
		// The removed page stops being a duplicate at once, whatever its other values.
		removeKnown(data);

		// collect the keys this data was stored under
		List<String> dupsForRemoval = new ArrayList<>();
		// Removing from each entry set finds every key the page was under without asking the
		// provider again.
		for (Map.Entry<String, Set<AbstractCacheableData>> entry : duplicateMap.getEntries()) {
			if (entry.getValue().remove(data)) {
				dupsForRemoval.add(entry.getKey());
			}
		}

		// data removed from dup map
		dupsForRemoval.forEach(v -> duplicateMap.remove(v, data));

		// a key left with a single item may no longer be a duplicate
		for (String dup : dupsForRemoval) {
			final Set<AbstractCacheableData> items = duplicateMap.get(dup);

			// Only keys now holding exactly one page can have turned that page into a
			// non-duplicate.
			if (items == null || items.size() != 1) {
				continue;
			}

			AbstractCacheableData other = onlyElement(items);

			List<String> titles = keywordSource.getValues(other);

			boolean isLastDup = false;

			// A page repeating one of its own values, e.g. two equal titles, stays a duplicate by
			// itself.
			if (titles.size() != new HashSet<>(titles).size()) {
				isLastDup = true;
			}

			if (!isLastDup) {
				// The remaining page stays a duplicate if any of its other values is still shared
				// with another page.
				isLastDup = titles.stream()
						.map(duplicateMap::get)
						.filter(Objects::nonNull)
						.flatMap(Collection::stream)
						.anyMatch(s -> !s.equals(other));
			}

			if (!isLastDup) {
				removeKnown(other);
			}
		}
	}

	@Override
	public void clear() {
		duplicateMap.clear();
		knownDuplicates.clear();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\nmDuplicates: size = " + listener.size());
		sb.append(", " + listener);
		sb.append("\n");
		sb.append("mExistingDups: size = " + knownDuplicates.size());
		sb.append(", " + knownDuplicates);
		sb.append("\n");
		sb.append("mDuplicateMap: " + duplicateMap);
		return sb.toString();
	}

	private void addKnown(AbstractCacheableData data) {
		if (!knownDuplicates.contains(data)) {
			listener.addToTypes(data);
			knownDuplicates.add(data);
		}
	}

	private void removeKnown(AbstractCacheableData data) {
		// The listener result is not used; only the known set is updated here.
		listener.getByUrl(data);
		knownDuplicates.remove(data);
	}

	private static AbstractCacheableData onlyElement(Set<AbstractCacheableData> items) {
		// Callers pass sets known to hold exactly one element.
		return items.iterator().next();
	}

}
