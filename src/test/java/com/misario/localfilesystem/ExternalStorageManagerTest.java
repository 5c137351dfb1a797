/*
 * Checks ExternalStorageManager.TestConnection on a file the manager wrote and on a missing one.
 * Each result has two steps, the second being ValidateDownloadedData. For the missing file both
 * steps fail and the manager's error flag is set.
 */
package com.misario.localfilesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.webaccess.connectiontesting.GeneralTestResult;
import com.webaccess.connectiontesting.IDownloadContentCompare;
import com.webaccess.connectiontesting.TestStep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExternalStorageManagerTest {
	private ExternalStorageManager manager;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		manager = new ExternalStorageManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void testConnectionReadsAndValidatesWithTheCompare() {
		// The folder and the file name given to WriteFile are expected to form the path cal/a.ics
		// that TestConnection reads.
		manager.WriteFile("cal", "a.ics", "BEGIN:VCALENDAR");
		IDownloadContentCompare compare = new IDownloadContentCompare() {
			@Override
			public boolean checkIfContainsRequiredInfo(List<String> content) {
				// contains compares whole list elements, so the compare passes only if some line
				// equals the header exactly.
				return content.contains("BEGIN:VCALENDAR");
			}
		};

		GeneralTestResult result = manager.TestConnection("cal/a.ics", compare);
		assertEquals(2, result.getTestStepResult().length);
		assertEquals(TestStep.ValidateDownloadedData, result.getTestStepResult()[1].getStep());
		assertFalse(result.hasAnyTestStepFailed());

		// For a missing file the validation step is expected to fail as well, since there is
		// nothing to check.
		result = manager.TestConnection("cal/missing.ics", compare);
		assertFalse(result.getTestStepResult()[0].isSucessfull());
		assertFalse(result.getTestStepResult()[1].isSucessfull());
		assertTrue(manager.getHaveErrorsOccured());
	}
}
