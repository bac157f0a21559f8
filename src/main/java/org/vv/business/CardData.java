/*
 * Converts cards to and from the string maps that CacheService stores, keeping list order. Colours
 * and size are written with String.valueOf and parsed back, so an opaque white, whose int value is
 * -1, is stored as "-1" and restores to the same colour.
 */
package org.vv.business;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.vv.vo.Card;

/** Reads and writes the saved cards through CacheService, in list order. */
public class CardData {
	private static final String[] KEYS = { "content", "imgUri", "bgColor", "fontColor", "fontSize" };

	public List<Card> read(File file) {
		List<Card> list = new ArrayList<>();
		for (Map<String, String> map : CacheService.read(file, KEYS)) {
			// Each record must carry bgColor, fontColor and fontSize, because a missing one makes
			// the parse throw; a missing content or imgUri just comes back null.
			list.add(new Card(map.get("content"), map.get("imgUri"), Integer.parseInt(map.get("bgColor")),
					Integer.parseInt(map.get("fontColor")), Float.parseFloat(map.get("fontSize"))));
		}
		return list;
	}

	public void save(File file, List<Card> list) {
		List<Map<String, String>> maps = new ArrayList<>();
		for (Card card : list) {
			Map<String, String> map = new HashMap<>();
			map.put("content", card.getContent());
			map.put("imgUri", card.getImgUri());
			map.put("bgColor", String.valueOf(card.getBgColor()));
			map.put("fontColor", String.valueOf(card.getFontColor()));
			map.put("fontSize", String.valueOf(card.getFontSize()));
			maps.add(map);
		}
		CacheService.write(maps, file);
	}
}
