/*
 * Maps each crawl-diff type label, obtained by passing a message key through a lookup, to a JavaFX
 * colour constant, so a view can colour a diff category by the text it shows.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Map;

import javafx.scene.paint.Color;

public final class CrawlDiffColours {

    /**
     * Map.of builds an unmodifiable map and throws if two keys are equal, so the six lookups must
     * return distinct strings or class initialisation fails; each lookup runs once, when the class
     * loads.
     */
    public static final Map<String, Color> COLOURS = Map.of(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.added"),
            uk.co.mivotor.utils.V.id142006137.id1491090013,
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.missing"),
            uk.co.mivotor.utils.V.id142006137.id1434253325,
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.new"),
            uk.co.mivotor.utils.V.id142006137.id1702790497,
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.previous"),
            uk.co.mivotor.utils.V.id142006137.id1986286646,
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.current"),
            uk.co.mivotor.utils.V.id142006137.id234677204,
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawldifftype.removed"),
            uk.co.mivotor.utils.V.id142006137.id499292051
    );

}
