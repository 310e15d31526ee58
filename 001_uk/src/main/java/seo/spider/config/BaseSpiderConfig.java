/*
 * Holds the persistable config state of the current spider mode and hands out each settings
 * section through getters that read from the state that subclasses supply via getActiveState.
 * Switching mode moves the live settings into a per-mode store and pulls the target mode's stored
 * settings back in. Both a mode switch and replacement by an unequal state raise an observable
 * revision counter so listeners can react. It also exposes the system-level context and merges
 * ignore-word sets from both levels.
 */
package seo.spider.config;

import java.util.HashSet;
import java.util.Set;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.config.ai.anthropic.SpiderAnthropicConfig;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Provides proxy access to crawl-level config.
 *
 * When the spider mode changes, the current state is copied to the config of the old mode
 * via {@link ModeConfigs}, and the config of the new mode is restored to the current state.
 */
public abstract class BaseSpiderConfig implements SpiderConfig {

    /** State for current spider mode. */
    private SpiderConfigPersistableState state;

	/** System-level config. */
	private final SystemLevelConfig context;

	/** Current state is auto-copied to mode config when changing modes. */
	private final ModeConfigs syncer;

	/** Count of changes since base config instantiated. */
	private final IntegerProperty changeCount =  new SimpleIntegerProperty ();

	/**
	 * Reads the full-version flag from the system-level context to build the initial state, then
	 * roots the per-mode storage in the directory of the context's spider config store; a null
	 * context fails at the first call, before any field is set.
	 */
	protected BaseSpiderConfig (SystemLevelConfig context) {
		boolean fullVersionEnabled = context. isFullVersionEnabled ();
		state = new SpiderConfigPersistableState (fullVersionEnabled);
		this. context = context;
		syncer = new ModeConfigs (context. getSpiderConfig (). getDirectory ());
	}

	//-----------------------------------------------------------------

	@Override
	public final IntegerProperty revisionProperty () {
		// Starts at 0 and rises by one per mode switch or per replacement with an unequal state,
		// e.g. from 0 to 1 after the first setMode.
		return changeCount;
	}


	@Override
	public final SpiderConfigPersistableState getPersistableState () {
		// Returns the field itself rather than getActiveState(); the section getters below read
		// from getActiveState().
		return state;
	}


	@Override
	public void setPersistableState (SpiderConfigPersistableState state) {
		// share revision of language tool and content config with the current state
		if (state. getLanguageToolConfig () != null) {
			// Runs before the equality check and before the field is replaced, so the incoming
			// configs are linked to the still-current ones; a section missing from the incoming
			// state is skipped rather than shared.
			state. getLanguageToolConfig (). shareRevision (getPersistableState (). getLanguageToolConfig ());
		}
		if (state. getContentConfig () != null) {
			state. getContentConfig (). shareRevision (getPersistableState (). getContentConfig ());
		}
		// Compares against the state about to be replaced: with a revision of 3, passing an equal
		// state leaves 3 and an unequal one makes it 4.
		boolean incrementCount = !this.state. equals (state);
		this.state = state;
		if (incrementCount) {
			incrementChangeCount ();
		}
	}

	@Override
	public final SystemLevelConfig getExcludeConfig () {
		// Despite the method name, returns the system-level config passed to the constructor.
		return context;
	}

	@Override
	public final ModeConfigs getLinkPathExcludeSettings () {
		// Returns the per-mode store that setMode reads and writes, built over the spider config
		// store's directory.
		return syncer;
	}

	@Override
	public final ConfigStore getInternalUrlSettings () {
		// The same store whose directory the constructor handed to the per-mode storage.
		return context. getSpiderConfig ();
	}

	@Override
	public final SpiderMode getMode () {
		return state. getSpiderMode ();
	}


	@Override
	public final void setMode (SpiderMode mode) {
		// get current mode of backend config
		// copy current settings to mode-based config storage
		SpiderMode oldMode = state. getSpiderMode ();
		// The old mode's slot must take the live settings before the next line overwrites them
		// with the new mode's stored ones; in the reverse order, edits made in the old mode would
		// be lost. This works on the state field, not on getActiveState().
		syncer. getConfigFor (oldMode). loadState (state);
		// copy latest settings from mode-based storage of requested mode to backend storage
		syncer. getConfigFor (mode). saveState (state);
		// update backend tracked mode
		state. setSpiderMode (mode);
		// Raised on every call, even when the requested mode equals the current one.
		incrementChangeCount ();
	}


	@Override
	public final SoftwareVersion getVersion () {
		// Each getter from here on delegates to getActiveState(), so which state's settings they
		// return is decided by the subclass, not by the state field.
		return getActiveState (). getConfigVersion ();
	}

	@Override
	public final SpiderCrawlConfig getCrawlConfig () {
		return getActiveState (). getCrawlConfig ();
	}

	@Override
	public final SpiderConfigExcludeManager getExcludeManager () {
		return getActiveState (). getExcludeManager ();
	}

	@Override
	public final SpiderConfigLinkPathExcludeManager getLinkPathExcludeManager () {
		return getActiveState (). getLinkPathExcludeManager ();
	}

	@Override
	public final SpiderInternalURLConfig getInternalUrlConfig () {
		return getActiveState (). getInternalUrlConfig ();
	}

	@Override
	public final SpiderUserAgentConfig getUserAgentConfig () {
		return getActiveState (). getUserAgentConfig ();
	}


	@Override
	public final LanguageToolConfig getLanguageToolConfig () {
		return getActiveState (). getLanguageToolConfig ();
	}

	@Override
	public final DuplicateConfig getDuplicateConfig () {
		return getActiveState (). getDuplicateConfig ();
	}


