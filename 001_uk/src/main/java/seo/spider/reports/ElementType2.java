package seo.spider.reports;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.PageSizeColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.data.RelAttribute;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

/**
 * The columns of the link reports, in report order. Each column renders one cell from a copy of
 * the link's data and, where it describes the source or destination page, from that page as the
 * crawl holds it. A filter names the columns it shows (see {@link SeoElementFilter2#hasColumn}).
 */
public enum ElementType2 {
    /**
     * Each key gives the column header and each renderer gives the cell. Declaration order is
     * report order, because forElements keeps the values() order.
     */
    TYPE("details.table.column.header.type", (link, pages, flag) -> link.getType().toString()),
    SOURCE("details.table.column.header.from", (link, pages, flag) -> link.getDecodedSource()),
    /**
     * Reads the source page, not the destination. The cell is empty text when the crawl has no
     * page for the source.
     */
    SOURCE_SEGMENTS("table.column.source_segments",
            (link, pages, flag) -> page(pages, link.getEncodedSource()).map(SegmentUtils::joinSegmentNames).orElse("")),
    DESTINATION("details.table.column.header.to", (link, pages, flag) -> link.getDecodedDestination()),
    DESTINATION_SEGMENTS("table.column.destination_segments",
            (link, pages, flag) -> destination(link, pages).map(SegmentUtils::joinSegmentNames).orElse("")),
    /**
     * Numeric cells give null when there is no value, while text cells give an empty string.
     */
    SIZE_BYTES("table.column.size", (link, pages, flag) -> destination(link, pages).map(PageSizeColumn::sizeFrom).orElse(null)),
    ALT_TEXT("details.table.column.header.alttext", (link, pages, flag) -> link.getAltText().orElse("")),
    /**
     * Null when the link has no alt text; an empty alt text gives 0.
     */
    ALT_TEXT_LENGTH("table.column.alt_text_length", (link, pages, flag) -> link.getAltText().map(String::length).orElse(null)),
    TITLE("details.table.column.header.title", (link, pages, flag) -> link.getTitle().orElse("")),
    /**
     * Taken straight from the link, without the Optional fallback the other text columns use.
     */
    ANCHOR("details.table.column.header.anchortext", (link, pages, flag) -> link.getLinkText()),
    STATUS_CODE("details.table.column.header.status_code",
            (link, pages, flag) -> destination(link, pages).map(AbstractLink::getStatusCode).orElse(null)),
    STATUS("details.table.column.header.status",
            (link, pages, flag) -> destination(link, pages).map(AbstractLink::getLang).orElse("")),
    INDEXABILITY("table.column.indexability",
            (link, pages, flag) -> destination(link, pages).map(Columns.INDEXABILITY::extractValue).orElse(null)),
    INDEXABILITY_STATUS("table.column.indexability_status",
            (link, pages, flag) -> destination(link, pages).map(Columns.INDEXABILITY_STATUS::extractValue).orElse(null)),
    CRAWLABILITY("details.table.column.header.crawlability", (link, pages, flag) -> link.getCrawlability().getLocalizedName()),
    FOLLOW("details.table.column.header.follow", (link, pages, flag) -> link.isValid()),
    TARGET("details.table.column.header.target", (link, pages, flag) -> link.getTarget()),
    REL("details.table.column.header.rel", (link, pages, flag) -> rel(link)),
    PATH_TYPE("details.table.column.header.pathtype", (link, pages, flag) -> link.getPathType().getLabel()),
    HREFLANG("table.column.hreflang", (link, pages, flag) -> link.getHrefLang().orElse("")),
    /**
     * The only column that reads the row's flag instead of the link or a page.
     */
    UNLINKED("report.links.unlinked", (link, pages, flag) -> flag.getDisplayValue()),
    LINK_PATH("linkpath", (link, pages, flag) -> link.getElementPath()),
    LINK_POSITION("linkposition", (link, pages, flag) -> link.getElementPosition()),
    LINK_ORIGIN("linkorigin", (link, pages, flag) -> link.getOrigin().getUserFacingName()),
    /**
     * Shows the same decoded destination as DESTINATION, under its own header.
     */
    FORM_ACTION_LINK("report.links.form_action_link", (link, pages, flag) -> link.getDecodedDestination()),
    IMAGES_REAL_DIMENSIONS("details.table.column.header.real_dimensions",
            (link, pages, flag) -> realDimensions(link, pages).map(Dimensions::toString).orElse("")),
    IMAGES_ATTRIBUTE_DIMENSIONS("details.table.column.header.dimensions_in_attributes",
            (link, pages, flag) -> link.getImageAttributeDimensions().map(Dimensions::toString).orElse("")),
    IMAGES_DISPLAY_DIMENSIONS("details.table.column.header.display_dimensions",
            (link, pages, flag) -> link.getImageDisplayDimensions().map(Dimensions::toString).orElse("")),
    IMAGES_POTENTIAL_SAVINGS("details.table.column.header.potential_savings", ElementType2::potentialSavings);

