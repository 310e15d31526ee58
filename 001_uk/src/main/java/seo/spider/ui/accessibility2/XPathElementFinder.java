/*
 * ElementFinder that locates nodes through the DevTools DOM search.
 */
package seo.spider.ui.accessibility2;

import com.hubspot.chrome.devtools.client.core.dom.DOM;
import com.hubspot.chrome.devtools.client.core.dom.NodeId;

import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

final class XPathElementFinder implements ElementFinder {

    @Override
    public Optional<Integer> findNodeId(final DOM dom, final int documentNodeId, final String query) {
        List<NodeId> searchResults;
        // Only the first search result (indexes 0 to 1) is fetched, so the result is empty when
        // there is no match or that match is hidden; later matches are never tried.
        return (searchResults = dom.getSearchResults(dom.performSearch(query).searchId, 0, 1).nodeIds)
                    .stream()
                    .map(NodeId::getValue)
                    .filter(i -> ElementFinder.isVisible(i, dom))
                    .findFirst();
    }

    @Override
    public String highlightScript(final String query) {
        // Doubled apostrophes are MessageFormat's literal quote, so the ECMAScript-escaped query
        // ends up single-quoted inside the script call.
        return MessageFormat.format("aceEditor.highlightXPathElement(''{0}'')", StringEscapeUtils.escapeEcmaScript(query));
    }

}
