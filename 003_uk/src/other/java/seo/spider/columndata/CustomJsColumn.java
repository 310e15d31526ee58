/*
 * Supplies one string column for a single item of one custom JavaScript preset, reading the value
 * from the row's map of preset index to item list. The column's key, labels and preset name are
 * built from the preset and item indexes together with the custom JavaScript config of the crawl
 * session selected by diffMode. That config is read again on every call, so names follow the
 * session's current config.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

/**
 * Column which knows which specific item of which preset it is to display for String values.
 */
public class CustomJsColumn extends AbstractColumnData {


    //----------------------------------------------------------------------------------------------------------
    // Constants and generators

    private static final String keyPrefix = "CustomJS";

    /**
     * For example, getKey(0, 3) gives "CustomJS 1(0000000003)"; the fixed ten-digit padding makes
     * item keys of one preset compare as strings in numeric order up to ten digits.
     */
    public static String getKey(int presetIndex, int itemIndex) {
        //Key built from the one-based preset number and the zero-padded item index.
        return keyPrefix + " " + (presetIndex + 1) + "(" + StringUtils.leftPad(Integer.toString(itemIndex), 10, "0") + ")";
    }


    //----------------------------------------------------------------------------------------------------------
    // Instance variables

    private final int presetIndex;
    private final int itemIndex;

    private final CrawlContext crawl;
    private final DiffType diffMode;

    //----------------------------------------------------------------------------------------------------------
    // Constructor

    public CustomJsColumn(int presetIndex, int itemIndex, CrawlContext crawl, DiffType diffMode) {
        // The third argument depends only on the preset, e.g. "CustomJS_00002" for preset index 2,
        // so every item column of one preset shares it, while the key differs per item.
        super(getKey(presetIndex, itemIndex), null, keyPrefix + "_" + StringUtils.leftPad(Integer.toString(presetIndex), 5, "0"), 200, true);
        this.itemIndex = itemIndex;
        this.presetIndex = presetIndex;
        this.crawl = crawl;
        this.diffMode = diffMode;
    }

    //----------------------------------------------------------------------------------------------------------
    // Methods

    public final int getPresetIndex() {
        return presetIndex;
    }

    public final int getItemIndex() {
        return itemIndex;
    }

    @Override
    public String getName() {
        return buildDisplayName();
    }

    @Override
    public String getExportName2() {
        return buildDisplayName();
    }

    @Override
    public final String getPresetName() {
        // Reads the preset from the diffMode session's config, so in compare mode the name comes
        // from that column's own crawl.
        final SpiderCustomJavaScriptConfig cfg = getCrawlConfig();
        final AbstractPreset<?, ?, ?> preset = cfg.getSnippet(presetIndex);
        return preset.getName();
    }

    @Override
    public final String getDisplayName() {
        // The preset label uses the one-based preset number, so presetIndex 0 is shown as preset
        // 1.
        final String presetLabel = Messages.translate("configuration.custom.javascript", presetIndex + 1);
        return presetLabel + ": " + buildDisplayName();
    }


    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, keeping the hashCode and equals contract; diffMode is
        // left out of both.
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(presetIndex).append(itemIndex)
                .append(crawl).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CustomJsColumn other)) {
            return false;
        }
        return super.equals(o) && presetIndex == other.presetIndex && itemIndex == other.itemIndex
                && Objects.equals(crawl, other.crawl);
    }

    @Override
    protected final Object computeValue(AbstractLink data) {
        // Returns an empty string rather than null when there is nothing to show.
        String value = "";
        // Blank when the preset or the item is missing.
        if (data.getCustomJsMap().containsKey(presetIndex)
                && itemIndex < data.getCustomJsMap().get(presetIndex).size()) {
            value = data.getCustomJsMap().get(presetIndex).get(itemIndex);
        }
        return value;
    }

    //----------------------------------------------------------------------------------------------------------
    // Support methods

    private String buildDisplayName() {
        // Default name with the one-based preset number, kept when presetIndex is not below the
        // snippet count, e.g. index 3 with three snippets.
        String displayName = getBaseName(presetIndex);
        // Only *with* index if the preset exists
        final SpiderCustomJavaScriptConfig cfg = getCrawlConfig();
        if (presetIndex < cfg.getSnippetCount()) {
            final AbstractPreset<?, ?, ?> preset = cfg.getSnippet(presetIndex);
            // For the item at itemIndex 0 the message gets number 1, matching the one-based
            // numbers used for presets.
            displayName = Messages.translate(
                    "table.column.custom_javascript.display_base_name",
                    preset.getName(),
                    itemIndex + 1
            );
        }
        return displayName;
    }

    private SpiderCustomJavaScriptConfig getCrawlConfig() {
        return crawl.getSession(diffMode).getConfig().getCustomJavaScriptConfig();
    }

    private static String getBaseName(int presetIdx) {
        return Messages.translate("table.column.custom_javascript.base", (presetIdx + 1));
    }
}
