package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/** Contains size information for an image. */
public final class ImageInfo
{
    /**
     * Marker written before the dimensions so a reader can tell a present ImageInfo from a null
     * one.
     */
    private static final int PRESENT = 1;
    private static final int ABSENT = -1;

    private final Dimensions dimensions;  // Dimensions of the image.

    /**
     * Constructor.
     * @param dim the dimensions of the image.
     */
    public ImageInfo(final Dimensions dim)
    {
        // A null dimensions value is rejected here, so write never has to handle a present
        // ImageInfo without dimensions.
        dimensions = Objects.requireNonNull(dim);
    }

    /**
     * @return the dimensions
     */
    public final Dimensions getDimensions()
    {
        return dimensions;
    }

    @Override
    public final String toString()
    {
        return new PrefixedToStringBuilder("ImageInfo", this)
            .append("mDimensions", dimensions)
            .toString();
    }

    @Override
    public final boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        if((o == null) || (getClass() != o.getClass()))
        {
            return false;
        }
        final ImageInfo other = (ImageInfo)o;
        return new EqualsBuilder()
            .append(dimensions, other.dimensions)
            .isEquals();
    }

    @Override
    public final int hashCode()
    {
        // Hashes only the dimensions, the same field equals compares, so equal objects hash the
        // same.
        return new HashCodeBuilder(37, 131)
            .append(dimensions)
            .toHashCode();
    }

    /**
     * Writes out ImageInfo object to an ObjectOutputStream.
     * @param imageInfo ImageInfo object to be written.
     * @param objectOutputStream Stream to write object to.
     * @throws IOException if a problem occurs.
     */
    public static void write(final ImageInfo imageInfo, final ObjectOutputStream objectOutputStream)
        throws IOException
    {
        // A null ImageInfo is written as the ABSENT marker alone, with no dimension data after it.
        if (imageInfo == null)
        {
            objectOutputStream.writeInt(ABSENT);
        }
        else
        {
            objectOutputStream.writeInt(PRESENT);
            Dimensions.write(imageInfo.dimensions, objectOutputStream);
        }
    }

    /**
     * Reads an ImageInfo object written by {@link #write(ImageInfo, ObjectOutputStream)}.
     * @param objectInputStream Stream to read object from.
     * @return the ImageInfo, or null when the ABSENT marker was written.
     * @throws IOException if a problem occurs.
     */
    public static ImageInfo read(final ObjectInputStream objectInputStream)
        throws IOException
    {
        if (objectInputStream.readInt() == ABSENT)
        {
            return null;
        }
        return new ImageInfo(Dimensions.read(objectInputStream));
    }
}
