/*
 * Checks that StorageAccessHelper writes text to a file URI and reads it back line by line, that a
 * second write replaces the content rather than appending to it, and that reading a missing file
 * gives an empty list and sets the error flag.
 */
package com.misario.activities.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.misario.appstate.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageAccessHelperTest {

	@Test
	public void writesAndReadsAUriAndFlagsAFailedRead() {
		AppState.reset();
		AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
		File folder = RuntimeEnvironment.getApplication().getFilesDir();
		String uri = Uri.fromFile(new File(folder, "x.ics")).toString();
		StorageAccessHelper helper = new StorageAccessHelper();

		helper.WriteToUri(uri, "BEGIN:VCALENDAR\nEND:VCALENDAR");
		assertEquals(Arrays.asList("BEGIN:VCALENDAR", "END:VCALENDAR"), helper.ReadUri(uri));
		assertFalse(helper.getHaveErrorsOccured());
		helper.WriteToUri(uri, "END:VCALENDAR");
		assertEquals(Arrays.asList("END:VCALENDAR"), helper.ReadUri(uri));

		// Here the Uri itself is passed, not its string form.
		assertTrue(helper.ReadUri(Uri.fromFile(new File(folder, "missing.ics"))).isEmpty());
		assertTrue(helper.getHaveErrorsOccured());
	}
}
