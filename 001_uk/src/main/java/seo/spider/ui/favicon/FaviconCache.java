/*
 * Downloads favicons by URL, shrinks each to a 16x16 PNG and caches it as a base64 data URI.
 * getFavicon connects through HttpConnections with the shared SpiderConfig and lets
 * ResponseDecoder unwrap the body. It then decodes, scales and re-encodes the image. Both
 * getFavicon and clear lock on the map.
 */
package seo.spider.ui.favicon;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.net.HttpConnections;
import seo.spider.net.ResponseDecoder;

public class FaviconCache {

    private static final Logger log = LogManager.getLogger(FaviconCache.class);

    /**
     * Maps each requested URL string to its data URI, or to an empty string after a failed or
     * undecodable download; empty results are cached too, so that URL is not retried until clear()
     * runs.
     */
    private final Map<String, String> cache = new HashMap<>();
    private final SpiderConfig config;

    public FaviconCache(SpiderConfig config) {
        this.config = config;
    }

    // Returns the favicon as a 16x16 PNG data URI, or an empty string if it could not be loaded
    final String getFavicon(String urlString) {
        log.debug(() -> "Getting favicon for" + urlString);

        // The download runs inside the lock, so concurrent callers for any URL wait until the
        // current fetch finishes.
        synchronized (cache) {
            return cache.computeIfAbsent(urlString, k -> {
                String result = "";
                log.debug(() -> "Downloading " + k);
                try {
                    URL url = new URI(k).toURL();
                    HttpURLConnection urlConnection = HttpConnections
                            .openConnection(url, config);
                    try (InputStream responseStream = ResponseDecoder.unwrapContent(k,
                            urlConnection.getInputStream(), urlConnection.getContentEncoding(),
                            urlConnection.getContentType())) {

                        // ImageIO.read returns null when no installed reader recognises the bytes,
                        // which leaves result empty.
                        BufferedImage bufferedImage = ImageIO.read(responseStream);

                        if (bufferedImage != null) {
                            // Scaling to 16 by 16 ignores the source aspect ratio, so a 32x16 icon
                            // is squeezed to a square.
                            final int size = 16;
                            Image image = bufferedImage
                                    .getScaledInstance(size, size, Image.SCALE_SMOOTH);
                            // Drawn onto an ARGB image so transparency survives the PNG encoding.
                            BufferedImage resizedImage = new BufferedImage(image.getWidth(null),
                                    image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
                            Graphics2D g2d = resizedImage.createGraphics();
                            g2d.drawImage(image, 0, 0, null);

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ImageIO.write(resizedImage, "png", baos);

                            result = "data:image/png;base64,"
                                    + Base64.encodeBase64String(baos.toByteArray());
                        }
                    }
                } catch (Exception e) {
                    // Any failure, from a malformed URI to an I/O error, is logged at debug level
                    // and yields the empty result.
                    log.debug(() -> "Exception downloading favicon: " + k, e);
                }

                return result;
            });
        }
    }

    final void clear() {
        synchronized (cache) {
            cache.clear();
        }
        log.debug(() -> "Favicon cache cleared");
    }
}
