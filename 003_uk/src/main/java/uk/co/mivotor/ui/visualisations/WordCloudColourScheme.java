/*
 * Lists the colour schemes offered for the word cloud. Each constant pairs a display label, a
 * script-side name and a sample image filename. Gson reads and writes the constants by their
 * script-side name, and createColourSample turns the filename into an image node.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public enum WordCloudColourScheme {

    /**
     * Each serialized name must equal the second constructor argument, so that the JSON form and
     * getJsName agree.
     */
    @SerializedName("schemePaired") PAIRED("Paired", "schemePaired", "Paired.png"),
    @SerializedName("schemeAccent") ACCENT("Accent", "schemeAccent", "Accent.png"),
    @SerializedName("schemeCategory10") CATEGORY10("Category10", "schemeCategory10", "category10.png"),
    @SerializedName("schemeDark2") DARK2("Dark 2", "schemeDark2", "Dark2.png"),
    @SerializedName("schemePastel1") PASTEL1("Pastel 1", "schemePastel1", "Pastel1.png"),
    @SerializedName("schemePastel2") PASTEL2("Pastel 2", "schemePastel2", "Pastel2.png"),
    @SerializedName("schemeSet1") SET1("Set 1", "schemeSet1", "Set1.png"),
    @SerializedName("schemeSet2") SET2("Set 2", "schemeSet2", "Set2.png"),
    @SerializedName("schemeSet3") SET3("Set 3", "schemeSet3", "Set3.png");

    final String mLocalisedName;
    final String mJsName;
    final String mColourSample;

    WordCloudColourScheme(String localisedName, String jsName, String colourSample) {
        mLocalisedName = localisedName;
        mJsName = jsName;
        mColourSample = colourSample;
    }

    public final String getJsName() {
        return mJsName;
    }

    public final Node createColourSample() {
        // The filename is appended to a fixed classpath folder and must match exactly, including
        // case such as category10.png; if the file is absent, getResource returns null here.
        Image image = new Image(getClass().getResource("/visualisations/word_cloud/colourSchemes/" + mColourSample).toExternalForm());
        return new ImageView(image);
    }

    @Override
    public final String toString() {
        return mLocalisedName;
    }
}
