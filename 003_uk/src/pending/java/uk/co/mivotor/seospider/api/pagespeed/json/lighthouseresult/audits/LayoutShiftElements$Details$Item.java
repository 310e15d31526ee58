package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class LayoutShiftElements$Details$Item {

    /**
     * Defaults to an empty node; the score stays null if absent.
     */
    private Node node = new Node();
    private Double score;

    public Node getNode() {
        return node;
    }

    public Double getScore() {
        return score;
    }

}
