/*
 * Robolectric tests for the screens that list, page through and quiz on BAC_H.db rows. openMain
 * builds Main before each test, so the database file exists, and then opens it read-only. Each
 * test reads its expected values with plain SQL through column and compares them with the text the
 * screen shows, read through text. The screens are date for one category, perso for all persons,
 * display_most for a range of terms and Exm for the four quiz types.
 */
package com.melteza.bac.nabilsoft.bachistoir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The screens that read BAC_H.db, each opened after Main has copied it. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * Read-only handle on the copied database, opened anew before each test.
     */
    private SQLiteDatabase db;

    @Before
    public void openMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        db = SQLiteDatabase.openDatabase(main.getDatabasePath("BAC_H.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Returns column 0 of every row in cursor order, with args bound to the ? placeholders; the
     * list is empty when no row matches, so a get(0) on it throws.
     */
    private List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /**
     * Works on a list row or on the window's decor view, which holds every view of the screen.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryListShowsOnlyThatCategory() {
        date screen = Robolectric.buildActivity(date.class, new Intent().putExtra("id", 23)).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Ordered by id, as the screen's own query is, so event i must appear in row i.
        List<String> events = column("SELECT event FROM dates WHERE category = 23 ORDER BY id");
        assertEquals(events.size(), list.getAdapter().getCount());
        for (int i = 0; i < events.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(events.get(i), text(row, R.id.textView));
            // The expected date is looked up by the row's event text, and the first match is
            // taken.
            assertEquals(column("SELECT date FROM dates WHERE event = ?", events.get(i)).get(0), text(row, R.id.textView2));
        }
    }

    @Test
    public void personsListShowsAll36() {
        perso screen = Robolectric.buildActivity(perso.class).setup().get();
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.listView2)).getAdapter();
        // 36 rows in all; row 35 is the last, and it must hold person 36's name in textView4 and
        // detail in textView3.
        assertEquals(36, adapter.getCount());
        View last = adapter.getView(35, null, null);
        assertEquals(column("SELECT name FROM persons WHERE id = 36").get(0), text(last, R.id.textView4));
        assertEquals(column("SELECT detail FROM persons WHERE id = 36").get(0), text(last, R.id.textView3));
    }

    @Test
    public void displayMostStepsThroughItsRange() {
        // Ids 72 to 129 inclusive are 58 terms, so the counter starts at 1/58 on term 72.
        Intent range = new Intent().putExtra("start", 72).putExtra("end", 129);
        display_most screen = Robolectric.buildActivity(display_most.class, range).setup().get();
        View prev = screen.findViewById(R.id.prev);
        View next = screen.findViewById(R.id.next);
        ProgressBar progress = screen.findViewById(R.id.progressBar);
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals("1/58", text(screen.getWindow().getDecorView(), R.id.textView6));
        assertEquals(column("SELECT term FROM terms WHERE id = 72").get(0), text(screen.getWindow().getDecorView(), R.id.most));
        // 57 clicks move from the 1st to the 58th term, id 129, where next hides and progress
        // reaches 100.
        for (int i = 0; i < 57; i++) {
            next.performClick();
        }
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertEquals(100, progress.getProgress());
        assertEquals("58/58", text(screen.getWindow().getDecorView(), R.id.textView6));
        assertEquals(column("SELECT definition FROM terms WHERE id = 129").get(0), text(screen.getWindow().getDecorView(), R.id.det));
        prev.performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("57/58", text(screen.getWindow().getDecorView(), R.id.textView6));
        // Back at 57 of 58, the expected progress is 57 * 100 / 58 = 98.27, cut to 98.
        assertEquals(98, progress.getProgress());
    }

    @Test
    public void eachQuizTypeAsksAndChecksAnswers() {
        // Indexed by type - 1: type 1 asks for the date of an event, type 2 for a person's name
        // from a detail, and types 3 and 4 for the term of a definition among ids up to 71 or from
        // 72 on.
        String[] answerOf = {
                "SELECT date FROM dates WHERE event = ?",
                "SELECT name FROM persons WHERE detail = ?",
                "SELECT term FROM terms WHERE definition = ? AND id <= 71",
                "SELECT term FROM terms WHERE definition = ? AND id >= 72",
        };
        // The pools that every shown option must come from, split by type in the same way as
        // answerOf.
        String[] choicesOf = {
                "SELECT date FROM dates",
                "SELECT name FROM persons",
                "SELECT term FROM terms WHERE id <= 71",
                "SELECT term FROM terms WHERE id >= 72",
        };
        // In this order, index quiz.pos_reponse names the radio button holding the right answer.
        int[] options = {R.id.r1, R.id.r2, R.id.r3};
        for (int type = 1; type <= 4; type++) {
            Exm quiz = Robolectric.buildActivity(Exm.class, new Intent().putExtra("type", type)).setup().get();
            View screen = quiz.getWindow().getDecorView();
            RadioGroup group = quiz.findViewById(R.id.rd);
            String clue = text(screen, R.id.textView27);
            for (int option : options) {
                assertFalse(text(screen, option).isEmpty());
            }
            RadioButton right = quiz.findViewById(options[quiz.pos_reponse]);
            assertEquals(column(answerOf[type - 1], clue).get(0), right.getText().toString());

            // (pos_reponse + 1) % 3 always names another option; for example, 2 gives 0.
            RadioButton wrong = quiz.findViewById(options[(quiz.pos_reponse + 1) % 3]);
            wrong.performClick();
            assertEquals(quiz.getString(R.string.faux), ShadowToast.getTextOfLatestToast());
            // A wrong answer keeps the same clue and leaves the wrong option checked.
            assertEquals(clue, text(screen, R.id.textView27));
            assertEquals(wrong.getId(), group.getCheckedRadioButtonId());

            quiz.findViewById(R.id.skip).performClick();
            assertEquals(-1, group.getCheckedRadioButtonId());

            // pos_reponse is read again after skip, so this click goes to the right option as it
            // stands now.
            quiz.findViewById(options[quiz.pos_reponse]).performClick();
            assertEquals(quiz.getString(R.string.tru), ShadowToast.getTextOfLatestToast());
            assertEquals(-1, group.getCheckedRadioButtonId());

            // Every draw shows three different options, all from the quiz's own rows.
            List<String> choices = column(choicesOf[type - 1]);
            // Aff_Ex is called 300 times, so a repeated or out-of-pool option has many chances to
            // show.
            for (int draw = 0; draw < 300; draw++) {
                quiz.Aff_Ex();
                Set<String> shown = new HashSet<>();
                for (int option : options) {
                    assertTrue(choices.contains(text(screen, option)));
                    shown.add(text(screen, option));
                }
                assertEquals(3, shown.size());
            }
        }
    }
}
