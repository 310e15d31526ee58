/*
 * Common base for saved presets. It holds a version, name and comments, which Gson writes under
 * the keys version, name and comments, plus a transient file path that neither Java serialisation
 * nor Gson's default settings store. Equality and hashing use only the three stored values, so the
 * path never affects them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public abstract class AbstractPreset implements Serializable {
	private static final long serialVersionUID = 1L;

	private static String versionKey = "version";

	@SerializedName("version")
	public int mVersion;

	@SerializedName("name")
	public String mName;

	@SerializedName("comments")
	private String mComments;

	private transient Path filePath;

	protected AbstractPreset(int mVersion, String mName, String mComments) {
		this.mVersion = mVersion;
		this.mName = mName;
		this.mComments = mComments;
	}

	/**
	 * Copies the file path as well, so the copy still points at the same file.
	 */
	protected AbstractPreset(AbstractPreset that) {
		this.mVersion = that.mVersion;
		this.mName = that.mName;
		this.mComments = that.mComments;
		this.filePath = that.filePath;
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

	public final void setComments(String comment) {
		this.mComments = comment;
	}

	public final String getComments() {
		return this.mComments;
	}

	/**
	 * Subclass hooks: getSelf returns this, and onPresetUpdated does nothing unless it is
	 * overridden.
	 */
	protected AbstractPreset getSelf() { return this; }

	protected void onPresetUpdated() { }

	@Override
	public String toString() {
		return new StyledToStringBuilder("AbstractPreset", this)
				.appendInt("version", mVersion)
				.appendField("name", mName)
				.appendField("comments", mComments)
				.toString();
	}

	@Override
	public boolean equals(Object that) {
		if (this == that) return true;
		// Any AbstractPreset subclass with equal version, name and comments counts as equal,
		// whatever its class.
		if (!(that instanceof AbstractPreset)) return false;
		AbstractPreset t = (AbstractPreset) that;
		return mVersion == t.mVersion &&
				Objects.equals(mName, t.mName) &&
				Objects.equals(mComments, t.mComments);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(mVersion)
				.append(mName)
				.append(mComments)
				.toHashCode();
	}

}
