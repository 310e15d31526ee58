/*
 * Three kinds of update: release, beta and alpha.
 */
package uk.co.mivotor.utils.updatechecker;

public enum UpdateType {
  UPDATE_TYPE_RELEASE,
  UPDATE_TYPE_BETA,
  UPDATE_TYPE_ALPHA,
}
