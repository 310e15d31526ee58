/*
 * Builds a check from a CheckContext; FactoryRegistry keys these by filter.
 */
package uk.co.mivotor.seospider.checks;

@FunctionalInterface
public interface CheckFactory
{
    Check create(CheckContext context);
}
