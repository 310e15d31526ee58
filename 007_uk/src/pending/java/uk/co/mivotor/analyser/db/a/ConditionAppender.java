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
      this.appendCondition(uk.co.mivotor.analyser.db.tables.id1017830957.id1763409420.id1162298492());
   }

   @Override
   public final void id1088776601() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.id1017830957.id2104310194.id1162298492());
   }

   @Override
   public final void id222405990() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.id1017830957.id1260881473.id1162298492());
   }

   @Override
   public final void id1792046545() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.id1017830957.id28932602.id1162298492());
   }

   @Override
   public final void id795471378() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.id1017830957.id2001053612.id1162298492());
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
