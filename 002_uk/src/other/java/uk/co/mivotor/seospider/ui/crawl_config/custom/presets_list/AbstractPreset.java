/*
 * Base for presets stored as JSON through Gson, with version, name and comments serialized under
 * fixed keys and the file path held only in memory through setFilePath. Subclasses supply
 * applyJson and may override afterLoad, which does nothing here.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class AbstractPreset implements Serializable {

	private static final long serialVersionUID = 1L;

	private static String versionKey = "version";

	@SerializedName(value = "version")
	public int mVersion;

	@SerializedName(value = "name")
	public String mName;

	@SerializedName(value = "comments")
	private String mComments;

	/**
	 * transient keeps the path out of Java serialization, and Gson skips transient fields by
	 * default.
	 */
	private transient Path filePath;

	protected AbstractPreset(int version, String name, String comments) {
		mVersion = version;
		mName = name;
		mComments = comments;
	}

	protected abstract String applyJson(Gson gson, String pJson);

	protected AbstractPreset(AbstractPreset other) {
		this.mVersion = other.mVersion;
		this.mName = other.mName;
		this.mComments = other.mComments;
		// The file path is copied too, so a copy still points at the source preset's file.
		this.filePath = other.filePath;
	}

	protected AbstractPreset self() {
		return this;
	}

	protected void afterLoad() {
	}

	public final Path getFilePath() {
		return filePath;
	}

	public final void setFilePath(Path filePath) {
		this.filePath = filePath;
	}

	public final String getName() {
		return mName;
	}

	public final void setName(String name) {
		this.mName = name;
	}

	public final void setComments(String comments) {
		this.mComments = comments;
	}

	public final String getComments() {
		return this.mComments;
	}

	@Override
	public String toString() {
		return new uk.co.mivotor.utils.R.id406866189("AbstractPreset", this)
				.id1986286646("version", mVersion)
				.id1986286646("name", mName)
				.id1986286646("comments", mComments)
				.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o instanceof AbstractPreset) == false) {
			return false;
		}
		var that = (AbstractPreset) o;
		// The file path is left out, so presets from two files with the same version, name and
		// comments are equal; hashCode uses the same three fields, which keeps the two consistent.
		return mVersion == that.mVersion
				&& Objects.equals(mName, that.mName)
				&& Objects.equals(mComments, that.mComments);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(mVersion).append(mName).append(mComments).toHashCode();
	}

}
