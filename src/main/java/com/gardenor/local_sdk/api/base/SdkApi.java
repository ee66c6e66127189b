/*
 * Fetches localities over HTTP from the configured base URL and turns the JSON array in the answer
 * into Theater and Agglomeration objects, kept in answer order. The call blocks, and it throws on
 * any network, HTTP status or JSON failure.
 */
package com.gardenor.local_sdk.api.base;

import android.content.Context;
import android.net.Uri;

import com.basesdk.data.IUserManager;
import com.basesdk.model.ApiRequestParams;
import com.basesdk.model.interfaces.INetwork;
import com.gardenor.ccgsocle.R;
import com.gardenor.local_sdk.model.object.Agglomeration;
import com.gardenor.local_sdk.model.object.Locality;
import com.gardenor.local_sdk.model.object.Theater;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The cinema API, at the base URL of the setting api_base_url.
 */
public enum SdkApi {
    INSTANCE;

    private int mSiteId;
    private String mAppId;
    private IUserManager mUserManager;
    private String mBaseUrl;

    /**
     * init must run before localities, which builds its URL from mBaseUrl.
     */
    public void init(Context context, int siteId, String appId, IUserManager userManager) {
        mSiteId = siteId;
        mAppId = appId;
        mUserManager = userManager;
        mBaseUrl = context.getString(R.string.api_base_url);
    }

    /**
     * Asks for the localities of a theater or a network, on the calling thread.
     */
    public INetwork localities(ApiRequestParams params) throws Exception {
        // Each non-null filter becomes a query parameter. Example: theaterCode P4230 with a null
        // network gives base/localities?theaterCode=P4230; with both null, only the path is added.
        Uri.Builder uri = Uri.parse(mBaseUrl).buildUpon().appendPath("localities");
        if (params.theaterCode() != null) {
            uri.appendQueryParameter("theaterCode", params.theaterCode());
        }
        if (params.network() != null) {
            uri.appendQueryParameter("network", params.network());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        // Any status other than 200 throws an IOException naming the status, so a 500 reaches the
        // caller as an error.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        JSONArray entries;
        try (InputStream in = connection.getInputStream()) {
            entries = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        List<Locality> localities = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            // An entry without a theaters array is one theater and needs both code and siteId. An
            // entry with the array is an agglomeration, and its siteId is not read. Example:
            // [{code:A1,theaters:[{code:P0671,siteId:176}]},{code:P4230,siteId:176}] gives
            // Agglomeration A1 holding Theater P0671, then Theater P4230.
            JSONArray theaters = entry.optJSONArray("theaters");
            if (theaters == null) {
                localities.add(new Theater(entry.getString("code"), entry.getString("siteId")));
                continue;
            }
            List<Theater> list = new ArrayList<>();
            for (int j = 0; j < theaters.length(); j++) {
                list.add(new Theater(theaters.getJSONObject(j).getString("code"), theaters.getJSONObject(j).getString("siteId")));
            }
            localities.add(new Agglomeration(entry.getString("code"), list));
        }
        // INetwork has a single method, so a lambda implements it; every call returns the same
        // list object.
        return () -> localities;
    }
}
