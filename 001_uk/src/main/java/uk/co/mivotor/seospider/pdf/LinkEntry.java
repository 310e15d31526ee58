package uk.co.mivotor.seospider.pdf;

/**
 * One URI annotation found on a PDF page: the target URL and the text of the region it covers.
 */
final class LinkEntry {

    final String url;

    final String linkText;

    /**
     * Both fields are final and set only here, so an entry does not change after it is built.
     */
    LinkEntry(final String url, final String linkText) {
        this.url = url;
        this.linkText = linkText;
    }

    final String getUrl() {
        return url;
    }

    final String getLinkText() {
        return linkText;
    }
}
