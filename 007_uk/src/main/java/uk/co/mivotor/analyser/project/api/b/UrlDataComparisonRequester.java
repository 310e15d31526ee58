/*
 * Turns a URL-data comparison request into loaded row data for a callback. The public method hands
 * its work to the inherited execute call. That work builds a fresh UrlDataComparisonTask and lets
 * the request's comparison type choose which visitor method runs on it. It then loads the
 * requested data columns from the resulting view. A single OptimisedViewResolver, built from the
 * same connection supplier, is shared by every task this requester creates.
 */
package uk.co.mivotor.analyser.project.api.b;

import java.sql.Connection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.SimpleObjectProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.a.OptimisedViewResolver;
import uk.co.mivotor.analyser.project.api.RowData;
import uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback;
import uk.co.mivotor.analyser.project.api.responsecodes.UrlDataComparisonRequest;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.TaskQueue;

public class UrlDataComparisonRequester extends uk.co.mivotor.analyser.project.api.responsecodes.AbstractRequester {

    private static final Logger logger = LogManager.getLogger(UrlDataComparisonRequester.class);

    private final SimpleObjectProperty<ProjectConfig> projectConfig;

    /**
     * Passed into each task both as its resolver for table names and as the source used by
     * loadTable.
     */
    private final OptimisedViewResolver urlDataAccess;
    /**
     * Forwarded unchanged to every task, which uses it when the donor settings build a view.
     */
    private final RequestCallback resultFactory;

    public UrlDataComparisonRequester(SimpleObjectProperty<ProjectConfig> projectConfig,
                                      Supplier<Connection> connectionSupplier,
                                      TaskQueue transactionQueue,
                                      RequestCallback resultFactory,
                                      String apiRequesterClassSimpleName) {

        super(connectionSupplier, transactionQueue, apiRequesterClassSimpleName);
        this.projectConfig = projectConfig;
        urlDataAccess = new OptimisedViewResolver(connectionSupplier);
        this.resultFactory = resultFactory;
    }

    /**
     * Work runs inside the inherited execute call, which receives the dialog and a label that
     * carries this requester's name.
     */
    public final void requestUrlDataComparison(CancelPolicy confirmationDialog,
                                               UrlDataComparisonRequest request,
                                               Consumer<RowData> callback,
                                               List<TableField> dataColumns) {

        logger.debug(() -> name + " requestUrlDataComparison request=" + request);

        // Started before execute, so the snapshot in the completion log covers everything from
        // this call until the row data has been built.
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        execute(confirmationDialog, () -> {
            final var rowData = createRowData(request, dataColumns);
            logger.debug(() -> name + " requestUrlDataComparison completed " + stopWatch.snapshot() + ", rowData: " + rowData.toSummaryString());
            // Runs only after createRowData has returned; if building the view or loading the
            // table throws, the callback is not called.
            callback.accept(rowData);
        }, request.getProjection(), "UrlDataComparisonRequester " + name);
    }

    /**
     * The request dispatches the task to one of its logFile() or matched/notInUrlData/notInLogFile
     * variants; result stays null unless one of them runs.
     */
    private RowData createRowData(UrlDataComparisonRequest request,
                                                         List<TableField> dataColumns) {
        // A new task is built for every request because the task keeps per-request state in its
        // result and currentTable fields.
        final var urlDataComparisonTask = new UrlDataComparisonTask(
                projectConfig,
                connectionSupplier,
                request,
                urlDataAccess,
                resultFactory);

        request.getUrlDataComparisonType().accept(urlDataComparisonTask);
        // Reads only the given dataColumns from whichever view the visitor set as the result.
        return urlDataComparisonTask.getResult().loadTable(
                urlDataAccess, dataColumns);
    }

}
