/*
 * Fetches one image URL over HTTP and hands the result to the owning ImagePreviewPane's viewer.
 * finish opens a connection using the owner's config, rejects non-2xx responses, decodes the body
 * according to its content encoding, and builds a JavaFX Image. It then either sets that image or
 * shows a "not supported" placeholder carrying an error message. Every viewer change goes through
 * Platform.runLater, so it happens on the JavaFX application thread.
 */
package seo.spider.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

import javafx.application.Platform;
import javafx.scene.image.Image;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.net.ContentDecoder;
import seo.spider.net.HttpConnectionFactory;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.fx.placeholder.PlaceholderBuilder;
import uk.co.mivotor.utils.ui.fx.placeholder.PlaceholderFactory;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.StoppableFxTask;

final class ImageLoadTask extends StoppableFxTask {

    private final String url;

    private ImagePreviewPane owner;

    public ImageLoadTask(ImagePreviewPane owner, String urlString) {
        this.owner = owner;
        this.url = urlString;
    }

    @Override
    public final void finish() {
        try {
            HttpURLConnection conn = HttpConnectionFactory.openConnection(new SfUri(url).toUrl(), owner.config);

            int responseCode = conn.getResponseCode();
            // Any status outside 2xx, for example 404, ends here with the code shown in the
            // placeholder, and the body is never read.
            if (!StatusCodes.isStatus2xx(responseCode)) {
                ImagePreviewPane.LOG.warn(() -> String.format("Not found: %s. Response Code: %d", url, responseCode));
                showError(Messages.get("details.images.placeholder.notsupported.responsecode", responseCode));
                return;
            }
            Image image;
            // Try-with-resources closes the decoded stream once the Image constructor has consumed
            // it.
            try (InputStream is = ContentDecoder.decodeContentEncoding(url, conn.getInputStream(), conn.getContentEncoding(), conn.getContentType());) {
                image = new Image(is);
            }
            // A JavaFX Image reports decode failures through isError and getException rather than
            // by throwing, so the failure must be checked here.
            if (image.isError()) {
                Exception ex = image.getException();
                ImagePreviewPane.LOG.warn(() -> "Exception reading image at '" + url + "': " + ex, ex);
                showError(ex.getMessage());
            } else {
                Platform.runLater(() -> owner.placeholderView.setImage(image));
            }

        } catch (MalformedURLException | URISyntaxException e) {
            ImagePreviewPane.LOG.warn(() -> "Malformed URL: " + url + " " + e, e);
            showError(Messages.get("details.images.placeholder.notsupported.malformedurl"));
        } catch (IOException e) {
            ImagePreviewPane.LOG.warn(() -> "IOException working with http connection: " + e, e);
            showError("IOException");
        }

    }

    /**
     * The placeholder is built on the calling thread, and only its installation in the viewer is
     * deferred to the FX thread.
     */
    private void showError(String message) {
        PlaceholderBuilder notSupported = PlaceholderFactory.create(FontAwesome.Glyph.FILE_IMAGE_ALT, Messages.get("details.images.placeholder.notsupported", message));
        Platform.runLater(() -> owner.placeholderView.setContent(notSupported.build()));
    }
}
