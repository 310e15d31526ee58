/*
 * Finds elements by XPath through a DevTools DOM search and builds the editor script that
 * highlights an XPath element.
 */
package seo.spider.ui.accessibility2;

import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.cdt.protocol.commands.DOM;

final class XPathElementLocator implements ElementLocator {

  /**
   * {@inheritDoc}
   */
  @Override
  public final Optional<Integer> findElement(final DOM dom, final int rootNodeId, final String selector) {
    List<Integer> searchResults;
    // The range 0 to 1 fetches just the first search hit, so only that node is tested for
    // visibility; the result is empty if it has zero size.
    return (searchResults = dom.getSearchResults(dom.performSearch(selector).getSearchId(), 0, 1)).stream()
        .filter(integer -> ElementLocator.isVisible(integer, dom)).findFirst();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String highlightScript(final String selector) {
    // The doubled quotes give MessageFormat a literal single quote, and escaping keeps the XPath
    // inside that string.
    return MessageFormat.format("aceEditor.highlightXPathElement(''{0}'')", StringEscapeUtils.escapeEcmaScript(selector));
  }
}
