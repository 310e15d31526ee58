/*
 * Defines the "Grammar Errors" check, which asks for no sort order. It adds four fixed columns in
 * one chain: grammar errors, language, indexability and indexability status. Neither the diff type
 * nor the context affects which fields are added.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.GrammarErrorsColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.LanguageColumn;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

/**
 * Grammar Errors
 */
public final class GrammarErrorsFilter extends BaseCheck
{
	/**
	 * Every instance shares this single name, and the constructor passes it to BaseCheck.
	 */
	private static final CheckName NAME = new CheckName("Grammar Errors");

	public GrammarErrorsFilter(CheckContext context)
	{
		super(NAME, context);
	}

	@Override
	public final DisplaySortData sortOrder()
	{
		// EMPTY means the check asks for no sort column of its own.
		return DisplaySortData.EMPTY;
	}

	@Override
	protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType)
	{
		builder
				.addField(new GrammarErrorsColumn())
				.addField(new LanguageColumn())
				.addField(new IndexabilityColumn())
				.addField(new IndexabilityStatusColumn());
	}
}
