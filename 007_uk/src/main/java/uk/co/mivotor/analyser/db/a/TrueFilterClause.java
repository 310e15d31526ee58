/*
 * Appends an AND test that the inconsistent column is TRUE to a shared SQL builder, so it must
 * follow an existing condition. Subclasses handle the other filter visits.
 */
package uk.co.mivotor.analyser.db.a;

public abstract class TrueFilterClause implements uk.co.mivotor.analyser.project.config.ResponseCodesFilterVisitor {
  protected final StringBuilder builder;

  protected TrueFilterClause(StringBuilder builder) {
    this.builder = builder;
  }

  @Override
  public final void visitInconsistent() {
    builder.append(" AND ");
    builder.append(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.INCONSISTENT.getName());
    builder.append(" = TRUE");
  }
}
