/*
 * Builds the visual extraction window as a horizontal layout around one shared model. The model is
 * built from the spider data, the extraction config and `maxSize`, and each of the three views
 * (`tp`, `vp`, `pp`) is paired with its own handler over that model. `tpp`, the
 * `ExtractionController` `vpp` and `ppp` are created first, then each view is given its handler
 * and the model, and only then is it asked for its `Pane`. `tp` and `vp` are stacked in a growing
 * column, with `pp` placed to its right. Closing the pane closes the resource that is also handed
 * to `vp`.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual;

import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.ExtractionController;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.id234677204;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.id247932021;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.id1434253325;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id1986286646;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id499292051;

/**
 * Pane with controls and web views to extract anything from page
 */
public class VisualExtractionPane extends HBox implements AutoCloseable {

    /**
     * Built from the spider data and shared with the `vp` view; `close()` closes it, so anything
     * registered on it through `vp` ends with this pane.
     */
    private final uk.co.mivotor.utils.z.id1986286646 closeable;

    /**
     * Creates new visual extraction pane
     *
     * @param spider  app instance data
     * @param e       custom extraction configuration
     * @param maxSize passed on to the model
     */
    public VisualExtractionPane(final id1193039905 spider,
                                final SpiderCustomExtractionConfig e, final Integer maxSize) {
        super(10);

        // Must exist before `vp` is constructed, because `vp` receives it.
        closeable = new uk.co.mivotor.utils.z.id1986286646(spider.id().id406866189());

        // Single model shared by all three handlers and all three views, so a change made through
        // one panel is seen by listeners in the others.
        final id1434253325 m = new id1434253325(spider, e, maxSize);

        final id499292051 tp = new id499292051(spider);
        final id1986286646 vp = new id1986286646(closeable);
        final uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id1434253325 pp =
                new uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id1434253325();

        // Each handler takes the model and its view, and each view later takes its handler, so
        // handlers are created first and wired in afterwards.
        final id247932021 tpp = new id247932021(m, tp);
        final ExtractionController vpp = new ExtractionController(m, vp);
        final id234677204 ppp = new id234677204(m, pp);

        // The handlers already hold the views, so the views are given their handler and the model
        // here, after every object exists.
        tp.id1986286646(tpp, m);
        vp.id1986286646(vpp, m);
        pp.id1986286646(ppp, m);

        // Panes are requested only after wiring, so each view already has its handler and model
        // when it is laid out.
        final Pane tpPane = tp.id1986286646();
        final Pane vpPane = vp.id1986286646();
        final Pane ppPane = pp.id1986286646();

        final VBox box = new VBox();
        // The left column takes all extra width and `vpPane` takes all extra height in it, so
        // resizing enlarges the viewer and leaves `tpPane` and `ppPane` at their preferred sizes.
        HBox.setHgrow(box, Priority.ALWAYS);
        VBox.setVgrow(vpPane, Priority.ALWAYS);
        box.setSpacing(5);
        box.getChildren().addAll(tpPane, vpPane);

        getChildren().addAll(box, ppPane);

        // Initial preferred size of 1300 by 720 pixels.
        setPrefSize(1300, 720);
    }

    @Override
    public void close() {
        closeable.close();
    }

}
