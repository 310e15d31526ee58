package seo.spider.h;

import java.net.URL;

/**
 * Result of a robots.txt download.
 */
public final class RobotsDownload
{
    /**
     * The URL that was fetched.
     */
    private URL url;

    /**
     * The key being fetched.
     */
    private String key;

    /**
     * The file that was downloaded.
     */
    private RobotsFile file;

    /**
     * Constructor
     * @param url the url
     * @param key the key
     * @param file the File fetched
     */
    public RobotsDownload(final URL url,
                          final String key,
                          final RobotsFile file)
    {
        this.url = url;
        // Lookups in pendingDownloads and the cache rely on this key, not on the URL.
        this.key = key;
        this.file = file;
    }

    /**
     * Get URL
     * @return this
     */
    public final URL getUrl()
    {
        return url;
    }

    /**
     * Get the key which was fetched.
     * @return the key
     */
    public final String getKey()
    {
        return key;
    }

    /**
     * Get the file.
     * @return the file
     */
    public final RobotsFile getFile()
    {
        return file;
    }

}
