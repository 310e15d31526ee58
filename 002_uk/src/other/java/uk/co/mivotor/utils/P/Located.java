/*
 * Contract for any object that exposes its location string through getLoc.
 */
package uk.co.mivotor.utils.P;

public interface Located {
  String getLoc();
}
