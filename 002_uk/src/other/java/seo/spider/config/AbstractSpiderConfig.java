/*
 * Holds one spider mode's configuration and ties it to a per-mode default file in a config
 * directory. The constructor creates a fresh SpiderConfigPersistableState and runs id() so
 * subclasses fill in their defaults. id1986286646(persister) later swaps in the state loaded from
 * that file, falling back to id() if loading fails. The two state-transfer methods move values
 * between the held state and another one through copyState, which subclasses may replace.
 */
package seo.spider.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.utils.y.id499292051;

/**
 * Base class for available spider modes.
 */
public abstract class AbstractSpiderConfig implements id1088717679
{
    /** The logger. */
    private static final Logger LOGGER = LogManager.getLogger(AbstractSpiderConfig.class);

    private final SpiderMode mode;
    private final Path configDir;

    /** Stores the current config. */
    protected SpiderConfigPersistableState persistableState;

    protected AbstractSpiderConfig(final SpiderMode mode, final Path configDir, final boolean saveSpiderConfig)
    {
        this.mode = mode;
        this.configDir = configDir;
        persistableState = new SpiderConfigPersistableState(saveSpiderConfig);
        // This call must come after the assignment above, because overrides such as ListConfig's
        // write straight into persistableState.
        id();
    }

    @Override
    public final SpiderMode id1986286646()
    {
        return mode;
    }

    @Override
    public final SpiderConfigPersistableState id142006137()
    {
        return persistableState;
    }

    @Override
    public void id185793919()
    {
        id();
        id499292051.id406866189(id406866189());
    }

    @Override
    public final void id1986286646(final id762949364 spiderConfigPersister)
    {
        try
        {
            // The loaded object replaces the held reference; on any caught failure the old object
            // stays in place and id() rewrites its values.
            persistableState = spiderConfigPersister.load(id406866189());
        }
        catch (final IOException | ClassNotFoundException | uk.co.mivotor.seospider.f.b.id1986286646 e)
        {
            LOGGER.info("No " + mode + " mode default config file found, setting to defaults");
            // if not found start from defaults
            id();
        }
    }

    @Override
    public final void id1986286646(final SpiderConfigPersistableState spiderConfigPersistableState)
    {
        copyState(persistableState, spiderConfigPersistableState);
        // Only outgoing copies are stamped with this mode; copying into the held state through
        // id142006137 sets no mode.
        spiderConfigPersistableState.id1986286646(mode);
    }

    @Override
    public final void id142006137(final SpiderConfigPersistableState spiderConfigPersistableState)
    {
        copyState(spiderConfigPersistableState, persistableState);
    }

    @Override
    public final File id406866189()
    {
        // The result is the absolute config dir, the platform separator, then the mode's toString
        // followed by "_defaultconfig".
        return new File(configDir.toAbsolutePath().toString() + System.getProperty("file.separator") +
                mode + "_defaultconfig");
    }

    /**
     * Copy config state onto another.
     * @param source source state
     * @param target target state
     */
    protected void copyState(final SpiderConfigPersistableState source, final SpiderConfigPersistableState target)
    {
        // Six values come from the id142006137() section and two from id406866189(); anything else
        // in those sections is not transferred.
        target.id142006137().id1042291041(source.id142006137().id1575318163());
        target.id142006137().id142006137(source.id142006137().id1310657467());
        target.id142006137().id1986286646(source.id142006137().id762949364());
        target.id142006137().id995128248(source.id142006137().id995128248());
        target.id142006137().id2105954258(source.id142006137().id577305676());
        target.id142006137().id1813236583(source.id142006137().id1607797984());
        target.id406866189().id1986286646(source.id406866189().id142006137());
        target.id406866189().id142006137(source.id406866189().id185793919());
    }
}
