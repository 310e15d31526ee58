/*
 * Visitor that turns each chosen response-code class into a SQL condition, written to a shared
 * StringBuilder, requiring that class's count column in the URL summary table to be positive.
 */
package uk.co.mivotor.analyser.db.a;

final class ConditionAppender extends TrueFilterClause {
   public ConditionAppender(StringBuilder builder) {
      super(builder);
   }

   @Override
   public final void visit1xx() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_1XX.getName());
   }

   @Override
   public final void visit2xx() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_2XX.getName());
   }

   @Override
   public final void visit3xx() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_3XX.getName());
   }

   @Override
   public final void visit4xx() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_4XX.getName());
   }

   @Override
   public final void visit5xx() {
      this.appendCondition(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.NUM_5XX.getName());
   }

   /**
    * Each call adds " AND <column> > 0", so it extends whatever clause the builder already holds;
    * visit4xx, for example, adds the NUM_4XX column name.
    */
   private void appendCondition(String column) {
      this.builder.append(" AND ");
      this.builder.append(column);
      this.builder.append(" > 0");
   }
}
