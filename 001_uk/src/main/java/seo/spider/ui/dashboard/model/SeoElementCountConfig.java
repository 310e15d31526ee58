package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Config for a count block: the ordered filter keys to total.
 *
 * @param filterKeys keys to total, in order, with {@code null} entries stripped
 */
public record SeoElementCountConfig(@SerializedName("filter_keys") List<SeoElementFilterKey> filterKeys)
	implements SeoElementConfig {

	public SeoElementCountConfig(List<SeoElementFilterKey> filterKeys) {
		// Unlike orAll, there is no fallback here. A null or all-null list stays empty, and
		// isUsable then reports false.
		this.filterKeys = filterKeys == null
			? List.of()
			: filterKeys.stream().filter(Objects::nonNull).toList();
	}

	/** Convenience factory: a count over {@code inFilterKeys}. */
	public static SeoElementCountConfig of(SeoElementFilterKey... inFilterKeys) {
		// List.of throws NullPointerException on a null argument, so a null key fails here instead
		// of being stripped by the constructor.
		return new SeoElementCountConfig(List.of(inFilterKeys));
	}

	/** A count with no keys has nothing to total. */
	@Override
	public boolean isUsable() {
		return !filterKeys.isEmpty();
	}

	/** Returns the first key, if any. */
	@Override
	public Optional<SeoElementFilterKey> primaryKey() {
		// Empty exactly when isUsable is false. Otherwise this is the first key in stored order.
		return filterKeys.stream().findFirst();
	}
}
