// Stand-in for the Facebook SDK's Graph API request: the Facebook Graph API cannot be reached from this
// host. A "me" request answers, at once and on the calling thread, from the profile its token keeps,
// with only the fields asked for ("id,name" when none are).
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /** Runs the request and hands the answer to the callback before returning. */
    public void executeAsync() {
        if (callback == null) {
            return;
        }
        if (token == null) {
            callback.onCompleted(null, new GraphResponse(null, "An access token is required"));
            return;
        }
        List<String> fields = fieldNames(parameters.getString("fields"));
        if (fields.isEmpty()) {
            fields = List.of("id", "name");
        }
        JSONObject answer = new JSONObject();
        try {
            for (String field : fields) {
                if (token.profile.has(field)) {
                    answer.put(field, token.profile.get(field));
                }
            }
        } catch (org.json.JSONException e) {
            callback.onCompleted(null, new GraphResponse(null, e.getMessage()));
            return;
        }
        callback.onCompleted(answer, new GraphResponse(answer, null));
    }

    /** "id,name,picture.width(256).height(256)" gives id, name, picture. */
    private static List<String> fieldNames(String spec) {
        List<String> names = new ArrayList<>();
        for (String part : spec == null ? new String[0] : spec.split(",")) {
            String name = part.split("\\.", 2)[0].trim();
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }
}
