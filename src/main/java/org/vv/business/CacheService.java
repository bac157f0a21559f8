/*
 * Keeps records as string maps in one XML file. write replaces the whole file, writing each map as
 * an item of key-named entries. read walks the file with a pull parser, starting a new map at each
 * item and filling it from the entries whose keys the caller asked for. Null values are never
 * written, so after a round trip that key is absent and get returns null.
 */
package org.vv.business;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a list of records in one XML file:
 * {@code <list><item><entry key="k">value</entry>...</item>...</list>}.
 */
public class CacheService {

	/** The records' values for the given keys, in file order; empty when the file does not exist yet. */
	public static List<Map<String, String>> read(File file, String[] keys) {
		List<Map<String, String>> list = new ArrayList<>();
		if (!file.exists()) {
			return list;
		}
		List<String> wanted = Arrays.asList(keys);
		try (InputStream in = new FileInputStream(file)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Map<String, String> map = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("item".equals(parser.getName())) {
					map = new HashMap<>();
					list.add(map);
				} else if ("entry".equals(parser.getName())) {
					String key = parser.getAttributeValue(null, "key");
					// nextText takes the entry's text and stops on its end tag, so the loop
					// carries on after the entry.
					String value = parser.nextText();
					if (wanted.contains(key)) {
						map.put(key, value);
					}
				}
			}
		} catch (IOException | XmlPullParserException e) {
			e.printStackTrace();
		}
		// After a read or parse error, the records gathered so far are still returned, so a
		// damaged file gives a shorter list rather than none.
		return list;
	}

	/** Replaces the file with the given records; null values are left out. */
	public static void write(List<Map<String, String>> list, File file) {
		// Opening the stream truncates the file, so the file holds only what this call writes.
		try (OutputStream out = new FileOutputStream(file)) {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "list");
			for (Map<String, String> map : list) {
				serializer.startTag(null, "item");
				for (Map.Entry<String, String> entry : map.entrySet()) {
					if (entry.getValue() != null) {
						serializer.startTag(null, "entry").attribute(null, "key", entry.getKey());
						// The serializer escapes characters such as < and &, so text like "<a &
						// b>" reads back unchanged.
						serializer.text(entry.getValue()).endTag(null, "entry");
					}
				}
				serializer.endTag(null, "item");
			}
			serializer.endTag(null, "list");
			serializer.endDocument();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
