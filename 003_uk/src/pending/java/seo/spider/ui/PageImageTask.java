package seo.spider.ui;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.layout.nodes.PlaceholderFactory;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Non-UI background task which loads the page image and displays it on the panel when complete
 */
final class PageImageTask extends AbstractCancellableTask {

    private final AbstractLink data;
    private ScreenshotPanel owner;

    public PageImageTask(ScreenshotPanel owner, AbstractLink data) {

        // Fields are written on this task and read from the FX thread.
        this.owner = owner;

        this.data = data;
    }

    // Non-UI Thread
    @Override
    public void perform() {

        // Get the image from cache
        if (ResponseChecks.isXmlContent2(((PageRecord) data))) {
            // Stylesheet records read from the rendered cache; every other record reads from the
            // source cache.
            owner.image = data.getOwner().getRenderedCache().getImage(data);
        } else {
            owner.image = data.getOwner().getSourceCache().getImage(data);
        }

        // Update the UI
        runOnFxThread(this::applyImage);
    }

    // UI Thread
    private void applyImage() {

        // A null image means no cached image exists, so a "not available" placeholder is shown.
        if (owner.image != null) {

            // Set retrieved image as new panel content
            owner.panel.setContent(owner.image);

        } else {

            // Set placeholder
            owner.panel.runRenderTask(PlaceholderFactory.placeholder(Glyph.IMAGE, Messages.translate("details.renderedpage.placeholder.notavailable",
                    Messages.translate("details.renderedpage.placeholder.notavailable.redirected"))).getNode());
        }
    }
}
