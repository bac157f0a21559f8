/*
 * Converts diary entries to and from CacheService's string maps, keyed by id, content and time.
 * remove is a read, a filter and a write: it loads the whole file, drops the matching entries and
 * saves the rest in their stored order.
 */
package org.vv.business;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.vv.vo.Diary;

/** Reads and writes the diary entries through CacheService. */
public class DiaryData {
	private static final String[] KEYS = { "id", "content", "time" };

	public List<Diary> read(File file) {
		List<Diary> list = new ArrayList<>();
		for (Map<String, String> map : CacheService.read(file, KEYS)) {
			Diary diary = new Diary();
			diary.setId(map.get("id"));
			diary.setContent(map.get("content"));
			diary.setTime(map.get("time"));
			list.add(diary);
		}
		return list;
	}

	public void save(File file, List<Diary> list) {
		List<Map<String, String>> maps = new ArrayList<>();
		for (Diary diary : list) {
			Map<String, String> map = new HashMap<>();
			map.put("id", diary.getId());
			map.put("content", diary.getContent());
			map.put("time", diary.getTime());
			maps.add(map);
		}
		CacheService.write(maps, file);
	}

	/** Drops the stored entry with the diary's id. */
	public void remove(File file, Diary diary) {
		List<Diary> list = read(file);
		// Matching is by id, so every stored entry with that id is dropped; an unknown id leaves
		// the content as it was, though the file is still rewritten.
		list.removeIf(one -> one.getId().equals(diary.getId()));
		save(file, list);
	}
}
