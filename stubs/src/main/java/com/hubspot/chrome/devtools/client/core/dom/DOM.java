/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.dom;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

/**
 * DOM domain commands.
 */
public class DOM {
  private final ChromeDevToolsSession session;

  public DOM(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends DOM.enable. */
  public void enable() {
    session.invoke("DOM.enable", params());
  }

  /** Sends DOM.getDocument. */
  public GetDocumentResult getDocument() {
    return session.invoke("DOM.getDocument", params(), GetDocumentResult.class);
  }

  /** Sends DOM.getOuterHTML. */
  public GetOuterHTMLResult getOuterHTML(NodeId nodeId, Integer backendNodeId, String objectId) {
    return session.invoke("DOM.getOuterHTML", params("nodeId", nodeId, "backendNodeId", backendNodeId,
        "objectId", objectId), GetOuterHTMLResult.class);
  }

  /** Sends DOM.getBoxModel. */
  public GetBoxModelResult getBoxModel(NodeId nodeId, Integer backendNodeId, String objectId) {
    return session.invoke("DOM.getBoxModel", params("nodeId", nodeId, "backendNodeId", backendNodeId,
        "objectId", objectId), GetBoxModelResult.class);
  }

  /** Sends DOM.querySelectorAll. */
  public QuerySelectorAllResult querySelectorAll(NodeId nodeId, String selector) {
    return session.invoke("DOM.querySelectorAll", params("nodeId", nodeId, "selector", selector), QuerySelectorAllResult.class);
  }

  /** Sends DOM.performSearch. */
  public PerformSearchResult performSearch(String query) {
    return session.invoke("DOM.performSearch", params("query", query), PerformSearchResult.class);
  }

  /** Sends DOM.getSearchResults. */
  public GetSearchResultsResult getSearchResults(String searchId, Integer fromIndex, Integer toIndex) {
    return session.invoke("DOM.getSearchResults", params("searchId", searchId, "fromIndex", fromIndex,
        "toIndex", toIndex), GetSearchResultsResult.class);
  }

  /** Sends DOM.scrollIntoViewIfNeeded. */
  public void scrollIntoViewIfNeeded(NodeId nodeId, Integer backendNodeId, String objectId, Rect rect) {
    session.invoke("DOM.scrollIntoViewIfNeeded", params("nodeId", nodeId, "backendNodeId", backendNodeId,
        "objectId", objectId, "rect", rect));
  }
}
