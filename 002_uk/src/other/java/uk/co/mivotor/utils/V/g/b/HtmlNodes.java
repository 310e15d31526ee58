/*
 * Parses an HTML string with Jsoup, walks the parsed body with a node visitor, and returns the
 * JavaFX nodes that the visitor's id1986286646 method yields, which TextFlows then places into a
 * TextFlow.
 */
package uk.co.mivotor.utils.V.g.b;

import java.util.List;

import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.select.NodeTraversor;

/**
 * Converts snippets of HTML into JavaFX nodes.
 */
public final class HtmlNodes {
    static final Logger LOGGER = LogManager.getLogger(HtmlNodes.class);

    private HtmlNodes() {
    } // Private constructor to enforce utility class.

    public static List<Node> parse(final String html) {
        LOGGER.debug("html={}", html);
        final var visitor = new id1088717679();
        // Null or blank input skips parsing, so the result is whatever a fresh visitor yields
        // without having visited anything.
        if (html != null && !html.isBlank()) {
            final var doc = Jsoup.parse(html);
            final var body = doc.body();
            NodeTraversor.traverse(visitor, body);
        }
        return visitor.id1986286646();
    }
}
