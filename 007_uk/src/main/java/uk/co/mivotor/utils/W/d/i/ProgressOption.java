/*
 * Features a progress dialog can enable; each one adds one listener.
 */
package uk.co.mivotor.utils.W.d.i;

public enum ProgressOption {
    DETERMINATE,
    CANCELLABLE,
    EXTENDED_INFO,
    CONFIRMABLE
}
