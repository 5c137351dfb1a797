/*
 * Checks which manual asset ActivityDisplayManual loads into its WebView for the JVM default
 * locale: German loads manual_de.html and French falls back to manual_en.html.
 */
package com.misario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActivityDisplayManualTest {

	/**
	 * Captured when the test instance is created, so restoreLocale can undo the JVM-wide default
	 * that loadedManual changes.
	 */
	private final Locale _saved = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(_saved);
	}

	private String loadedManual(Locale locale) {
		Locale.setDefault(locale);
		ActivityDisplayManual activity = Robolectric.buildActivity(ActivityDisplayManual.class).setup().get();
		WebView webView = (WebView) activity.findViewById(com.misario.library.R.id.manualWebview);
		// The Robolectric shadow records the URL of the last load call on the WebView.
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void germanLocaleLoadsTheGermanManual() {
		assertEquals("file:///android_asset/manual_de.html", loadedManual(Locale.GERMANY));
	}

	@Test
	public void otherLocalesLoadTheEnglishManual() {
		assertEquals("file:///android_asset/manual_en.html", loadedManual(Locale.FRANCE));
	}
}
