/*
 * Parses an HTML fragment with jsoup and turns its body into JavaFX nodes through HtmlTextVisitor,
 * which also writes to this class's logger and analytics tracker.
 */
package uk.co.mivotor.utils.bg.fx.controls;

import java.util.List;

import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.select.NodeTraversor;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

public final class TextFlowBuilder {

  // logger shared with the html visitor
  static final Logger log = LogManager.getLogger(TextFlowBuilder.class);

  // separate analytics for text flow stuff
  static final AnalyticsTracker flowLog = new AnalyticsTracker("Text Flow");

  private TextFlowBuilder() {
    // not used
  }

  public static List<Node> parseHtml(final String html) {
    log.debug("html={}", html);
    HtmlTextVisitor visitor = new HtmlTextVisitor();
    // Null or blank input skips parsing and returns the visitor's empty list.
    if (html != null && !html.isBlank()) {
      org.jsoup.nodes.Document parse = Jsoup.parse(html);
      // Only the body is visited, so anything jsoup places in head is dropped.
      NodeTraversor.traverse(visitor, parse.body());
    }

    return visitor.getNodes();
  }
}
