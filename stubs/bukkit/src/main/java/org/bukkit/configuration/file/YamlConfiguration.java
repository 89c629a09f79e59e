// Stand-in for the Bukkit API (see README.md): a YAML file read and written by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends ConfigurationSection {
	public YamlConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	/** Replaces the contents with the file's; a missing file, bad YAML or a document that is no map throws. */
	public void load(File file) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Map<String, Object> loaded = yaml().load(in);
			map.clear();
			if (loaded != null) {
				map.putAll(loaded);
			}
		}
	}

	/** Block style; a key without a value is written with nothing after its colon. */
	public void save(File file) throws IOException {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			yaml().dump(map, out);
		}
	}

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Representer representer = new Representer(options) {
			{
				this.nullRepresenter = data -> representScalar(Tag.NULL, "");
			}
		};
		return new Yaml(representer, options);
	}
}
