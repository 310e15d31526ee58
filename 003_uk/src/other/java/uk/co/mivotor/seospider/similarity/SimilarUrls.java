/*
 * Holds the duplicate-content details for one page and converts them to and from compressed JSON
 * bytes for storage. Gson writes the list under the JSON name instances. Equality and hash code
 * depend only on that list.
 */
package uk.co.mivotor.seospider.similarity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.similarity2.DuplicateContentDetails;
import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.text.TextUtils;

public class SimilarUrls {

    @SerializedName("instances")
    private List<DuplicateContentDetails> instances = new ArrayList<>();

    public final void addInstance(DuplicateContentDetails duplicateContentDetails) {
        instances.add(duplicateContentDetails);
    }

    public final boolean isEmpty() {
        return instances.isEmpty();
    }

    public final int size() {
        return instances.size();
    }

    /**
     * Returns the held list itself, so changes made by callers change this object.
     */
    public final List<DuplicateContentDetails> getInstances() {
        return instances;
    }

    public static ByteArray serialize(SimilarUrls instances) {
        ByteArray nearDuplicateInstances = new ByteArray();
        // An empty holder yields an empty ByteArray, and Gson and compression are skipped.
        if (!instances.isEmpty()) {
            Gson gson = new Gson();
            String nearDuplicateInstancesJson = gson.toJson(instances);
            nearDuplicateInstances = new ByteArray(TextUtils.compress(nearDuplicateInstancesJson));
        }
        return nearDuplicateInstances;
    }

    public static SimilarUrls deserialize(ByteArray dataArray) {
        SimilarUrls result = new SimilarUrls();
        String nearDuplicateInstancesJson;
        // A decompression IOException is handled like stored emptiness: the text becomes empty and
        // a new empty holder is returned.
        try {
            nearDuplicateInstancesJson = TextUtils.decompress(dataArray.getBytes());
        } catch (IOException e) {
            nearDuplicateInstancesJson = "";
        }
        // A blank string returns the fresh empty holder without calling Gson, so callers never
        // receive null from this path.
        if (!nearDuplicateInstancesJson.isBlank()) {
            Gson gson = new Gson();
            return gson.fromJson(nearDuplicateInstancesJson, SimilarUrls.class);
        }
        return result;
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("SimilarUrls", this)
                .appendField("instances", instances)
                .toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SimilarUrls that = (SimilarUrls) obj;
        return new EqualsBuilder().append(instances, that.instances).isEquals();
    }

    @Override
    public int hashCode() {
        // 17 and 37 are the builder's seed and multiplier. Only the list is hashed, which keeps
        // the hash consistent with equals.
        return new HashCodeBuilder(17, 37).append(instances).toHashCode();
    }
}
