/*
 * Index page for a group of settings nodes. build5 lays out the title, a separator and a bordered
 * box with one hyperlink per child, and clicking a link passes that child to the onSelect
 * consumer. The node exists only after build5 has run, and validity is the AND of every child's
 * validBinding.
 */
package uk.co.mivotor.utils.config.section;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Separator;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.layout.helpers.LayoutHelper;
import uk.co.mivotor.utils.ui.layout.helpers.TextFlowFactory;

public abstract class SettingsGroup implements SettingsNode {
  private final String title;
  private final List<SettingsNode> items;
  private final Consumer<SettingsNode> onSelect;
  private Region root;

  protected SettingsGroup(
      final String title,
      final List<SettingsNode> items,
      final Consumer<SettingsNode> onSelect) {
    this.title = title;
    // The list is stored as given, not copied, and getChildren2 returns the same instance.
    this.items = items;

    this.onSelect = onSelect;
  }

  @Override
  public final void build5() {
    final var summary = title;
    final var categories = items;

    final var panelContainer = new VBox(10.0);
    final var textFlow = TextFlowFactory.create(summary);
    textFlow.setId("settings-summary");

    panelContainer.getChildren()
        .add(textFlow);

    panelContainer.getChildren()
        .add(new Separator());

    final var settingsLinks = new VBox(5.0);

    categories.forEach(category -> {
      final var hyperlink = new Hyperlink(category.getName());
      hyperlink.setId("settings-index-link");
      // Each link captures its own child, so a click selects exactly that node.
      hyperlink.setOnAction(event -> onSelect.accept(category));
      settingsLinks.getChildren().add(hyperlink);
    });

    panelContainer.getChildren()
        .add(Borders.wrap(settingsLinks)
            .lineBorder()
            .title(Messages.get("configuration.index.pages"))
            .innerPadding(10, 10, 10, 10)
            .outerPadding(10, 0, 0, 0)
            .build()
            .build());

    panelContainer.getChildren()
        .add(LayoutHelper.spacer());

    root = panelContainer;
  }

  @Override
  public final Node getNode() {
    // Throws NullPointerException with this message until build5 has set root.
    return Objects.requireNonNull(root, "You must call buildUi()");
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public BooleanExpression validBinding() {
    // With one valid child and one invalid child the result is false; an empty list throws
    // NoSuchElementException from orElseThrow.
    return items.stream()
        .map(SettingsNode::validBinding)
        .reduce(BooleanExpression::and)
        .orElseThrow();
  }

  @Override
  public final List<SettingsNode> getChildren2() {
    return items;
  }

  @Override
  public final Optional<String> getSummary() {
    // Groups provide no summary; their title is rendered inside build5 instead.
    return Optional.empty();
  }
}
