package uk.co.mivotor.analyser.db.a;

/**
 * Each method appends an "AND column > 0" condition, so the builder must already hold a WHERE
 * clause.
 */
final class ConditionAppender extends id1715987663 {
   public ConditionAppender(StringBuilder builder) {
      super(builder);
   }

   @Override
   public final void id() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_1XX.getName());
   }

   @Override
   public final void id1088776601() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_2XX.getName());
   }

   @Override
   public final void id222405990() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_3XX.getName());
   }

   @Override
   public final void id1792046545() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_4XX.getName());
   }

   @Override
   public final void id795471378() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_5XX.getName());
   }

   /**
    * The condition keeps only rows where the named column holds a value greater than zero.
    */
   private void appendCondition(String column) {
      this.id1162298492.append(" AND ");
      this.id1162298492.append(column);
      this.id1162298492.append(" > 0");
   }
}
