/*
 * Maps the localised name of each crawl diff type to its display colour, built once when the class
 * loads.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Map;

import javafx.scene.paint.Color;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.ColourConverter;

/**
 * Static holder of the crawl diff type colors
 */
public final class CrawlDiffColors {

    /**
     * Map.of rejects duplicate keys and nulls, so the class fails to initialise if two message
     * lookups return the same text; the map cannot be changed afterwards.
     */
    public static final Map<String, Color> colors = Map.of(
            Messages.get("crawldiff.crawldifftype.added"), ColourConverter.ADDED,
            Messages.get("crawldiff.crawldifftype.missing"), ColourConverter.MISSING,
            Messages.get("crawldiff.crawldifftype.new"), ColourConverter.NEW,
            Messages.get("crawldiff.crawldifftype.previous"), ColourConverter.PREVIOUS,
            Messages.get("crawldiff.crawldifftype.current"), ColourConverter.CURRENT,
            Messages.get("crawldiff.crawldifftype.removed"), ColourConverter.REMOVED);

}
