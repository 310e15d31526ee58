/*
 * Lists nine colour schemes, each with a display name returned by toString, a serialized name
 * equal to its Gson @SerializedName value, and an image file name. getGraphic loads that image
 * from the classpath on every call and wraps it in a new ImageView, which ColourSchemeCell shows
 * in list cells.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Colour schemes for the visualisations.
 */
public enum ColourScheme {

    @SerializedName("schemePaired")
    PAIRED("Paired", "schemePaired", "Paired.png"),
    @SerializedName("schemeAccent")
    ACCENT("Accent", "schemeAccent", "Accent.png"),
    @SerializedName("schemeCategory10")
    CATEGORY10("Category10", "schemeCategory10", "category10.png"),
    @SerializedName("schemeDark2")
    DARK2("Dark 2", "schemeDark2", "Dark2.png"),
    @SerializedName("schemePastel1")
    PASTEL1("Pastel 1", "schemePastel1", "Pastel1.png"),
    @SerializedName("schemePastel2")
    PASTEL2("Pastel 2", "schemePastel2", "Pastel2.png"),
    @SerializedName("schemeSet1")
    SET1("Set 1", "schemeSet1", "Set1.png"),
    @SerializedName("schemeSet2")
    SET2("Set 2", "schemeSet2", "Set2.png"),
    @SerializedName("schemeSet3")
    SET3("Set 3", "schemeSet3", "Set3.png"),
    ;

    private String displayName;
    final String serializedName;
    private String fileName;

    ColourScheme(final String displayName, final String serializedName, final String fileName) {
        this.displayName = displayName;
        this.serializedName = serializedName;
        this.fileName = fileName;
    }

    /**
     * Returns an image that has the colours of the colour scheme.
     *
     * @return the scheme as an image
     */
    public final Node getGraphic() {
        // The file must exist under this classpath folder, since getResource returns null
        // otherwise and toExternalForm then throws a NullPointerException.
        final Image schemeImage = new Image(ColourScheme.class.getResource("/visualisations/word_cloud/colourSchemes/" + fileName).toExternalForm());

        // A new ImageView is made on each call because a JavaFX node can have only one parent at a
        // time.
        return new ImageView(schemeImage);
    }

    @Override
    public final String toString() {
        // Controls that render the enum with toString show the display name, for example "Dark 2"
        // for DARK2.
        return displayName;
    }
}
