package uk.co.mivotor.seospider.htmlfilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.jsoup.nodes.Document;

import seo.spider.config.HtmlElementListsConfig;
import seo.spider.config.HtmlElementMode;

/**
 * <p>
 *   Removes html elements from a parsed document according to the configured include or exclude lists.
 * </p><p>
 *   Elements nested inside certain tags (see {@link #tagSubstitutions}) are removed as well.
 * </p>
 */
public final class HtmlElementCleaner {
  /**
   * Key is the inner tag, value the enclosing tag; HtmlElementFilter treats each value as an
   * enclosing tag it tracks.
   */
  final static Map<String, String> tagSubstitutions = new HashMap<>();

  // Maps a tag to the enclosing tag inside which it is removed
  static {
    tagSubstitutions.put("title", "svg");
    // Links, images and amp-img elements inside a script element are removed.
    List.of("a", "img", "amp-img").forEach(tag -> tagSubstitutions.put(tag, "script"));
  }

  private final Document document;
  private final HtmlElementFilter visitor;

  /**
   * Create a new instance.
   */
  public HtmlElementCleaner(@Nonnull Document document, HtmlElementListsConfig lists) {
    this.document = document;
    // Any mode other than INCLUDE selects the exclude filter.
    this.visitor = lists.getHtmlElementMode() == HtmlElementMode.INCLUDE ? new IncludeElementFilter(lists) : new ExcludeElementFilter(lists);
  }

  /**
   * Traverse the {@link #document} and trigger the defined actions by {@link #visitor}.
   */
  public final void traverseDocument() {
    document.traverse(visitor);
  }
}
