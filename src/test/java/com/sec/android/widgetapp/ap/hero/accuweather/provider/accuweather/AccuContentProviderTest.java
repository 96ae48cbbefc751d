/*
 * Tests the content provider only through a ContentResolver, as another app would use it. It has
 * two authorities: the daemon authority serves settings, weatherinfo and weatherlog, and the
 * widget authority serves vieffect. The tests cover reads and writes on each table, bulk
 * replacement of the city rows, change notifications to observers, and refusal of a table under
 * the wrong authority or of an operation the table does not allow. Small helpers build one-column
 * values, read the first row, and count rows.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What another app does with the provider's tables through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class AccuContentProviderTest {
	/**
	 * Base URI of the daemon authority; table names are appended to it.
	 */
	private static final String DAEMON = "content://com.sec.android.daemonapp.ap.accuweather.provider/";
	/**
	 * Base URI of the widget authority, which serves vieffect only.
	 */
	private static final String WEATHER = "content://com.sec.android.widgetapp.ap.hero.accuweather/";

	private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void settingsAndEffectsAreReadWrittenAndAdded() {
		// Update reports one row, so the settings table already holds a single row.
		assertEquals(1, cr.update(Uri.parse(DAEMON + "settings"), values("TEMP_SCALE", "0"), null, null));
		assertEquals("0", first(DAEMON + "settings", "TEMP_SCALE", null));
		// Insert returns the table URI followed by a slash and the new row's id, and it adds a
		// second row.
		assertTrue(cr.insert(Uri.parse(DAEMON + "settings"), values("TEMP_SCALE", "1")).toString().startsWith(DAEMON + "settings/"));
		assertEquals(2, count(DAEMON + "settings"));

		assertEquals(1, cr.update(Uri.parse(WEATHER + "vieffect"), values("EFFECT_1", "7"), null, null));
		assertEquals("7", first(WEATHER + "vieffect", "EFFECT_1", null));
		assertTrue(cr.insert(Uri.parse(WEATHER + "vieffect"), values("EFFECT_1", "3")).toString().startsWith(WEATHER + "vieffect/"));
		assertEquals(2, count(WEATHER + "vieffect"));
	}

	@Test
	public void citiesAreReplacedInBulkChangedAddedAndDeleted() {
		Uri info = Uri.parse(DAEMON + "weatherinfo");
		assertEquals(2, cr.bulkInsert(info, new ContentValues[] {values("LOCATION", "226081"), values("LOCATION", "623")}));
		// Bulk insert replaces the whole table: after two rows and then one, only 328328 remains.
		assertEquals(1, cr.bulkInsert(info, new ContentValues[] {values("LOCATION", "328328")}));
		assertEquals(1, count(DAEMON + "weatherinfo"));

		assertEquals(1, cr.update(info, values("NAME", "London"), "LOCATION=?", new String[] {"328328"}));
		assertEquals("London", first(DAEMON + "weatherinfo", "NAME", "LOCATION='328328'"));
		cr.insert(info, values("LOCATION", "623"));
		assertEquals(1, cr.delete(info, "LOCATION=?", new String[] {"328328"}));
		// After 623 is inserted and 328328 deleted, 623 is the only row left.
		assertEquals("623", first(DAEMON + "weatherinfo", "LOCATION", null));

		Uri log = Uri.parse(DAEMON + "weatherlog");
		cr.insert(log, values("FAIL_LOG", "timeout"));
		assertEquals("timeout", first(DAEMON + "weatherlog", "FAIL_LOG", null));
		// A null selection deletes every log row, here the single row inserted above.
		assertEquals(1, cr.delete(log, null, null));
	}

	@Test
	public void writesNotifyTheAppsWatchingTheTable() {
		Uri info = Uri.parse(DAEMON + "weatherinfo");
		List<Uri> changes = new ArrayList<>();
		// The observer watches the table URI itself, not its descendants.
		cr.registerContentObserver(info, false, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				changes.add(uri);
			}
		});
		cr.insert(info, values("LOCATION", "623"));
		cr.update(info, values("NAME", "Paris"), "LOCATION=?", new String[] {"623"});
		cr.bulkInsert(info, new ContentValues[] {values("LOCATION", "328328")});
		cr.delete(info, "LOCATION=?", new String[] {"328328"});
		// Insert, update, bulk insert and delete each send one change notice, four in all.
		assertEquals(4, changes.size());
	}

	@Test
	public void pathsOutsideATablesAuthorityOrOperationAreRefused() {
		// Each table answers only under its own authority, so vieffect under the daemon authority
		// and settings under the widget authority are refused.
		assertThrows(IllegalArgumentException.class, () -> cr.query(Uri.parse(DAEMON + "vieffect"), null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> cr.query(Uri.parse(WEATHER + "settings"), null, null, null, null));
		// Insert is refused on a single-row path, update is refused on the log, and delete is
		// refused on both settings tables.
		assertThrows(IllegalArgumentException.class, () -> cr.insert(Uri.parse(DAEMON + "weatherinfo/1"), values("NAME", "x")));
		assertThrows(IllegalArgumentException.class, () -> cr.update(Uri.parse(DAEMON + "weatherlog"), values("FAIL_LOG", "x"), null, null));
		assertThrows(IllegalArgumentException.class, () -> cr.delete(Uri.parse(DAEMON + "settings"), null, null));
		assertThrows(IllegalArgumentException.class, () -> cr.delete(Uri.parse(WEATHER + "vieffect"), null, null));
		// A bulk insert into the log is not thrown out; it stores nothing and returns 0.
		assertEquals(0, cr.bulkInsert(Uri.parse(DAEMON + "weatherlog"), new ContentValues[] {values("FAIL_LOG", "x")}));
		assertEquals(0, count(DAEMON + "weatherlog"));
	}

	private static ContentValues values(String column, String value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		return cv;
	}

	private String first(String uri, String column, String where) {
		try (Cursor c = cr.query(Uri.parse(uri), new String[] {column}, where, null, null)) {
			// The query must return at least one row; the first row's single column is returned.
			assertTrue(c.moveToFirst());
			return c.getString(0);
		}
	}

	private int count(String uri) {
		try (Cursor c = cr.query(Uri.parse(uri), null, null, null, null)) {
			return c.getCount();
		}
	}
}
