package se.calrelix.venus.core.service.remote;

import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * Allows the setting of service properties when parsing service context files using
 * Spring configuration. Spring parse the context files and retrieves defined properties
 * through a placeholder following the syntax <code>${<i>property-name</i>}</code>.
 *
 */
public class ServicePropertiesConfigurer extends PropertyPlaceholderConfigurer {
	/**
	 * This is static, so every configurer instance and every setProperty call share one property
	 * set.
	 */
	private static Properties properties = new ServiceProperties();

	public ServicePropertiesConfigurer() {
		setProperties(properties);
	}

	/**
	 * Sets the specified {@code property} for the given {@code key}. Overrides any pre-existing value.
	 * @param key
	 * @param property
	 */
	public void setProperty(String key, String property) {
		properties.setProperty(key, property);
	}

	/*
	 * Holder for service property settings.
	 */
	private static class ServiceProperties extends Properties {
		/* Sets some default values */
		ServiceProperties() {
			// Host and port default to empty strings, so ${host} and ${port} placeholders resolve
			// even when never set.
			setProperty("host", "");
			setProperty("port", "");
		}
	}
}
