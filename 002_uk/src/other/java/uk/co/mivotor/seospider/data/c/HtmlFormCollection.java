/*
 * Collects HtmlForm entries built from HtmlFormData and converts them to and from bytes. Writing
 * runs Gson JSON through Codec.encode, and reading runs Codec.decode and then Gson. The shared
 * EMPTY instance stands for no forms: it is written as zero bytes and returned whenever decoding
 * throws or yields an empty string.
 */
package uk.co.mivotor.seospider.data.c;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.HtmlFormData;
import uk.co.mivotor.utils.R.Codec;
import uk.co.mivotor.utils.R.ToStringHelper;

public class HtmlFormCollection {
    public static final HtmlFormCollection EMPTY = new HtmlFormCollection();

    /**
     * The JSON key is htmlForms rather than an m-prefixed name. Bytes already stored depend on it,
     * so changing the key stops them from filling this list.
     */
    @SerializedName("htmlForms")
    private final List<HtmlForm> forms = new ArrayList<>();

    public final List<HtmlForm> getForms() {
        return forms;
    }

    /**
     * Keeps only the action URL and path type from the form data. Each call appends one entry,
     * duplicates included.
     */
    public final void addForm(HtmlFormData formData) {
        forms.add(new HtmlForm(formData.getActionUrl(), formData.getPathType()));
    }

    /**
     * A distinct collection that happens to be empty is not EMPTY. It is written as the JSON
     * {"htmlForms":[]} rather than as zero bytes.
     */
    public static byte[] toBytes(HtmlFormCollection collection) {
        // The shared empty instance is stored as no bytes.
        byte[] formBytes = new byte[0];
        if (collection != EMPTY) {
            Gson gson = new Gson();
            String json = gson.toJson(collection);
            formBytes = Codec.encode(json);
        }
        return formBytes;
    }

    public static HtmlFormCollection fromBytes(byte[] bytes) {
        HtmlFormCollection collection = EMPTY;
        String json;
        try {
            json = Codec.decode(bytes);
        } catch (IOException e) {
            json = "";
        }
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            collection = gson.fromJson(json, HtmlFormCollection.class);
        }
        return collection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HtmlFormCollection that = (HtmlFormCollection) o;

        return new EqualsBuilder()
                .append(forms, that.forms)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(forms)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringHelper("HtmlFormCollection", this)
                .append("htmlForms", forms)
                .toString();
    }
}
