/*
 * Mutable state holder with a done flag, an id945878610 reference and a SiteMapImage, all starting
 * unset.
 */
package uk.co.mivotor.utils.P;

final class ParseState {

  boolean done = false;
  id945878610 url = null;
  SiteMapImage image = null;
}
