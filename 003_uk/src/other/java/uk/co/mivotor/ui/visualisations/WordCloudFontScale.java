/*
 * Lists the three font scales a word cloud can use, each holding a translated label and the name
 * that Gson and getJsName use for it. As a SizeUnit it gives the label from getLocalizedName and
 * the constant name from getDevName.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.utils.utils.SizeUnit;

@DontObfuscate(reason = "JSON")
public enum WordCloudFontScale implements SizeUnit {

    @SerializedName("log") LOG(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.scale.log.label"), "log"),
    @SerializedName("linear") LINEAR(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.scale.linear.label"), "linear"),
    @SerializedName("sqrt") SQRT(uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.scale.sqrt.label"), "sqrt");

    final String mLocalisedName;
    final String mJsName;

    WordCloudFontScale(String localisedName, String jsName) {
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
        // Returns the Java constant name, e.g. "SQRT", not the JSON name "sqrt".
        return name();
    }

    @Override
    public final String toString() {
        return getLocalizedName();
    }
}
