/*
 * Runs a crawl save: the constructor starts saving through the context, with the state holder's
 * save as the action. Success, failure and cancel each report to the context and pass a flag from
 * their result to finishSave. finishSave picks PAUSED for true and IDLE for false when moving to
 * StoppingState, or requests exit once finish or reload has set saving.
 */
package seo.spider.ui.state;

import seo.spider.spider.FlagHolder;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.ValidatedValue;

import uk.co.mivotor.utils.utils.Progress;

public final class SavingState extends AbstractUiState {
    private boolean saving;

    public SavingState(UiStateContext stateContext) {
        super("UiSavingState", stateContext);
        getStateContext().startSaving(() -> getUiStateHolder().save());
    }

    @Override
    public final void onSaveCrawlSuccess(ValidatedValue saveResult) {
        getStateContext().crawlSaved(saveResult);
        finishSave(saveResult.isAllowed());
    }

    @Override
    public final void onSaveCrawlFailure(ExportSetting flagged) {
        getStateContext().saveFailed(flagged);
        finishSave(flagged.isEnabled());
    }

    @Override
    public final void onSaveCrawlCancelComplete(FlagHolder booleanFlag) {
        getStateContext().saveAborted(booleanFlag);
        finishSave(booleanFlag.isValue());
    }

    @Override
    public final void onSaveCrawlProgressUpdate(Progress progress) {
        getStateContext().updateProgress(progress);
    }

    @Override
    public final void onCrawlComplete() {

    }

    private void finishSave(boolean value) {
        if (!saving) {
            // Example: a success whose isAllowed() is true gives StoppingState in PAUSED mode; a
            // cancel whose isValue() is false gives IDLE.
            context.setState(new StoppingState(context, value ? PauseState.PAUSED : PauseState.IDLE));
        } else {
            getStateContext().requestExit();
        }
    }

    /**
     * finish starts the save at once and sets saving, so later results lead to loading.
     */
    @Override
    public final void finish() {
        reload();
    }

    @Override
    public final void reload() {
        // saving is set before save is called, so a result delivered during that call already
        // requests exit.
        saving = true;
        getUiStateHolder().save();
    }
}
