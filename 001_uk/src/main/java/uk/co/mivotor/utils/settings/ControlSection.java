/*
 * Base for sections built from individual controls. It keeps the search text lines, a node list
 * and a ControlFactory whose change callback runs the subclass's buildControls. addControl asks
 * the subclass for a ReadOnlyStatus and adds its node, if it has one, to the given box. When that
 * status is enabled, it disables the section's nodes, or the given node if the node list is empty.
 */
package uk.co.mivotor.utils.settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.settings.controls.ControlFactory;

public abstract class ControlSection implements SettingsSection {
  public static final Insets SECTION_PADDING = new Insets(0, 0, 10, 0);
  /**
   * Every user change made through a control from this factory calls buildControls again.
   */
  public ControlFactory factory = new ControlFactory(this::buildControls);

  private final List<String> summaryLines = new ArrayList<>();
  /**
   * getNodes returns this list itself, so nodes that callers add to it are the ones addControl
   * later disables.
   */
  private final LinkedList<Node> nodes = new LinkedList<>();

  @Override
  public boolean isValidFor(final ButtonType type) {
    return true;
  }

  @Override
  public void onButton(final ButtonType type) {

  }

  @Override
  public BooleanExpression validityProperty() {
    return new SimpleBooleanProperty(false);
  }

  @Override
  public boolean matches2(final String text) {
    // True when any stored line passes Searchable.containsAllWords against the query. With no
    // lines it is false.
    return summaryLines.stream().anyMatch(l -> Searchable.containsAllWords(text, l));
  }

  protected abstract void buildControls();

  protected final void addSummary(final String summary) {
    if (summary != null) {
      summaryLines.add(summary);
    }
  }

  protected final void clearSummary() {
    summaryLines.clear();
  }

  protected abstract ReadOnlyStatus createControl();

  public Collection<Node> getNodes() {
    return this.nodes;
  }

  /**
   * Returns true only when createNode produced a node, whether or not anything was disabled.
   */
  protected final boolean addControl(final VBox box, final Node node) {
    final ReadOnlyStatus infoBox = createControl();
    final Optional<Node> result = infoBox.createNode();
    result.ifPresent(
        n -> {
          box.getChildren().add(n);
          if (infoBox.getEnabled()) {
            final Collection<Node> acss = getNodes();
            // With no registered nodes, only the node passed in is disabled.
            if (acss.isEmpty()) {
              node.setDisable(true);
            } else {
              for (final Node ac : acss) {
                // JavaFX refuses setDisable on a bound property, so this fails early with a
                // message naming the control and the section.
                if (ac.disableProperty().isBound()) {
                  throw new IllegalStateException("Config control was bound.%nControl: %s in config UI %s"
                      .formatted(ac, getDevName()));
                }
                ac.setDisable(true);
              }
            }
          }
        });
    return result.isPresent();
  }
}
