/*
 * Base settings page that build5 builds once: a summary with a separator when the summary is
 * non-null, an optional header, then the subclass content, which grows to fill the height. Text
 * found in the built nodes is stored as keywords, and onBuilt runs last.
 */
package uk.co.mivotor.utils.config.section;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.ui.layout.helpers.TextFlowFactory;

public abstract class SettingsPanel implements SettingsNode {

  private final List<String> keywords = new ArrayList<>();
  private final String summary;
  protected Region content;
  private Node root;
  private Node header;

  protected SettingsPanel(final String summary) {
    this.summary = summary;
  }

  @Override
  public final void build5() {
    if (root != null) {
      // A second call to build5 throws, because root is set at the end of the first call.
      throw new IllegalStateException("buildUI called twice");
    }
    // createContent runs before createHeader, so content is already assigned when the header is
    // created.
    content = createContent();
    header = createHeader();

    final var panelContainer = new VBox(15.0);
    if (summary != null) {
      final var textFlow = TextFlowFactory.create(summary);
      textFlow.setId("settings-summary");

      panelContainer.getChildren()
          .add(textFlow);

      panelContainer.getChildren()
          .add(new Separator());
    }

    if (header != null) {
      panelContainer.getChildren().add(header);
    }
    panelContainer.getChildren().add(content);

    VBox.setVgrow(content, Priority.ALWAYS);

    // Add keyword matchers for UI elements
    NodeTextMatcher.collectText(
        panelContainer,
        text -> addKeyword(text));
    NodeTextMatcher.collectText(
        content,
        text -> addKeyword(text));

    // root is set before onBuilt, so the hook can already call getNode; until build5 runs, getNode
    // returns null.
    root = panelContainer;

    onBuilt();
  }

  @Override
  public final Node getNode() {
    return root;
  }

  protected abstract Region createContent();

  protected Node createHeader() {
    return null;
  }

  protected final void addKeyword(final String keyword) {
    if (keyword != null) {
      keywords.add(keyword);
    }
  }
}
