/*
 * Strategy for finding a DOM node by query text and building a script that highlights it.
 * isVisible counts a node as visible only when its box model has nonzero width and height, and
 * treats any lookup failure as hidden.
 */
package seo.spider.ui.accessibility2;

import com.hubspot.chrome.devtools.client.core.dom.BoxModel;
import com.hubspot.chrome.devtools.client.core.dom.DOM;
import com.hubspot.chrome.devtools.client.core.dom.NodeId;

import java.util.Optional;

interface ElementFinder {

    Optional<Integer> findNodeId(DOM dom, int documentNodeId, String query);

    String highlightScript(String query);

    static boolean isVisible(int nodeId, DOM dom) {
        try {
            BoxModel model = dom.getBoxModel(new NodeId(nodeId), null, null).model;
            return model != null && model.getWidth() != 0 && model.getHeight() != 0;
        }
        catch (Exception unused) {
            return false;
        }
    }

}
