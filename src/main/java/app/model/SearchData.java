package app.model;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The search hits inside a document that a search result carries (its search_data array). */
public final class SearchData {
	public final List<SearchItem> items = new ArrayList<>();

	public SearchData(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				items.add(new SearchItem(array.optJSONObject(i)));
			}
		}
	}
}
