/*
 * Callback that adds a check's own columns to the domain builder; RuleBuilder invokes it after its
 * shared columns on every build.
 */
package uk.co.mivotor.seospider.checks;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

@FunctionalInterface
public interface Configurer
{
    void configure(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> domainBuilder, DiffType type);
}
