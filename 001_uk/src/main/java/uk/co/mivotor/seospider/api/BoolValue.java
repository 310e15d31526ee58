/*
 * Two-valued flag as an enum, TRUE or FALSE.
 */
package uk.co.mivotor.seospider.api;

enum BoolValue
{
    TRUE,
    FALSE
}
