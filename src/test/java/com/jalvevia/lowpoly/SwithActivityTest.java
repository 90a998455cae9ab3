/*
 * Builds the settings screen from an explicit intent and toggles its switch twice. It checks the
 * two entries logged under the MySwitch tag, then taps the back icon and expects the activity to
 * finish.
 */
package com.jalvevia.lowpoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import com.polyspheregame.colorbynumber.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SwithActivityTest {

    @Test
    public void theSwitchLogsOnAndOffAndTheBackIconLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwithActivity.class);
        SwithActivity settings = Robolectric.buildActivity(SwithActivity.class, intent).setup().get();
        Switch onOff = settings.findViewById(R.id.switchofon);
        onOff.performClick();
        onOff.performClick();
        // Entries 0 and 1 follow click order, so the switch must start unchecked for the first
        // click to log ":On".
        assertEquals(":On", ShadowLog.getLogsForTag("MySwitch").get(0).msg);
        assertEquals(":Off", ShadowLog.getLogsForTag("MySwitch").get(1).msg);
        settings.findViewById(R.id.settingsback).performClick();
        assertTrue(settings.isFinishing());
    }
}
