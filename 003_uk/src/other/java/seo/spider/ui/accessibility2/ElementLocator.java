package seo.spider.ui.accessibility2;

import java.util.Optional;

import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.types.dom.BoxModel;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;

/**
 * A way of locating elements. Can be either with XPath or CSS.
 */
interface ElementLocator {

  /**
   * Find the first visible element matching the selector.
   */
  Optional<Integer> findElement(final DOM dom, final int rootNodeId, final String selector);


  /**
   * Javascript command together with dynamic parameters that is used for element highlighting.
   */
  String highlightScript(final String selector);

  /**
   * Check if the specified tag (by id) has non zero size.
   */
  static boolean isVisible(final int nodeId, final DOM dom) {
    BoxModel boxModel;
    boolean visible = false;
    try {
      // A null box model counts as not visible.
      if ((boxModel = dom.getBoxModel(nodeId, null, null)) != null) {
        // An element of zero width or zero height counts as not visible, even if it is in the DOM.
        visible = boxModel.getWidth() != 0 && boxModel.getHeight() != 0;
      }
    } catch (ChromeDevToolsInvocationException e) {
      // we'll consider this element as not visible since there was a problem obtaining the model
    }
    return visible;
  }

}
