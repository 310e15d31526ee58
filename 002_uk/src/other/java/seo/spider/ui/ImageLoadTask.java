package seo.spider.ui;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * Loads the page image off the FX thread, then sets it or a placeholder on the FX thread.
 */
final class ImageLoadTask extends BackgroundTask {
    private RenderedPageView pane;
    private final SeoRecord record;

    public ImageLoadTask(final RenderedPageView pane, final SeoRecord record) {
        this.pane = pane;
        this.record = record;
    }

    @Override
    public final void execute() {
        // The cast assumes the record is a PageRecord; full images are used for rendered pages and
        // thumbnails otherwise.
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
