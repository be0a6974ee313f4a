/*
 * Checks that the three dial-mode toggles act as a single choice. Tapping one switches the others
 * off and makes the tapped one unclickable. The choice is stored under callset in the
 * aicall_config preferences, and a newly started activity reads it back.
 */
package com.teldedex.youqisheng.activity;

import android.content.Context;
import android.widget.ToggleButton;

import com.teldedex.youqisheng.AppTest;
import com.teldedex.youqisheng.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dial mode setting. */
public class CallSetTest extends AppTest {

    private static boolean on(CallSetActivity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void oneDialModeAtATimeIsKept() {
        CallSetActivity a = start(CallSetActivity.class);
        assertEquals("拨打设置", text(a, R.id.main_title));
        // With nothing stored yet, checked_2 is the one switched on.
        assertTrue(on(a, R.id.checked_2));
        click(a, R.id.checked_3);
        assertTrue(on(a, R.id.checked_3));
        assertFalse(on(a, R.id.checked_2) || on(a, R.id.checked_1));
        assertFalse(a.findViewById(R.id.checked_3).isClickable());
        click(a, R.id.checked_1);
        assertFalse(on(a, R.id.checked_3) || on(a, R.id.checked_2));
        // Choosing checked_1 stores 1; the second start below reads that value, which is why
        // checked_1 and not checked_2 comes up on.
        assertEquals(1, app().getSharedPreferences("aicall_config", Context.MODE_PRIVATE).getInt("callset", 0));

        CallSetActivity again = start(CallSetActivity.class);
        assertTrue(on(again, R.id.checked_1));
        assertFalse(on(again, R.id.checked_2));
    }
}
