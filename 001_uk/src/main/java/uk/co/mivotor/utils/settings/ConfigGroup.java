/*
 * Groups child settings sections and shows them as an index of hyperlinks, passing reset, button
 * presses, validity checks and change tracking down to every child. onOpen builds the view:
 * summary text, a separator, a bordered box of links and a spacer that grows to fill the height.
 * createContent hands back that view, so onOpen must run first. showOnly rebuilds the links for a
 * subset of the children. Clicking a link passes that child to the onSelect consumer.
 */
package uk.co.mivotor.utils.settings;

import java.util.Collection;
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
import javafx.scene.text.TextFlow;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.messages.UiStrings;

public abstract class ConfigGroup implements SettingsSection {
  private final String summary2;
  private final List<SettingsSection> items;

  /**
   * Both onOpen and showOnly replace this box's children with setAll, so calling either one again
   * never piles up duplicate links.
   */
  private final VBox linkBox = new VBox(5.0);
  private final Consumer<SettingsSection> onSelect;
  private Region view;

  protected ConfigGroup(final String summary2, final List<SettingsSection> items, final Consumer<SettingsSection> onSelect) {
    this.summary2 = summary2;
    this.items = items;
    this.onSelect = onSelect;
  }

  @Override
  public final void onOpen() {
    final VBox box = new VBox(10.0);
    final TextFlow help = TextFlows.newTextFlow(summary2);
    help.setId("config-summary");
    box.getChildren().add(help);
    box.getChildren().add(new Separator());
    linkBox.getChildren().setAll(items.stream().map(this::createLink).toList());
    box.getChildren().add(Borders.wrap(linkBox)
                                 .lineBorder()
                                 .title(UiStrings.translate("configuration.index.pages"))
                                 .innerPadding(10.0, 10.0, 10.0, 10.0)
                                 .outerPadding(10.0, 0.0, 0.0, 0.0)
                                 .build()
                                 .build());
    box.getChildren().add(Spacers.vgrowSpacer());
    view = box;
  }

  @Override
  public final Node createContent() {
    // view is assigned only in onOpen, so calling this first throws a NullPointerException.
    return Objects.requireNonNull(view, "You must call buildUi()");
  }

  @Override
  public void reset() {
    items.forEach(SettingsSection::reset);
  }

  @Override
  public final boolean isValidFor(final ButtonType type) {
    // Every child is asked, with no short-circuit, and the answers are ANDed: true, false, true
    // gives false. An empty item list makes orElseThrow throw NoSuchElementException, so a group
    // needs at least one child.
    return items.stream().map(i -> i.isValidFor(type)).reduce(Boolean::logicalAnd).orElseThrow();
  }

  @Override
  public final void onButton(final ButtonType type) {
    items.forEach(i -> i.onButton(type));
  }

  @Override
  public final boolean matches2(final String string) {
    // Always false, so the group itself never matches a search and only its children can.
    return false;
  }

  public final void showOnly(final Collection<SettingsSection> toShow) {
    // Link order follows items, not toShow, and membership uses equals. With items A, B, C and
    // toShow {C, A}, the links are A then C.
    linkBox.getChildren().setAll(items.stream().filter(toShow::contains).map(this::createLink).toList());
  }

  private Hyperlink createLink(final SettingsSection inst) {
    final Hyperlink link = new Hyperlink(inst.getLocalizedName());
    link.setId("config-index-link");
    // The lambda captures inst, so each link selects its own section.
    link.setOnAction(a -> onSelect.accept(inst));
    return link;
  }

  @Override
  public final List<SettingsSection> getChildren3() {
    return items;
  }

  @Override
  public String getLocalizedName() {
    return null;
  }

  @Override
  public String getDevName() {
    return null;
  }

  @Override
  public final Optional<String> getDescription2() {
    return Optional.empty();
  }

  @Override
  public BooleanExpression validityProperty() {
    return new SimpleBooleanProperty(false);
  }

  @Override
  public BooleanExpression changedProperty() {
    // ORs the children's expressions into one binding that is true while any child reports a
    // change. An empty list throws, as in isValidFor.
    return items.stream().map(SettingsSection::changedProperty).reduce(BooleanExpression::or).orElseThrow();
  }
}
