/*
 * Turns an HTML fragment into a flat list of JavaFX Text and Hyperlink nodes for a TextFlow. build
 * parses the string with jsoup and walks the body with HtmlVisitor. The visitor's head callback
 * sets bold and link flags on opening b and a tags and emits plain text, and its tail callback
 * clears those flags. Text inside an anchor is gathered and becomes one Hyperlink, which opens the
 * href in the browser, when the anchor closes. Closing br and p tags add a newline, and other tags
 * contribute only their text.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

import uk.co.mivotor.utils.utils.BrowserOpener;

/**
 * Create JavaFX nodes from html
 */
public final class TextFlowNodeBuilder {
    private static final Logger LOG = LogManager.getLogger(TextFlowNodeBuilder.class);

    private TextFlowNodeBuilder() {}

    /**
     * build creates a fresh visitor for each call, because the flags and the collected anchor text
     * persist across callbacks.
     */
    static final class HtmlVisitor implements NodeVisitor {
        private boolean bold = false;
        private boolean inLink = false;
        private String anchorText = "";
        private final List<Node> nodes = new ArrayList<>();

        public List<Node> getNodes() {
            return this.nodes;
        }

        @Override
        public void head(org.jsoup.nodes.Node node, int i) {
            if (node instanceof Element) {
                Element element = (Element) node;
                if (element.tagName().equalsIgnoreCase("b")) {
                    // Bold applies to every text node emitted until a b element closes.
                    bold = true;
                } else if (element.tagName().equalsIgnoreCase("a")) {
                    inLink = true;
                }
            } else if (node instanceof TextNode) {
                TextNode textNode = (TextNode) node;

                String text = textNode.getWholeText();

                // Link text is not emitted here but accumulated, so <a>x<b>y</b></a> yields one
                // Hyperlink "xy", and bold is never applied to link text.
                if (inLink) {
                    anchorText += text;
                } else {
                    appendText(text);
                }
            }
        }

        @Override
        public void tail(org.jsoup.nodes.Node node, int i) {
            if (node instanceof Element) {
                Element element = (Element) node;
                if (element.tagName().equalsIgnoreCase("b")) {
                    bold = false;
                } else if (element.tagName().equalsIgnoreCase("a")) {
                    inLink = false;

                    // jsoup's attr returns an empty string when the attribute is absent.
                    String href = element.attr("href");

                    LOG.debug("Adding hyperlink href:{},  anchorText:'{}'", href, anchorText);
                    Hyperlink link = new Hyperlink(anchorText);
                    link.getStyleClass().add("sf-text-flow");
                    link.setOnAction(e -> BrowserOpener.open(href));
                    nodes.add(link);
                    // Reset so the next anchor starts with empty text.
                    anchorText = "";
                } else if (element.tagName().equalsIgnoreCase("br") || element.tagName().equalsIgnoreCase("p")) {
                    appendText("\n");
                }
            }
        }

        private void appendText(String text) {
            FontWeight fontWeight = bold ? FontWeight.BOLD : FontWeight.NORMAL;

            LOG.debug("Adding text:'{}', weight: {}", text, fontWeight);
            Text textNode = TextFlowFontFactory.createText(text, fontWeight);
            nodes.add(textNode);
        }
    }

    public static List<Node> build(String html) {
        LOG.debug("html={}", html);

        HtmlVisitor visitor = new HtmlVisitor();

        // Null or blank input skips parsing and returns an empty list.
        if (html != null && !html.isBlank()) {
            Document doc = Jsoup.parse(html);
            Element body = doc.body();

            // Traversal starts at body, so head and tail also fire for the body element itself,
            // which matches none of the handled tags.
            NodeTraversor.traverse(visitor, body);
        }

        return visitor.getNodes();
    }
}
