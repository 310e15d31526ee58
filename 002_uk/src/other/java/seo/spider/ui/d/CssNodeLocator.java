/*
 * Finds elements by CSS selector through the DevTools DOM domain and builds the editor call that
 * highlights the same selector.
 */
package seo.spider.ui.d;

import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.cdt.protocol.commands.DOM;

/**
 * Locates elements by CSS selector.
 */
public final class CssNodeLocator implements NodeLocator {

  @Override
  public final Optional<Integer> locate(final DOM dom, final int rootNodeId,
      final String cssSelector) {
    // querySelectorAll returns all matches under the root. The first match with a non-zero box
    // model is returned, and an empty list gives an empty Optional.
    final List<Integer> integers = dom.querySelectorAll(rootNodeId, cssSelector);
    return integers.stream().filter(nodeId -> NodeLocator.isVisible(nodeId, dom)).findFirst();
  }

  @Override
  public final String highlightScript(final String cssSelector) {
    // The selector is escaped for a quoted JavaScript string, so a[title='x'] is passed as
    // a[title=\'x\'].
    return MessageFormat.format("aceEditor.highlightCssPathElement(''{0}'')",
        StringEscapeUtils.escapeEcmaScript(cssSelector));
  }
}
