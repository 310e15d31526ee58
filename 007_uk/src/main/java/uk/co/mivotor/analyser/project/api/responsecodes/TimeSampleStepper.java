/*
 * Function from one date-time to the next one in a stepped sequence.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.time.LocalDateTime;

public interface TimeSampleStepper {
   LocalDateTime next(LocalDateTime current);
}
