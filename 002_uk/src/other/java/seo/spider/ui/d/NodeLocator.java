package seo.spider.ui.d;

import java.util.Optional;

import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.types.dom.BoxModel;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;

/**
 * Locates an element in the page and builds the script that highlights it in the editor.
 */
interface NodeLocator {

  /**
   * Finds the first visible node matching the selector.
   *
   * @param lastModifiedNode the DOM domain to search in.
   * @param rootNodeId the node to start the search from.
   * @param selector the selector of the element.
   * @return the id of the first visible matching node, if any.
   */
  Optional<Integer> locate(DOM lastModifiedNode, int rootNodeId, String selector);

  /**
   * Builds the editor script that highlights the element.
   *
   * @param selector the selector of the element.
   * @return the script to evaluate in the editor page.
   */
  String highlightScript(String selector);

  /**
   * Checks whether the node has a box model with non-zero width and height.
   *
   * @param nodeId the node to check.
   * @param dom the DOM domain.
   * @return true if the node is visible.
   */
  static boolean isVisible(final int nodeId, final DOM dom) {
    // Any failure to get the box model, or a missing one, counts as not visible rather than an
    // error.
    boolean visible = false;
    try {
      final BoxModel boxModel = dom.getBoxModel(nodeId, null, null);
      if (boxModel != null) {
        // A node with zero width or zero height is treated as hidden, so elements collapsed along
        // one axis are skipped.
        visible = boxModel.getWidth() != 0 && boxModel.getHeight() != 0;
      }
    } catch (final ChromeDevToolsInvocationException e) {
      // Do nothing.
    }
    return visible;
  }
}
