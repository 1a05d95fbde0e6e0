package com.lanmetec.mobile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app against the backend replacement and prints the texts of its home screen,
 * the header and the first goods rows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        // Rows 0 to 2: the header and the first two goods rows.
        ListView list = startHome();
        System.out.println("Home screen, from the backend replacement at " + backend.url());
        for (int row = 0; row < 3; row++) {
            print(row(list, row));
        }
    }

    private static void print(View view) {
        // A hidden view is skipped with all its children, so hidden texts are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so only filled fields print.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
