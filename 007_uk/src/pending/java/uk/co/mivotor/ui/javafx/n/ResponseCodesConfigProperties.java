package uk.co.mivotor.ui.javafx.n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;

public final class ResponseCodesConfigProperties implements SerializablePropertyProvider
{
	@Override
	public final List<SerializableProperty<?>> properties(final ProjectConfig projectConfig)
	{
		final List<SerializableProperty<?>> properties = new ArrayList<>();
		properties.addAll(Arrays.asList(
				projectConfig.getBackEndConfig().getUrlDataConfig().id222405990(),
				projectConfig.getBackEndConfig().getLogFileConfig().id1162298492(),
				projectConfig.getBackEndConfig().getLogFileConfig().id222405990(),
				projectConfig.getFrontEndConfig().getDateRangeConfig().id795471378(),
				projectConfig.getFrontEndConfig().getDateRangeConfig().id950495942(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().id795471378(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().id1792046545(),
				projectConfig.getFrontEndConfig().getUserAgentProperty(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().id950495942().id222405990(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().id950495942().id1088776601(),
				projectConfig.getFrontEndConfig().getResponseCodesTabConfig().id491830274(),
				projectConfig.getFrontEndConfig().getBotVerificationDisplayTypeProperty()));
		return properties;
	}
}
