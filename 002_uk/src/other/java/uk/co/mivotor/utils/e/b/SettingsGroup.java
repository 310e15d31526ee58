/*
 * A tree item that groups other settings items. Its page is an index with a heading, a separator
 * and a bordered list of links, one per child, and each link passes its child to onSelect. apply,
 * button handling and the modified state are passed to every child and combined. The group itself
 * reports no change, no user guide and false from id1986286646(String). id945878610 must run
 * before id2017611188, which throws otherwise.
 */
package uk.co.mivotor.utils.e.b;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Separator;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

public abstract class SettingsGroup implements SettingsItem {
  private final String                     title;
  private final List<SettingsItem>         children;
  private final Consumer<SettingsItem>     onSelect;
  /**
   * Stays null until id945878610 builds the index page.
   */
  private       Region                     ui;

  protected SettingsGroup(String title, List<SettingsItem> children, Consumer<SettingsItem> onSelect) {
    this.title = title;
    // The list is stored as given, and children() returns this same list.
    this.children = children;

    this.onSelect = onSelect;
  }

  @Override
  public final void id945878610() {
    String        title   = this.title;
    List<SettingsItem> members = this.children;

    VBox ui       = new VBox(10);
    var  heading  = uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(title);

    heading.setId("config-summary");
    ui.getChildren().add(heading);
    ui.getChildren().add(new Separator());
    VBox pages = new VBox(5);
    // Creates one link per child in list order. The lambda captures each child, so a click passes
    // that exact item to onSelect.
    members.forEach(node -> {
      Hyperlink pageLink = new Hyperlink(node.id1986286646());

      pageLink.setId("config-index-link");

      pageLink.setOnAction(e -> this.onSelect.accept(node));
      pages.getChildren().add(pageLink);
    });

    var wrapPages = Borders.wrap(pages)
            .lineBorder()
            .title(uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.index.pages"))
            .innerPadding(10, 10, 10, 10)
            .outerPadding(10, 0, 0, 0)
            .build()
            .build();
    ui.getChildren().add(wrapPages);

    ui.getChildren().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646());
    this.ui = ui;
  }

  @Override
  public final Node id2017611188() {
    // Throws NullPointerException if id945878610 has not run yet.
    return Objects.requireNonNull(this.ui, "You must call buildUi()");
  }

  @Override
  public void apply() {
    children.forEach(SettingsItem::apply);
  }

  @Override
  public final boolean handleButton(ButtonType buttonType) {
    // Every child's handleButton runs, because map is not cut short by the and; the group succeeds
    // only if all children did. With no children, orElseThrow throws.
    return children.stream()
            .map(node -> node.handleButton(buttonType))
            .reduce(Boolean::logicalAnd)
            .orElseThrow();
  }

  @Override
  public final void afterButton(ButtonType buttonType) {
    children.forEach(node -> node.afterButton(buttonType));
  }

  @Override
  public String id1986286646() {
    return null;
  }

  @Override
  public String id142006137() {
    return null;
  }

  @Override
  public BooleanExpression changedProperty() {
    return new SimpleBooleanProperty(false);
  }

  @Override
  public final boolean id1986286646(String searchText) {
    return false;
  }

  @Override
  public final List<SettingsItem> children() {
    return this.children;
  }

  @Override
  public BooleanExpression modifiedProperty() {
    // True while any child is modified. An empty children list throws NoSuchElementException.
    return children.stream()
            .map(SettingsItem::modifiedProperty)
            .reduce(BooleanExpression::or)
            .orElseThrow();
  }

  @Override
  public final Optional<String> id406866189() {
    // No user guide for groups
    return Optional.empty();
  }
}
