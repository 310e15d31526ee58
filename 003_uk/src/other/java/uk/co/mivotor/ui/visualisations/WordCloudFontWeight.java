/*
 * Gives the two font weights for a word cloud; the label is fixed English text returned by
 * toString, while getJsName returns the same name Gson writes.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public enum WordCloudFontWeight {

    @SerializedName("normal") NORMAL("Normal", "normal"),
    @SerializedName("bold") BOLD("Bold", "bold");

    final String mLocalisedName;
    final String mJsName;

    WordCloudFontWeight(String localisedName, String jsName) {
        mLocalisedName = localisedName;
        mJsName = jsName;
    }

    public final String getJsName() {
        return mJsName;
    }

    @Override
    public final String toString() {
        return mLocalisedName;
    }
}
