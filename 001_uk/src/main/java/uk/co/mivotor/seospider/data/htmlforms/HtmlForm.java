/*
 * Immutable record of a form's action URL and its LinkPathType, created in this package by
 * HtmlFormCollection and stored by Gson under the keys mActionUrl and mPathType; equals and
 * hashCode both cover the two fields.
 */
package uk.co.mivotor.seospider.data.htmlforms;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class HtmlForm {

	@SuppressWarnings("unused")
	@SerializedName("mActionUrl")
	private final String actionUrl;
	@SuppressWarnings("unused")
	@SerializedName("mPathType")
	private final LinkPathType pathType;

	/**
	 * Package-private, so code outside this package cannot call it; forms come from
	 * HtmlFormCollection.addForm or from Gson when reading JSON.
	 */
	HtmlForm(String actionUrl, LinkPathType pathType) {
		this.actionUrl = actionUrl;
		this.pathType = pathType;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public final LinkPathType getPathType() {
		return pathType;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		HtmlForm form = (HtmlForm) o;
		return new EqualsBuilder()
				.append(actionUrl, form.actionUrl)
				.append(pathType, form.pathType)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(actionUrl)
				.append(pathType)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("HtmlForm", this)
				.append("mActionUrl", actionUrl)
				.append("mPathType", pathType)
				.toString();
	}
}
