/*
 * Finds elements by CSS selector. findNodeId returns the first visible match below the root node,
 * or empty when nothing matches or nothing matching is visible. highlightScript builds the editor
 * call that marks the same selector.
 */
package seo.spider.ui.accessibility2;

import com.hubspot.chrome.devtools.client.core.dom.DOM;
import com.hubspot.chrome.devtools.client.core.dom.NodeId;

import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

public final class CssPathFinder implements ElementFinder {

  /**
   * {@inheritDoc}
   */
  @Override
  public final Optional<Integer> findNodeId(DOM dom, int rootNodeId, String cssPath) {
    List<NodeId> nodeIds = dom.querySelectorAll(new NodeId(rootNodeId), cssPath).nodeIds;
    return nodeIds.stream()
        .map(NodeId::getValue)
        .filter((integer) -> ElementFinder.isVisible(integer, dom))
        .findFirst();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String highlightScript(String cssPath) {
    // For example, a[title='x'] is escaped to a[title=\'x\'], and the doubled quotes in the
    // pattern put literal single quotes around it.
    return MessageFormat.format("aceEditor.highlightCssPathElement(''{0}'')",
        StringEscapeUtils.escapeEcmaScript(cssPath));
  }

}
