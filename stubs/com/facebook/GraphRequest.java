/*
 * Answers Graph requests from a local accounts file, the JSON file named by the facebook.accounts
 * system property, and posts the answer to the main looper, where the Facebook SDK sends the
 * request over the network to the Graph API. An unknown account, an unknown path or any failure
 * reading the file becomes a response that carries a FacebookRequestError and no JSON.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a Graph request, answered on
 * the main looper from the accounts in the JSON file that the system property "facebook.accounts"
 * names, as {"id": {"name", "gender", "picture" (url), "friends" (ids)}}. It answers "me" (the
 * requested fields), "/me/friends" and "/{id}/picture" with redirect=false; an unknown account or
 * path gets an error and no JSON.
 */
public class GraphRequest {
    public static final String ACCOUNTS_PROPERTY = "facebook.accounts";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    /**
     * The httpMethod argument is ignored here, whereas the SDK's GraphRequest keeps it.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public String getVersion() {
        return "v3.0";
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer());
            }
        });
    }

    private GraphResponse answer() {
        try {
            JSONObject accounts = new JSONObject(new String(Files.readAllBytes(
                    Paths.get(System.getProperty(ACCOUNTS_PROPERTY))), StandardCharsets.UTF_8));
            String[] parts = graphPath.replaceFirst("^/", "").split("/");
            String id = parts[0].equals("me") && accessToken != null ? accessToken.getUserId() : parts[0];
            JSONObject account = accounts.optJSONObject(id);
            if (account == null) {
                return error("OAuthException", "unknown account " + id);
            }
            JSONObject answer = new JSONObject();
            if (parts.length == 1) {
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    answer.putOpt(field, field.equals("id") ? id : account.opt(field));
                }
            } else if (parts[1].equals("friends")) {
                JSONArray friendIds = account.optJSONArray("friends");
                JSONArray friends = new JSONArray();
                for (int i = 0; friendIds != null && i < friendIds.length(); i++) {
                    String friendId = friendIds.getString(i);
                    friends.put(new JSONObject().put("id", friendId).put("name", accounts.getJSONObject(friendId).getString("name")));
                }
                answer.put("data", friends);
            } else if (parts[1].equals("picture") && !parameters.getBoolean("redirect", true)) {
                answer.put("data", new JSONObject().put("url", account.getString("picture")));
            } else {
                return error("GraphMethodException", "unknown path " + graphPath);
            }
            return new GraphResponse(answer, null);
        } catch (Exception e) {
            return error("FacebookException", e.toString());
        }
    }

    private static GraphResponse error(String type, String message) {
        return new GraphResponse(null, new FacebookRequestError(type, message));
    }
}
