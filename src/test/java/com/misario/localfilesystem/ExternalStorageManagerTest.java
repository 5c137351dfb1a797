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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
	public void writesListsByExtensionToDepthOneAndReads() {
		manager.WriteFile("cal", "a.ics", "BEGIN:VCALENDAR\nEND:VCALENDAR");
		manager.WriteFile("cal", "notes.txt", "x");
		manager.WriteFile("cal/sub", "b.ICS", "x");
		manager.WriteFile("cal/sub/deep", "c.ics", "x");

		ArrayList<String> found = manager.getDirectoryFileNames("cal", new String[]{".ics"});
		List<String> names = new ArrayList<String>();
		for (String path : found) {
			names.add(new File(path).getName());
		}
		Collections.sort(names);
		assertEquals(Arrays.asList("a.ics", "b.ICS"), names);

		String aPath = found.get(0).endsWith("a.ics") ? found.get(0) : found.get(1);
		assertEquals(Arrays.asList("BEGIN:VCALENDAR", "END:VCALENDAR"), manager.readTextFile(aPath));
		assertFalse(manager.getHaveErrorsOccured());
	}

	@Test
	public void testConnectionReadsAndValidatesWithTheCompare() {
		manager.WriteFile("cal", "a.ics", "BEGIN:VCALENDAR");
		IDownloadContentCompare compare = new IDownloadContentCompare() {
			@Override
			public boolean checkIfContainsRequiredInfo(List<String> content) {
				return content.contains("BEGIN:VCALENDAR");
			}
		};

		GeneralTestResult result = manager.TestConnection("cal/a.ics", compare);
		assertEquals(2, result.getTestStepResult().length);
		assertEquals(TestStep.ValidateDownloadedData, result.getTestStepResult()[1].getStep());
		assertFalse(result.hasAnyTestStepFailed());

		result = manager.TestConnection("cal/missing.ics", compare);
		assertFalse(result.getTestStepResult()[0].isSucessfull());
		assertFalse(result.getTestStepResult()[1].isSucessfull());
		assertTrue(manager.getHaveErrorsOccured());
	}
}
