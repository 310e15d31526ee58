/*
 * Runs tasks strictly one after another by appending each to a single CompletableFuture, on either
 * a primary or a secondary (IO) executor. The first failure goes to an optional error handler.
 */
package seo.spider.spider.cdp;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

public final class ChainedTaskRunner implements TaskChain {

    /**
     * Tail of the chain. It starts completed, so the first task can start as soon as its executor
     * takes it.
     */
    private CompletableFuture<Void> chain = CompletableFuture.completedFuture(null);
    private final ExecutorService primaryExecutor;
    private final ExecutorService secondaryExecutor;
    private final Consumer<Throwable> errorHandler;
    /**
     * Keeps the handler to one call per runner even though a failure resurfaces in every later
     * stage.
     */
    private final AtomicBoolean errorReported = new AtomicBoolean(false);

    public ChainedTaskRunner(@Nonnull final ExecutorService primaryExecutor,
            @Nonnull final ExecutorService secondaryExecutor,
            final Consumer<Throwable> errorHandler) {
        this.primaryExecutor = primaryExecutor;
        this.secondaryExecutor = secondaryExecutor;
        this.errorHandler = errorHandler;
    }

    @Override
    public final TaskChain thenRun(Runnable command) {
        return chain(command, primaryExecutor);
    }

    @Override
    public final TaskChain thenRunOnIo(Runnable command) {
        return chain(command, secondaryExecutor);
    }

    private ChainedTaskRunner chain(Runnable command, ExecutorService executor) {
        // A stage runs only if the one before it completed normally. After a failure, each later
        // stage is skipped and completes with the same error, which the compareAndSet filters out.
        this.chain = chain.thenRunAsync(command, executor)
                .whenCompleteAsync((x, error) -> {
                    if (error != null && errorHandler != null) {
                        if (errorReported.compareAndSet(false, true)) {
                            errorHandler.accept(error);
                        }
                    }
                }, primaryExecutor);

        return this;
    }

}
