package seo.spider.ui;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Non-UI background task which loads the page image and displays it on the panel when complete
 */
final class PageImageTask extends AbstractCancellableTask {

    private final AbstractLink data;
    private ScreenshotPane owner;

    public PageImageTask(ScreenshotPane owner, AbstractLink data) {

        // Fields are written on this task and read from the FX thread.
        this.owner = owner;

        this.data = data;
    }

    // Non-UI Thread
    @Override
    public void perform() {

        // Get the image from cache
        if (ResponseChecks.isXmlContent2(((PageRecord) data))) {
            // PDF records read from the cache store; every other record reads from the
            // screenshot path store.
            owner.image = data.getOwner().getCacheStore().getScreenshot(data);
        } else {
            owner.image = data.getOwner().getPathStore().loadImage(data);
        }

        // Update the UI
        runOnFxThread(this::applyImage);
    }

    // UI Thread
    private void applyImage() {

        // A null image means no cached image exists, so a "not available" placeholder is shown.
        if (owner.image != null) {

            // Set retrieved image as new panel content
            owner.previewPane.setImage(owner.image);

        } else {

            // Set placeholder
            owner.previewPane.setContent(Placeholders.createGlyphBox(Glyph.IMAGE, Messages.translate("details.renderedpage.placeholder.notavailable",
                    Messages.translate("details.renderedpage.placeholder.notavailable.redirected"))).getPane());
        }
    }
}
