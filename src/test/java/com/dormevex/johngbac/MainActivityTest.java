/*
 * Robolectric tests of MainActivity at startup: the labels of its three buttons, and the clearing
 * of old preferences on first start. The second test puts keys into the default preferences, a
 * gamepad file and a layout file, then starts the activity. It checks that all three are emptied
 * and a toast is shown. A second start with only a gamepad key present clears nothing and shows no
 * toast.
 */
package com.dormevex.johngbac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsThreeButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Show interstitial ad", ((Button) activity.findViewById(R.id.button_show_interstitial)).getText().toString());
        assertEquals("Show native ad", ((Button) activity.findViewById(R.id.button_show_native)).getText().toString());
        assertEquals("Remove ads", ((Button) activity.findViewById(R.id.button_remove_ads)).getText().toString());
    }

    @Test
    public void startClearsTheOldPreferencesOnce() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        SharedPreferences gamepad = app.getSharedPreferences("gamepad_device", Context.MODE_PRIVATE);
        // commit() writes synchronously, so these keys exist before the activity starts.
        prefs.edit().putString("RomList_Path0", "/sdcard/roms").commit();
        gamepad.edit().putInt("button_a", 96).commit();
        app.getSharedPreferences("layout_default_portrait", Context.MODE_PRIVATE).edit().putInt("x", 1).commit();

        Robolectric.buildActivity(MainActivity.class).setup();

        // The toast text comes from the emu package's resources, not this app's.
        assertEquals(app.getString(com.dormevex.emu.R.string.msg_update_clear_prefs), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("RomList_Path0"));
        assertFalse(gamepad.contains("button_a"));
        assertEquals(0, app.getSharedPreferences("layout_default_portrait", Context.MODE_PRIVATE).getAll().size());

        // The next start finds no old key: nothing is cleared and no toast shows.
        ShadowToast.reset();
        // Only the gamepad key is put back; with RomList_Path0 gone, the start should leave it
        // alone.
        gamepad.edit().putInt("button_a", 96).commit();
        Robolectric.buildActivity(MainActivity.class).setup();

        assertNull(ShadowToast.getLatestToast());
        // 96 survives, so the gamepad file was not cleared on this start.
        assertEquals(96, gamepad.getInt("button_a", 0));
    }
}
