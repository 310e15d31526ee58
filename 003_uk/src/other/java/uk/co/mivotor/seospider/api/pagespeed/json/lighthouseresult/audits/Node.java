/*
 * Holds a page element reference from JSON, its label, selector and snippet, each defaulting to an
 * empty string when the response omits it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class Node {

    String nodeLabel = "";
    String selector = "";
    String snippet = "";

    public String getNodeLabel() {
        return nodeLabel;
    }

    public String getSelector() {
        return selector;
    }

    public String getSnippet() {
        return snippet;
    }

}
