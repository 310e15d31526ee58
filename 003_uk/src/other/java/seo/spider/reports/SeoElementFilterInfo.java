package seo.spider.reports;

import seo.spider.seoelements.PageTitlesSeoElement;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * SEO Element filter info used in report configuration.
 */
public final class SeoElementFilterInfo {

	/**
	 * The default filter info
	 */
	public static final SeoElementFilterInfo DEFAULT = new SeoElementFilterInfo(
		PageTitlesSeoElement.elementId,
		PageTitlesSeoElement.titleAll,
		PageTitlesSeoElement.titleAll.getDisplayName()
	);

	/**
	 * SEO Element name
	 */
	private String seoElementName = null;

	/**
	 * SEO Element filter
	 */
	private SeoElementFilterKey filter = null;

	/**
	 * Display name of the filter
	 */
	private String filterDisplayName = null;


	/**
	 * Creates a new filter info object.
	 * @param seoElementName name of the SEO Element
	 * @param filter the applied Filter
	 * @param filterDisplayName display name of the filter
	 */
	public SeoElementFilterInfo(final String seoElementName, final SeoElementFilterKey filter, final String filterDisplayName) {
		// Fields are only set here; the object has no setters.
		this.seoElementName = seoElementName;
		this.filter = filter;
		this.filterDisplayName = filterDisplayName;
	}

	/**
	 * Returns the seo element filter.
	 * @return the seo element filter
	 */
	public SeoElementFilterKey getFilter() {
		return filter;
	}

	/**
	 * Get the filter display name.
	 * @return filter display name
	 */
	public String getFilterDisplayName() {
		return filterDisplayName;
	}


	/**
	 * The labels in this text keep their existing spelling and do not match the field names.
	 */
	@Override
	public String toString() {
		return "SEOElementFilterInfo [mSEOElementName=" + seoElementName + ", mFilter=" + filter + ", mFilterDisplayName=" + filterDisplayName
				+ "]";
	}
}
