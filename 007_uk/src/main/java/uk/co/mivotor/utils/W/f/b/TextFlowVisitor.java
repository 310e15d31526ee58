/*
 * Turns a jsoup node tree into JavaFX nodes as NodeTraversor walks it. head runs before an
 * element's children and tail after them. Elements switch the bold and link flags, and text nodes
 * become Text nodes or gather into the pending link text. Tracing "<p>Hi <b>you</b><a
 * href=x>go</a></p>" gives Text "Hi ", bold Text "you", Hyperlink "go" and Text "\n".
 */
package uk.co.mivotor.utils.W.f.b;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

import uk.co.mivotor.utils.utils.UrlOpener;

final class TextFlowVisitor implements NodeVisitor {
    private final List<Node> nodes = new ArrayList<>();
    /**
     * Flags rather than counters, so closing any b or a element clears them.
     */
    private boolean bold = false;
    private boolean inLink = false;
    /**
     * Text gathered while inside an a element; addHyperlink resets it.
     */
    private String linkText = "";

    public final List<Node> getNodes() {
        return nodes;
    }

    @Override
    public final void head(org.jsoup.nodes.Node node, int depth) {
        if (node instanceof Element) {
            Element e = (Element) node;
            if (e.tagName().equalsIgnoreCase("b")) {
                bold = true;
            } else if (e.tagName().equalsIgnoreCase("a")) {
                inLink = true;
            }
        } else if (node instanceof TextNode) {
            String wholeText = ((TextNode) node).getWholeText();
            // Inside a link, text only extends the anchor text, so bold markup there adds no
            // separate nodes.
            if (inLink) {
                linkText += wholeText;
            } else {
                addText(wholeText);
            }
        }
    }


    @Override
    public final void tail(org.jsoup.nodes.Node node, int depth) {
        if (node instanceof Element) {
            Element e = (Element) node;
            if (e.tagName().equalsIgnoreCase("b")) {
                bold = false;
            } else if (e.tagName().equalsIgnoreCase("a")) {
                inLink = false;
                // The link is built at the closing tag, once all its descendant text has been
                // collected.
                addHyperlink(e.attr("href"));
            } else if (e.tagName().equalsIgnoreCase("br") || e.tagName().equalsIgnoreCase("p")) {
                // Added at tail, so the line break follows the paragraph's content.
                addText("\n");
            }
        }
    }

    private void addHyperlink(String href) {
        HtmlFlowBuilder.LOG.debug("Adding hyperlink href:{},  anchorText:'{}'", href, linkText);

        // Copied because linkText is cleared before the click handler can run.
        String anchorText = linkText;
        Hyperlink hyperlink = new Hyperlink(linkText);
        hyperlink.getStyleClass().add("sf-text-flow");
        hyperlink.setOnAction((ActionEvent event) -> {
            HtmlFlowBuilder.flowLog.logAction(() -> "Click hyperlink: [%s]".formatted(anchorText));
            UrlOpener.openUrl(href);
        });
        nodes.add(hyperlink);
        linkText = "";
    }

    private void addText(String txt) {
        FontWeight weight = bold ? FontWeight.BOLD : FontWeight.NORMAL;
        HtmlFlowBuilder.LOG.debug("Adding text:'{}', weight: {}", txt, weight);

        Text text = TextFactory.createText(txt, weight);

        nodes.add(text);
    }
}
