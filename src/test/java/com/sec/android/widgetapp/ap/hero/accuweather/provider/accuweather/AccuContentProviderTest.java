package com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccuContentProviderTest {
	private static final Uri SETTINGS = Uri.parse("content://com.sec.android.daemonapp.ap.accuweather.provider/settings");

	@Test
	public void anotherAppReadsAndChangesTheSettings() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("TEMP_SCALE", 0);
		assertEquals(1, cr.update(SETTINGS, cv, null, null));
		Cursor c = cr.query(SETTINGS, new String[] {"TEMP_SCALE"}, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(0));
		c.close();
	}
}