	@Override
	public final ContentConfig getContentConfig () {
		return getActiveState (). getContentConfig ();
	}

	@Override
	public final SpiderCustomSearchConfig getCustomSearchConfig () {
		return getActiveState (). getCustomSearchConfig ();
	}

	@Override
	public final SpiderCustomExtractionConfig getCustomExtractionConfig () {
		return getActiveState (). getCustomExtractionConfig ();
	}

	@Override
	public final SpiderCustomJavaScriptConfig getCustomJavaScriptConfig () {
		return getActiveState (). getCustomJavaScriptConfig ();
	}

	@Override
	public final SpiderCustomLinkPositionConfig getCustomLinkPositionConfig () {
		return getActiveState (). getCustomPositionsConfig ();
	}


	@Override
	public final SpiderGAConfig getGAConfig () {
		return getActiveState (). getGAConfig ();
	}

	@Override
	public final SpiderGA4Config getGA4Config () {
		return getActiveState (). getGA4Config ();
	}

	@Override
	public final SpiderGSCConfig getGSCConfig () {
		return getActiveState (). getGSCConfig ();
	}

	@Override
	public final SpiderGSCUrlInspectionConfig getGSCUrlInspectionConfig () {
		return getActiveState (). getGSCUrlInspectionConfig ();
	}

	@Override
	public final CustomRobotsConfig getCustomRobotsConfig () {
		return getActiveState (). getCustomRobotsConfig ();
	}


	@Override
	public final SpiderMajesticConfig getMajesticConfig () {
		return getActiveState (). getMajesticConfig ();
	}

	@Override
	public final SpiderAhrefsConfig getAhrefsConfig () {
		return getActiveState (). getAhrefsConfig ();
	}

	@Override
	public final SpiderMozConfig getMozConfig () {
		return getActiveState (). getMozConfig ();
	}

	@Override
	public final SpiderPageSpeedConfig getPageSpeedConfig () {
		return getActiveState (). getPageSpeedConfig ();
	}


	@Override
	public final SpiderOpenAiConfig getOpenAiConfig () {
		return getActiveState (). getOpenAiConfig ();
	}

	@Override
	public final SpiderOllamaConfig getOllamaConfig () {
		return getActiveState (). getOllamaConfig ();
	}

	@Override
	public final SpiderGeminiConfig getGeminiConfig () {
		return getActiveState (). getGeminiConfig ();
	}

	@Override
	public final SpiderAnthropicConfig getAnthropicConfig () {
		return getActiveState (). getAnthropicConfig ();
	}

	@Override
	public final SiteMapConfig getSiteMapConfig () {
		return getActiveState (). getSitemapConfig ();
	}

	@Override
	public final SiteMapConfig getSecondarySiteMapConfig () {
		// The secondary sitemap is the images sitemap config of the active state.
		return getActiveState (). getImagesSitemapConfig ();
	}

	@Override
	public final SpiderStructuredDataConfig getStructuredDataConfig () {
		return getActiveState (). getSpiderStructuredDataConfig ();
	}


	@Override
	public final CustomHttpHeadersConfig getCustomHttpHeadersConfig () {
		return getActiveState (). getCustomHttpHeadersConfig ();
	}

	@Override
	public final Set <String> getValuesForKey (String key) {
		// combine ignore words from system-level and core language tool config

		Set <String> systemLevelIgnoreWords = context. getIgnoreWordsConfig (). getWordSet (key);

		// The system-level words come from the context regardless of mode, while these come from
		// the active state's language tool config.
		Set <String> languageToolIgnoreWords = getActiveState ()
			 									   . getLanguageToolConfig ()
			 									   . getIgnoreWords ()
			 									   . getWordSet (key);

		// A fresh set keeps callers from changing either source set and merges duplicates: system
		// words {a, b} and language-tool words {b, c} give {a, b, c}, in no fixed order.
		Set <String> combinedIgnoreWords = new HashSet <> ();
		combinedIgnoreWords. addAll (systemLevelIgnoreWords);
		combinedIgnoreWords. addAll (languageToolIgnoreWords);

		return combinedIgnoreWords;
	}


	@Override
	public final CrawlAnalysisConfig getCrawlAnalysisConfig () {
		return getActiveState (). getCrawlAnalysisConfig ();
	}

	@Override
	public final SpiderPerformanceConfig getPerformanceConfig () {
		return getActiveState (). getPerformanceConfig ();
	}

	@Override
	public final SpiderURLReWritingConfig getUrlRewritingConfig () {
		return getActiveState (). getUrlRewritingConfig ();
	}

	@Override
	public final LinksFilterConfig getLinksFilterConfig () {
		return getActiveState (). getLinksFilterConfig ();
	}


    @Override
	public final SpiderSegmentsConfig getSegmentsConfig () {
        return getActiveState (). getSegmentsConfig ();
    }


	@Override
	public String toString () {
		// The platform line separator puts the crawl-level and system-level parts on separate
		// lines.
		final String ls= System. getProperty ("line.separator");
		StringBuilder builder = new StringBuilder ();
		builder. append ("SpiderConfig [mCrawlLevelConfig=");
		builder. append (getPersistableState ());
		builder. append (ls);
		builder. append ("mSystemLevelConfig=");
		builder. append (context);
		builder. append ("]");

		return builder. toString ();
	}

	//-----------------------------------------------------------------

	/** Gets the config state for current mode. */
	protected abstract SpiderConfigPersistableState getActiveState ();

	//-----------------------------------------------------------------

	/** Increments the change count so that listeners of the revision property are notified. */
	private void incrementChangeCount () {
		// Setting a different value fires change listeners on the property; this is the only place
		// the count is raised.
		changeCount. set (changeCount. get () + 1);
	}

}
