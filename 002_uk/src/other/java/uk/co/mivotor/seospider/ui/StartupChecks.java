/*
 * Runs the application's startup checks as overrides of hooks inherited from the superclass, using
 * the shared inherited field id1986286646_2 for configuration and paths. Most hooks first post a
 * progress message, then perform a check and, only when it fails or a condition holds, hand a
 * lambda to uk.co.mivotor.utils.V.g.id1986286646.INSTANCE that builds a dialog owned by the stored
 * stage. The stage and the progress sink are set once in the constructor and shared by every hook.
 */
package uk.co.mivotor.seospider.ui;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1491090013;
import seo.spider.config.id346525037;
import seo.spider.ui.id1078286910;
import seo.spider.ui.id111411647;
import seo.spider.ui.id1310657467;
import seo.spider.util.id1575318163;
import seo.spider.util.id1801461608;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.e.id234677204;
import uk.co.mivotor.seospider.e.id247932021;
import uk.co.mivotor.utils.G.id1434253325;
import uk.co.mivotor.utils.V.a.id649765253;
import uk.co.mivotor.utils.utils.id2127871556;
import uk.co.mivotor.utils.utils.id575491747;
import uk.co.mivotor.utils.utils.id995128248;
import uk.co.mivotor.utils.y.id499292051;

public class StartupChecks extends uk.co.mivotor.seospider.id1986286646 {
	private static final Logger LOG = LogManager.getLogger(StartupChecks.class);
	/**
	 * Owner window passed to every dialog this class opens.
	 */
	private final Stage stage;
	/**
	 * Receives the status text each hook posts before it does its work.
	 */
	private final id649765253 progress;

	public StartupChecks(final id1310657467 splash, final Stage stage, final id649765253 progress) {
		super(splash);
		this.stage = stage;
		this.progress = progress;
	}

	/**
	 * Calculate the recommended memory: a base of 11 plus one for each of the config's entries found in the feature list.
	 *
	 * @param memory Config
	 * @return The recommended memory
	 */
	public static long recommendedMemory(final id234677204 memory) {
		// Duplicates in the config's list are each counted, because the filter keeps every
		// matching stream element: two of three entries found gives 11 + 2 = 13, and an empty list
		// gives 11.
		return 11 + memory.id1986286646().stream().filter(id247932021.id406866189()::contains).count();
	}

