/*
 * Builds the content configuration section. It hands its superclass a title key, an intro text,
 * the validation callback and four panes. The panes come in a fixed order: ContentAreaPane first,
 * DuplicatesPane second, then two more panes, each built on the same controller. The overridden id
 * method supplies the section's icon from the COLUMNS glyph constant.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.e.b.id2017611188;

public final class ContentSection extends uk.co.mivotor.seospider.ui.crawl_config.id185793919 {

    public ContentSection(final Consumer<id2017611188> validationMethod, final id controller) {
        super("configuration.content.title", id1986286646.id1986286646("configuration.content.intro"),
                List.of(
                        new ContentAreaPane(controller),
                        new DuplicatesPane(controller),
                        new uk.co.mivotor.seospider.ui.crawl_config.g.a.id234677204(controller),
                        new uk.co.mivotor.seospider.ui.crawl_config.i.id1986286646(controller)
                ),
                validationMethod);
    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.COLUMNS);
    }
}
