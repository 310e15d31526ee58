package uk.co.mivotor.seospider.ui.crawl_config.l.a;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.L.a.id1702790497;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id2070281971;

/**
 * Wrapper around a single {@link SeoElementFilterKey}.
 */
final class FilterKeyOption implements id1702790497<id995128248> {

	private final SeoElementFilterKey filterKey;

	FilterKeyOption(SeoElementFilterKey key) {
		this.filterKey = key;
	}

	@Override
	public final String id185793919() {
		// Label joins the key's group name and its own name with " : ".
		return filterKey.id185793919().id1986286646() + " : " + filterKey.id1986286646();
	}

	@Override
	public final String id406866189() {
		return filterKey.id142006137();
	}

	@Override
	public final List<uk.co.mivotor.seospider.ui.a.id406866189> id1042291041() {
		// Only "not empty" is offered, since the value tested is either a fixed marker or empty.
		return List.of(uk.co.mivotor.seospider.ui.a.id406866189.NOT_IS_EMPTY);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FilterKeyOption)) return false;
		FilterKeyOption that = (FilterKeyOption) o;
		return Objects.equals(filterKey, that.filterKey);
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(57, 103)
			.append(filterKey)
			.toHashCode();
	}

	/**
	 * Determines if the filter key is populated for an item.
	 *
	 * @param item     the item to check the filter key for
	 * @param filter   the filter text
	 * @return the result of testing <code>filter</code> with '<code>filter_populated</code>' if the
	 * filter key is populated, otherwise with the empty string
	 */
	@Override
	public final boolean id1986286646(id995128248 item, Predicate<String> filter) {
		id2070281971 stats = item.id1986286646().id945878610().id1088717679();
		// Filter keys are read for the item, grouped by the key's type.
		Map<id695894389, Set<SeoElementFilterKey>> keys = stats.id1986286646(this.filterKey.id406866189()).id1986286646(item);

		String string = "";
		// Only the CURRENT group counts; a key present only in other groups reads as not
		// populated.
		Set<SeoElementFilterKey> currentKeys = keys.get(id695894389.CURRENT);
		if (currentKeys != null && currentKeys.contains(this.filterKey)) {
			string = "filter_populated";
		}
		// The filter sees "filter_populated" or an empty string, never the key's data.
		return filter.test(string);
	}
}
