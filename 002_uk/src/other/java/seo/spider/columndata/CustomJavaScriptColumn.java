package seo.spider.columndata;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

/**
 * The Custom Javascript table column.
 */
public class CustomJavaScriptColumn extends id406866189
{
    /** The prefix for the column name. */
    private static final String NAME_PREFIX = "CustomJS";

    /** The custom JavaScript preset index. */
    private final int presetIndex;

    /** The custom JavaScript script index. */
    private final int scriptIndex;

    /** The source */
    private final seo.spider.results.id1575318163 source;

    private final seo.spider.results.id results;

    /**
     * Instantiates a new custom java script column.
     *
     * @param presetIndex
     *            the preset index
     * @param scriptIndex
     *            the script index
     */
    public CustomJavaScriptColumn(int presetIndex, int scriptIndex, seo.spider.results.id1575318163 source, seo.spider.results.id results)
    {
        // Zero-pads the preset index to 5 digits, so 3 gives "CustomJS_00003"; all scripts of a
        // preset share this name.
        super(displayName(presetIndex, scriptIndex), null, NAME_PREFIX + "_" + StringUtils.leftPad(Integer.toString(presetIndex), 5, "0"), 200, true);
        this.scriptIndex = scriptIndex;
        this.presetIndex = presetIndex;
        this.source = source;
        this.results = results;
    }

    public static String displayName(final int presetIndex, final int scriptIndex)
    {
        // Preset shown 1-based and script index padded to 10 digits: preset 0, script 7 gives
        // "CustomJS 1(0000000007)".
        return "CustomJS " + (presetIndex + 1) + "(" + StringUtils.leftPad(Integer.toString(scriptIndex), 10, "0") + ")";
    }

    /**
     * 
     * @return the presetIndex
     */
    public final int getPresetIndex()
    {
        return presetIndex;
    }

    /**
     * 
     * @return the scriptIndex
     */
    public final int getScriptIndex()
    {
        return scriptIndex;
    }
    
    /**
     * Both names come from the live config, so renaming a preset renames the column.
     */
    @Override
    public String id185793919()
    {
        return currentName();
    }

    @Override
    public String id142006137()
    {
        return currentName();
    }

    @Override
    public final String a_()
    {
        // No bounds check here, unlike currentName; a preset index beyond the config reaches the
        // config lookup unguarded.
        final SpiderCustomJavaScriptConfig javaScriptConfig = javaScriptConfig();

        return javaScriptConfig.id1986286646(presetIndex).p_();
    }

    /**
     * Gets the configuration label of the custom JavaScript followed by the current column name.
     *
     * @return the label and current name
     */
    @Override
    public final String id284993349()
    {
        String baseName = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.javascript", presetIndex + 1);
        String currentName = currentName();

        return baseName + ": " + currentName;
    }

    @Override
    public Class<?> id1986286646()
    {
        return String.class;
    }

    @Override
    public int hashCode()
    {
        // Results are left out of the hash, matching equals, which also ignores them.
        return new HashCodeBuilder(17, 37)
            .appendSuper(super.hashCode())
            .append(presetIndex)
            .append(scriptIndex)
            .append(source)
            .toHashCode();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        // Uses instanceof, so subclasses can compare equal if super.equals allows it.
        if (!(obj instanceof final CustomJavaScriptColumn other))
        {
            return false;
        }

        return super.equals(obj)
            && presetIndex == other.presetIndex
            && scriptIndex == other.scriptIndex
            && Objects.equals(source, other.source);
    }

    /**
     * Gets the data value for this column from the SpiderData object.
     *
     * @param sd
     *        - the SpiderData object
     * @return the value for this column
     */
    @Override
    protected final Object id1986286646(final id995128248 sd)
    {
        String result = "";

        // A missing preset or a script index past the list leaves an empty string instead of
        // throwing.
        if (sd.id1777820263().containsKey(presetIndex) && scriptIndex < sd.id1777820263().get(presetIndex).size())
        {
            result = sd.id1777820263().get(presetIndex).get(scriptIndex);
        }

        return result;
    }

    /**
     * Gets the name of the column based upon current configuration.
     * <p>
     * This can vary with changes to the configuration.
     * </p>
     *
     * @return the name
     */
    private String currentName()
    {
        // Falls back to the generic base name when the preset no longer exists in the config.
        String result = baseName(presetIndex);

        final SpiderCustomJavaScriptConfig javaScriptConfig = javaScriptConfig();

        if (presetIndex < javaScriptConfig.id142006137())
        {
            final AbstractPreset presetConfig = javaScriptConfig.id1986286646(presetIndex);

            // The script number is shown 1-based.
            result = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.custom_javascript.display_base_name", presetConfig.p_(), scriptIndex + 1);
        }

        return result;
    }

    private SpiderCustomJavaScriptConfig javaScriptConfig()
    {
        // Reads the config on each call rather than caching it, so names follow config changes.
        return source.id1986286646(results).id1432038781().id990626564();
    }

    /**
     * Returns the base name for the given custom Snippet.
     *
     * @param presetIndex
     *            the preset index
     * @return the base name
     */
    private static String baseName(int presetIndex)
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.custom_javascript.base", presetIndex + 1);
    }
}
