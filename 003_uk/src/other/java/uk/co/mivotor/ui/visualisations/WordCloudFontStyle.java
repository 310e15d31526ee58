/*
 * Lists the font styles for the word cloud, each with an English label shown via toString and a
 * name that is both its Gson form and its getJsName value.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public enum WordCloudFontStyle {

    @SerializedName("normal") NORMAL("Normal", "normal"),
    @SerializedName("italic") ITALIC("Italic", "italic");

    final String mLocalisedName;
    final String mJsName;

    WordCloudFontStyle(String localisedName, String jsName) {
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
