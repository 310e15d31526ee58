/*
 * Collects HtmlForm entries built from LinkPathInfo values and converts the list to compressed
 * JSON bytes and back with Gson and TextUtils2. The shared EMPTY instance serializes to a
 * zero-length array. deserialize returns EMPTY itself when decompression throws or yields empty
 * text, and otherwise returns a fresh collection parsed from the JSON.
 */
package uk.co.mivotor.seospider.data.htmlforms;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class HtmlFormCollection {

	public static final HtmlFormCollection EMPTY = new HtmlFormCollection();

	@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfCollection"})
	@SerializedName("htmlForms")
	private final List<HtmlForm> forms;

	public HtmlFormCollection() {
		forms = new ArrayList<>();
	}

	public final List<HtmlForm> getForms() {
		return forms;
	}

	public final void addForm(LinkPathInfo form) {
		// Keeps only the path and path type from the LinkPathInfo, wrapped in a new HtmlForm;
		// adding the same form twice stores two equal entries.
		forms.add(new HtmlForm(form.getPath(), form.getPathType()));
	}

	public static byte[] serialize(HtmlFormCollection c) {
		byte[] savedData = new byte[0];
		if (c != EMPTY) {
			String jsonBody = new Gson().toJson(c);
			savedData = TextUtils2.compress(jsonBody);
		}

		return savedData;
	}

	public static HtmlFormCollection deserialize(byte[] data) {
		HtmlFormCollection htmlFormCollection = EMPTY;
		String json;
		try {
			json = TextUtils2.decompress(data);
		} catch (IOException e) {
			json = "";
		}

		if (!json.isEmpty()) {
			htmlFormCollection = new Gson().fromJson(json, HtmlFormCollection.class);
		}

		return htmlFormCollection;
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
		return new PrefixedToStringBuilder("HtmlFormCollection", this)
				.append("htmlForms", forms)
				.toString();
	}
}
