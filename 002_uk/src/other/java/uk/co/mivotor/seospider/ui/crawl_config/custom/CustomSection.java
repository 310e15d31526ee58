/*
 * Groups four custom-configuration sub pages under one section, each built from the same crawl
 * context. The base section receives a title key, the resolved intro text and the consumer. The
 * overridden id method returns a node built from the TOOLS constant.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.utils.e.b.id2017611188;

public final class CustomSection extends uk.co.mivotor.seospider.ui.crawl_config.id185793919 {
    public CustomSection(Consumer<id2017611188> consumer, id crawlContext) {
        super("configuration.custom.title", uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.intro"), List.of(new uk.co.mivotor.seospider.ui.crawl_config.custom.d.id142006137(crawlContext), new uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.id(crawlContext), new uk.co.mivotor.seospider.ui.crawl_config.custom.c.id1986286646(crawlContext), new uk.co.mivotor.seospider.ui.crawl_config.custom.b.id(crawlContext)), consumer);
    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.TOOLS);
    }
}
