/*
 * Base for settings panels that take part in the dialog's button handling. By default every button
 * is accepted with no action, and the panel is never flagged invalid. Subclasses register search
 * keywords for matches() and may show an InfoHint that can also disable their controls.
 */
package uk.co.mivotor.utils.config.section;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.config.section.controls.ControlFactory;

@SuppressWarnings("NonBooleanMethodNameMayNotStartWithQuestion")
public abstract class ConfigControlPanel implements ButtonAwareSetting {
  public static final Insets PADDING = new Insets(0, 0, 10, 0);
  public ControlFactory refresher;
  private final List<String> keywords = new ArrayList<>();
  private final LinkedList<Node> controls = new LinkedList<>();

  public ConfigControlPanel() {
    this.refresher = new ControlFactory(this::refresh);
  }

  /**
   * Apply changes to config
   *
   * @return whether the changes have been applied
   */
  @Override
  public boolean canApply(final ButtonType buttonType) {
    return true;
  }

  @Override
  public void onButton(final ButtonType buttonType) {

  }

  @Override
  public BooleanExpression invalidBinding() {
    // A new constant-false property is returned on each call, so this panel never marks itself
    // invalid.
    return new SimpleBooleanProperty(false);
  }

  @Override
  public boolean matches(final String text) {
    // Any one keyword is enough; with no keywords registered the result is false.
    return keywords.stream()
        .anyMatch(keyword -> NodeTextMatcher.containsAllWords(text, keyword));
  }

  protected abstract void refresh();

  protected final void addKeyword(final String keyword) {
    // Null keywords are dropped, so matches() never passes null to containsAllWords.
    if (keyword != null) {
      keywords.add(keyword);
    }
  }

  protected abstract InfoHint getInfoHint();

  public Collection<Node> getControls() {
    // Returns the live list, not a copy; addInfoHint disables whatever it holds.
    return controls;
  }

  protected final boolean addInfoHint(
      final VBox container, final Node rootNode) {
    final var hint = getInfoHint();

    hint.buildIcon()
        .ifPresent(infoBox -> {
          container.getChildren().add(infoBox);

          if (hint.isEnabled()) {
            //disable
            final var children = getControls();
            // With no registered controls, the whole root node is disabled instead.
            if (children.isEmpty()) {
              rootNode.setDisable(true);
            } else {
              for (Node child : children) {
                // Calling setDisable on a bound property would fail, so a bound control is
                // reported together with the panel text.
                if (!child.disableProperty().isBound()) {
                  child.setDisable(true);
                } else {
                  throw new IllegalStateException(
                      "Config control was bound.%nControl: %s in config UI %s".formatted(child, getText()));
                }
              }
            }
          }
        });
    // Reports whether the hint has text; for InfoHint.EMPTY this is false and the container is
    // left unchanged.
    return hint.buildIcon().isPresent();
  }

  protected final void clearKeywords() {
    keywords.clear();
  }
}
