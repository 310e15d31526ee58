/*
 * Package-private enum with two constants, YES and NO, visible only within this package.
 */
package uk.co.mivotor.seospider.api.ga4.headers;

enum Answer
{
    YES,
    NO
}
