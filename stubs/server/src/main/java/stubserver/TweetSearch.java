/*
 * A small working replacement for a server that can't be had: the tweet search
 * (search.json?q=...) that the app's TwitterFragment and TwitterActivity read.
 */
package stubserver;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class TweetSearch {

	/** The fields of a tweet as the app's Tweet class names them in JSON. */
	private static final String[] FIELDS = { "from_user", "text", "created_at", "profile_image_url" };

	private TweetSearch() {
	}

	/**
	 * Returns {"results":[{"from_user":..,"text":..,"created_at":..,"profile_image_url":..}, ...]}
	 * with the tweets (maps keyed by those field names) whose text contains the query, ignoring case.
	 */
	public static String search(List<Map<String, String>> tweets, String query) {
		String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
		JsonArray results = new JsonArray();
		for (Map<String, String> tweet : tweets) {
			String text = tweet.get("text");
			// This is a plain substring match, while Twitter's search also reads operators such as
			// from: in q.
			if (text != null && text.toLowerCase(Locale.ROOT).contains(q)) {
				JsonObject result = new JsonObject();
				for (String field : FIELDS) {
					result.addProperty(field, tweet.get(field));
				}
				results.add(result);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("results", results);
		return new Gson().toJson(answer);
	}
}
