/*
 * Mutable state holder with two flags, both starting false, and a SiteMapPage reference starting
 * null.
 */
package uk.co.mivotor.utils.P;

final class PageState {

  boolean done = false;
  boolean flag = false;
  SiteMapPage page = null;
}
