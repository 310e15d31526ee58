/*
 * Immutable result of graph generation: the JSON, or null when none was built, a status message
 * and a node count, handed to the generator's callback.
 */
package uk.co.mivotor.ui.visualisations;

public final class ExportResult {

    private final String json;
    private final String message;
    private final int nodeCount;

    public ExportResult(String json, String message, int nodeCount) {
        this.json = json;
        this.message = message;
        this.nodeCount = nodeCount;
    }

    public final String getJson() {
        return json;
    }

    public final String getMessage() {
        return message;
    }
}
