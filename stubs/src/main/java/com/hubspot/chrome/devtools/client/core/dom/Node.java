/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.dom;

/**
 * DOM.Node.
 */
public class Node {
  private NodeId nodeId;
  private Integer nodeType;
  private String nodeName;
  private String nodeValue;

  public NodeId getNodeId() {
    return nodeId;
  }

  public Integer getNodeType() {
    return nodeType;
  }

  public String getNodeName() {
    return nodeName;
  }

  public String getNodeValue() {
    return nodeValue;
  }
}
