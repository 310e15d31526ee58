/*
 * A placeholder page that carries only a title. It builds nothing, has no node, and reports false
 * for both boolean expressions. It has no extra text and never matches a search.
 */
package uk.co.mivotor.utils.e.b;

import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;

public final class EmptyPage implements id2017611188 {
  private final String title;

  public EmptyPage(String title) {
    this.title = title;
  }

  @Override
  public final void id945878610() {
  }

  @Override
  public final Node id2017611188() {
    // Null because id945878610 builds nothing, so there is never a node to return.
    return null;
  }

  @Override
  public final BooleanExpression t_() {
    // Each call makes a new property fixed at false, so listeners bound to it never fire.
    return new SimpleBooleanProperty(false);
  }

  @Override
  public final void id896187477() {
  }

  @Override
  public final boolean id1986286646(ButtonType button) {
    // Accepts every button without any check.
    return true;
  }

  @Override
  public final void id142006137(ButtonType button) {
  }

  @Override
  public final BooleanExpression id1248119542() {
    return new SimpleBooleanProperty(false);
  }

  @Override
  public final String id1986286646() {
    return title;
  }

  @Override
  public final String id142006137() {
    // Both title methods return the same constructor value.
    return title;
  }

  @Override
  public final Optional<String> id406866189() {
    return Optional.empty();
  }

  @Override
  public final boolean id1986286646(String search) {
    return false;
  }
}
