package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Configuration for the crawl-audit widget: the ordered list of {@link AuditDetail} rows it
 * displays. A {@code null} or empty list falls back to every detail in enum declaration order.
 *
 * @param details the rows to display, in order, with {@code null} entries stripped
 */
public record AuditWidgetConfig(@SerializedName("details") List<AuditDetail> details) implements WidgetConfig {

	public AuditWidgetConfig(List<AuditDetail> details) {
		// Passing null, an empty list or [null] yields all eight details in declaration order, so
		// details is never empty.
		this.details = WidgetConfig.orAll(details, List.of(AuditDetail.values()));
	}

	/**
	 * Returns a config showing the default detail set.
	 */
	public static AuditWidgetConfig empty() {
		// An empty list goes through the fallback, so this shows every detail.
		return new AuditWidgetConfig(List.of());
	}

	/**
	 * The audit always has its default detail set to fall back on.
	 *
	 * @return {@code true}
	 */
	@Override
	public boolean isUsable() {
		// Always true because the constructor never leaves details empty.
		return true;
	}

	/**
	 * Returns empty: the audit describes the whole crawl.
	 *
	 * @return {@link Optional#empty()}
	 */
	@Override
	public Optional<SeoElementFilterKey> primaryKey() {
		return Optional.empty();
	}
}
