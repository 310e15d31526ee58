/*
 * Checked exception that carries only a message string.
 */
package uk.co.mivotor.seospider.project;

public final class InstanceKeyException extends Exception
{
   public InstanceKeyException(final String message)
   {
      super(message);
   }
}
