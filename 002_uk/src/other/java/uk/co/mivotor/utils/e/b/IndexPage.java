/*
 * An index page that shows its child pages as hyperlinks. id945878610 stacks a summary text, a
 * separator, a bordered box of links and a trailing node from id185793919 in a VBox, then caches
 * the result in ui. Each link's text comes from the child's id1986286646(), and clicking it passes
 * that child to onSelect. Children are also returned by s_, and r_ combines their r_ expressions.
 */
package uk.co.mivotor.utils.e.b;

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

import uk.co.mivotor.utils.V.g.b.id185793919;
import uk.co.mivotor.utils.V.g.b.id762949364;
import uk.co.mivotor.utils.w.id142006137;

public abstract class IndexPage implements id1042291041 {
  private final String summary;
  /**
   * Kept by reference as passed in; its order sets the link order.
   */
  private final List<id1042291041> children;
  private final Consumer<id1042291041> onSelect;
  private Region ui;

  protected IndexPage(String summary, List<id1042291041> children, Consumer<id1042291041> onSelect) {
    this.summary = summary;
    this.children = children;
    this.onSelect = onSelect;
  }

  @Override
  public final void id945878610() {
    var vbox = new VBox(10d);

    var summarytf = id762949364.id1986286646(summary);
    summarytf.setId("settings-summary");
    vbox.getChildren().add(summarytf);

    vbox.getChildren().add(new Separator());

    var linkbox = new VBox(5);
    children.forEach(child -> {
      var h = new Hyperlink(child.id1986286646());
      h.setId("settings-index-link");
      // Each lambda captures its own child, so each link selects its own page.
      h.setOnAction(e -> onSelect.accept(child));
      linkbox.getChildren().add(h);
    });
    var linklist = Borders.wrap(linkbox)
        .lineBorder().title(id142006137.id1986286646("configuration.index.pages"))
        .innerPadding(10, 10, 10, 10).outerPadding(10, 0, 0, 0)
        .build().build();
    vbox.getChildren().add(linklist);

    vbox.getChildren().add(id185793919.id1986286646());

    ui = vbox;
  }

  @Override
  public final Node id2017611188() {
    // Fails with NullPointerException until id945878610 has built the node.
    return Objects.requireNonNull(ui, "You must call buildUi()");
  }

  /**
   * Not final, so subclasses can supply the title; this default gives null.
   */
  @Override
  public String id1986286646() {
    return null;
  }

  @Override
  public String id142006137() {
    return null;
  }

  @Override
  public BooleanExpression r_() {
    // The expressions are joined with and, so the result is true only when every child's is true.
    // With no children, reduce is empty and orElseThrow throws NoSuchElementException.
    return children.stream()
        .map(id1042291041::r_)
        .reduce(BooleanExpression::and).orElseThrow();
  }

  @Override
  public final List<id1042291041> s_() {
    return children;
  }

  @Override
  public final Optional<String> id406866189() {
    return Optional.empty();
  }
}
