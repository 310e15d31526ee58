/*
 * Progress widget for the status bar, given fixed label id and style classes; every reset,
 * including the one at construction, hides it.
 */
package seo.spider.ui;

import uk.co.mivotor.utils.bg.controls.ProgressWidget;

final class AnalysisProgressLabel extends ProgressWidget {

  AnalysisProgressLabel() {
    super();
    this.setLabelId("status_bar_analysis_progress_label");
    this.addLabelStyleClass("status-progress-label");
    this.addBarStyleClass("status-progress-bar");
    this.reset();
  }

  @Override
  public final void reset() {
    super.reset();
    setVisible(false);
  }
}
