/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.domsnapshot;

import java.util.List;

/**
 * DOMSnapshot.NodeTreeSnapshot: the nodes of one document as parallel arrays.
 */
public class NodeTreeSnapshot {
  /**
   * This stub lacks backendNodeId and other protocol arrays.
   */
  private List<Integer> parentIndex;
  private List<Integer> nodeType;
  private List<StringIndex> nodeName;
  private List<StringIndex> nodeValue;
  private List<ArrayOfStrings> attributes;
  private RareIntegerData contentDocumentIndex;

  public List<Integer> getParentIndex() {
    return parentIndex;
  }

  public List<Integer> getNodeType() {
    return nodeType;
  }

  public List<StringIndex> getNodeName() {
    return nodeName;
  }

  public List<StringIndex> getNodeValue() {
    return nodeValue;
  }

  public List<ArrayOfStrings> getAttributes() {
    return attributes;
  }

  public RareIntegerData getContentDocumentIndex() {
    return contentDocumentIndex;
  }
}
