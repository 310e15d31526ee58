package uk.co.mivotor.seospider.api.ga4.headers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;
import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimensions;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;

/**
 * Class representing GA4 report column header
 */
public class GA4ColumnHeader implements Serializable, Comparable
{
   /**
    * Copies every field, including the table index and any explicit dimension, unlike the static
    * create which resets the table index to the default.
    */
   public GA4ColumnHeader( GA4ColumnHeader rhs )
   {
      mColumnHdrType = rhs.mColumnHdrType;
      mGaName = rhs.mGaName;
      mFriendlyName = rhs.mFriendlyName;
      mTableIndex = rhs.mTableIndex;
      mDimension = rhs.mDimension;
   }

   @JsonProperty("type")
   public GA4ColumnHeaderType getType()
   {
      return mColumnHdrType;
   }

   /**
    * Gets GA name of column header
    *
    * @return GA name
    */
   public final String getGaName()
   {
      return mGaName;
   }

   /**
    * Gets friendly name of column header
    *
    * @return friendly name
    */
   public final String getFriendlyName() { return mFriendlyName; }

   /**
    * Gets type name of column header
    *
    * @return type name
    */
   public final String getTypeName()
   {
      return mColumnHdrType.getDisplayName();
   }

   /**
    * Gets metric item class
    *
    * @return metric item class
    */
   public final Class<? extends GA4MetricItem> getMetricItemClass()
   {
      return mColumnHdrType.getMetricItemClass();
   }

   /**
    * Sets dimension
    *
    * @param dim dimension instance, may be null to fall back on the header type's default
    */
   public final void setDimension( Ga4Dimension dim )
   {
      mDimension = dim;
   }

   /**
    * Gets dimension of header
    *
    * @return dimension
    */
   @JsonProperty("dimension")
   @JsonSerialize(using = ToStringSerializer.class)
   public final Ga4Dimension getDimension()
   {
      // A null dimension falls back to the header type's default, so two headers of the same type
      // compare equal when one holds null and the other holds that default explicitly only if the
      // default itself is stored; equals reads the raw field.
      return mDimension == null ? mColumnHdrType.getPrimaryDimension() : mDimension;
   }

   public final HeaderCategory getGroup()
   {
      return mColumnHdrType.getGroup();
   }

   /**
    * Sets index of table that header is in
    *
    * @param index index
    */
   public final void setTableIndex( int index )
   {
      mTableIndex = index;
   }

   /**
    * Gets index of table that header is in
    *
    * @return table index
    */
   public int getTableIndex()
   {
      return mTableIndex;
   }

   /*
    * ==============================================================
    * ----------------------------------------------- Object
    * ==============================================================
    */

   @Override
   public boolean equals( Object other )
   {
      if ( this == other )
      {
         return true;
      }
      if ( other == null || getClass() != other.getClass() )
      {
         return false;
      }

      GA4ColumnHeader that = ( GA4ColumnHeader )other;

      // Equality uses only the type and the stored dimension; the names are derived from the type
      // and the table index is ignored, so headers in different tables are equal.
      return new EqualsBuilder()
         .append( mColumnHdrType, that.mColumnHdrType )
         .append( mDimension, that.mDimension )
         .isEquals();
   }

   @Override
   public int hashCode()
   {
      // Hashes the same fields as equals so headers can key hash maps regardless of table index.
      return new HashCodeBuilder( 17, 37 )
         .append( mColumnHdrType )
         .append( mDimension )
            .toHashCode();
   }

   @Override
   public String toString()
   {
      return new uk.co.mivotor.utils.text.PrefixedToStringBuilder( "GA4ColumnHeader", this )
         .append( "mColumnHdrType", mColumnHdrType )
         .append( "mGaName", mGaName )
         .append( "mFriendlyName", mFriendlyName )
         .append( "mTableIndex", mTableIndex )
         .append( "mDimension", mDimension )
         .toString();
   }

   /*
    * ==============================================================
    * ----------------------------------------------- Comparable
    * ==============================================================
    */

   @Override
   public int compareTo( Object other )
   {
      // Ordering goes by type, then GA name, then friendly name, and never looks at the dimension,
      // so two headers can compare as 0 while equals returns false; a sorted set would merge them.
      GA4ColumnHeader that = ( GA4ColumnHeader )other;

      if ( mColumnHdrType != that.mColumnHdrType )
      {
         return mColumnHdrType.compareTo( that.mColumnHdrType );
      }
      // Throws if this header's GA name is null; the names come from the header type in the
      // constructor.
      if ( !mGaName.equals( that.mGaName ) )
      {
         return mGaName.compareTo( that.mGaName );
      }
      if ( !mFriendlyName.equals( that.mFriendlyName ) )
      {
         return mFriendlyName.compareTo( that.mFriendlyName );
      }
      return 0;
   }

   /**
    * Create header from column header type enum
    *
    * @param type column header type
    * @return instance
    */
   public static GA4ColumnHeader create( GA4ColumnHeaderType type )
   {
      GA4ColumnHeader hdr = new GA4ColumnHeader( type );
      // Stores the type's default dimension explicitly, so equals matches other headers built the
      // same way.
      hdr.setDimension( type.getPrimaryDimension() );
      return hdr;
   }

   /**
    * Create header from a config's JSON: the type and the dimension's API name (an unknown name
    * leaves the type's default dimension)
    */
   @JsonCreator
   static GA4ColumnHeader fromJson( @JsonProperty("type") GA4ColumnHeaderType type, @JsonProperty("dimension") String dimension )
   {
      GA4ColumnHeader hdr = create( type );
      Ga4Dimensions.ALL_DIMENSIONS.stream().filter( dim -> dim.getApiName().equals( dimension ) ).findFirst().ifPresent( hdr::setDimension );
      return hdr;
   }

   /**
    * Create header from another header's type and dimension
    *
    * @param type header to take type and dimension from
    * @return instance
    */
   public static GA4ColumnHeader create( GA4ColumnHeader type )
   {
      GA4ColumnHeader hdr = new GA4ColumnHeader( type.getType() );
      // getDimension is used rather than the raw field, so a null dimension on the source becomes
      // the type's default on the copy.
      hdr.setDimension( type.getDimension() );
      return hdr;
   }

   /*
    * ==============================================================
    * ----------------------------------------------- Implementation
    * ==============================================================
    */

   /**
    * Private constructor requires enum
    *
    * @param headerType enum instance
    */
   private GA4ColumnHeader( GA4ColumnHeaderType headerType )
   {
      // The GA and friendly names are read once from the type here and never change afterwards.
      mColumnHdrType = headerType;
      mGaName = headerType.getGaName();
      mFriendlyName = headerType.getFriendlyName();
   }

   private static final long serialVersionUID = 1L;

   /**
    * Default table index value
    */
   private static int sDefaultTableIndex = -1;

   /**
    * Column header type
    */
   private final GA4ColumnHeaderType mColumnHdrType;

   /**
    * Cached GA name
    */
   private final String mGaName;

   /**
    * Cached friendly name
    */
   private final String mFriendlyName;

   /**
    * Table index
    */
   private int mTableIndex = sDefaultTableIndex;

   /**
    * Optional dimension instance
    */
   private Ga4Dimension mDimension;
}
