/*
 * Finds elements by CSS selector through the DevTools DOM domain and builds the editor script that
 * highlights a CSS path.
 */
package seo.spider.ui.accessibility2;

import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.cdt.protocol.commands.DOM;

public final class CssElementLocator implements ElementLocator {

  /**
   * {@inheritDoc}
   */
  @Override
  public final Optional<Integer> findElement(final DOM dom, final int rootNodeId, final String selector) {
    List<Integer> nodes;
    // Returns the first matching node under the root whose box model has non-zero width and
    // height, or empty if nothing matches or nothing is visible.
    return (nodes = dom.querySelectorAll(rootNodeId, selector)).stream().filter(integer -> ElementLocator.isVisible(integer, dom)).findFirst();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String highlightScript(final String selector) {
    // The doubled quotes are MessageFormat's escape for a literal single quote, and ECMAScript
    // escaping keeps the selector inside that string literal.
    return MessageFormat.format("aceEditor.highlightCssPathElement(''{0}'')", StringEscapeUtils.escapeEcmaScript(selector));
  }
}
