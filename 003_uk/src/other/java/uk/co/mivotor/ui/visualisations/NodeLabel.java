/*
 * Lists the text fields a graph node can be labelled with. Each constant carries a translation key
 * for display and a name used on the JavaScript side, and Gson writes each constant as that same
 * name.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.utils.utils.Translatable;

@DontObfuscate(
    reason = "JSON")
public enum NodeLabel implements Translatable
{
    /**
     * Each SerializedName value matches the jsName argument, so the Gson output and getJsName
     * agree; change both together.
     */
    @SerializedName("lastUrlPathComponent")
    LAST_URL_PATH_COMPONENT("visualisations.last_url_path.label", "lastUrlPathComponent"),
    @SerializedName("page_title")
    TITLE("visualisations.page_title.label", "page_title"),
    @SerializedName("h1")
    H1("visualisations.h1.label", "h1"),
    @SerializedName("h2")
    H2("visualisations.h2.label", "h2");

    final String mTranslationKey;
    final String mJsName;

    NodeLabel(String aTranslationKey, String _jsName)
    {
        mTranslationKey = aTranslationKey;
        mJsName = _jsName;
    }

    public final String getJsName()
    {
        return mJsName;
    }

    @Override
    public final String getLocalizedName()
    {
        // The stored translation key is passed to id2140107084.id2140107084, and its result is
        // returned as the label text.
        return uk.co.mivotor.seospider.i.id2140107084.id2140107084(mTranslationKey);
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
