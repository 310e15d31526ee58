/*
 * Strips elements from a jsoup Document as the config directs: INCLUDE mode uses an
 * IncludeVisitor, any other mode an ExcludeVisitor, and strip walks the whole document once with
 * it.
 */
package uk.co.mivotor.seospider.s;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.jsoup.nodes.Document;

import seo.spider.config.HtmlElementListsConfig;
import seo.spider.config.HtmlElementMode;

public final class ElementStripper {

  /**
   * Maps a child tag to the open parent tag under which AbstractElementVisitor removes that child.
   */
  static final Map<String, String> requiredParents = new HashMap<>();

  static {
    requiredParents.put("title", "svg");
    List.of("a", "img", "amp-img")
        .forEach(tag -> requiredParents.put(tag, "script"));
  }

  private final Document document;

  private final AbstractElementVisitor visitor;

  public ElementStripper(
      @Nonnull Document document,
      HtmlElementListsConfig config) {
    this.document = document;
    visitor = config.mode() == HtmlElementMode.INCLUDE
        ? new IncludeVisitor(config)
        : new ExcludeVisitor(config);
  }

  public final void strip() {
    this.document.traverse(this.visitor);
  }
}
