/*
 * Public enum with two constants, YES and NO, usable outside this package.
 */
package uk.co.mivotor.seospider.api.ga4.headers;

public enum Choice
{
    YES,
    NO
}
