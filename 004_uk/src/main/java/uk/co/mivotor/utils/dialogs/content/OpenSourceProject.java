/*
 * Value object pairing a project name with its URL. Equality and hash code use both fields, so
 * instances with equal values collapse to one entry in a set, such as the one AboutContent lists.
 */
package uk.co.mivotor.utils.dialogs.content;

import java.util.Objects;

/**
 * When building an about dialog with SystemInfo use this class to specify an open source project.
 */
public class OpenSourceProject
{
	private final String name;
	private final String url;

	public OpenSourceProject(String name, String url)
	{
		this.name = name;
		this.url = url;
	}

	public String getName()
	{
		return name;
	}

	public String getUrl()
	{
		return url;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field hashes as 0, which keeps hashCode consistent with the null-safe comparison
		// in equals.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Using instanceof lets an instance of a subclass equal a plain instance that has the same
		// fields.
		if (!(obj instanceof OpenSourceProject)) {
			return false;
		}
		OpenSourceProject other = (OpenSourceProject) obj;
		return Objects.equals(name, other.name)
				&& Objects.equals(url, other.url);
	}

	@Override
	public String toString() {
		return "OpenSourceProject [mName=" + name + ", mUrl=" + url + "]";
	}

}
