/*
 * Three cancellation policies as plain constants, with no fields or behaviour attached.
 */
package uk.co.mivotor.utils.utils;

public enum CancelPolicy
{
    PRIORITY_CANCELLABLE,
    NON_CANCELLABLE,
    CANCELLABLE
}
