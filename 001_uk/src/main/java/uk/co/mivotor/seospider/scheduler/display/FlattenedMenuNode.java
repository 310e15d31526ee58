/*
 * Turns a MenuEntry tree into a flat list of the nodes that hold a value, each named by its path
 * below the root. The path is kept twice as a ":"-joined string, once of localized names and once
 * of keys. These two strings are the whole state: they drive equality, hashing, the JSON mapping
 * through the annotated fields, and the stream format of write and read.
 */
package uk.co.mivotor.seospider.scheduler.display;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.menu.MenuEntry;

import uk.co.mivotor.utils.fx.tree.TreeNode;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * The flattened output of a {@link MenuEntry} tree node.
 *
 * The path from below the root to the node is encoded by separating the nodes with ":",
 * once with the localized names and once with the {@link TreeNode#key()} values.
 */
public final class FlattenedMenuNode implements SizeUnit
{
	// the JSON property names
	private static String LOCALIZED_NAME_KEY = "localizedName";
	private static String ENGLISH_NAME_KEY = "englishName";

	@JsonProperty( "localizedName" )
	private String translatedName = "";
	@JsonProperty( "englishName" )
	private String englishName = "";

	public FlattenedMenuNode()
	{
	}

	/**
	 * Joins the path in the given order. For example, nodes named Crawl and Images with keys crawl
	 * and images give "Crawl:Images" and "crawl:images". An empty path gives two empty strings.
	 */
	private FlattenedMenuNode( final List<? extends TreeNode<?>> path )
	{
		translatedName = path.stream()
		                 .map( TreeNode::getLocalizedName )
		                 .collect( Collectors.joining( ":" ) );
		englishName = path.stream()
		              .map( TreeNode::key )
		              .collect( Collectors.joining( ":" ) );
	}

	/**
	 * Disabled for Jackson, so JSON input goes through the no-argument constructor and the
	 * annotated fields.
	 */
	@JsonCreator( mode = JsonCreator.Mode.DISABLED )
	public FlattenedMenuNode( final String translatedName, final String name )
	{
		this.translatedName = translatedName;
		englishName = name;
	}

	// collects every node holding a value, named by its path from below the root
	public static List<FlattenedMenuNode> flatten( final TreeNode<MenuEntry> entry )
	{
		final List<FlattenedMenuNode> entries = new ArrayList<>();

		for( final TreeNode<MenuEntry> e : entry.getChildren() )
		{
			final TreeNode<MenuEntry> current;
			// A child with a value becomes an entry and its own children are not visited. A child
			// without a value is searched recursively, so a leaf without a value adds nothing.
			if( ( current = e ).findValue().isPresent() )
			{
				final LinkedList<TreeNode<?>> path;
				path = new LinkedList<>();
				path.add( current );
				// The walk climbs to the topmost ancestor, not just to the node flatten was called
				// with, so the names always start just below the real root.
				TreeNode<MenuEntry> parent = current.getParent();
				while( parent != null )
				{
					path.add( parent );
					parent = parent.getParent();
				}
				Collections.reverse( path );
				path.removeFirst();// drop the root node
				entries.add( new FlattenedMenuNode( path ) );
			}
			else
			{
				entries.addAll( flatten( current ) );
			}
		}
		return entries;
	}

	@Override
	public String getLocalizedName()
	{
		return translatedName;
	}

	@Override
	public String getDevName()
	{
		return englishName;
	}

	public String getEnglishName()
	{
		return englishName;
	}

	@Override
	public boolean equals( final Object o )
	{
		boolean result = false;
		if( this == o )
			result = true;
		else if( o instanceof FlattenedMenuNode )
		{
			final FlattenedMenuNode that = ( FlattenedMenuNode )o;
			result =
			Objects.equals( translatedName, that.translatedName ) &&
			Objects.equals( englishName, that.englishName );
		}
		return result;
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder( 17, 37 ).append( translatedName ).append( englishName ).toHashCode();
	}

	@Override
	public String toString()
	{
		return "FlattenedMenuNode [" +
		       "mTranslatedString='" + translatedName + '\'' +
		       ", mEnglishString='" + englishName + '\'' +
		       ']';
	}

	/**
	 * Writes three objects: the translated name, then the English name twice. read must consume
	 * the same three in that order to keep the stream aligned.
	 */
	public static void write( final FlattenedMenuNode node, final ObjectOutputStream stream ) throws IOException
	{
		stream.writeObject( node.translatedName );
		stream.writeObject( node.englishName );
		stream.writeObject( node.englishName );
	}

	public static FlattenedMenuNode read( final ObjectInputStream stream ) throws IOException, ClassNotFoundException
	{
		final String translated = ( String )stream.readObject();
		final String en = ( String )stream.readObject();
		stream.readObject();

		return new FlattenedMenuNode( translated, en );
	}
}
