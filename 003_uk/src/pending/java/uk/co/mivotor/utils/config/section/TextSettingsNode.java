package uk.co.mivotor.utils.config.section;

import java.util.Optional;

import javafx.scene.Node;
import uk.co.mivotor.utils.settings.ConfigNode;

// Intermediate generic node (no content)
public final class TextSettingsNode implements ConfigNode {
  private final String text;

  public TextSettingsNode(String title) {
    this.text = title;
  }

  @Override
  public final void onOpen() {
    //noop
  }

  @Override
  public final Node createContent() {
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
  public final Optional<String> getDescription2() {
    // No summary; name and text both return the title.
    return Optional.empty();
  }


}
