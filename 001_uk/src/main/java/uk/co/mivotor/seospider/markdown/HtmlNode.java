/*
 * Abstracts the HTML tree the converter walks: tag, text and attribute access, parent and child
 * navigation, and mutation. A node counts as visible unless an implementation overrides isHidden.
 */
package uk.co.mivotor.seospider.markdown;

import java.util.List;

/**
 * HTML node as seen by the converter.
 */
public interface HtmlNode
{
    String getTagName();
    boolean isBlock();
    String getText();
    void setText(String val);
    String getAttribute(String key);
    String getAttributeValue(String key);
    boolean hasAttribute(String key);
    default boolean isHidden() { return false; }
    HtmlNode getParent();
    List<HtmlNode> getChildren();
    int getSiblingIndex();
    void insertNode(HtmlNode node, String text);
    String getNodeName();
    void remove();
}
