/*
 * Idle state for the legacy path. A start-up request enters the legacy check, while a manual
 * request hands a value from the update checker to id1088717679 and stays in this state.
 */
package uk.co.mivotor.utils.b.a;

import uk.co.mivotor.utils.utils.id1088717679;

final class LegacyIdleState extends AbstractUpdateState {

    LegacyIdleState(final AppUpdater appUpdater) {
        super("AppUpdaterLegacyIdleState", appUpdater);
    }

    @Override
    public final void onAppStartCheckForUpdate() {
        setState(new LegacyAppStartCheckForUpdateState(appUpdater));
    }

    @Override
    public final void onCheckForUpdate() {
        id1088717679.id1986286646(appUpdater.getUpdateChecker().id234677204());
    }
}
