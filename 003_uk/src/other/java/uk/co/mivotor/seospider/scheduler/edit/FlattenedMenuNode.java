package uk.co.mivotor.seospider.scheduler.edit;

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

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.ui.menu.MenuEntry;

import uk.co.mivotor.utils.fx.tree.TreeNode;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Model class wrapping the translated strings of a flattened menu entry.
 */
public class FlattenedMenuNode implements SizeUnit
{
    @SerializedName( "localizedName" )
    private final String mTranslatedString;

    @SerializedName( "englishName" )
    private final String mEnglishString;

    private final String mDevString;

    /**
     * Private convenience constructor
     * @param items - the tree elements, from the top down.
     */
    private FlattenedMenuNode( final List<? extends TreeNode<?>> items )
    {
        // All three strings join the same node list with ':', so they line up level by level. For
        // example, the nodes File then Save give the label path "File:Save".
        mTranslatedString = items.stream().map( TreeNode::getLocalizedName ).collect( Collectors.joining( ":" ) );
        mEnglishString = items.stream().map( TreeNode::key ).collect( Collectors.joining( ":" ) );
        mDevString = items.stream().map( TreeNode::getDevName ).collect( Collectors.joining( ":" ) );
    }

    /**
     * Public constructor
     *
     * @param translatedString the translated name
     * @param englishString the English name, also used as the developer name
     */
    public FlattenedMenuNode( final String translatedString, final String englishString )
    {
        mTranslatedString = translatedString;
        mEnglishString = englishString;
        // When built from strings, the developer name always equals the English name.
        mDevString = englishString;
    }

    /**
     * Flattens a menu tree.
     *
     * @param root the root node
     * @return a flattened menu list
     */
    public static List<FlattenedMenuNode> flatten( final TreeNode<MenuEntry> root )
    {
        final List<FlattenedMenuNode> flattened = new ArrayList<>();

        for ( final TreeNode<MenuEntry> node : root.getChildren() )
        {
            // A node that carries a value is treated as a selectable leaf. A node without one is
            // recursed into, so only leaves appear in the result, in depth-first order.
            if ( node.findValue().isPresent() )
            {
                // Menu item is a leaf node, so no need to traverse.
                LinkedList<TreeNode<?>> buildList = new LinkedList<>();
                buildList.add( node );

                // The build list is set up in ancestry order.
                TreeNode<?> ancestor = node.getParent();
                while ( null != ancestor )
                {
                    buildList.add( ancestor );
                    ancestor = ancestor.getParent();
                }

                // Reverse so the list runs from the top down.
                Collections.reverse( buildList );

                // Finally we remove the first item in the list, the topmost ancestor.
                buildList.removeFirst();

                flattened.add( new FlattenedMenuNode( buildList ) );
            }
            else
            {
                // Menu item is a parent node with children that needs traversal.
                flattened.addAll( flatten( node ) );
            }
        }

        return flattened;
    }

    /**
     * @return localized name
     */
    @Override
    public String getLocalizedName()
    {
        return mTranslatedString;
    }

    /**
     * @return English name
     */
    public String getEnglishName()
    {
        return mEnglishString;
    }

    /**
     * @return developer name
     */
    @Override
    public String getDevName()
    {
        return mDevString;
    }

    @Override
    public boolean equals( final Object o )
    {
        if ( this == o )
        {
            return true;
        }
        if ( ! ( o instanceof FlattenedMenuNode ) )
        {
            return false;
        }
        final FlattenedMenuNode rhs = ( FlattenedMenuNode ) o;
        return Objects.equals( mTranslatedString, rhs.mTranslatedString ) &&
               Objects.equals( mEnglishString, rhs.mEnglishString ) &&
               Objects.equals( mDevString, rhs.mDevString );
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals(), keeping equal nodes' hashes equal.
        return new HashCodeBuilder( 17, 37 )
                .append( mTranslatedString )
                .append( mEnglishString )
                .append( mDevString )
                .toHashCode();
    }

    @Override
    public String toString()
    {
        return "FlattenedMenuNode " +
                "[mTranslatedString='" + mTranslatedString + '\'' +
                ", mEnglishString='" + mEnglishString + '\'' +
                ", mDevString='" + mDevString + '\'' +
                ']';
    }

    /**
     * Writes a flattened menu node to an output stream.
     *
     * @param flattenedMenuNode the node to be written
     * @param out the output stream
     * @throws IOException caused by writing to the output stream
     */
    public static void write( FlattenedMenuNode flattenedMenuNode, ObjectOutputStream out ) throws IOException
    {
        // The field order written here is the order read() expects. Both methods must change
        // together.
        out.writeObject( flattenedMenuNode.mTranslatedString );
        out.writeObject( flattenedMenuNode.mEnglishString );
        out.writeObject( flattenedMenuNode.mDevString );
    }

    /**
     * Reads a flattened menu node from an input stream.
     *
     * @param in the input stream
     * @return the flattened menu node
     * @throws IOException caused by reading from the input stream
     * @throws ClassNotFoundException caused by reading an object from the input stream
     */
    public static FlattenedMenuNode read( ObjectInputStream in ) throws IOException, ClassNotFoundException
    {
        final String localizedName = ( String ) in.readObject();
        final String englishName = ( String ) in.readObject();

        // devName
        in.readObject();

        return new FlattenedMenuNode( localizedName, englishName );
    }
}
