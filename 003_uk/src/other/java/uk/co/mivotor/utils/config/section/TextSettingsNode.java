/*
 * Placeholder settings node that holds only a title. Building does nothing, it has no UI node and
 * no summary, and its name is the same text.
 */
package uk.co.mivotor.utils.config.section;

import java.util.Optional;

import javafx.scene.Node;

// Intermediate generic node (no content)
public final class TextSettingsNode implements SettingsNode {
  private final String text;

  public TextSettingsNode(String title) {
    this.text = title;
  }

  @Override
  public final void build5() {
    //noop
  }

  @Override
  public final Node getNode() {
    return null;
  }

  @Override
  public final String getName() {
    return getText();
  }

  @Override
  public final String getText() {
    return text;
  }

  @Override
  public final Optional<String> getSummary() {
    return Optional.empty();
  }


}
