/* Stand-in for a plugin's configuration: the values of its config.yml over the defaults in its jar. */
package org.bukkit.configuration;

import java.util.Map;

public class Configuration {
	private final Map<String, Object> values;

	public Configuration(Map<String, Object> values) {
		this.values = values;
	}

	/** False for a key that is not set. */
	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}
}
