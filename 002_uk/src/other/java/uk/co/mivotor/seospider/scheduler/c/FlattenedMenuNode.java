package uk.co.mivotor.seospider.scheduler.c;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import seo.spider.ui.menu.MenuEntry;

import uk.co.mivotor.utils.V.i.id1986286646;
import uk.co.mivotor.utils.utils.SizeUnit;

/** A flattened view of a node in a menu tree. */
public class FlattenedMenuNode implements SizeUnit {
	/** Display name of the node, localized. */
	@SerializedName("localizedName")
	private final String localizedName;
	/** Display name of the node, in English */
	@SerializedName("englishName")
	private final String englishName;
	/** Name of the node used by developers. */
	private final String devName;

	/** Creates a node from a path of tree nodes, joining their names with ':'. */
	private FlattenedMenuNode(List<? extends id1986286646<?>> nodes) {
		// Each name is the path's per-node names joined in order from the top of the path down, so
		// a two-level path gives "Parent:Child".
		this.localizedName = nodes.stream()
				.map(id1986286646::id1986286646)
				.collect(Collectors.joining(":"));
		this.englishName = nodes.stream()
				.map(id1986286646::id185793919)
				.collect(Collectors.joining(":"));
		// The dev name is built the same way as the other two, so all three strings have the same
		// number of ':'-separated parts.
		this.devName = nodes.stream()
				.map(id1986286646::id142006137)
				.collect(Collectors.joining(":"));
	}

	/** Convenience constructor. */
	public FlattenedMenuNode(String displayName, String englishName) {
		this.localizedName = displayName;
		this.englishName = englishName;
		// With no dev name given, the English name doubles as the dev name.
		this.devName = englishName;
	}

	/** Creates a node with all three names given. */
	private FlattenedMenuNode(String displayName, String englishName, String devName) {
		this.localizedName = displayName;
		this.englishName = englishName;
		this.devName = devName;
	}

	/**
	 * Flatten a tree into a list of menu nodes.
	 *
	 * @param node the root of the tree to flatten
	 * @return a list of menu nodes
	 */
	public static List<FlattenedMenuNode> flatten(id1986286646<MenuEntry> node) {
		final List<FlattenedMenuNode> flattened = new ArrayList<>();
		for (id1986286646<MenuEntry> child : node
				.id406866189()) {
			// Only children with an id become entries; any other child is walked into, so its
			// descendants with ids are flattened instead.
			if (child.id().isPresent()) {
				id1986286646<MenuEntry> toFlatten = child;
				final LinkedList<id1986286646<MenuEntry>> hierarchy = new LinkedList<>();
				hierarchy.add(toFlatten);
				// Walks up through parents until null, collecting the child and every ancestor,
				// with the child first.
				while ((toFlatten = toFlatten.id234677204()) != null) {
					hierarchy.add(toFlatten);
				}
				Collections.reverse(hierarchy);
				// After the reverse the topmost ancestor is first; dropping it keeps the top of
				// the tree out of every joined name.
				hierarchy.removeFirst();
				flattened.add(new FlattenedMenuNode(hierarchy));
			} else {
				flattened.addAll(flatten(child));
			}
		}
		return flattened;
	}

	/**
	 * Get localized name of node, typically used for display.
	 *
	 * @see id1986286646#id1986286646()
	 */
	@Override
	public String id1986286646() {
		return this.localizedName;
	}

	/**
	 * Get dev name of node.
	 *
	 * @see id1986286646#id142006137()
	 */
	@Override
	public String id142006137() {
		return this.devName;
	}

	/** Get name of node in English. */
	public String getEnglishName() {
		return this.englishName;
	}

	@Override
	public boolean equals(Object o) {
		return this == o ||
				o instanceof FlattenedMenuNode &&
				Objects.equals(this.localizedName, ((FlattenedMenuNode) o).localizedName) &&
				Objects.equals(this.englishName, ((FlattenedMenuNode) o).englishName) &&
				Objects.equals(this.devName, ((FlattenedMenuNode) o).devName);
	}

	@Override
	public int hashCode() {
		// Instances must not be used as keys in hash-based collections, because any hash lookup
		// throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return "FlattenedMenuNode [mTranslatedString='" + this.localizedName +
				"', mEnglishString='" + this.englishName +
				"', mDevString='" + this.devName + "']";
	}

	/**
	 * Serialize node to an output stream.
	 *
	 * @param node         the node to serialize
	 * @param outputStream the output stream to serialize the node to
	 * @throws IOException if the node cannot be serialized
	 */
	public static void serialize(FlattenedMenuNode node, ObjectOutputStream outputStream) throws IOException {
		// The three strings are written in a fixed order that deserialize reads back in the same
		// order.
		outputStream.writeObject(node.localizedName);
		outputStream.writeObject(node.englishName);
		outputStream.writeObject(node.devName);
	}

	/**
	 * Deserialize an action node from an input stream.
	 *
	 * @param inputStream the input stream
	 * @return the deserialized node
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static FlattenedMenuNode deserialize(ObjectInputStream inputStream) throws IOException,
			ClassNotFoundException {
		final String localizedName = (String) inputStream.readObject();
		final String name = (String) inputStream.readObject();
		// The stored dev name is read back as written.
		final String devName = (String) inputStream.readObject();
		return new FlattenedMenuNode(localizedName, name, devName);
	}
}