    /** Renders one cell of a column. */
    @FunctionalInterface
    private interface CellRenderer {
        /**
         * pages may return null for a URL the crawl lacks, so renderers go through page() instead
         * of dereferencing the result.
         */
        Object render(LinkElement link, Function<String, AbstractLink> pages, FlagValue flag);
    }

    /** The page columns whose values the indexability cells show. */
    private static final class Columns {
        /**
         * Single shared instances, created on first use of this holder class rather than when the
         * enum loads.
         */
        static final IndexabilityColumn INDEXABILITY = new IndexabilityColumn();
        static final IndexabilityStatusColumn INDEXABILITY_STATUS = new IndexabilityStatusColumn();
    }

    private final String key;
    private final CellRenderer renderer;

    ElementType2(String key, CellRenderer renderer) {
        this.key = key;
        this.renderer = renderer;
    }

    /**
     * The columns a crawl with this config can fill, in report order: the segment columns only when
     * the crawl has segments.
     */
    public static List<ElementType2> forElements(SpiderConfigPersistableState config) {
        boolean segments = config.getSegmentsConfig().hasSegments();
        return Arrays.stream(values())
                .filter(column -> segments || (column != SOURCE_SEGMENTS && column != DESTINATION_SEGMENTS))
                .toList();
    }

    public String getLocalizedName() {
        // Translated on each call, so the header follows the current language.
        return Messages.translate(key);
    }

    /**
     * @param link  the link of the row
     * @param pages looks a page of the crawl up by its encoded URL; null when the crawl has no such
     *              page, and the page cells are then left empty
     * @param flag  the row's unlinked flag
     * @return the cell of this column for the link
     */
    public Object render(LinkElement link, Function<String, AbstractLink> pages, FlagValue flag) {
        return renderer.render(link, pages, flag);
    }

    private static Optional<AbstractLink> page(Function<String, AbstractLink> pages, String encodedUrl) {
        // Turns a null lookup into empty, so every page-based cell can fall back with orElse.
        return Optional.ofNullable(pages.apply(encodedUrl));
    }

    private static Optional<AbstractLink> destination(LinkElement link, Function<String, AbstractLink> pages) {
        return page(pages, link.getEncodedDestination());
    }

    private static Optional<Dimensions> realDimensions(LinkElement link, Function<String, AbstractLink> pages) {
        return destination(link, pages).flatMap(AbstractLink::getImageInfo).map(ImageInfo::getDimensions);
    }

    /** Rel values joined with single spaces, in RelAttribute order, as the link details table shows them. */
    private static String rel(LinkElement link) {
        StringBuilder rel = new StringBuilder();
        for (RelAttribute tag : RelAttribute.values()) {
            if (tag.matches(link)) {
                // The separator goes only before the second and later values, so two matches "a"
                // and "b" give "a b", and no match gives "".
                if (rel.length() != 0) {
                    rel.append(" ");
                }
                rel.append(tag.getValue());
            }
        }
        return rel.toString();
    }

    /**
     * The bytes the image would lose if it were served at its display size: its size scaled by the
     * share of its real area that the display area leaves unused. Empty when the size, the real or
     * the display dimensions are unknown.
     */
    private static Object potentialSavings(LinkElement link, Function<String, AbstractLink> pages, FlagValue flag) {
        Optional<AbstractLink> image = destination(link, pages);
        // The display dimensions come from the link; the size and the real dimensions come from
        // the destination page.
        Optional<Dimensions> display = link.getImageDisplayDimensions();
        Integer size = image.map(PageSizeColumn::sizeFrom).orElse(null);
        // Gives empty text, not null, when any input is missing, unlike SIZE_BYTES, which gives
        // null.
        return realDimensions(link, pages)
                .filter(real -> display.isPresent() && size != null)
                .map(real -> ByteSizeFormatter.format(real.scaledDelta(display.get(), size)))
                .orElse("");
    }
}
