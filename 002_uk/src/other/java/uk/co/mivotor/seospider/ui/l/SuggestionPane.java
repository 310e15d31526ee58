package uk.co.mivotor.seospider.ui.l;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

/**
 * Panel showing one language error's message as white text, or a centered placeholder. show puts
 * the text flow into the container and rebuilds it: message text outside suggestion tags is plain,
 * and text inside the tags is italic. When the message has no tags and id234677204 is non-empty, a
 * bold "Suggestions:" line with italic suggestion text follows. clear swaps the placeholder back
 * in, and createNode wraps the container in a width-fitting scroll pane.
 */
public final class SuggestionPane {

  private static final double PANE_HEIGHT = 78.0;

  private static final String SUGGESTION_OPEN = "<suggestion>";

  private static final String SUGGESTION_CLOSE = "</suggestion>";

  private static final String FONT_FAMILY = "SfRoboto";

  private static final double FONT_SIZE = 14.0;

  private final StackPane container;

  private final TextFlow textFlow;

  /**
   * The container starts empty, and no placeholder appears until clear is called.
   */
  SuggestionPane() {
    this.container = new StackPane();
    this.textFlow = new TextFlow();
    this.textFlow.setPadding(new Insets(15.0, 15.0, 15.0, 15.0));
    this.textFlow.setPrefHeight(PANE_HEIGHT);
    this.textFlow.setStyle("-fx-background-color: #73b72b");
    this.container.setStyle("-fx-background-color: #ffffff");
  }

  public final Node createNode() {
    ScrollPane pane;
    (pane = new ScrollPane(this.container)).setFitToWidth(true);
    // The scroll pane is 2 pixels taller than the content height, giving 80.
    pane.setPrefHeight(PANE_HEIGHT + 2);
    return pane;
  }

  final void show(uk.co.mivotor.seospider.languagetool.id234677204 error) {
    this.showPlaceholder(false);
    this.textFlow.getChildren().clear();
    String message;
    // Trace for "A <suggestion>b</suggestion> c": start = 2 + 12 = 14 and end = 15 + 13 = 28. This
    // adds "A " plain and "b" italic, then leaves " c" as the remainder. Each open tag needs a
    // close tag after it.
    if ((message = error.id()).contains(SUGGESTION_OPEN)) {
      // Text between the suggestion tags is shown in italics
      int end;
      String remaining;
      for (remaining = message; !remaining.isEmpty() && remaining.contains(SUGGESTION_OPEN);
          remaining = remaining.substring(end, remaining.length())) {
        int start = remaining.indexOf(SUGGESTION_OPEN) + SUGGESTION_OPEN.length();
        end = remaining.indexOf(SUGGESTION_CLOSE) + SUGGESTION_CLOSE.length();
        this.textFlow.getChildren().add(createText(remaining.substring(0, remaining.indexOf(SUGGESTION_OPEN))));
        this.textFlow.getChildren().add(createItalicText(remaining.substring(start, remaining.indexOf(SUGGESTION_CLOSE))));
      }
      // The text after the last closing tag is always added, even when it is empty.
      this.textFlow.getChildren().add(createText(remaining));
    } else {
      this.textFlow.getChildren().add(createText(message));
    }
    // A message with inline tags already shows its suggestions, so only untagged messages get the
    // separate list.
    if (!error.id234677204().isEmpty() && !error.id().contains(SUGGESTION_OPEN)) {
      String suggestions = error.id1434253325();
      ObservableList children = this.textFlow.getChildren();
      Node[] nodes = new Node[3];
      // The newline Text starts the suggestions on their own line.
      nodes[0] = createText("\n");
      Text text;
      (text = new Text("Suggestions: ")).setFont(Font.font(FONT_FAMILY, FontWeight.BOLD, FONT_SIZE));
      text.setFill(Color.WHITE);
      nodes[1] = text;
      nodes[2] = createItalicText(suggestions);
      children.addAll(nodes);
    }
  }

  final void clear() {
    this.showPlaceholder(true);
    this.textFlow.getChildren().clear();
  }

  /**
   * The container always holds exactly one child: either the placeholder box or the text flow.
   */
  private void showPlaceholder(boolean placeholder) {
    this.container.getChildren().clear();
    if (placeholder) {
      VBox box;
      (box = uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
              uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.no_error_selected"),
              TextAlignment.CENTER,
              "placeholder_text"))
          .setPrefHeight(PANE_HEIGHT);
      this.container.getChildren().add(box);
    } else {
      this.container.getChildren().add(this.textFlow);
    }
  }

  private static Text createText(String s) {
    Text text;
    (text = new Text(s)).setFont(Font.font(FONT_FAMILY, FONT_SIZE));
    text.setFill(Color.WHITE);
    return text;
  }

  /**
   * This matches createText except that the font posture is italic.
   */
  private static Text createItalicText(String s) {
    Text text;
    (text = new Text(s))
        .setFont(Font.font(FONT_FAMILY, FontPosture.ITALIC, FONT_SIZE));
    text.setFill(Color.WHITE);
    return text;
  }
}
