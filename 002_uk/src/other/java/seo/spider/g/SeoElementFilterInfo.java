package seo.spider.g;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Basic holder class for filter information. Holds SEO element name, filter key,
 * and filter display name.
 */
public final class SeoElementFilterInfo {

  /**
   * Default dummy instance of seo element filter info.
   */
  public static final SeoElementFilterInfo DEFAULT =
      new SeoElementFilterInfo(SeoElementDefaults.DEFAULT_NAME, SeoElementDefaults.DEFAULT_FILTER,
          SeoElementDefaults.DEFAULT_FILTER.getDisplayName());

  /*name of the SEO element report*/
  private String seoElementName;
  /*filter key*/
  private SeoElementFilterKey filter;
  /*filter display name*/
  private String filterDisplayName;

  /**
   * @param seoElementName
   *     name of SEO element report
   * @param filter
   *     filter key to export by
   * @param filterDisplayName
   *     name of filter
   */
  public SeoElementFilterInfo(final String seoElementName, final SeoElementFilterKey filter,
      final String filterDisplayName) {
    // Any of these may be null; the constructor does not check them.
    this.seoElementName = seoElementName;
    this.filter = filter;
    this.filterDisplayName = filterDisplayName;
  }

  /**
   * @return filter key for the exported filter
   */
  public final SeoElementFilterKey getFilter() {
    // Set only in the constructor, and the class exposes no setters.
    return filter;
  }

  /**
   * @return filter display name
   */
  public final String getFilterDisplayName() {
    return filterDisplayName;
  }

  @Override
  public final String toString() {
    // The labels shown here differ from the field names and are kept as they stand.
    return "SEOElementFilterInfo [mSEOElementName=" + seoElementName + ", mFilter=" + filter
        + ", mFilterDisplayName=" + filterDisplayName + "]";
  }

}
