/*
 * Finds elements by XPath through the DevTools DOM search and builds the editor call that
 * highlights the same path.
 */
package seo.spider.ui.d;

import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.types.dom.PerformSearch;

/**
 * Locates elements by XPath.
 */
final class XPathNodeLocator implements NodeLocator {

  @Override
  public final Optional<Integer> locate(final DOM dom, final int rootNodeId, final String xPath) {
    // Only the first search result is fetched (range 0 to 1). At most one node is checked for
    // visibility, so a hidden first match yields an empty Optional.
    final PerformSearch performSearch = dom.performSearch(xPath);
    final List<Integer> searchResults =
        dom.getSearchResults(performSearch.getSearchId(), 0, 1);

    return searchResults.stream().filter(nodeId -> NodeLocator.isVisible(nodeId, dom)).findFirst();
  }

  @Override
  public final String highlightScript(final String xPath) {
    // The path is escaped like the CSS variant, so //a[@id='x'] is passed as //a[@id=\'x\'].
    return MessageFormat.format("aceEditor.highlightXPathElement(''{0}'')",
        StringEscapeUtils.escapeEcmaScript(xPath));
  }
}
