/*
 * Immutable hint for a control panel: text shown in an info box, plus a flag that tells
 * ConfigControlPanel whether to disable the panel's controls.
 */
package uk.co.mivotor.utils.config.section;

import java.util.Optional;

import javafx.scene.Node;

import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.InfoBox;

/**
 * Info hint to display in UI for control panel
 */
public final class InfoHint {

  /**
   * Has no text, so buildIcon is empty and nothing is shown or disabled.
   */
  public static final InfoHint EMPTY = new InfoHint();

  private final boolean enabled;
  private final boolean present;
  private final String text;

  public InfoHint(final String text) {
    // Defaults to enabled, which makes the panel's controls disabled.
    this(text, true);
  }

  public InfoHint(
      final String text,
      final boolean enabled) {
    this.enabled = enabled;
    present = true;
    this.text = text;
  }

  private InfoHint() {
    enabled = false;
    present = false;
    text = null;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final Optional<Node> buildIcon() {
    // Builds a new INFO-level box on each call; null text gives an empty Optional.
    final Node result = text != null ? InfoBox.createInfoBox(AlertLevel.INFO, text) : null;
    return Optional.ofNullable(result);
  }

}
