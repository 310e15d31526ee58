/*
 * Describes each JVM launch option the managers handle. Each constant holds a display name (used
 * by the macOS manager as the defaults key), a printf template with one %s, a sample value for
 * commented-out entries and a help block. It also holds two functions: one reads the setting from
 * a file and the other turns it back into a command-line value, e.g. "fr" into -Duser.language=fr.
 * The file-based managers write options in declaration order.
 */
package uk.co.mivotor.utils.launchmanager;

import java.io.File;
import java.util.Optional;
import java.util.function.Function;

import uk.co.mivotor.utils.languagemanager.AbstractFileBasedLanguageManager;
import uk.co.mivotor.utils.languagemanager.LanguageManagerUtils;
import uk.co.mivotor.utils.memorymanager.AbstractFileBasedMemoryManager;
import uk.co.mivotor.utils.memorymanager.MemoryManagerUtils;

public enum LaunchParameter {
	
	MEMORY("Memory", 
		"-Xmx%s", 
		"2g",
		HelpSections.memoryHelp, 
        MemoryManagerUtils::findMemorySetting, 
        AbstractFileBasedMemoryManager::getCommandLineArg),
	LANGUAGE("Language", 
		"-Duser.language=%s", 
		"en",
		HelpSections.languageHelp, 
        LanguageManagerUtils::findLanguageSetting, 
        AbstractFileBasedLanguageManager::getCommandLineArg);

	private final String mName;
    private final String mTemplate;
    private final String mTemplateValue;
	private final String mHelpSection;
    private final Function<File, Object> mFileBasedGetter;
	/**
	 * Receives whatever the file getter returned; an empty result means the option is left out of
	 * the rebuilt file.
	 */
	private final Function<Object, Optional<String>> mStringGetter;
	
	LaunchParameter(String name, String template, String templateValue, String helpSection, 
				    Function<File, Object> fileBasedGetter, 
					Function<Object, Optional<String>> stringGetter) {
		this.mName = name;
		this.mTemplate = template;
        this.mTemplateValue = templateValue;
		this.mHelpSection = helpSection;
        this.mFileBasedGetter = fileBasedGetter;
		this.mStringGetter = stringGetter;
	}

	public String getName() {
		return mName;
	}

	public String getTemplate() {
		return mTemplate;
	}

    public String getTemplateValue() {
        return mTemplateValue;
    }

	public String getHelpSection() {
		return mHelpSection;
	}

    public Function<File, Object> getFileBasedGetter() {
        return mFileBasedGetter;
    }

	public Function<Object, Optional<String>> getStringGetter() {
		return mStringGetter;
	}
}
