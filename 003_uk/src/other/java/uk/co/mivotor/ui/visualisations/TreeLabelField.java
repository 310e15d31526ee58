/*
 * Lists the fields a tree label can show; Gson reads and writes each constant under its serialized
 * name, while the UI shows a translated label.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * A label field option for the tree label display.
 */
public enum TreeLabelField implements SizeUnit
{
    /**
     * Each serialized name equals the constant's key, so the JSON form and the data key agree.
     */
    @SerializedName("lastUrlPathComponent")
    LAST_URL_PATH_COMPONENT("visualisations.last_url_path.label", "lastUrlPathComponent"),
    @SerializedName("page_title")
    TITLE("visualisations.page_title.label", "page_title"),
    @SerializedName("h1")
    H1("visualisations.h1.label", "h1"),
    @SerializedName("h2")
    H2("visualisations.h2.label", "h2");

    private String label;
    /**
     * The data key of this field
     */
    final String key;

    TreeLabelField(String label, String key)
    {
        this.label = label;
        this.key = key;
    }

    @Override
    public final String getLocalizedName()
    {
        // The label is a message key that is translated on each call rather than stored.
        return Messages.translate(label);
    }

    @Override
    public final String getDevName()
    {
        return name();
    }

    @Override
    public final String toString()
    {
        return getLocalizedName();
    }
}
