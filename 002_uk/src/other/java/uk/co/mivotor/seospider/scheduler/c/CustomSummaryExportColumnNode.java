package uk.co.mivotor.seospider.scheduler.c;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

/** A column in the custom summary export, with a localized and an English name. */
public class CustomSummaryExportColumnNode {
	/** Display name of the node, localized. */
	@SerializedName("localizedName")
	private final String localizedName;
	/** Display name of the node, in English */
	@SerializedName("englishName")
	private final String englishName;

	/** Convenience constructor. */
	public CustomSummaryExportColumnNode(String displayName, String englishName) {
		this.localizedName = displayName;
		this.englishName = englishName;
	}

	/**
	 * Get localized name of node, typically used for display.
	 */
	public String getLocalizedName() {
		return this.localizedName;
	}

	/** Get name of node in English. */
	public String getEnglishName() {
		return this.englishName;
	}

	@Override
	public boolean equals(Object o) {
		// Two columns are equal only when both the localized and the English names match, and null
		// names compare equal to each other.
		return this == o ||
				o instanceof CustomSummaryExportColumnNode &&
						Objects.equals(this.localizedName, ((CustomSummaryExportColumnNode) o).localizedName) &&
						Objects.equals(this.englishName, ((CustomSummaryExportColumnNode) o).englishName);
	}

	@Override
	public int hashCode() {
		// Hash is derived from the same fields that equals compares.
		return Objects.hash(this.localizedName, this.englishName);
	}

	@Override
	public String toString() {
		return "CustomSummaryExportColumnNode [mLocalizedName='" + this.localizedName +
				"', mEnglishName='" + this.englishName + "']";
	}

	/**
	 * Serialize node to an output stream.
	 *
	 * @param node         the node to serialize
	 * @param outputStream the output stream to serialize the node to
	 * @throws IOException if the node cannot be serialized
	 */
	public static void serialize(CustomSummaryExportColumnNode node, ObjectOutputStream outputStream) throws IOException {
		// The localized name is written first and the English name second; deserialize reads them
		// back in the same order.
		outputStream.writeObject(node.localizedName);
		outputStream.writeObject(node.englishName);
	}

	/**
	 * Deserialize a node from an input stream.
	 *
	 * @param inputStream the input stream
	 * @return the deserialized node
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static CustomSummaryExportColumnNode deserialize(ObjectInputStream inputStream) throws IOException,
			ClassNotFoundException {
		// The read order must match serialize, because the two values are plain strings and a swap
		// would go unnoticed.
		final String localizedName = (String) inputStream.readObject();
		final String name = (String) inputStream.readObject();
		return new CustomSummaryExportColumnNode(localizedName, name);
	}
}
