package uk.co.mivotor.utils.s.a;

import java.io.IOException;

/**
 * Distinguishes Drive failures from other IOExceptions while still fitting IOException signatures.
 */
public final class DriveIOException extends IOException {
   public DriveIOException(String message) {
      super(message);
   }

   public DriveIOException(Throwable cause) {
      super(cause);
   }
}
