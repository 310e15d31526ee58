/*
 * Kinds of visualisation data; setVisDataType sends the constant name unchanged.
 */
package uk.co.mivotor.ui.visualisations;

public enum VisDataType {
  DIRECTORY, CRAWL_MAP;
}
