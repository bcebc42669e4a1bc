/*
 * HTTP client for the station data service. GetServerData posts to the fixed data endpoint, reads
 * a 200 reply body as text (unzipping it first when gzipped) and parses it with Gson into
 * JsonData. Any transport failure is rethrown as an Exception carrying the localized no-internet
 * message. The device identifier read in the constructor goes only into like requests, and
 * isOnline asks the system ConnectivityManager about connectivity.
 */
package com.mm.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.mm.data.model.JsonData;
import com.mm.diariosdeargentina.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class WSApi {
 
	/**
	 * Data endpoint.
	 */
	private final static String URL_BASE = "http://data-host.example/multimedios/v2/data.json";
	
	private String deviceId;

	private final Context cContext;
	private final ConnectivityManager cm;
	private final String TYPE_RADIOS;

	/**
	 * TypeRadios is stored as given. The device ID falls back to the Android ID when telephony
	 * returns null or one of the rejected values checked below.
	 */
	public WSApi(Context context, String TypeRadios) {

		cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		cContext = context;
		deviceId = ((TelephonyManager)cContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		
		if (deviceId == null || deviceId.equals("000000000000000") || deviceId.equals("")) {
			deviceId = Secure.getString(context.getContentResolver(),
                    Secure.ANDROID_ID);
		}
		
		TYPE_RADIOS = TypeRadios;
	}

	/**
	 * Posts tPostValue as a URL-encoded form body to tURL and returns the reply text. The
	 * query-style string built from the same pairs is only written to the log. Every exception is
	 * replaced by one carrying the not_internet string, so callers see the original cause only in
	 * the printed stack trace.
	 */
	private String GetJsonFrom(String tURL, List<NameValuePair> tPostValue)
			throws Exception {
		try {
			String sUrl = tURL;
			for (NameValuePair nv : tPostValue) {
				sUrl += "&" + URLEncoder.encode(nv.getName(), "UTF-8") + "="
						+ URLEncoder.encode(nv.getValue(), "UTF-8");
			}
			Log.i("URL", sUrl);

			SchemeRegistry supportedSchemes = new SchemeRegistry();
			supportedSchemes.register(new Scheme("http",
					new EasySSLSocketFactory(), 80));
			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(tURL);
			// Asking for gzip here is why streamToString checks the reply's content encoding.
			httpPost.addHeader("Accept-Encoding", "gzip");
			httpPost.addHeader("Content-Encoding", "gzip");
			httpPost.addHeader("User-Agent", "Le Roukin");
			httpPost.setEntity(new UrlEncodedFormEntity(tPostValue));
			HttpContext localContext = new BasicHttpContext();

			HttpResponse response = httpClient.execute(httpPost, localContext);
			String result = streamToString(cContext, response);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(cContext.getString(R.string.not_internet));
		}
	}
	
	public void AddLike(String uniqueStationCode) throws Exception {
		try {

			GetJsonFrom("http://likes-api.example/radio/api/like/add/" +uniqueStationCode + "/" + deviceId, new ArrayList<NameValuePair>());
			
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Gson returns null for null or empty input and throws JsonSyntaxException for malformed text,
	 * and both outcomes reach the caller unchanged.
	 */
	public static JsonData JsonToList(String stringJSON) {
		Gson gson = new Gson();
		JsonData jsonData = gson.fromJson(stringJSON, JsonData.class);

		return jsonData;
	}

	public static String ListToJson(JsonData jsonData) {
		Gson gson = new Gson();
		String stringJSON = gson.toJson(jsonData);

		return stringJSON;
	}

	private static String streamToString(Context context, HttpResponse response)
			throws IOException {
		String ret = "";

		// Only status 200 is read, and any other status returns "".
		switch (response.getStatusLine().getStatusCode()) {
		case HttpStatus.SC_OK:
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// A reply that the server gzipped, as the request allows, is unzipped first.
				if (entity.getContentEncoding() != null
						&& entity.getContentEncoding().getValue().equalsIgnoreCase("gzip")) {
					// Length -1 marks the unzipped size as unknown, so EntityUtils reads until the
					// stream ends.
					InputStreamEntity unzipped = new InputStreamEntity(new GZIPInputStream(entity.getContent()), -1);
					unzipped.setContentType(entity.getContentType());
					entity = unzipped;
				}
				ret = EntityUtils.toString(entity);
			}
			break;
		}

		return ret;
	}

	/**
	 * Returns null when the server answers with a status other than 200, because the empty body
	 * that streamToString gives parses to null.
	 */
	public JsonData GetServerData(String Country) throws Exception {
		try {
			String returnInfo = GetJsonFrom(URL_BASE, new ArrayList<NameValuePair>());

			return JsonToList(returnInfo);

		} catch (Exception ex) {
			throw ex;
		}
	}

	public boolean isOnline() {
        // Checks whether the active network is connected or connecting, and returns false when
        // there is no active network.
        return (cm != null && cm.getActiveNetworkInfo() != null) ? cm.getActiveNetworkInfo().isConnectedOrConnecting() : false;
	}
}
