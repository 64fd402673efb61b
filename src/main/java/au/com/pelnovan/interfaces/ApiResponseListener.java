/*
 * Callbacks for one request: a start call, then either a parsed JSON reply or an error message.
 */
package au.com.pelnovan.interfaces;

import org.json.JSONObject;

public interface ApiResponseListener {
    void onApiStart();

    void onApiSuccess(JSONObject response);

    void onApiFail(String errorMessage);
}
