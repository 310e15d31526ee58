package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Config for a chart block: the {@link #filterKey} it charts.
 *
 * @param filterKey the key charted
 */
public record SeoElementChartConfig(@SerializedName("filter_key") SeoElementFilterKey filterKey)
	implements SeoElementConfig {

	/** A chart over an absent key has nothing to draw. */
	@Override
	public boolean isUsable() {
		return filterKey != null;
	}

	/** Returns the charted key, if any. */
	@Override
	public Optional<SeoElementFilterKey> primaryKey() {
		// ofNullable returns empty for an unusable config instead of throwing, matching isUsable.
		return Optional.ofNullable(filterKey);
	}
}
