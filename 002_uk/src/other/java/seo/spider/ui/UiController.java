/*
 * Carries out UI reset and default-restoring requests by calling the settings, tabs and crawl
 * overview objects in a fixed order, and logs most requests at debug level.
 */
package seo.spider.ui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Resets and restores the UI settings, tabs and crawl overview.
 */
public class UiController implements id1777415759 {
  private static final Logger LOG = LogManager.getLogger(UiController.class);

  private final id572566409 tabs;
  private final id852156982 settings;
  private final uk.co.mivotor.ui.crawloverview.id2017611188 overview;

  public UiController(
      id852156982 settings,
      id572566409 tabs,
      uk.co.mivotor.ui.crawloverview.id2017611188 overview) {
    this.settings = settings;
    this.tabs = tabs;
    this.overview = overview;
  }

  @Override
  public final void id1986286646() {
    LOG.debug("UIController doing reset");

    settings.id234677204();
    overview.id406866189();
    // The optional from settings.id1434253325 is passed to id489249162.id only when present; id
    // repeats just this step on its own.
    settings
        .id1434253325()
        .ifPresent(id489249162::id);
    tabs.id142006137();
  }

  @Override
  public final void id142006137() {
    LOG.debug("UI Controller doing setColumnsToDefault");
    settings.id142006137();
  }

  @Override
  public final void id185793919() {
    LOG.debug("UI Controller doing setTabsToDefault");
    settings.id406866189();
    tabs.id();
    overview.id185793919();
    // Read after settings.id406866189 has run, so the overview gets the value as it stands after
    // that call.
    overview.id1986286646(settings.id());
  }

  @Override
  public final void id406866189() {
    LOG.debug("UI Controller doing tabsFocusModeChanged");
    settings.id185793919();
    tabs.id234677204();
    // Follows the same order as above: settings first, then tabs, then the overview with
    // settings.id.
    overview.id142006137(settings.id());
  }

  @Override
  public final void id() {
    settings
        .id1434253325()
        .ifPresent(id489249162::id);
  }
}
