/*
 * Wraps one shared SyncHttpClient. post reports the start, sends the request, and turns the text
 * reply into either a JSONObject for onApiSuccess or a message for onApiFail. The client blocks,
 * so every callback has run before post returns.
 */
package au.com.pelnovan.webservice;

import android.content.Context;

import au.com.pelnovan.interfaces.ApiResponseListener;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking POST requests, for callers that already run off the main thread. The listener is called
 * on the caller's thread.
 */
public class MySyncHttpClient {

    private static final SyncHttpClient client = new SyncHttpClient();

    public static void post(Context context, String url, RequestParams params, final ApiResponseListener listener) {
        // onApiStart always fires, even when the request then fails.
        listener.onApiStart();
        client.post(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject response;
                try {
                    response = new JSONObject(responseString);
                } catch (JSONException e) {
                    // A success status whose body is not a JSON object still counts as a failure,
                    // reported with the parser's message.
                    listener.onApiFail(e.getMessage());
                    return;
                }
                listener.onApiSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                String message = String.valueOf(throwable.getMessage());
                try {
                    // A body such as {"message":"Client not found"} replaces the error text with
                    // that message. String.valueOf turns a null body into "null", which fails to
                    // parse and so leaves the error's own text.
                    message = new JSONObject(String.valueOf(responseString)).getString("message");
                } catch (JSONException e) {
                    // No JSON body with a message: the error's own text stays.
                }
                listener.onApiFail(message);
            }
        });
    }
}
