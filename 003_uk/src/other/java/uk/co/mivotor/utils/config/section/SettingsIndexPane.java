/*
 * Settings tree dialog with a plain-text root, whose nodes are added recursively from each node's
 * getChildren2.
 */
package uk.co.mivotor.utils.config.section;

import javafx.scene.control.TreeItem;

import javax.annotation.Nullable;

public class SettingsIndexPane extends SettingsTreeDialog<SettingsNode> {

  public SettingsIndexPane(
      final String title,
      final @Nullable String selectedPageId) {
    super(title, selectedPageId);
  }

  @Override
  protected final SettingsNode createRootNode() {
    return new TextSettingsNode(title);
  }

  @Override
  protected final void addNode(
      final TreeItem<SettingsNode> container,
      final SettingsNode node) {
    // Each node is built before its TreeItem is created; its children follow depth-first and start
    // collapsed.
    node.build5();

    final var categoryUi = new TreeItem<>(node);
    categoryUi.setExpanded(false);

    node.getChildren2()
        .forEach(item -> addNode(categoryUi, item));

    container.getChildren().add(categoryUi);
  }
}
