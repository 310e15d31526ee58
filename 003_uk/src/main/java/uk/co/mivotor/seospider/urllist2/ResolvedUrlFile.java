/*
 * Immutable pair of a URL and a file; both are set at construction and only read afterwards.
 */
package uk.co.mivotor.seospider.urllist2;

import java.io.File;
import java.net.URL;

public final class ResolvedUrlFile {
    private final URL url;
    private final File file;

    ResolvedUrlFile(URL url, File file) {
        this.url = url;
        this.file = file;
    }

    public final File getFile() {
        return file;
    }

    public final URL getUrl() {
        return url;
    }
}
