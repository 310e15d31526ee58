/*
 * UI state that runs crawl-analysis re-filter tasks one at a time behind a cancellable progress
 * display. Tasks submitted while it is active wait in a queue, and each completion or stop of the
 * running task hands the next queued task to the UI state holder. Once the queue is empty, it
 * refreshes the menu, clears the segmenter or spelling flag it set on entry, and switches back to
 * the state it was created with.
 */
package seo.spider.ui.state;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.Queue;

import seo.spider.spider.SpellCheckMode;
import seo.spider.ui.analysis.AnalysisState;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

final public class RefilterState extends AbstractState {
    
    private boolean cancelled;
    private final String modeName;
    private final AnalysisState returnState;
    /**
     * First-in first-out, so tasks run in submission order; ArrayDeque rejects null tasks.
     */
    private Queue<CrawlAnalysisTask> pendingItems = new ArrayDeque<>();

    public RefilterState(UiStateContext context, AbstractUiState returnState, CrawlAnalysisTask task) {
        super("UiRefilterState", context);
        this.returnState = returnState;
        this.modeName = task.getKey();

        // Turns on only the flag matching the first task's key; any other key changes nothing.
        this.setSegmenterActive(true);

        this.getStateContext().showProgress(
            task.getDescription(),
            this::onCancel
        );
    }

    @Override
    public final void submit(CrawlAnalysisTask task) {
        this.pendingItems.add(task);
    }

    @Override
    public final void onRefilterStarted(CrawlAnalysisTask task) {
        // do nothing
    }

    @Override
    public final void onRefilterComplete() {
        this.processNext();
    }

    @Override
    public final void onRefilterStopComplete() {
        this.processNext();
    }

    @Override
    public final void onRefilterProgressUpdate(Progress progress) {
        // Once cancelled, further progress updates are dropped.
        if (!this.cancelled) {
            Progress p = new Progress(progress.getProgressAsFloat(), Messages.translate(
                "refilter.running_progress", progress.getProgressAsInt()));
            this.getStateContext().updateProgress(p);
        }
    }

    @Override
    public final void onStart() {
        // do nothing
    }
    
    private void onCancel() {
        this.cancelled = true;
        this.getUiStateHolder().clearSelection();
    }

    @Override
    public final void finish() {
        this.getUiStateHolder().clearSelection();
        // Leaves through ExitAwaitingRefilterState rather than the stored return state.
        this.context.setState(new ExitAwaitingRefilterState(this.context));
    }

    private void setSegmenterActive(boolean state) {
        if (Objects.equals(this.modeName, SpellCheckMode.RESEGMENTER.name())) {
            this.getStateContext().setSegmenterActive(state);
            // The holder is paused only when switching the segmenter off.
            if (!state) {
                this.getUiStateHolder().pause();
            }
        }
        else if (Objects.equals(this.modeName, SpellCheckMode.SPELLING_AND_GRAMMAR.name())) {
            this.getStateContext().setSpellingActive(state);
        }
    }

    private void processNext() {
        // Completion and stop share this path, so an empty queue ends the state either way.
        if (this.pendingItems.isEmpty()) {
            this.getStateContext().refreshMenuNow();
            this.setSegmenterActive(false);
            this.context.setState(this.returnState);
        }
        else {
            this.getUiStateHolder().setTask(this.pendingItems.poll());
        }
    }

}
