/*
 * Configures the URL data tab. It adds only a fixed default sort, ascending by the URL column, to
 * whatever the base tab config holds.
 */
package uk.co.mivotor.analyser.project.config;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

public class UrlDataTabConfig extends AbstractTabConfig {
  private static final long serialVersionUID = 2L;

  /**
   * Shared by every instance and returned by getDefaultSortData.
   */
  public static final SortData DEFAULT_SORT =
      new SortData(SortType.ASCENDING, uk.co.mivotor.analyser.column.ColumnProperties.URL);

  public UrlDataTabConfig() {
    super();
  }

  public UrlDataTabConfig(UrlDataTabConfig other) {
    super(other);
  }

  @Override
  public final SortData getDefaultSortData() {
    return DEFAULT_SORT;
  }

  @Override
  public boolean equals(Object obj) {
    boolean retval = false;

    if (this == obj) {
      retval = true;
    } else if (obj instanceof UrlDataTabConfig) {
      final UrlDataTabConfig otherUrlDataConfig = (UrlDataTabConfig) obj;

      retval = super.equals(otherUrlDataConfig);
    }

    return retval;
  }

  @Override
  public String toString() {
    return "UrlDataConfig [" + super.toString() + "]";
  }
}
