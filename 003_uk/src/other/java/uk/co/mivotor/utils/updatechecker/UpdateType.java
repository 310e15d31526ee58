/*
 * Kind of update carried by UpdateInfo; UpdateCheckTask reports release or beta.
 */
package uk.co.mivotor.utils.updatechecker;

public enum UpdateType {
    UPDATE_TYPE_RELEASE, UPDATE_TYPE_BETA, UPDATE_TYPE_ALPHA
}
