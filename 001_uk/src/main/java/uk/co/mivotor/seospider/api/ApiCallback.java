package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.utils.utils.Progress;

/// Interface for handling GUI updates from API connectors. See [ThreadedApiCallback].
public interface ApiCallback {
    /// Reports progress messages for a provider.
    ///
    /// @param connector [ApiProvider].
    /// @param progressMessages [ProgressMessage].
    void deliverResult(final ApiProvider connector, final Progress progressMessages);

    /// Delivers loaded result metrics.
    /// @param results [List] of [ApiResults].
    void deliverList(final List<ApiResults> results);

    /// Delivers loaded result metrics together with a name.
    /// @param results [List] of [ApiResults].
    /// @param result String.
    void deliverListWithName(final List<ApiResults> results, final String result);

    /// Report a status message to be shown in the UI.
    /// @param message to show.
    void deliverMessage(final String message);

    /// Report a flag.
    /// @param ok boolean.
    void deliverFlag(boolean ok);

    /// Delivers data for rows.
    /// @param abstractLinks AbstractLinks [Collection].
    /// @param reporter [ProgressReporter].
    void deliverData(Collection<AbstractLink> abstractLinks, ProgressReporter reporter);

    /// Reports error progress messages for a provider.
    /// @param connector [ApiProvider].
    /// @param progressMessages [ProgressMessage].
    void deliverError(final ApiProvider connector, final Progress progressMessages);

    /// The connector has finished completely.
    /// @param connector [ApiProvider].
    void deliverCompletion(final ApiProvider connector);

    /// Report whether the connector is loading.
    /// @param connector [ApiProvider].
    /// @param load boolean.
    void deliverStatus(final ApiProvider connector, final boolean load);
}
