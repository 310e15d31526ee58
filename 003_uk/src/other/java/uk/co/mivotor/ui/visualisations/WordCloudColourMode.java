/*
 * Defines the two ways a word cloud can be coloured, each with a translated label and the name
 * used for it both in JSON and by getJsName. It plugs into SizeUnit through getLocalizedName and
 * getDevName.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.utils.utils.SizeUnit;

@DontObfuscate(reason = "JSON")
public enum WordCloudColourMode implements SizeUnit {

    /**
     * Labels are translated once when the enum loads, so a later change of language does not
     * update them.
     */
    @SerializedName("user") USER_COLOUR(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.user_colour.label"), "user"),
    @SerializedName("colourScheme") COLOUR_SCHEME(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.colour_scheme.label"), "colourScheme");

    final String mLocalisedName;
    final String mJsName;

    WordCloudColourMode(String localisedName, String jsName) {
        mLocalisedName = localisedName;
        mJsName = jsName;
    }

    public final String getJsName() {
        return mJsName;
    }

    @Override
    public final String getLocalizedName() {
        return mLocalisedName;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    @Override
    public final String toString() {
        return getLocalizedName();
    }
}
