/*
 * Lists what the segment counts show, URLs or issues, with ISSUES as the default. Each display
 * name is computed once, when the enum class initializes, from a message key, and it is then
 * returned unchanged.
 */
package uk.co.mivotor.ui.crawloverview.segments.issuestree;

import uk.co.mivotor.utils.utils.Translatable;

public enum SegmentCountType implements Translatable {

  URLS(uk.co.mivotor.seospider.i.id2140107084.id2140107084("overviewpanel.overview.urls")),
  ISSUES(uk.co.mivotor.seospider.i.id2140107084.id2140107084("overviewpanel.issues.title"));

  public static final SegmentCountType DEFAULT = ISSUES;

  private final String mLocalizedName;

  SegmentCountType(String localizedName) {
    mLocalizedName = localizedName;
  }

  @Override
  public final String getLocalizedName() {
    return mLocalizedName;
  }

  @Override
  public final String getDevName() {
    // Uses the constant name, which stays the same whatever display name is set.
    return name();
  }
}
