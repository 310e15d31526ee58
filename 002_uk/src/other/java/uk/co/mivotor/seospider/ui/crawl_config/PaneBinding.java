/*
 * Ties two CrawlConfigPanes together with property listeners, so that state changes flow from
 * source to target, and enabling target enables source.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import javafx.scene.Node;

public final class PaneBinding {

  private final CrawlConfigPane target;

  public PaneBinding(final CrawlConfigPane source, final CrawlConfigPane target) {
    this.target = target;

    target.enabledProperty().addListener((obs, ov, nv) -> {
      if (nv) {
        source.id1310657467();
      }
    });


    // Source sets applying to true and then straight back to false in id896187477, so this
    // listener acts on the true edge and target applies once per source apply.
    source.applyingProperty().addListener((obs, ov, nv) -> {
      if (nv) {
        target.id896187477();
      }
    });


    source.activeProperty().addListener((obs, ov, nv) -> {
      if (nv) {
        target.id1088717679();
      } else {
        target.id762949364();
      }
    });
  }

  public final Node content() {
    return target.createContent();
  }

  public final String title() {
    return target.id1986286646();
  }


}
