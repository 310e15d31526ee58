/*
 * Two overview modes with localised labels taken from message keys. The label is returned for
 * display and the constant name as its identifier, and ISSUES is the default.
 */
package uk.co.mivotor.ui.crawloverview.d.a;

import uk.co.mivotor.utils.utils.id558649308;

public enum OverviewMode implements id558649308 {
  URLS(uk.co.mivotor.seospider.w.id1986286646
      .id1986286646("overviewpanel.overview.urls")),
  ISSUES(uk.co.mivotor.seospider.w.id1986286646
      .id1986286646("overviewpanel.issues.title"));

  public static final OverviewMode DEFAULT = ISSUES;

  private final String label;

  OverviewMode(final String label) {
    this.label = label;
  }

  @Override
  public final String id1986286646() {
    return label;
  }

  @Override
  public final String id142006137() {
    return name();
  }

}
