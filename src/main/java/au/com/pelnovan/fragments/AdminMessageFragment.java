/*
 * Polls the admin messages endpoint for one client and fills a list from the reply. onStart opens
 * a single-thread scheduler that makes blocking requests through MySyncHttpClient. Successful
 * replies go to the main thread through mainHandler before showMessages touches any views, while
 * failures go to ToastHelper, which switches threads itself. onStop shuts the scheduler down, so
 * polling runs only between start and stop, with a new scheduler made on each start.
 */
package au.com.pelnovan.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import au.com.pelnovan.R;
import au.com.pelnovan.interfaces.ApiResponseListener;
import au.com.pelnovan.ui.EmptyPlaceHolder;
import au.com.pelnovan.ui.toast.ToastHelper;
import au.com.pelnovan.webservice.MySyncHttpClient;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the admin messages of the client in the "clientid" argument, fetched when the fragment
 * starts and again every 15 seconds until the scheduler stops.
 */
public class AdminMessageFragment extends Fragment {

    private static final String MESSAGES_URL = "https://travelapp.example/api/index.php/apiv2/messages/adminmessages";
    /**
     * The keys read from each message object and, in the same order, the SimpleAdapter columns
     * bound to the three text views of a row.
     */
    private static final String[] FIELDS = {"message", "sender", "date"};
    private static final long REFRESH_SECONDS = 15;

    private ListView messageList;
    private EmptyPlaceHolder placeHolder;
    private ScheduledExecutorService scheduler;
    /**
     * Bound to the main looper so that replies arriving on the scheduler thread can be applied to
     * views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_message, container, false);
        messageList = view.findViewById(R.id.message_list);
        placeHolder = view.findViewById(R.id.empty_placeholder);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Context context = getActivity().getApplicationContext();
        // Built once per start, so every poll in that run sends the same client id.
        final RequestParams params = new RequestParams("clientid", getArguments().getString("clientid"));
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // With an initial delay of 0, the first fetch runs at once. Because post blocks, the next
        // fetch begins 15 seconds after the previous reply has been handled, not on a fixed
        // 15-second beat.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                MySyncHttpClient.post(context, MESSAGES_URL, params, new ApiResponseListener() {
                    @Override
                    public void onApiStart() {
                    }

                    @Override
                    public void onApiSuccess(final JSONObject response) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // optJSONArray gives null when "messages" is missing or is not an
                                // array, and showMessages treats that as an empty list.
                                showMessages(response.optJSONArray("messages"));
                            }
                        });
                    }

                    @Override
                    public void onApiFail(String errorMessage) {
                        ToastHelper.showError(context, errorMessage, null);
                    }
                });
            }
        }, 0, REFRESH_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopScheduler();
    }

    public void stopScheduler() {
        // shutdownNow also interrupts a request in progress; the null check covers a stop that
        // comes before any start.
        if (scheduler != null)
            scheduler.shutdownNow();
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    private void showMessages(JSONArray messages) {
        // A reply can arrive after the fragment is detached; there is then no activity to build
        // the adapter with, so the reply is dropped.
        if (getActivity() == null)
            return;
        List<Map<String, String>> rows = new ArrayList<>();
        // Each row maps all three keys, and optString gives an empty string for any field the
        // message lacks.
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            Map<String, String> row = new HashMap<>();
            for (String field : FIELDS)
                row.put(field, message.optString(field));
            rows.add(row);
        }
        messageList.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.admin_message_row, FIELDS,
                new int[]{R.id.message_text, R.id.message_sender, R.id.message_date}));
        // Exactly one of the list and the placeholder is visible: with zero rows the placeholder
        // shows its no-messages text, otherwise the list shows.
        messageList.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        placeHolder.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        if (rows.isEmpty())
            placeHolder.updatePlaceHolder(R.drawable.empty_message, "No Messages", "There are no messages for this client.");
    }
}
