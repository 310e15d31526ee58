/*
 * Read access to a results tab's status, enabled and selected state. JavaFX properties let callers
 * observe the enabled flag, the event and the status, and the interface also exposes analysis
 * flags and binding to a CrawlViewApi.
 */
package seo.spider.ui;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;

import seo.spider.ui.analysis.CrawlAnalysisFlags;

/**
 * View to results tab state: status, enabled, selected(shown).
 */
public interface ResultsState {

  void bind(CrawlViewApi api);

  CrawlStatus getStatus();

  boolean isEnabled();

  boolean isSelected();

  BooleanProperty enabledProperty();

  CrawlAnalysisFlags analysisFlags();

  CrawlEvent event();

  ObjectProperty<CrawlEvent> eventProperty();

  ObjectProperty<CrawlStatus> statusProperty();
}
