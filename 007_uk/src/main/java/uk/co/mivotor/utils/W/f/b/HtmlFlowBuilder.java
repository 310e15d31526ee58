package uk.co.mivotor.utils.W.f.b;

import java.util.List;

import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.select.NodeTraversor;

import uk.co.mivotor.utils.F.a.UserInteraction;

/**
 * Converts incoming html string to JavaFX elements grouped in a {@link List} of nodes
 * <p> Currently it supports:
 * <ul>
 *     <li>hyperlinks -- &lt;a href&gt;...&lt;/a&gt;
 *         <p>text elements wrapped in this tag become clickable links
 *     <li>bold text -- &lt;b&gt;...&lt;/b&gt;
 *         <p> maps to {@link FontWeight#BOLD} property of {@link Text} elements
 * </ul>
 */
public final class HtmlFlowBuilder {

    static final Logger LOG = LogManager.getLogger(HtmlFlowBuilder.class);
    static final UserInteraction flowLog = new UserInteraction("Text Flow");


    private HtmlFlowBuilder() {
    }

    public static List<Node> build(String html) {
        LOG.debug("html={}", html);

        var nodeVisitor = new TextFlowVisitor();
        // Null or blank input yields an empty list with no parse.
        if (html != null && !html.isBlank()) {
            // Only the body is walked, so head content adds no nodes.
            NodeTraversor.traverse(nodeVisitor, Jsoup.parse(html).body());
        }
        return nodeVisitor.getNodes();
    }
}
