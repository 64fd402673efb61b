/*
 * Looks up cities by name as the user types and returns the chosen city to the screen that opened
 * it. A text watcher sends a GET request through the shared Volley queue whenever the search text
 * is at least two characters long. The response listener parses a JSON array into SearchCityModel
 * entries, kept in one list that the watcher, the listener and the adapter all share. Depending on
 * the reply, the city list, the search_text label or an empty placeholder is shown. The label is
 * visible while a request is pending.
 */
package au.com.pelnovan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.pelnovan.R;
import au.com.pelnovan.WeatherModel.SearchCityModel;
import au.com.pelnovan.theme.ThemeSettings;
import au.com.pelnovan.ui.EmptyPlaceHolder;
import au.com.pelnovan.ui.roboto.RobotoEditText;
import au.com.pelnovan.ui.roboto.RobotoTextView;
import au.com.pelnovan.utils.MySingleton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * City lookup screen. A tapped row returns its name, country, latitude, longitude and id with
 * RESULT_OK. The back button returns RESULT_CANCELED with an empty intent.
 */
public class CitySearchActivity extends AppCompatActivity {

    ImageView search_icon;
    /**
     * The adapter is given this same list object, so clearing or refilling it changes what the
     * adapter reports as its items.
     */
    private ArrayList<SearchCityModel> cityModelArrayList = new ArrayList<>();
    RecyclerView city_recycler_list;
    private RecyclerView.LayoutManager manager;
    private RobotoTextView searchCity;
    RobotoEditText edit_search;
    private LinearLayout backButton;
    LinearLayout linearToolbar;
    private EmptyPlaceHolder placeHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);

        linearToolbar=findViewById(R.id.toolbar);
        city_recycler_list = findViewById(R.id.city_recycler_list);
        edit_search = findViewById(R.id.edit_search);
        searchCity = findViewById(R.id.search_text);
        placeHolder = findViewById(R.id.empty_placeholder);
        backButton = findViewById(R.id.back_button);
        search_icon = findViewById(R.id.search_icon);
        // The title text, the search icon background and the toolbar are all tinted with the theme
        // colour at index 0.
        searchCity.setTextColor(ThemeSettings.getColor(getApplicationContext(),0));
        search_icon.getBackground().setColorFilter(ThemeSettings.getColor(getApplicationContext(),0), PorterDuff.Mode.SRC_IN);
        linearToolbar.setBackgroundColor(ThemeSettings.getColor(getApplicationContext(),0));


        // The watcher is registered once here; after that, every edit of the search box goes
        // through it.
        onEditSearchCity();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty intent is still attached, so the caller gets a non-null data intent
                // along with RESULT_CANCELED.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onEditSearchCity() {

        edit_search.addTextChangedListener(new TextWatcher() {

            private final long DELAY = 2000; // milliseconds

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from the field itself rather than from s; both hold the same
                // contents after the change.
                String editsearch = edit_search.getText().toString();
                // Two characters are the minimum. "ab" sends a request, while deleting back to "a"
                // hides the label, the list and the placeholder and clears the list without any
                // request. Every edit that leaves two or more characters sends its own request.
                if (editsearch.length() > 1) {
                    showfilterCityList(editsearch);
                } else {
                    searchCity.setVisibility(View.GONE);
                    cityModelArrayList.clear();
                    city_recycler_list.setVisibility(View.GONE);
                    placeHolder.setVisibility(View.GONE);


                }

            }
        });
    }

    private void showfilterCityList(final String editsearch) {

        // The query is escaped with Uri.encode, so "New York" is sent as "New%20York" and
        // characters such as & cannot break the query string.
        String url = "https://api.travelhub.example/api/index.php/apiv2/api/weather?" +"type=searchbycity"+"&city="+ Uri.encode(editsearch)+"&platform=android";
        Log.e("WeatherApi", "" + url);
        // The label stays visible until a reply is parsed as a JSON array; network errors and
        // replies that fail to parse leave it showing.
        searchCity.setVisibility(View.VISIBLE);
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply to an older query, answered after the text changed, is dropped.
                        if (!editsearch.equals(edit_search.getText().toString()))
                            return;

                        try {
                            // The reply is parsed before the text comparisons below. A body that
                            // is not a JSON array throws here and goes to the catch without
                            // changing any view.
                            JSONArray j_response = new JSONArray(response);
                            Log.e("GetResponse : ", "" + j_response);
                            searchCity.setVisibility(View.GONE);
                            // Old results are removed before the new reply is read, so an "[]" or
                            // not-found reply leaves the list empty.
                            cityModelArrayList.clear();
                            // Raw text other than exactly "[]" or the not-found array is read as a
                            // list of city objects.
                            if (!response.equals("[]") && !response.equals("[\"city not found.\"]")) {
                                for (int i = 0; i < j_response.length(); i++) {
                                    // A non-object element or a missing key throws JSONException.
                                    // In that case the rest of the batch is skipped and the
                                    // already cleared list keeps only the rows added so far.
                                    JSONObject jsonObject = j_response.getJSONObject(i);

                                    String cityId = jsonObject.getString("cityid");
                                    String name = jsonObject.getString("name");
                                    String country = jsonObject.getString("country");
                                    // Latitude and longitude are kept as strings exactly as
                                    // received and are passed on to the caller unchanged.
                                    String lat=jsonObject.getString("lat");
                                    String lon=jsonObject.getString("lon");

                                    SearchCityModel cityModel = new SearchCityModel();
                                    cityModel.setCityId(cityId);
                                    cityModel.setName(name);
                                    cityModel.setCountry(country);
                                    cityModel.setLatitude(lat);
                                    cityModel.setLongitude(lon);
                                    cityModelArrayList.add(cityModel);


                                }

                                // A new adapter and layout manager are attached on every
                                // successful reply, replacing the ones from earlier searches.
                                SearchCityRecyclerAdapter adapter = new SearchCityRecyclerAdapter(cityModelArrayList);
                                manager = new LinearLayoutManager(getApplicationContext());
                                city_recycler_list.setLayoutManager(manager);
                                city_recycler_list.setAdapter(adapter);

                                if (edit_search.getText().toString().length() == 0) {
                                    searchCity.setVisibility(View.GONE);
                                    cityModelArrayList.clear();
                                    city_recycler_list.setVisibility(View.GONE);
                                    placeHolder.setVisibility(View.GONE);

                                } else {

                                    // Results are present and the text is not empty, so the list
                                    // is shown and the placeholder hidden.
                                    city_recycler_list.setVisibility(View.VISIBLE);
                                    placeHolder.setVisibility(View.GONE);
                                }
                            }
                            else if(!response.equals("[\"city not found.\"]")){
                                if (edit_search.getText().toString().length() == 0) {
                                    searchCity.setVisibility(View.GONE);
                                    cityModelArrayList.clear();
                                    city_recycler_list.setVisibility(View.GONE);
                                    placeHolder.setVisibility(View.GONE);

                                } else {
                                    city_recycler_list.setVisibility(View.GONE);
                                    searchCity.setVisibility(View.GONE);
                                    placeHolder.setVisibility(View.VISIBLE);
                                    placeHolder.updatePlaceHolder(R.drawable.empty_city, "No Result", "City not found...");
                                }


                            }

                            else {

                                // The not-found array ends up here and gets the same display as an
                                // empty array: the list and label are hidden and the "City not
                                // found..." placeholder is shown.
                                if (edit_search.getText().toString().length() == 0) {
                                    searchCity.setVisibility(View.GONE);
                                    cityModelArrayList.clear();
                                    city_recycler_list.setVisibility(View.GONE);
                                    placeHolder.setVisibility(View.GONE);

                                } else {
                                    city_recycler_list.setVisibility(View.GONE);
                                    searchCity.setVisibility(View.GONE);
                                    placeHolder.setVisibility(View.VISIBLE);
                                    placeHolder.updatePlaceHolder(R.drawable.empty_city, "No Result", "City not found...");
                                }



                            }


                        } catch (JSONException e) {
                            // A parse failure is only printed. The views stay as they were,
                            // including a visible label.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley failures are only logged by type and the screen is not updated.
                // NoConnectionError is a subclass of NetworkError, so the first test already
                // catches it.
                if (error instanceof NetworkError || error instanceof NoConnectionError) {
                    Log.e("ErrrrorNetwork", "" + error);
                } else if (error instanceof ServerError) {
                    Log.e("ErrrrorServer", "" + error);
                } else if (error instanceof AuthFailureError) {
                    Log.e("ErrrrorAuthFail", "" + error);
                } else if (error instanceof ParseError) {
                    Log.e("ErrrrorPrase", "" + error);
                } else if (error instanceof TimeoutError) {
                    Log.e("ErrrrorTimeOut", "" + error);
                }
            }
        });

        MySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
        // The timeout is 300000 ms, which is five minutes. With zero retries the request is tried
        // only once, so the backoff multiplier is never used.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }

    /**
     * Shows each city's name and country in a row. Tapping a row finishes the activity with that
     * city's details.
     */
    private class SearchCityRecyclerAdapter extends RecyclerView.Adapter<SearchCityRecyclerAdapter.SearchCityViewHolder> {

        private ArrayList<SearchCityModel> arrayList;

        public SearchCityRecyclerAdapter(ArrayList<SearchCityModel> arrayList) {
            this.arrayList = arrayList;
        }

        @NonNull
        @Override
        public SearchCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Rows are inflated with the application context and attached to parent only by the
            // RecyclerView, since attachToRoot is false.
            Context context = getApplicationContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View searchCityRow = layoutInflater.inflate(R.layout.search_city_row, parent, false);
            return new SearchCityViewHolder(searchCityRow);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchCityViewHolder holder, int position) {

            // The model is final so the click listener below can capture the entry for this
            // position.
            final SearchCityModel model = arrayList.get(position);

            holder.cityName.setText(model.getName());
            holder.countryCode.setText(model.getCountry());

            holder.linear_city_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    // The caller reads the result under these keys: cityName, countryCode,
                    // latitude, longitude and cityId. Latitude and longitude are string extras.
                    returnIntent.putExtra("cityName", model.getName());
                    returnIntent.putExtra("countryCode", model.getCountry());
                    returnIntent.putExtra("latitude", model.getLatitude());
                    returnIntent.putExtra("longitude", model.getLongitude());
                    returnIntent.putExtra("cityId", model.getCityId());
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it changes as soon as the list is cleared or
            // refilled elsewhere.
            return arrayList.size();
        }

        public class SearchCityViewHolder extends RecyclerView.ViewHolder {

            TextView cityName, countryCode;
            LinearLayout linear_city_item;

            /**
             * The three views are looked up once per row view and then reused each time the holder
             * is bound again.
             */
            public SearchCityViewHolder(@NonNull View itemView) {
                super(itemView);

                cityName = itemView.findViewById(R.id.city_name);
                countryCode = itemView.findViewById(R.id.country_code);
                linear_city_item = itemView.findViewById(R.id.linear_item);
            }
        }
    }
}
