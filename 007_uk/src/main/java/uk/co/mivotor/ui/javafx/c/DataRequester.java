/*
 * Contract a chart uses to send a request under a cancel policy and get its TimeSeriesData back
 * through the consumer.
 */
package uk.co.mivotor.ui.javafx.c;

import java.util.function.Consumer;

import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.utils.utils.CancelPolicy;

public interface DataRequester {
    void request(final CancelPolicy options,
                 final uk.co.mivotor.analyser.project.api.responsecodes.UserAgentSelection request,
                 final Consumer<TimeSeriesData> consumer);
}
