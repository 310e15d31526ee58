/*
 * Pairs one header name with its list of values, which Gson writes under the key mValue despite
 * holding several, and compares by both the name and the whole list.
 */
package uk.co.mivotor.seospider.data.httpheaders;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class HttpHeader2 {

	@SuppressWarnings("unused")
	@SerializedName("mName")
	private final String name;
	@SuppressWarnings("unused")
	@SerializedName("mValue")
	private final List<String> values;

	HttpHeader2(String name, List<String> values) {
		this.name = name;
		// The list is kept by reference, not copied, so later changes the caller makes to it show
		// up here and in equals and hashCode.
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public final List<String> getValues() {
		return values;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		HttpHeader2 that = (HttpHeader2) o;
		return new EqualsBuilder()
				.append(name, that.name)
				.append(values, that.values)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(name)
				.append(values)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("HttpHeader", this)
				.append("mName", name)
				.append("mValue", values)
				.toString();
	}
}
