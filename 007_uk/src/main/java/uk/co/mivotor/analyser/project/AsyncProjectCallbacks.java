/*
 * Wraps another ProjectImporter so that every callback is handed to an Executor rather than run on
 * the caller's thread. Each overridden method captures its arguments in a lambda and passes it to
 * executor.execute, so the call returns at once and the delegate runs whenever and wherever the
 * executor schedules it. updateTables is the only method that does more: in the same task, after
 * the delegate, it reads totals from the repository and writes them into a fresh copy of the
 * project config.
 */
package uk.co.mivotor.analyser.project;

import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.fileimporter.SiteProtocolListener;
import uk.co.mivotor.analyser.project.fileimporter.ImporterContext;
import uk.co.mivotor.analyser.project.fileimporter.UserFormatListener;
import uk.co.mivotor.analyser.project.fileimporter.SiteUrlSetter;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Redirect callbacks to the delegate through the executor.
 */
public final class AsyncProjectCallbacks implements uk.co.mivotor.analyser.project.a.ProjectImporter {

  /**
   * Receives every forwarded call; it is only ever invoked from tasks running on the executor.
   */
  private final uk.co.mivotor.analyser.project.a.ProjectImporter delegate;
  /**
   * Used only by applyUserAgents, to build the API wrapper and to read and replace the project
   * config.
   */
  private final Project repository;
  /**
   * Decides the thread and timing of each delegate call; this class adds no ordering of its own
   * beyond what the executor provides.
   */
  private final Executor executor;

  AsyncProjectCallbacks(
          Project repository,
          Executor executor,
          uk.co.mivotor.analyser.project.a.ProjectImporter delegate) {
    this.repository = repository;
    this.delegate = delegate;
    this.executor = executor;
  }

  @Override
  public final void importAgentFile(
          uk.co.mivotor.utils.W.d.b.DialogType context,
          String s,
          uk.co.mivotor.analyser.user_agent.SaveDirectorySettings userAgent,
          List<uk.co.mivotor.analyser.project.fileimporter.DialogButton> list,
          SiteUrlSetter callback) {

    // The lambda captures references to the arguments, so any change the caller makes to the list
    // or objects before the task runs will be seen by the delegate.
    executor.execute(() -> delegate.importAgentFile(context, s, userAgent, list, callback));
  }

  @Override
  public final void importTextFile(
          uk.co.mivotor.utils.W.d.b.DialogType context,
          String s,
          String s2,
          List<uk.co.mivotor.analyser.project.fileimporter.DialogButton> list,
          SiteProtocolListener callback) {

    executor.execute(() -> delegate.importTextFile(context, s, s2, list, callback));
  }

  @Override
  public final void importRows(ImporterContext importer, uk.co.mivotor.analyser.g.LogFileParser status, UserFormatListener callback) {

    executor.execute(() -> delegate.importRows(importer, status, callback));
  }

  @Override
  public final void importSource(
          uk.co.mivotor.utils.W.d.b.DialogType context,
          String s,
          String s2,
          List<uk.co.mivotor.analyser.project.fileimporter.DialogButton> list,
          uk.co.mivotor.analyser.project.fileimporter.DialogButtonCallback callback) {

    executor.execute(() -> delegate.importSource(context, s, s2, list, callback));
  }

  @Override
  public final void updateStatus(Cancellable file) {

    executor.execute(() -> delegate.updateStatus(file));
  }

  @Override
  public final void updateSession(Progress info) {
    executor.execute(() -> delegate.updateSession(info));
  }

  @Override
  public final void updateTables(List<uk.co.mivotor.analyser.db.tables.ImportEvent> links) {
    // Both steps share one task, so the config refresh always runs after the delegate has handled
    // the new events, and on the same executor thread.
    executor.execute(() -> {
          delegate.updateTables(links);
          applyUserAgents(links);
        }
    );
  }

  @Override
  public final void refresh() {
    executor.execute(delegate::refresh);
  }

  @Override
  public final void applyFilter(
          ImporterContext importer,
          List<uk.co.mivotor.analyser.project.fileimporter.ImportFileError> list,
          int i,
          uk.co.mivotor.utils.r.VoidCall token) {

    executor.execute(() -> delegate.applyFilter(importer, list, i, token));
  }

  /**
   * Does nothing for an empty list. Otherwise it reads the logs date range and the total log line
   * count from a newly created wrapper and stores them in the project config.
   */
  private void applyUserAgents(List<uk.co.mivotor.analyser.db.tables.ImportEvent> links) {
    if (!links.isEmpty()) {
      uk.co.mivotor.analyser.project.api.a.ImportEventsApi agent =
              repository.createWrapper(new uk.co.mivotor.analyser.project.api.responsecodes.NoOpCallback());
      // The values are set on a copy, and the copy is then passed to setConfig, so the config held
      // by the repository is not edited field by field.
      ProjectConfig config = repository.getConfig().copy();
      config
              .getFrontEndConfig()
              .getDateRangeConfig()
              .setLogsDateRange(agent.getLogsDateRange());
      config
              .getBackEndConfig()
              .getLogFileConfig()
              .setNumRows(agent.getTotalLogLines());
      // The wired flag is false while the copy is passed to setConfig and is set back to true
      // afterwards on the same object.
      config.setWired(false);
      repository.setConfig(config);
      config.setWired(true);
    }
  }
}
