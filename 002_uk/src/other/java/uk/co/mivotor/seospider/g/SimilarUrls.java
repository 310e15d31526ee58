/*
 * Holds a page's list of similar-URL instances and converts it to and from a stored byte array as
 * Gson JSON. Equality and hashing depend only on the instance list.
 */
package uk.co.mivotor.seospider.g;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.p.id185793919;
import uk.co.mivotor.utils.R.id142006137;

public class SimilarUrls {

    /**
     * Gson writes and reads the list under the "instances" key.
     */
    @SerializedName("instances")
    private List<id185793919> instances = new ArrayList<>();

    public final void add(final id185793919 entry) {
        instances.add(entry);
    }

    public final boolean isEmpty() {
        return instances.isEmpty();
    }

    public final int size() {
        return instances.size();
    }

    public final List<id185793919> getInstances() {
        return instances;
    }

    /**
     * An empty set is stored as an empty ByteArray with no JSON. On reading, this turns into blank
     * text and gives back an empty set.
     */
    public static ByteArray toByteArray(final SimilarUrls value) {
        ByteArray byteArray = new ByteArray();
        if (!value.isEmpty()) {
            final Gson gson = new Gson();

            final String json = gson.toJson(value);
            // The JSON text passes through id142006137.id1986286646 before wrapping. fromByteArray
            // must undo it with the matching id142006137.id142006137 call.
            byteArray = new ByteArray(id142006137.id1986286646(json));
        }
        return byteArray;
    }

    /**
     * A read failure or blank text gives a new empty set instead of throwing.
     */
    public static SimilarUrls fromByteArray(final ByteArray byteArray) {
        SimilarUrls urls = new SimilarUrls();
        String json;
        try {
            json = id142006137.id142006137(byteArray.id1986286646());
        } catch (final IOException ex) {
            json = "";
        }

        if (!json.isBlank()) {
            final Gson gson = new Gson();
            urls = gson.fromJson(json, SimilarUrls.class);
        }
        return urls;
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.R.id406866189("SimilarUrls", this)
                .id1986286646("instances", instances)
                .toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SimilarUrls that = (SimilarUrls) o;

        // Uses List equality, so two sets that hold the same instances in a different order are
        // not equal.
        return new EqualsBuilder()
                .append(instances, that.instances)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder needs odd, non-zero seeds. It hashes only the list, which keeps this
        // consistent with equals.
        return new HashCodeBuilder(17, 37)
                .append(instances)
                .toHashCode();
    }
}
