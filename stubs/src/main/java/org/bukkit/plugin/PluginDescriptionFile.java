// Stand-in for the Bukkit API (not the real one): what plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream) {
		yaml = new Yaml().load(stream);
	}

	public String getName() { return (String) yaml.get("name"); }
	public String getMain() { return (String) yaml.get("main"); }
	public String getVersion() { return String.valueOf(yaml.get("version")); }

	/** Each command's name with its usage line; a command without one gets /name. */
	public Map<String, String> getCommands() {
		Map<String, String> usages = new LinkedHashMap<>();
		section("commands").forEach((name, command) -> {
			Object usage = command instanceof Map<?, ?> fields ? fields.get("usage") : null;
			usage = usage == null ? "/" + name : usage;
			usages.put(String.valueOf(name), String.valueOf(usage));
		});
		return usages;
	}

	/** A permission that plugin.yml does not declare is for operators only. */
	public boolean isDefaultTrue(String permission) {
		return section("permissions").get(permission) instanceof Map<?, ?> fields && "true".equals(String.valueOf(fields.get("default")));
	}

	private Map<?, ?> section(String key) {
		return yaml.get(key) instanceof Map<?, ?> section ? section : Map.of();
	}
}
