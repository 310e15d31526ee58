package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.utils.store.Keyed;

/**
 * Base interface for all AI configuration panels.
 * <p>
 * Defines the minimum contract for retrieving a UI component, the config it represents and giving it an ID
 */
public interface AiConfigPanel<I> extends Keyed<String> {
  /** Display a placeholder on the panel. */
  void showPlaceholder();

  /**
   * Get the UI component for this configuration panel.
   * <p>
   * Returns the JavaFX node that should be displayed in the UI
   *
   * @return the JavaFX node containing the configuration UI
   */
  Node getNode();

  /**
   * Get the AI configuration info object associated with this panel.
   *
   * @return the AI configuration info object
   */
  I getInfo();

  /** Load selected AI info info. */
  void load();

  /**
   * Sets this {@link AiConfigPanel} to be enabled or disabled.
   *
   * @param enabled true sets it to enabled, false for disabled
   */
  void setEnabled(boolean enabled);

  /**
   * Register a {@link Consumer<String>} as the change listener on this config panel
   *
   * @param changeListener The change listener
   */
  void setChangeListener(Consumer<String> changeListener);
}
