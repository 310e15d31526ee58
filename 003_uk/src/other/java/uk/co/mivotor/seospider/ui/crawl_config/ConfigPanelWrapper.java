package uk.co.mivotor.seospider.ui.crawl_config;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;

/**
 * Wrapper for configuration sections.
 */
public final class ConfigPanelWrapper {

  /**
   * The {@link ConfigPanel} that should be rendered.
   */
  private final ConfigPanel panel;

  /**
   * Default constructor.
   *
   * @param source the panel whose state changes are mirrored to the target
   * @param target the panel to be rendered
   */
  public ConfigPanelWrapper(final ConfigPanel source, final ConfigPanel target) {
    this.panel = target;
    // Mirror some of the listeners used by the source panel for target:
    // When 'expanded' on the target panel becomes true, refresh source
    target.getExpandedProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
      if ((Boolean)newValue) {
        source.refresh();
      }
    });
    // When the source panel is refreshed, reveal target
    source.getRefreshProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
      if ((Boolean)newValue) {
        target.reveal();
      }
    });
    // When the source panel is activated or disposed, do the same with target
    source.getActiveProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
      // The active state of the target follows the source in both directions, so the target is
      // disposed whenever the source is.
      if ((Boolean)newValue) {
        target.activate();
      } else {
        target.dispose();
      }
    });
  }

  /**
   * Returns the content of this panel.
   *
   * @return content of this panel as JavaFX node
   */
  public Node getContent() {
    // A new node is created on every call; this does not go through buildUi.
    return panel.createContent();
  }

  /**
   * Returns the title of this panel.
   *
   * @return the localised title
   */
  public String getTitle() {
    return panel.getName();
  }

}
