/*
 * Checked exception that carries only a message string; no constructor accepts a cause.
 */
package uk.co.mivotor.seospider.dbproject;

public class DbProjectException extends Exception {

  private static final long serialVersionUID = 1L;

  public DbProjectException(String msg) {
    super(msg);
  }

}
