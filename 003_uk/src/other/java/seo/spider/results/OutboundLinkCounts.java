/*
 * Holds a page's six outbound link counts: internal and external totals, their unique counts, and
 * their JavaScript unique counts. They are binary-serialised with a leading format version. read
 * accepts version 1, which has no JavaScript counts and loads them as zero, and reads any other
 * version as the six-field layout that write produces.
 */
package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Outbound link counts of a page.
 */
public final class OutboundLinkCounts {
   private static final long FORMAT_VERSION = 2L;
   private int numInternalOutlinks;
   private int numExternalOutlinks;
   private int numUniqueInternalOutlinks;
   private int numUniqueExternalOutlinks;
   private int numJsUniqueInternalOutlinks;
   private int numJsUniqueExternalOutlinks;

   public OutboundLinkCounts(int numInternalOutlinks, int numExternalOutlinks, int numUniqueInternalOutlinks, int numUniqueExternalOutlinks, int numJsUniqueInternalOutlinks, int numJsUniqueExternalOutlinks) {
      this.numInternalOutlinks = numInternalOutlinks;
      this.numExternalOutlinks = numExternalOutlinks;
      this.numUniqueInternalOutlinks = numUniqueInternalOutlinks;
      this.numUniqueExternalOutlinks = numUniqueExternalOutlinks;
      this.numJsUniqueInternalOutlinks = numJsUniqueInternalOutlinks;
      this.numJsUniqueExternalOutlinks = numJsUniqueExternalOutlinks;
   }

   /**
    * All six counts start at zero.
    */
   public OutboundLinkCounts() {
      this(0, 0, 0, 0, 0, 0);
   }

   public final int getNumInternalOutlinks() {
      return this.numInternalOutlinks;
   }

   public final int getNumExternalOutlinks() {
      return this.numExternalOutlinks;
   }

   public final int getNumUniqueInternalOutlinks() {
      return this.numUniqueInternalOutlinks;
   }

   public final int getNumUniqueExternalOutlinks() {
      return this.numUniqueExternalOutlinks;
   }

   public final int getNumJsUniqueInternalOutlinks() {
      return this.numJsUniqueInternalOutlinks;
   }

   public final int getNumJsUniqueExternalOutlinks() {
      return this.numJsUniqueExternalOutlinks;
   }

   /**
    * Writes version 2 followed by the six counts in constructor order. read depends on this order.
    */
   public final void write(ObjectOutputStream out) throws IOException {
      out.writeLong(2L);
      out.writeInt(this.numInternalOutlinks);
      out.writeInt(this.numExternalOutlinks);
      out.writeInt(this.numUniqueInternalOutlinks);
      out.writeInt(this.numUniqueExternalOutlinks);
      out.writeInt(this.numJsUniqueInternalOutlinks);
      out.writeInt(this.numJsUniqueExternalOutlinks);
   }

   /**
    * Any version other than 1 is read as six ints, so a stream with another layout would be
    * misread rather than rejected.
    */
   public static OutboundLinkCounts read(ObjectInputStream in) throws IOException {
      OutboundLinkCounts counts;
      // version 1 has no JS outlink counts
      if (in.readLong() == 1L) {
         counts = new OutboundLinkCounts(in.readInt(), in.readInt(), in.readInt(), in.readInt(), 0, 0);
      } else {
         counts = new OutboundLinkCounts(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
      }

      return counts;
   }

   /**
    * Always throws, so instances cannot be used as keys in hash-based collections, even though
    * equals is defined.
    */
   @Override
   public final int hashCode() {
      throw new UnsupportedOperationException();
   }

   /**
    * Two instances are equal only when all six counts match.
    */
   @Override
   public final boolean equals(Object obj) {
      boolean result = false;
      if (this == obj) {
         result = true;
      } else {
         if (!(obj instanceof OutboundLinkCounts)) {
            return result;
         }

         OutboundLinkCounts other = (OutboundLinkCounts)obj;
         result = this.numInternalOutlinks == other.numInternalOutlinks && this.numExternalOutlinks == other.numExternalOutlinks && this.numUniqueInternalOutlinks == other.numUniqueInternalOutlinks && this.numUniqueExternalOutlinks == other.numUniqueExternalOutlinks && this.numJsUniqueInternalOutlinks == other.numJsUniqueInternalOutlinks && this.numJsUniqueExternalOutlinks == other.numJsUniqueExternalOutlinks;
      }

      return result;
   }

   @Override
   public final String toString() {
      return "OutboundLinkCounts [mNumInternalOutlinks=" + this.numInternalOutlinks + ", mNumExternalOutlinks=" + this.numExternalOutlinks + ", mNumUniqueInternalOutlinks=" + this.numUniqueInternalOutlinks + ", mNumUniqueExternalOutlinks=" + this.numUniqueExternalOutlinks + ", mNumJsUniqueInternalOutlinks=" + this.numJsUniqueInternalOutlinks + ", mNumJsUniqueExternalOutlinks=" + this.numJsUniqueExternalOutlinks + "]";
   }
}
