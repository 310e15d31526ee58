/*
 * Immutable pair of a name and its string value.
 */
package uk.co.mivotor.seospider.api;

record NameValue( String name, String value )
{}
