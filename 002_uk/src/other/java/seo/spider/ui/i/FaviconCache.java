/*
 * Downloads a page's favicon, shrinks it to 16 by 16 pixels and caches it as a base64 PNG data URI
 * keyed by URL. getFavicon serves from the cache or downloads on first request, and clearCache
 * empties it. Failed or unreadable downloads are cached as an empty string.
 */
package seo.spider.ui.i;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.net.ConnectionFactory;
import seo.spider.net.ContentStreams;

/**
 * Download / cache favicons based on URL.
 */
public class FaviconCache {

    private static final Logger LOG = LogManager.getLogger(FaviconCache.class);

    /**
     * Keyed by URL, holding a data URI or an empty string. All access synchronises on this map.
     */
    private final Map<String, String> cache = new HashMap<>();

    private final SpiderConfig config;

    public FaviconCache(SpiderConfig config) {
        this.config = config;
    }

    final String getFavicon(String url) {
        LOG.debug(() -> "Getting favicon for" + url);

        synchronized (cache) {
            // The download runs while the lock is held, so other callers wait until it finishes.
            // Failures are stored too, so a URL is not retried until clearCache.
            return cache.computeIfAbsent(url, d -> download(d));
        }
    }

    final void clearCache() {
        synchronized (cache) {
            cache.clear();
        }

        LOG.debug(() -> "Favicon cache cleared");
    }

    private String download(String url) {
        LOG.debug(() -> "Downloading " + url);

        // Stays empty when the stream holds no readable image or any exception occurs.
        String image = "";

        try {
            HttpURLConnection con = ConnectionFactory.open(new URI(url).toURL(), config);

            try (InputStream is = ContentStreams.wrap(url, con.getInputStream(), con.getContentEncoding(), con.getContentType())) {
                BufferedImage src;

                // ImageIO.read returns null when no installed reader recognises the data.
                if ((src = ImageIO.read(is)) != null) {
                    // getScaledInstance yields a plain Image, so it is painted into an ARGB
                    // BufferedImage that ImageIO can encode.
                    final Image scaled = src.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
                    final BufferedImage scaledImage = new BufferedImage(scaled.getWidth(null), scaled.getHeight(null),
                        BufferedImage.TYPE_INT_ARGB);

                    scaledImage.getGraphics().drawImage(scaled, 0, 0, null);

                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    ImageIO.write(scaledImage, "png", buffer);
                    // Encoded as a self-contained data URI so no separate file is needed.
                    image = "data:image/png;base64," + Base64.encodeBase64String(buffer.toByteArray());
                }
            }
        } catch (Exception e) {
            LOG.debug(() -> "Exception downloading favicon: " + url, e);
        }

        return image;
    }
}
