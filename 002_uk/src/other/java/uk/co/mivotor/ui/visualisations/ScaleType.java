package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Modes available when setting the scale of nodes in a visualisation
 *
 */
public enum ScaleType implements id558649308
{
    /**
     * The SerializedName strings match each constant's value, so Gson reads and writes the same
     * lowercase text the visualisation uses. Labels are resolved once, when the enum is
     * initialised.
     */
    @SerializedName("log") LOG(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.log.label"), "log"),
    @SerializedName("linear") LINEAR(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.linear.label"),
        "linear"),
    @SerializedName("sqrt") SQRT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale.sqrt.label"),
        "sqrt");

    private String label;
    final String value;


    ScaleType(final String label, final String value)
    {
        this.label = label;
        this.value = value;
    }


    @Override
    public final String id1986286646()
    {
        return label;
    }


    /**
     * Returns the constant name, for example LOG, not the lowercase value log.
     */
    @Override
    public final String id142006137()
    {
        return name();
    }


    /**
     * Returns the localised label so list controls show readable text.
     */
    @Override
    public final String toString()
    {
        return id1986286646();
    }

}
