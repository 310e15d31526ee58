/*
 * View modes offering URLs or Issues, with ISSUES as the default.
 */
package uk.co.mivotor.ui.crawloverview.segments.table;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum OverviewMode implements SizeUnit {
  /**
   * Labels are translated once, when the enum initialises, so titleKey holds display text and
   * getLocalizedName returns it unchanged.
   */
  URLS(Messages.translate("overviewpanel.overview.urls")),
  ISSUES(Messages.translate("overviewpanel.issues.title"));

  public static final OverviewMode DEFAULT = OverviewMode.ISSUES;

  private final String titleKey;

  OverviewMode(final String titleKey) {
    this.titleKey = titleKey;
  }

  @Override
  public final String getLocalizedName() {
    return titleKey;
  }

  @Override
  public final String getDevName() {
    return name();
  }
}
