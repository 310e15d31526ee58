package seo.spider.ui;

import uk.co.mivotor.utils.bg.controls.ProgressWidget;

final class AnalysisProgressLabel extends ProgressWidget {

  AnalysisProgressLabel() {
    super();
    this.setWidgetId("status_bar_analysis_progress_label");
    this.setLabelStyleClass("status-progress-label");
    this.setBarStyleClass("status-progress-bar");
    this.reset();
  }

  /**
   * Hidden after every reset, including the one in the constructor, so the widget starts
   * invisible.
   */
  @Override
  public final void reset() {
    super.reset();
    setVisible(false);
  }
}
