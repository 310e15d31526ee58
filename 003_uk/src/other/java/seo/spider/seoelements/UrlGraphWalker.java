/*
 * Collects the records reachable from a root by following the image links of each record, resolved
 * through the crawl's address map, and keeps those that pass a caller's condition. The visited set
 * lasts as long as the walker, so later calls on the same walker skip every record that earlier
 * calls reached.
 */
package seo.spider.seoelements;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import seo.spider.results.CrawlResults;
import seo.spider.spider.UnlimitedValues;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkRecord;

public final class UrlGraphWalker {
	private final Set<AbstractCacheableData> visited = new HashSet<>();
	private final Map<String, AbstractCacheableData> urlsByAddress;

	public UrlGraphWalker(CrawlResults results) {
		this.urlsByAddress = results.getUrlsByAddress();
	}

	// Walks followed links from the root; records already visited by this walker are not collected again.
	public final Collection<AbstractCacheableData> collectConnected(AbstractCacheableData rootElement,
			Predicate<AbstractCacheableData> matchingCondition) {
		Set<AbstractCacheableData> resultSet = new HashSet<>();
		// A root that is not traversable, or that was already visited, gives an empty result.
		if (UnlimitedValues.isTraversable(rootElement) && this.visited.add(rootElement)) {
			resultSet.add(rootElement);
			Deque<AbstractCacheableData> deque = new ArrayDeque<>();
			deque.push(rootElement);

			while (!deque.isEmpty()) {
				AbstractCacheableData record = deque.pop();
				// Addresses with no record, and records whose isFollow is false, are dropped
				// before marking. visited::add both marks and filters, so a record reached twice
				// is pushed once, and a non-traversable record is marked visited even though it is
				// neither walked nor collected.
				Collection<AbstractCacheableData> neighbours = record.getImages().stream()
						.map(Link::getAddress)
						.map(this.urlsByAddress::get)
						.filter(Objects::nonNull)
						.filter(LinkRecord::isFollow)
						.filter(this.visited::add)
						.filter(UnlimitedValues::isTraversable)
						.collect(Collectors.toSet());
				neighbours.forEach(deque::push);
				resultSet.addAll(neighbours);
			}
		}

		// The condition is applied only after the walk, so records that fail it, the root
		// included, still had their links followed.
		resultSet.removeIf((candidate) -> {
			if (!matchingCondition.test(candidate)) {
				return true;
			} else {
				return false;
			}
		});
		return resultSet;
	}
}
