/*
 * Two tasks that load an image and pass it, or a placeholder, to a view through the FX thread. The
 * first picks a stored full image for rendered page records and a thumbnail otherwise, keeps it on
 * the pane, then updates the pane's content. The second fetches an image over HTTP and rejects
 * responses whose status fails the DataChecks test. It then decodes the body by its content
 * encoding and type, and turns every failure into a placeholder with a reason.
 */
package seo.spider.ui;

import org.controlsfx.glyphfont.FontAwesome;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import javafx.application.Platform;
import javafx.scene.image.Image;

final class ImageLoadTask extends BackgroundTask {
    private RenderedPageView pane;
    private final SeoRecord record;

    public ImageLoadTask(final RenderedPageView pane, final SeoRecord record) {
        this.pane = pane;
        this.record = record;
    }

    @Override
    public final void execute() {
        // Set here and read back by updateView, which runOnFxThread schedules. A null load leads
        // to the not-available placeholder.
        pane.image = RenderedPages.isRendered((PageRecord) record) ? record.getFields().getImages().load(record) :
                record.getFields().getThumbnails().load(record);
        runOnFxThread(this::updateView);
    }

    private void updateView() {
        if (pane.image != null) {
            pane.content.setContent(pane.image);
        } else {
            pane.content.setContent(Placeholders.create(FontAwesome.Glyph.IMAGE,
                    Messages.get("details.renderedpage.placeholder.notavailable",
                            Messages.get("details.renderedpage.placeholder.notavailable.redirected")))
                    .build());
        }
    }
}

final class ImageLoadTask extends uk.co.mivotor.utils.utils.id185793919 {
        private final String url;
        private ImagePreviewTab owner;

        public ImageLoadTask(final ImagePreviewTab owner, final String url) {
            super();
            this.owner = owner;
            this.url = url;
        }

        @Override
        public final void id1986286646() {
            try {
                // Check the response code before reading the body
                final HttpURLConnection urlConnection = seo.spider.net.id234677204.id1986286646(new uk.co.mivotor.utils.url.ParsedUrl(url).id142006137(), owner.id406866189_2);
                final int responseCode = urlConnection.getResponseCode();
                // A failing status ends the task before the body is opened and shows a placeholder
                // with the code, for example 404 in the not-supported text.
                if (!uk.co.mivotor.seospider.data.DataChecks.id1986286646(responseCode)) {
                    ImagePreviewTab.id1986286646_2.warn(() -> String.format("Not found: %s. Response Code: %d", url, responseCode));
                    showPlaceholder(uk.co.mivotor.seospider.i18n.Messages.translate("details.images.placeholder.notsupported.responsecode", responseCode));
                    return;
                }
                final Image image;
                // try-with-resources closes the decoded stream once the Image is built. The stream
                // constructor loads the whole image before returning.
                try (InputStream decodedStream = seo.spider.net.ResponseDecoder.id1986286646(url, urlConnection.getInputStream(), urlConnection.getContentEncoding(), urlConnection.getContentType())) {
                    image = new Image(decodedStream);
                }
                // Decoding problems do not throw from the constructor; they are recorded on the
                // Image. So isError is checked, and the stored exception's message becomes the
                // placeholder reason.
                if (!image.isError()) {
                    Platform.runLater(() -> owner.id185793919.id1986286646(image));
                } else {
                    final Exception imageException = image.getException();
                    ImagePreviewTab.id1986286646_2.warn(() -> "Exception reading image at '" + url + "': " + imageException, imageException);
                    showPlaceholder(imageException.getMessage());
                }
            } catch (MalformedURLException | URISyntaxException e) {
                ImagePreviewTab.id1986286646_2.warn(() -> "Malformed URL: " + url + " " + e, e);
                showPlaceholder(uk.co.mivotor.seospider.i18n.Messages.translate("details.images.placeholder.notsupported.malformedurl"));
            } catch (IOException e) {
                ImagePreviewTab.id1986286646_2.warn(() -> "IOException working with http connection: " + e, e);
                showPlaceholder("IOException");
            }
        }

        /**
         * The last call on the placeholder object and the owner update both run inside
         * Platform.runLater, on the FX thread.
         */
        private void showPlaceholder(final String reason) {
            final var imagePlaceholder = uk.co.mivotor.utils.bg.fx.controls.Placeholders.id1986286646(FontAwesome.Glyph.FILE_IMAGE_ALT, uk.co.mivotor.seospider.i18n.Messages.translate("details.images.placeholder.notsupported", reason));
            Platform.runLater(() -> owner.id185793919.id1986286646(imagePlaceholder.id1986286646()));
        }
    }
