package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * One unsized image: its url, which starts empty, and its node, which starts non-null.
 */
@DontObfuscate(reason = "JSON")
public class UnsizedImagesDetailsItem {

    private String url = "";
    private Node node = new Node();

    public String getUrl() {
        return url;
    }

    public Node getNode() {
        return node;
    }

}
