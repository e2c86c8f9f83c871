package net.fenrotec.saadghamidien;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

/**
 * Fetches a JSON array from the content server with an HTTP GET. When the reply can't be had or
 * read, it returns an empty array, so callers keep what they have.
 */
public class RestJsonClient {

	/**
	 * Never returns null: a bad URL, an error status, a failed read or a body that is not a JSON
	 * array all give an empty array.
	 */
	public static JSONArray connect(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count; (count = in.read(buffer)) != -1;)
				body.write(buffer, 0, count);
			in.close();
			return new JSONArray(body.toString("UTF-8"));
		} catch (Exception e) {
			return new JSONArray();
		}
	}
}
