/*
 * Holds a list of duplicate content details and moves them to and from storage as a compressed
 * byte array. toByteArray writes the object as Gson JSON and compresses it with TextUtils2.
 * fromByteArray decompresses that text and parses it back. An empty list is stored as an empty
 * ByteArray, and reading one back yields a new empty instance. Equality and hash code depend only
 * on the list contents.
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
import uk.co.mivotor.seospider.details.DuplicateContentDetails;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.text.TextUtils2;

public class SimilarUrls {

	/**
	 * Similar urls.
	 */
	@SerializedName("instances")
	private List<DuplicateContentDetails> instances = new ArrayList<>();

	public final void addInstance(DuplicateContentDetails similarUrl) {
		instances.add(similarUrl);
	}

	/**
	 * Gets is empty.
	 *
	 * @return is empty
	 */
	public final boolean isEmpty() {
		return instances.isEmpty();
	}

	/**
	 * Gets url count.
	 *
	 * @return url count
	 */
	public final int instanceCount() {
		return instances.size();
	}

	/**
	 * Gets url instances.
	 *
	 * @return the url instances
	 */
	public final List<DuplicateContentDetails> getInstances() {
		// Returns the live list, not a copy.
		return instances;
	}

	public static ByteArray toByteArray(SimilarUrls similarUrls) {
		ByteArray byteArray = new ByteArray();
		// For an empty list, nothing is serialised and the default ByteArray is returned.
		if (!similarUrls.isEmpty()) {
			String json = new Gson().toJson(similarUrls);
			byteArray = new ByteArray(TextUtils2.compress(json));
		}

		return byteArray;
	}

	public static SimilarUrls fromByteArray(ByteArray byteArrayObject) {
		SimilarUrls similarUrls = new SimilarUrls();
		// Starting from an empty string means a failed decompression falls through to the empty
		// default instead of parsing.
		String json = "";
		try {
			json = TextUtils2.decompress(byteArrayObject.getByteArray());
		}
		catch (IOException exception) {
			/* ignore */
		}

		// Blank text also keeps the new empty instance, so this method returns an instance rather
		// than a Gson parse result for missing data.
		if (!json.isBlank()) {
			similarUrls = new Gson().fromJson(json, SimilarUrls.class);
		}

		return similarUrls;
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("SimilarUrls", this)
				.append("instances", instances)
				.toString();
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;
		SimilarUrls that = (SimilarUrls) object;
		return new EqualsBuilder()
				.append(instances, that.instances)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, so equal objects get equal hash
		// codes.
		return new HashCodeBuilder(17, 37)
				.append(instances)
				.toHashCode();
	}
}
