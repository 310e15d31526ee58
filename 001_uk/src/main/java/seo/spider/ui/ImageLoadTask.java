/*
 * Downloads an image from a URL as a cancellable task and hands it to ImagePreviewTab's
 * placeholder. A non-2xx status, a decode error, an unparsable address or an I/O failure each end
 * in a glyph placeholder with a translated reason instead of propagating, while runtime exceptions
 * still escape. Changes to the owner's placeholder are posted with Platform.runLater so they run
 * on the JavaFX application thread.
 */
package seo.spider.ui;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.image.Image;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.net.HttpConnections;
import seo.spider.net.ResponseDecoder;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.LabelledPane;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

final class ImageLoadTask extends AbstractCancellableTask {

    /**
     * Supplies the connection settings through config, and the placeholder that receives either
     * the image or the message pane.
     */
    private ImagePreviewTab owner;
    private final String url;

    public ImageLoadTask(ImagePreviewTab owner, String url) {
        this.owner = Objects.requireNonNull(owner);
        this.url = url;
    }

    @Override
    public final void perform() {

        try {
            HttpURLConnection connection = HttpConnections.openConnection(new SfUri(this.url).toUrl(), this.owner.config);

            int status = connection.getResponseCode();
            // The status is checked before the body is touched, so an error page is never fed to
            // the image decoder; a 404, for example, shows a placeholder built with 404.
            if (!DataChecks.isStatus2xx(status)) {
                ImagePreviewTab.log.warn(() -> String.format("Not found: %s. Response Code: %d", url, status));
                showPlaceholder(Messages.translate("details.images.placeholder.notsupported.responsecode", status));
                return;
            }

            final Image image;
            // The body passes through ResponseDecoder with the response's encoding and content
            // type. The Image stream constructor reads it fully before returning, so the stream
            // can be closed straight after.
            try (InputStream unwrapped = ResponseDecoder.unwrapContent(this.url, connection.getInputStream(), connection.getContentEncoding(), connection.getContentType()))
            {
                image = new Image(unwrapped);
            }

            // Decode failures are reported through isError and getException rather than thrown.
            if (image.isError() == false) {
                Platform.runLater(() -> owner.placeholder.setImage(image));
            } else {
                Exception exception = image.getException();
                ImagePreviewTab.log.warn(() -> "Exception reading image at '" + url + "': " + exception, exception);
                showPlaceholder(exception.getMessage());
            }
        } catch (MalformedURLException e) {
            ImagePreviewTab.log.warn(() -> "Malformed URL: " + url + " " + e, e);
            showPlaceholder(Messages.translate("details.images.placeholder.notsupported.malformedurl"));
        } catch (IOException e) {
            ImagePreviewTab.log.warn(() -> "IOException working with http connection: " + e, e);
            showPlaceholder("IOException");
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // SfUri reports an unparsable address with a URISyntaxException that its constructor
            // does not declare; it is shown as a malformed URL.
            ImagePreviewTab.log.warn(() -> "Malformed URL: " + url + " " + e, e);
            showPlaceholder(Messages.translate("details.images.placeholder.notsupported.malformedurl"));
        }
    }

    private void showPlaceholder(String reason) {
        LabelledPane placeholderPane = Placeholders.createGlyphBox(FontAwesome.Glyph.FILE_IMAGE_ALT, Messages.translate("details.images.placeholder.notsupported", reason));
        Platform.runLater(() -> owner.placeholder.setContent(placeholderPane.getPane()));
    }
}
