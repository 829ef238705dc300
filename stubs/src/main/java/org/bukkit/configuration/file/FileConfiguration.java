// Stand-in for the Bukkit API (not served here): a YAML config over defaults, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Map<String, Object> defaults;
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;
	
	public FileConfiguration(InputStream defaultsStream, File file)
	{
		defaults = new Yaml().load(defaultsStream);
		if (file.exists())
		{
			try (InputStream in = new FileInputStream(file))
			{
				values = new Yaml().load(in);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}
	
	public FileConfiguration options()
	{
		return this;
	}
	
	/**
	 * Whether save writes the default keys that the file lacks.
	 */
	public void copyDefaults(boolean value)
	{
		copyDefaults = value;
	}
	
	/**
	 * The value's text, numbers too, else the default's.
	 */
	public String getString(String path)
	{
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}
	
	public void save(File file)
	{
		Map<String, Object> saved = new LinkedHashMap<String, Object>();
		if (copyDefaults)
		{
			saved.putAll(defaults);
		}
		saved.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file))
		{
			new Yaml(options).dump(saved, out);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
