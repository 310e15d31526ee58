/*
 * Lists three scale kinds, each pairing a translated display label with a lower-case value that
 * matches its Gson serialized name, so JSON reads and writes these constants by that value.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ScaleType implements SizeUnit {

    @SerializedName(value = "log")
    LOG(Messages.translate("visualisations.scale.log.label"), "log"),

    @SerializedName(value = "linear")
    LINEAR(Messages.translate("visualisations.scale.linear.label"), "linear"),

    @SerializedName(value = "sqrt")
    SQRT(Messages.translate("visualisations.scale.sqrt.label"), "sqrt");

    private String localizedName;
    /**
     * Package-visible lower-case value, the same string as the constant's serialized name, for
     * code in this package to pass on.
     */
    final String scaleValue;

    ScaleType(final String localizedName, final String scaleValue) {
        this.localizedName = localizedName;
        this.scaleValue = scaleValue;
    }

    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    /**
     * Gives the translated label rather than the constant name; getDevName is the way to get the
     * constant name.
     */
    @Override
    public final String toString() {
        return getLocalizedName();
    }
}
