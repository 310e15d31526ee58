package seo.spider.ui;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

/** Holds the display details of a filter row, built from a data item or an image link
 */
public final class FilterDescriptor{
    private final String name;
    private final String label;
    private final String type;
    private final String value;

    private Dimensions firstData = null;
    private Dimensions secondData = null;
    private Dimensions thirdData = null;
    private String primaryText = "";
    private String secondaryText = "";
    private String tertiaryText = "";
    private String quaternaryText = "";
    private String quinaryText = "";

    /** Private, so that instances are only created through the factory methods below */
    private FilterDescriptor(final String name, final String label, final String type, final String value) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.value = value;
    }

    /**
     * Create a FilterDescriptor from a AbstractCacheableData item.
     * @param item the AbstractCacheableData to create a filter-descriptor from.
     * @return A new FilterDescriptor
     */
    public static FilterDescriptor fromItem(final AbstractLink item) {
        // The address serves as both name and label, and the value is always empty for plain data
        // items.
        return new FilterDescriptor(item.getUrl(), item.getUrl(), item.getContentType(), "");
    }

    /**
     * Create a FilterDescriptor from a ImageLink item.
     * @param item the ImageLink to create a filter-descriptor from.
     * @param entry the AbstractCacheableData belonging to the item, may be null
     * @return A new FilterDescriptor
     */
    public static FilterDescriptor fromItemWithParent(final ImageLink item, final AbstractLink entry) {
        final FilterDescriptor descriptor = new
                FilterDescriptor(item.getName(),
                item.getLabel(),
                item.getType(),
                item.getValue().orElse(""));

        // Intrinsic dimensions come from the parent entry's image info and stay null when there is
        // no entry or no image info.
        descriptor.secondData = entry == null ? null : entry.getImageInfo()
                .map(ImageInfo::getDimensions)
                .orElse(null);
        descriptor.thirdData = item.getDeclaredDimensions().orElse(null);
        // firstData must be set before quinaryText is computed, because the delta below reads it.
        descriptor.firstData = item.getDisplayedDimensions().orElse(null);
        descriptor.primaryText = item.getPrimaryInfo().getDisplayName();
        descriptor.secondaryText = item.getSecondaryText();
        descriptor.tertiaryText = item.getTertiaryText();
        descriptor.quaternaryText = item.getQuaternaryInfo().getDisplayName();

        // The proportional delta weighs the entry's size against the displayed dimensions and is
        // formatted as a byte amount; it stays empty without an entry or image info.
        descriptor.quinaryText = entry == null ? "" : entry.getImageInfo()
                .map(ImageInfo::getDimensions)
                .map(dimensions -> dimensions.scaledDelta(descriptor.firstData, entry.getH2Count()))
                .map(ByteSizeFormatter::format).orElse("");

        return descriptor;
    }
    /** getter method for the name of this FilterDescriptor
     * @return name of this FilterDescriptor
     */
    public final String getName() {
        return name;
    }

    /**
     * getter method for the label of this FilterDescriptor
     * @return label of this FilterDescriptor
     */
    public final String getLabel() {
        return label;
    }

    /**
     * getter method for the type of this FilterDescriptor
     * @return type of this FilterDescriptor
     */
    public final String getType() {
        return type;
    }

    /**
     * getter method for the value of this FilterDescriptor
     * @return value of this FilterDescriptor
     */
    public final String getValue() {
        return value;
    }

    /**
     * getter method for the first data-item of this FilterDescriptor
     * @return first data-item of this FilterDescriptor
     */
    public final String getFirstData() {
        // Missing dimensions are shown as an empty string rather than null, and the other two data
        // getters behave the same way.
        if (firstData == null) {
            return "";
        }
        return firstData.toString();
    }

    /**
     * @return The second data item of the filter descriptor.
     */
    public final String getSecondData() {
        if (secondData == null) {
            return "";
        }
        return secondData.toString();
    }

    /**
     * @return The third data item of the filter descriptor.
     */
    public final String getThirdData() {
        if (thirdData == null) {
            return "";
        }
        return thirdData.toString();
    }

    /**
     * @return The primary text of the filter descriptor.
     */
    public final String getPrimaryText() {
        return primaryText;
    }

    /**
     * @return The secondary text of the filter descriptor.
     */
    public final String getSecondaryText() {
        return secondaryText;
    }

    /**
     * @return The tertiary text of the filter descriptor.
     */
    public final String getTertiaryText() {
        return tertiaryText;
    }

    /**
     * @return The quaternary text of the filter descriptor.
     */
    public final String getQuaternaryText() {
        return quaternaryText;
    }

    /**
     * @return The quinary text of the filter descriptor.
     */
    public final String getQuinaryText() {
        return quinaryText;
    }
}
