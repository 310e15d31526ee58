/*
 * Turns a jsoup tree into a flat list of JavaFX nodes in document order: text becomes styled Text,
 * anchors become Hyperlinks that open their href in a browser, and br or p end with a newline
 * Text. head and tail share the bold and link flags, so output relies on jsoup calling head before
 * an element's children and tail after them. For example, <b>Hi</b> <a href="u">go</a> yields a
 * bold "Hi", a plain " " and a Hyperlink "go".
 */
package uk.co.mivotor.utils.bg.fx.controls;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Hyperlink;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

import uk.co.mivotor.utils.utils.BrowserLauncher;

/**
 * A primitive jsoup visitor for html - not suitable for external use.
 */
final class HtmlTextVisitor implements NodeVisitor {

  private boolean bold = false;
  private boolean inLink = false;
  private String anchorText = "";
  private final List<javafx.scene.Node> nodes = new ArrayList<>();

  public final List<javafx.scene.Node> getNodes() {
    return nodes;
  }

  @Override
  public final void head(org.jsoup.nodes.Node node, int depth) {
    if (node instanceof org.jsoup.nodes.Element) {
      Element el = (org.jsoup.nodes.Element) node;
      if (el.tagName().equalsIgnoreCase("b")) {
        bold = true;
      } else if (el.tagName().equalsIgnoreCase("a")) {
        inLink = true;
      }
    } else if (node instanceof org.jsoup.nodes.TextNode) {
      TextNode textNode = (TextNode) node;
      String text = textNode.getWholeText();
      // Text inside an anchor is buffered, not emitted, so it becomes the hyperlink label in tail;
      // the bold flag does not apply to it.
      if (inLink) {
        anchorText = anchorText + text;
      } else {
        addText(text);
      }
    }
  }

  @Override
  public final void tail(org.jsoup.nodes.Node node, int depth) {
    if (node instanceof org.jsoup.nodes.Element) {
      Element el = (org.jsoup.nodes.Element) node;
      if (el.tagName().equalsIgnoreCase("b")) {
        bold = false;
      } else if (el.tagName().equalsIgnoreCase("a")) {
        inLink = false;
        String href = el.attr("href");
        TextFlowBuilder.log.debug("Adding hyperlink href:{},  anchorText:'{}'", href, anchorText);
        Hyperlink hyperlink = new Hyperlink(anchorText);
        hyperlink.getStyleClass().add("sf-text-flow");
        String url = href;
        hyperlink.setOnAction(event -> {
          TextFlowBuilder.flowLog.track(() -> "Click hyperlink: [%s]".formatted(hyperlink.getText()));
          BrowserLauncher.openUrl(url);
        });
        nodes.add(hyperlink);
        // Cleared so the next anchor starts with an empty label.
        anchorText = "";
      } else if (el.tagName().equalsIgnoreCase("br") || el.tagName().equalsIgnoreCase("p")) {
        // Added on the closing tail, so a paragraph's newline follows its text: <p>a</p><p>b</p>
        // gives a, newline, b, newline.
        addText("\n");
      }
    }
  }

  private void addText(String text) {
    FontWeight weight = bold ? FontWeight.BOLD : FontWeight.NORMAL;
    TextFlowBuilder.log.debug("Adding text:'{}', weight: {}", text, weight);
    Text displayText = TextFactory.createText(text, weight);
    nodes.add(displayText);
  }
}
