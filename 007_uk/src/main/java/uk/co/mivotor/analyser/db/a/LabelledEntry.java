/*
 * Adds to LogLineStats the user agent text and id of the last row it accepted, which it reports as
 * its key and id.
 */
package uk.co.mivotor.analyser.db.a;

public final class LabelledEntry extends LogLineStats {
   private String mLabel = "";
   private long mSequence = 0L;

   @Override
   public final String key() {
      return this.mLabel;
   }

   @Override
   public final long userAgentId() {
      return this.mSequence;
   }

   /**
    * Replaces label and id with the other entry's rather than combining them, so merging an entry
    * that accepted no rows resets them to "" and 0.
    */
   private void mergeFrom(LabelledEntry other) {
      this.mLabel = other.mLabel;
      this.mSequence = other.mSequence;
      super.merge(other);
   }

   @Override
   public final void accept(LogLineRow row) {
      this.mLabel = row.userAgent();
      this.mSequence = row.userAgentId();
      super.accept(row);
   }

   @Override
   public final void merge(LogLineStats other) {
      this.mergeFrom((LabelledEntry)other);
   }

   @Override
   public final void merge(Mergeable other) {
      this.mergeFrom((LabelledEntry)other);
   }
}
