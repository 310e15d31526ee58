/*
 * Kind of save target; fileFor and exists branch on it.
 */
package uk.co.mivotor.utils.M;

public enum LocationType {
  FILE,
  FOLDER
}
