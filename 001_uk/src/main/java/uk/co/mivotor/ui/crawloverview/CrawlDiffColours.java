package uk.co.mivotor.ui.crawloverview;

import java.util.Map;

import javafx.scene.paint.Color;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.ColorUtils;

/**
 * Colours used for crawl diff types.
 */
public final class CrawlDiffColours {

    /**
     * Map of localized crawl diff types to colors.
     */
    public static final Map<String, Color> COLOURS = Map.of(
        Messages.translate("crawldiff.crawldifftype.added"), ColorUtils.ADDED,
        Messages.translate("crawldiff.crawldifftype.missing"), ColorUtils.MISSING,
        Messages.translate("crawldiff.crawldifftype.new"), ColorUtils.NEW,
        Messages.translate("crawldiff.crawldifftype.previous"), ColorUtils.PREVIOUS,
        Messages.translate("crawldiff.crawldifftype.current"), ColorUtils.CURRENT,
        Messages.translate("crawldiff.crawldifftype.removed"), ColorUtils.REMOVED
    );
}
