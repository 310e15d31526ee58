/*
 * Holds four counters for one URL list read (URLs, skipped, duplicates and errors), raised one at
 * a time from within the package.
 */
package uk.co.mivotor.seospider.urllist2;

public final class UrlStats {

    private int urls = 0;
    private int skipped = 0;
    private int duplicates = 0;
    private int errors = 0;

    public final int getUrls() {
        return this.urls;
    }

    public final int getSkipped() {
        return this.skipped;
    }

    public final int getDuplicates() {
        return this.duplicates;
    }

    public final int getErrors() {
        return this.errors;
    }

    final void incrementUrls() {
        this.urls++;
    }

    final void incrementSkipped() {
        this.skipped++;
    }

    final void incrementDuplicates() {
        this.duplicates++;
    }

    final void incrementErrors() {
        this.errors++;
    }

    /**
     * Adds each counter of the given stats into this one, leaving the argument unchanged.
     */
    public final void add(final UrlStats stats) {
        this.urls += stats.urls;
        this.skipped += stats.skipped;
        this.duplicates += stats.duplicates;
        this.errors += stats.errors;
    }

}