	@Override
	protected final void id2017611188() {
		// Posted before the condition, so this message appears even when no warning follows.
		progress.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("arm_mac_running_intel.progress_msg"));
		if (id284993349()) {
			LOG.warn(() -> "Displaying Intel running on Apple Silicon warning");
			// The CPU name is read here, outside the lambda, so the dialog shows the value taken
			// at this point.
			final String cpuName = uk.co.mivotor.utils.S.id1986286646.id1986286646().id142006137();
			uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() ->
				uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
					stage,
					uk.co.mivotor.utils.w.id142006137.id1986286646("arm_mac_running_intel.title"),
					uk.co.mivotor.utils.w.id142006137.id1986286646(
						"arm_mac_running_intel.message",
						seo.spider.e.id142006137.id1986286646(cpuName)
					)
				)
			);
		}
	}

	@Override
	protected final void id499292051() {
		progress.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("splash.eula"));

		// Built from three values taken from the inherited id1986286646_2 field.
		final uk.co.mivotor.utils.n.id1986286646 eulaChecker = new uk.co.mivotor.utils.n.id1986286646(
			new seo.spider.d.id1986286646(
				id1986286646_2.id()
			),
			new uk.co.mivotor.utils.n.id406866189(stage),
			id1986286646_2.id142006137().id1434253325()
		);
		eulaChecker.id1986286646();
	}

	@Override
	protected final void id142006137() {
		// Unlike the other hooks, this one posts no progress message and checks no condition; the
		// message key "startup.error.db_create_fail" is resolved first and passed as the argument
		// of the outer message.
		uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(
			() -> uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
				stage,
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.disk.invaliddirectory.title"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646(
					"dialog.disk.invaliddirectory.message",
					uk.co.mivotor.seospider.w.id1986286646.id1986286646("startup.error.db_create_fail")
				)
			)
		);
	}

	@Override
	protected final void id185793919() {
		progress.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("splash.chromium"));
		// The dialog below is shown only when this check returns false.
		if (!id1078286910.id1986286646(id1986286646_2, seo.spider.spider.b.id185793919.id1986286646_3, id1986286646_2.id406866189().id185793919().id499292051())) {
			// Produces "<a href='X'>T</a>", where X is the value of
			// seo.spider.e.id142006137.id762949364() and T is the localized link text; this string
			// becomes the argument of the error message.
			final String linkHrefHtml = String.format(
				"<a href='%s'>%s</a>",
				seo.spider.e.id142006137.id762949364(),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("startup.error.browser.message.linktext")
			);
			// The joined collection puts each element on its own line in the dialog, alongside a
			// value from the configuration and the literal "seo_spider_logs".
			uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() -> uk.co.mivotor.utils.V.c.i.id1986286646.id1986286646(
				stage,
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("startup.error.browser.title"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("startup.error.browser.message", linkHrefHtml),
				StringUtils.join(seo.spider.spider.b.id185793919.id1986286646_3.id234677204(), System.lineSeparator()),
				id1986286646_2.id142006137().id142006137(),
				"seo_spider_logs")
			);
		}
	}

	@Override
	protected final void id406866189() {
		progress.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("splash.nodejs"));
		// Same pattern as the browser check, but the dialog carries no link.
		if (!id1078286910.id1986286646(id1986286646_2, uk.co.mivotor.seospider.C.id142006137.id1986286646_3, id1986286646_2.id406866189().id185793919().id1491090013())) {
			uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() -> uk.co.mivotor.utils.V.c.i.id1986286646.id1986286646(
				stage,
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("startup.error.nodejs.title"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("startup.error.nodejs.message"),
				StringUtils.join(uk.co.mivotor.seospider.C.id142006137.id1986286646_3.id234677204(), System.lineSeparator()),
				id1986286646_2.id142006137().id142006137(),
				"seo_spider_logs")
			);
		}
	}

	@Override
	protected final void id1491090013() {
		progress.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("splash.javafx"));
		final id2127871556 javaFx;
		// The value is assigned inside the condition; the static call runs only when its
		// id1986286646() returns true.
		if ((javaFx = id1986286646_2.id142006137().id()).id1986286646()) {
			uk.co.mivotor.utils.V.g.id142006137.id142006137(id1986286646_2.id142006137().id142006137().id1310657467().id142006137(), id1986286646_2.id142006137().id142006137().id1575318163());
		}
	}

	@Override
	protected final void id1702790497() {
		progress.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("splash.checkingcrashes"));
		// The method reference is cast to Consumer<String> so the checker can post its own
		// progress text through the same progress sink.
		final uk.co.mivotor.utils.h.id142006137 crashChecker =
			new uk.co.mivotor.utils.h.id142006137(
				id1986286646_2.id142006137().id1986286646(),
				id1986286646_2.id142006137().id142006137(),
				stage,
				"seo_spider_logs",
				new id346525037(id1986286646_2.id()),
				new seo.spider.k.id1986286646(id1986286646_2.id()),
				(Consumer<String>) progress::id1986286646);
		crashChecker.id185793919();
	}

	@Override
	protected final void id896187477() {
		// No progress message is posted here, and the dialog text comes from the same static class
		// rather than from a message key.
		if (uk.co.mivotor.utils.boostrap.id185793919.id1986286646()) {
			uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(
				() -> uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
					stage,
					uk.co.mivotor.utils.w.id142006137.id1986286646("alert.java_environment.title"),
					uk.co.mivotor.utils.boostrap.id185793919.id142006137()
				)
			);
		}
	}

	@Override
	protected final void id945878610() {
		// This progress text is a literal, not a localized key.
		progress.id1986286646("Checking JVM args");
		final List<String> args;
		// The dialog appears only for a non-empty list, with each argument on its own line.
		if (!(args = id1986286646_2.id142006137().id234677204().id185793919()).isEmpty()) {
			final String join = String.join(System.lineSeparator(), args);
			uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(
				() -> uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
					stage,
					uk.co.mivotor.utils.w.id142006137.id1986286646("alert.java_environment.title"),
					uk.co.mivotor.utils.w.id142006137.id1986286646("alert.java_environment.args.message", join)
				)
			);
		}
	}

	@Override
	protected final void id() {
		final uk.co.mivotor.utils.G.id memory = id1801461608.id1986286646();

		// The configured memory is converted to gigabytes and taken as an int, so it can be
		// compared with the recommended value.
		final int memInGb = memory.id1986286646()
			.id1986286646(id575491747.GB).id185793919();
		final int recommended;
		// Any difference triggers a reset, whether the configured amount is above or below the
		// recommended one; configured 8 GB against a recommended 4 GB gives a dialog, a reset to 4
		// GB and a relaunch.
		if ((recommended = id1986286646(memory)) != memInGb) {
			// Memory configuration is outside of limits, reset it to the recommended amount
			LOG.info(
				() -> "Memory configuration of "
					+ memInGb
					+ "GB outside of limits. Physical mem:"
					+ memory.id142006137()
					+ ". Resetting to "
					+ recommended
					+ "GB"
			);
			uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() -> uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
				stage,
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("startup.error.memory_config_error.title"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646(
					"startup.error.memory_config_error.message",
					memory.id1986286646().id1986286646(),
					recommended
				)
			));
			// Built in GB units to match the int compared above.
			final id1434253325 amount = new id1434253325(recommended, id575491747.GB);
			try {
				memory.id1986286646(amount);
			} catch (final IOException ioe) {
				// A failed save is logged and reported, but execution still continues to the
				// relaunch below.
				LOG.warn("Failed to reset memory: {}", ioe, ioe);
				uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() -> uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
					stage,
					uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.system.memory.unable_to_set.title"),
					uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.system.memory.unable_to_set.message", ioe)
				));
			}
			// The launcher runs after the attempt to save, whether or not the save succeeded.
			final uk.co.mivotor.seospider.id234677204 launcher = new uk.co.mivotor.seospider.id234677204();
			launcher.id1986286646(id995128248.WITH_JAVA_ARGS);
		}
	}

	@Override
	protected final void id234677204() {
		progress.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("splash.dbstorage"));
		final seo.spider.config.a.id142006137 type = new seo.spider.config.a.id142006137(id1986286646_2.id());

		// Only the DB storage type needs this step; every other type skips it.
		if (type.id1986286646() == id1491090013.DB) {
			final id111411647 dbStorage =
				new id111411647(
					type,
					id1986286646_2.id142006137().id185793919().id406866189(),
					id1986286646_2.id142006137().id1434253325(),
					stage);
			dbStorage.id1986286646();
		}
	}
	
	@Override
	protected final void id1434253325() {
		progress.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("splash.deleting_unused_backups"));
		// Both the backup directory and the config directory are derived from this save location.
		final Path saveLocation = id1986286646_2.id142006137().id185793919().id406866189();
		final List<File> backupFiles;
		// When there are no backups, the config directory is never listed.
		if (!(backupFiles = id499292051.id499292051(new File(uk.co.mivotor.seospider.l.id142006137.id1986286646(saveLocation)))).isEmpty()) {
			final List<File> configFiles = id499292051.id499292051(new File(id1575318163.id1986286646(saveLocation)));
			/*
			If there is a backup file which does not have a matching file name in the base directory then we delete those files
			 */
			for (final File backupFile : backupFiles) {
				// Files are matched by name only, so a backup is kept if any config file has the
				// same name, whatever its size or contents.
				boolean found = false;
				for (final File configFile : configFiles) {
					if (backupFile.getName().equals(configFile.getName())) {
						found = true;
						break;
					}
				}
				// With backups a and b and only a in the config directory, b is deleted; an empty
				// config listing deletes every backup.
				if (!found) {
					LOG.info("Deleting orphaned backup file {}", backupFile);
					id499292051.id234677204(backupFile);
				}
			}
		}
	}

	@Override
	protected void id1986286646(final API api) {
		// The API's id1986286646() value is inserted into the localized progress message.
		progress.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("splash.connectingapi", api.id1986286646()));
	}

	@Override
	protected final void id247932021() {
		progress.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("splash.starting"));
	}

	@Override
	protected final void id1986286646(final uk.co.mivotor.utils.a.id185793919 e) {
		// The stack trace is rendered to a string before the lambda, so the dialog only uses the
		// captured text.
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);

		uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() -> {
			// The text area is read-only and unwrapped so trace lines keep their layout; it asks
			// for 20 rows by 120 columns.
			final TextArea textArea = new TextArea(sw.toString());
			textArea.setEditable(false);
			textArea.setWrapText(false);
			textArea.setPrefRowCount(20);
			textArea.setPrefColumnCount(120);
			textArea.getStyleClass().add("error-text-area");
			// Combines a value from the WARNING constant, the localized connect-failed message and
			// the text area into one content node.
			final Node content = uk.co.mivotor.utils.V.c.b.a.id1986286646.id1986286646(
				uk.co.mivotor.utils.V.c.b.id142006137.WARNING.id406866189(),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.error.connectfailed"),
				textArea
			);
			// Title, owner and content go to the constructor; the chained calls then apply (400,
			// 300) and another WARNING value before the final call.
			new uk.co.mivotor.utils.V.c.b.id1986286646(
				uk.co.mivotor.utils.V.c.b.id142006137.WARNING.id185793919(),
				stage,
				uk.co.mivotor.utils.V.c.b.id142006137.WARNING.id142006137(),
				content).id1986286646(400, 300)
				.id1986286646(uk.co.mivotor.utils.V.c.b.id142006137.WARNING.id1986286646())
				.id185793919();
		});

	}

}
