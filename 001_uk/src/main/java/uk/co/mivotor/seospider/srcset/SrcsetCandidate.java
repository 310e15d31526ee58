package uk.co.mivotor.seospider.srcset;

/**
 * A single image candidate taken from a srcset attribute.
 */
public final class SrcsetCandidate {

    private final String url;

    /**
     * Stores the URL as given, with no checks.
     */
    public SrcsetCandidate(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
