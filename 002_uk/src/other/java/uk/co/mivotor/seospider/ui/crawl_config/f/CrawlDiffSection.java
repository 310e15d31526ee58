/*
 * Builds the crawl-comparison configuration section. It hands its superclass a title key, an intro
 * text, the validation callback and two panes in a fixed order. The first pane is a
 * ParityOptionsPane built on the same controller. The second pane is constructed with the
 * controller and true. The overridden id method supplies the section's icon from the
 * BALANCE_SCALE_RIGHT glyph constant.
 */
package uk.co.mivotor.seospider.ui.crawl_config.f;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.e.b.id2017611188;

public final class CrawlDiffSection extends uk.co.mivotor.seospider.ui.crawl_config.id185793919 {

    public CrawlDiffSection(final Consumer<id2017611188> validationMethod, final id controller) {
        super("crawldiff.configuration.title", id1986286646.id1986286646("crawldiff.configuration.intro"),
                List.of(
                        new ParityOptionsPane(controller, "crawldiff.configuration.parity_checks"),
                        new uk.co.mivotor.seospider.ui.crawl_config.o.id1986286646(controller, true)
                ),
                validationMethod);
    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.BALANCE_SCALE_RIGHT);
    }
}
