package org.vv.business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.vv.signature.R;

/**
 * The grid of TypesActivity: favourites first, the QR code second, then the categories. "imgId" is
 * the icon's drawable id as text; a category's "id" names its data file org/vv/data/&lt;id&gt;.dat.
 */
public class Fetch {
	private static final Fetch INSTANCE = new Fetch();
	private final List<Map<String, String>> list = new ArrayList<>();

	private Fetch() {
		add(R.drawable.ic_favorite, null);
		add(R.drawable.ic_qrcode, null);
		add(R.drawable.ic_type_love, "love");
		add(R.drawable.ic_type_mood, "mood");
		add(R.drawable.ic_type_inspire, "inspire");
		add(R.drawable.ic_type_friend, "friend");
	}

	public static Fetch getInstance() {
		return INSTANCE;
	}

	private void add(int imgId, String id) {
		Map<String, String> map = new HashMap<>();
		map.put("imgId", String.valueOf(imgId));
		if (id != null) {
			map.put("id", id);
		}
		list.add(map);
	}

	public List<Map<String, String>> getList() {
		return list;
	}
}
