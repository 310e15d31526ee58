/*
 * Defines the "Semantic Relevance" check. It sorts ascending on the semantic relevance score
 * column and adds three fixed fields: the score, indexability and indexability status. Neither the
 * diff type nor the context affects which fields are added.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.SemanticRelevanceScoreColumn;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * The Semantic Relevance Filter.
 */
public final class SemanticRelevanceFilter extends BaseCheck
{
	/**
	 * Every instance shares this single name, and the constructor passes it to BaseCheck.
	 */
	private static final CheckName NAME = new CheckName("Semantic Relevance");

	public SemanticRelevanceFilter(CheckContext context)
	{
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder()
	{
		// The sort key is the score column's static NAME, which ties the sort to the first field
		// added in configureRules.
		return DisplaySortData.ascending(SemanticRelevanceScoreColumn.NAME);
	}

	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
	{
		builder
				.addField(new SemanticRelevanceScoreColumn())
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn());
	}
}
