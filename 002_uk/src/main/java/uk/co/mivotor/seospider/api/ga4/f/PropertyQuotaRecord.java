package uk.co.mivotor.seospider.api.ga4.f;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Class that represents GA4 property's quota
 */
public final class PropertyQuotaRecord
{
   /**
    * Remaining daily quota, -1 if not set
    */
   private int mDailyRemaining = -1;

   /**
    * Remaining hourly quota, -1 if not set
    */
   private int mHourlyRemaining = -1;

   /**
    * Get remaining daily quota
    *
    * @return daily quota remaining
    */
   public final int getDailyRemaining()
   {
      return mDailyRemaining;
   }

   /**
    * Get remaining hourly quota
    *
    * @return hourly quota remaining
    */
   public final int getHourlyRemaining()
   {
      return mHourlyRemaining;
   }

   /**
    * Set remaining daily quota
    *
    * @param dailyRemaining daily quota remaining
    */
   public final void setDailyRemaining( int dailyRemaining )
   {
      mDailyRemaining = dailyRemaining;
   }

   /**
    * Set remaining hourly quota
    *
    * @param hourlyRemaining hourly quota remaining
    */
   public final void setHourlyRemaining( int hourlyRemaining )
   {
      mHourlyRemaining = hourlyRemaining;
   }

   /*
    ****************************************************************************
    *                                                   Overrides from Object
    ****************************************************************************
    */

   @Override
   public final boolean equals( final Object obj )
   {
      if ( this == obj )
      {
         return true;
      }

      // The exact class check rather than instanceof keeps equality symmetric, so a record only
      // equals another record.
      if ( obj == null || getClass() != obj.getClass() )
      {
         return false;
      }

      final PropertyQuotaRecord other = ( PropertyQuotaRecord )obj;
      // Both remaining counts take part, so a record left at -1 for an unset quota differs from
      // one set to zero.
      return new EqualsBuilder()
            .append( mDailyRemaining, other.mDailyRemaining )
            .append( mHourlyRemaining, other.mHourlyRemaining )
            .isEquals();
   }

   @Override
   public final int hashCode()
   {
      // Hashes the same two fields equals compares, so equal records land in the same bucket of a
      // PropertyQuotaRecordMap.
      return new HashCodeBuilder( 17, 37 )
            .append( mDailyRemaining )
            .append( mHourlyRemaining )
            .toHashCode();
   }

   @Override
   public final String toString()
   {
      return new PrefixedToStringBuilder( "PropertyQuotaRecord", this )
            .append( "mDailyRemaining", mDailyRemaining )
            .append( "mHourlyRemaining", mHourlyRemaining )
            .toString();
   }
}
