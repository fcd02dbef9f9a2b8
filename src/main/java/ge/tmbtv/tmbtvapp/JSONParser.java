/*
 * Fetches the body at a URL and parses it as one JSON object, or returns an empty one on failure.
 */
package ge.tmbtv.tmbtvapp;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \\A delimiter makes next() read the whole stream.
			return new JSONObject(s.useDelimiter("\\A").next());
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

}
