package uk.co.mivotor.seospider.scheduler.edit;

import java.nio.file.Path;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.ExportOptions;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.ScheduleHelper;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.config.section.SettingsIndexPane;

/**
 * Represents a scheduler item dialog that contains tabs.
 */
public final class TaskDialog {

  /** The dialog. */
  private final SettingsIndexPane dialog;
  /** The schedule being edited. */
  private final Task2 schedule;

  /**
   * Creates an instance of {@link TaskDialog}.
   *
   * @param owner    The owner {@link Window}.
   * @param list     The list of {@link Task2}s.
   * @param task     The {@link Task2} to be edited.
   * @param context  The {@link ScheduleTaskContext}.
   */
  private TaskDialog(final Window owner, final List<Task2> list,
      final Task2 task,
      final ScheduleTaskContext context) {
    schedule = task;
    // Create dialog and add tabs.
    dialog = new SettingsIndexPane(Messages.get("scheduling.task.title"), Messages.get("scheduling.task.general"));
    final GeneralTab generalTab = new GeneralTab(list, task, context.getIntervals());
    final CrawlConfigTab crawlTab = new CrawlConfigTab(task, context.getConfig(), owner);
    final ApiTaskTab apiTaskTab = new ApiTaskTab(task, context.getConfig(), context.getApi(), owner);
    final ExportOptions defaultOptions = context.getConfig().getCrawlSettings().getExportOptions();
    final Path outputFolder = context.getConfig().getOutputSettings().getOutputFolder();
    final SpiderConfig config = context.getConfig();
    // The state supplier reads the task's config when called, not when the tab is built, so later
    // edits on the crawl tab are seen.
    final ExportsTaskTab exportTab = new ExportsTaskTab(task, defaultOptions, outputFolder, context, () -> {
      return ScheduleHelper.loadStateOrDefault(config.getOutputSettings().getOutputFolder(), schedule.getConfig(), config);
    }, dialog::selectPage, () -> dialog.selectPage(crawlTab));
    final NotificationsTab notificationTab = new NotificationsTab(task, context.getConfig().getCrawlSettings().getNotificationConfig());
    dialog.addItem(generalTab);
    dialog.addItem(crawlTab);
    dialog.addItem(apiTaskTab);
    dialog.addItem(exportTab);
    dialog.addItem(notificationTab);

    // OK hands the edited task to the schedule callback; any other button, including cancel, only
    // runs the progress callback.
    dialog.setButtonHandler(type -> {
      if (type == ButtonType.OK) {
        context.getOnSchedule().accept(task);
      } else {
        context.getProgress().call();
      }
    });
  }

  /** 
   * Show the dialog. 
   */
  public static void show(final Window owner, final List<Task2> list,
      final Task2 schedule,
      final ScheduleTaskContext context) {
    final TaskDialog instance = new TaskDialog(owner, list, schedule, context);
    // The show handler is set after show is called, so whether it runs for this first showing
    // depends on SettingsIndexPane.
    instance.dialog.show(owner, null, null);
    instance.dialog.setOnShow(context.getEnabledCheck());
  }
}
