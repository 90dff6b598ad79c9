/*
 * Checks the records page of the home screen. Stored days appear one row per day, in units chosen
 * by two preferences, along with a total. An empty store shows a placeholder instead of the list.
 * openRecords sets the preferences, starts the home activity and returns the page's view.
 * storeTwoDays writes the rows through the database class, and rows flattens the visible list
 * items into text.
 */
package com.meltavan;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavan.activity.HomeActivity;
import com.meltavan.db.MeltaVanDatabase;
import com.meltavan.map.RecordFragment;
import com.meltavan.utils.WalkstepPrefs;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.meltavan.HomeActivityTest.pick;
import static com.meltavan.HomeActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecordFragmentTest extends AppTest {

    private HomeActivity home;

    /**
     * The preferences are written before the home activity starts so the page reads them when it
     * builds; 0 gives metres and grams and 1 kilometres and kilocalories, as the tests show.
     */
    private View openRecords(int distancePref, int caloryPref) {
        WalkstepPrefs.setDistancePref(app, distancePref);
        WalkstepPrefs.setCaloryPref(app, caloryPref);
        home = startHome();
        View page = pick(home, 1).getView();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container) instanceof RecordFragment);
        return page;
    }

    private void storeTwoDays() {
        MeltaVanDatabase db = new MeltaVanDatabase(app);
        db.insertRecord("1", "Asha", "0", "0", "850", "2024-05-01", "5", "1234", "72", 1234, 0);
        db.insertRecord("1", "Asha", "0", "0", "2346", "2024-05-02", "12", "2500", "80", 3400, 0);
    }

    /** Each shown row as "date | distance | steps | calories | heart rate", sorted. */
    private static List<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.card_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int id : new int[]{R.id.tv_datetime, R.id.tv_step_count, R.id.tv_step_countnew, R.id.tvcalary, R.id.tvheartrate})
                text.append(text.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
            rows.add(text.toString());
        }
        // Sorting makes the comparison independent of the order in which the list lays out its
        // children.
        rows.sort(null);
        return rows;
    }

    @Test
    public void recordsShowOneRowPerDayInMetresAndGramsAndTheCoinTotal() {
        storeTwoDays();
        View page = openRecords(0, 0);
        // Shown values match the stored arguments: the fifth as distance, the tenth as steps, the
        // eighth as calories and the ninth as heart rate.
        assertEquals(List.of(
                "2024-05-01 | 850 m | Steps : 1234 | Calories : 1234 gm | Heart rate : 72 BPM",
                "2024-05-02 | 2346 m | Steps : 3400 | Calories : 2500 gm | Heart rate : 80 BPM"), rows(page));
        // 17 matches 5 plus 12, the seventh argument of the two stored records.
        assertEquals("17", ((TextView) page.findViewById(R.id.tvrewardpoint)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tvnodata).getVisibility());
        Fragment records = home.getFragmentManager().findFragmentById(R.id.container);
        // Detaching and reattaching rebuilds the page's view; the total must still be 17, neither
        // lost nor added twice.
        home.getFragmentManager().beginTransaction().detach(records).commitNow();
        home.getFragmentManager().beginTransaction().attach(records).commitNow();
        assertEquals("17", ((TextView) records.getView().findViewById(R.id.tvrewardpoint)).getText().toString());
    }

    @Test
    public void recordsShowKilometresAndKilocaloriesBySetting() {
        storeTwoDays();
        // Worked values: 850 m shows as 0.85 km, 2346 m rounds to 2.35 km, 1234 gm becomes 1.234
        // kcal and 2500 gm becomes 2.5 kcal.
        assertEquals(List.of(
                "2024-05-01 | 0.85 km | Steps : 1234 | Calories : 1.234 kcal | Heart rate : 72 BPM",
                "2024-05-02 | 2.35 km | Steps : 3400 | Calories : 2.5 kcal | Heart rate : 80 BPM"), rows(openRecords(1, 1)));
    }

    @Test
    public void noStoredDaysShowsTheEmptyText() {
        View page = openRecords(0, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvnodata).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.card_recycler_view).getVisibility());
    }
}
