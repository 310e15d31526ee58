package uk.co.mivotor.seospider.ui.crawl_config.l.a;

import java.util.function.Predicate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;

import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Returns information about the specified custom search
 */
public final class CustomSearchOption implements QueryColumn<AbstractLink> {

	/** Index into the configured custom searches. If it is not smaller than the number of
	 *  configured searches, a placeholder name is displayed (see <code>id185793919()</code>)
	 */
	private final int index;

	/**
	 * The config is left out of equals and hashCode; two options with the same index are equal
	 * even across configs.
	 */
	private final SpiderCustomSearchConfig config;

	/**
	 * Constructs a {@link #id1986286646(id995128248, Predicate)} handler for the provided
	 * {@link SpiderCustomSearchConfig} and {@code index}.
	 *
	 * @param index  the index into
	 *                 {@link SpiderCustomSearchConfig#id1986286646(int)}
	 * @param config the configuration to pull item data from
	 */
	public CustomSearchOption(int index, SpiderCustomSearchConfig config) {
		this.index = index;
		this.config = config;
	}

	@Override
	public final String id185793919() {

		// if the index is smaller than the number of configured custom searches, we
		// should use the configured name
		if (index < this.config.id185793919())
			return this.config.id1986286646(index).id142006137();
		// else, we're rendering a placeholder column and use the localised
		// "configuration.custom.search" name with the number index + 1
		else
			return uk.co.mivotor.seospider.i18n.Messages.translate("configuration.custom.search", index + 1);
	}

	@Override
	public final String id406866189() {
		// we use "Search[index+1]" from <code>id406866189()</code> regardless of whether the
		// element is a real custom search column or a placeholder (i.e even when this element is a
		// placeholder we treat the column key in the same way as a real custom search (column
		// key is not expected to be a human readable value)
		return "Search " + (index + 1);
	}

	/**
	 * Returns whether the provided object is an equivalent
	 * {@link CustomSearchOption}.
	 *
	 * @param o the other object or {@code null}
	 * @return {@code true} if the objects are of the same class and have a common
	 * index, else {@code false}.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CustomSearchOption that = (CustomSearchOption) o;
		// Only the index counts, matching the hashCode below.
		return new EqualsBuilder().append(index, that.index).isEquals();
	}

	/**
	 * Generates the hash code of the index.
	 *
	 * @return the object's hash code
	 */
	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(index).toHashCode();
	}

	/**
	 * Determines if the resource's <em>search <code>index</code></em> text
	 * value contains text matching <code>filterText</code>.
	 *
	 * @param item    the item to search for <code>filterText</code>
	 * @param filterText the filter text
	 * @return <code>true</code> if <em>search <code>index</code></em> value
	 * contains <code>filterText</code>
	 * @see SpiderCustomSearchConfig
	 */
	@Override
	public final boolean id1986286646(AbstractLink item, Predicate<String> filterText) {
		Object value = null;

		if (index < this.config.id185793919()) {
			// only fetch the value for this custom search if it's within range
			value = this.config.id1986286646(index).id185793919().id1986286646(item, index);
		}

		// A placeholder column or a missing value passes null to the filter, not an empty string,
		// so the predicate must accept null.
		String search = (value != null) ? value.toString() : null;
		return filterText.test(search);
	}
}
