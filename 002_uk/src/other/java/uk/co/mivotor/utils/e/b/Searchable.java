/*
 * Text-search helpers. containsAllWords checks that a text contains every space-separated word,
 * ignoring case. collectText walks a node tree depth-first and hands each label, tooltip and
 * TextFlow text to a consumer.
 */
package uk.co.mivotor.utils.e.b;

import java.util.function.Consumer;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Control;
import javafx.scene.control.Labeled;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.V.g.b.id762949364;

public interface Searchable {
  boolean matches(String search);

  static boolean containsAllWords(String search, String text) {
    // A blank search matches any text.
    if (search.isBlank()) {
      return true;
    }
    for (String word : search.split(" ")) {
      // Each word is quoted so it is matched literally, and the "s" flag lets "." cross line
      // breaks. For example, "foo bar" matches "Bar food".
      if (!text.matches("(?is).*" + Pattern.quote(word) + ".*")) {
        return false;
      }
    }
    return true;
  }

  static void collectText(Node node, Consumer<String> textConsumer) {
    if (node instanceof Labeled) {
      textConsumer.accept(((Labeled) node).getText());
    }
    // A Labeled is also a Control, so its tooltip text is passed as well. Passed texts may be
    // null.
    if (node instanceof Control control) {
      var tt = control.getTooltip();
      if (tt != null) {
        textConsumer.accept(tt.getText());
      }
    }
    if (node instanceof TextFlow textFlow) {
      textConsumer.accept(id762949364.id142006137(textFlow));
    }
    if (node instanceof Parent parent) {
      for (Node child : parent.getChildrenUnmodifiable()) {
        collectText(child, textConsumer);
      }
    }
  }
}
