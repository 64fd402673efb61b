/*
 * Drives the city search screen against BackendStub. Typing a query lists the matching cities,
 * tapping one returns its data as result extras, an unmatched query shows the placeholder, a
 * one-letter query hides everything, and the back button cancels.
 */
package au.com.pelnovan.activities;

import static au.com.pelnovan.BackendRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.pelnovan.BackendRule;
import au.com.pelnovan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CitySearchActivityTest {

    /**
     * Built when the test instance is created, before the rule starts BackendStub, so the backend
     * is running only from the point the test body begins typing.
     */
    private final CitySearchActivity activity = Robolectric.buildActivity(CitySearchActivity.class).setup().get();

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Setting the text directly fires the field's text watchers, as typing would.
     */
    private void type(String text) {
        ((TextView) activity.findViewById(R.id.edit_search)).setText(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void listsTheMatchingCitiesAndReturnsTheTappedOne() throws Exception {
        type("Pa");
        RecyclerView list = activity.findViewById(R.id.city_recycler_list);
        // "Pa" must give two matches, in the order the checks below expect.
        waitUntil(() -> list.getChildCount() == 2);
        View paris = list.getChildAt(0);
        assertEquals("Paris", text(paris.findViewById(R.id.city_name)));
        assertEquals("FR", text(paris.findViewById(R.id.country_code)));
        assertEquals("Padova", text(list.getChildAt(1).findViewById(R.id.city_name)));

        paris.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Paris", result.getStringExtra("cityName"));
        assertEquals("FR", result.getStringExtra("countryCode"));
        assertEquals("48.8534", result.getStringExtra("latitude"));
        assertEquals("2.3488", result.getStringExtra("longitude"));
        assertEquals("2988507", result.getStringExtra("cityId"));
    }

    @Test
    public void noMatchShowsThePlaceholderUntilTheQueryIsTooShort() throws Exception {
        ViewGroup placeHolder = activity.findViewById(R.id.empty_placeholder);
        RecyclerView list = activity.findViewById(R.id.city_recycler_list);
        type("Pa");
        // A first match is waited for, so the placeholder seen later comes from the changed query.
        waitUntil(list::isShown);
        type("Zz");
        waitUntil(placeHolder::isShown);
        assertFalse(list.isShown());
        assertFalse(activity.findViewById(R.id.search_text).isShown());
        // Children 1 and 2 of EmptyPlaceHolder are its title and message views.
        assertEquals("No Result", text(placeHolder.getChildAt(1)));
        assertEquals("City not found...", text(placeHolder.getChildAt(2)));

        // A one-letter query is checked with no wait, so the views must be hidden as soon as the
        // text changes.
        type("Z");
        assertFalse(placeHolder.isShown());
        assertFalse(activity.findViewById(R.id.search_text).isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void theBackButtonCancels() {
        activity.findViewById(R.id.back_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
