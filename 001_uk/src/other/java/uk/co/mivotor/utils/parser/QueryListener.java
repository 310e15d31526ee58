/*
 * Callbacks that context nodes fire at a QueryListener while a query parse tree is walked. Most
 * fire on rule entry; exitSetClause fires when the set clause is left. enterJoinClause,
 * enterAssignments and enterExpression receive their context node so handlers can inspect it.
 */
package uk.co.mivotor.utils.parser;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Callbacks fired while walking a query parse tree.
 */
public interface QueryListener extends ParseTreeListener {
	void enterSelectList();

	void enterColumnName();

	void enterOrderClause();

	void enterSetClause();

	void exitSetClause();

	void enterCondition();

	void enterTableName();

	void enterWhereClause();

	void enterValueList();

	void enterAssignments(AssignmentsContext ctx);

	void enterGroupByClause();

	void enterHavingClause();

	void enterLimitClause();

	void enterOrderByItem();

	void enterFromClause();

	void enterInsertStatement();

	void enterConflictClause();

	void enterSelectItem();

	void enterJoinClause(JoinClauseContext ctx);

	void enterExpression(ExpressionContext ctx);

	void enterOffsetClause();
}
