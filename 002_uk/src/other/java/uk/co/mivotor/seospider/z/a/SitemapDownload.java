/*
 * Holds a URL and the local File of one sitemap download in final fields; only code in this
 * package can construct it.
 */
package uk.co.mivotor.seospider.z.a;

import java.io.File;
import java.net.URL;

public final class SitemapDownload {

    private final URL url;
    private final File file;

    SitemapDownload(
            final URL url,
            final File file) {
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
