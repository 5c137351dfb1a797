package com.misario.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;
import com.misario.appstate.AppState;
import com.stringutils.StringUtilsNew;

/**
 * Gathers a Google access grant: shows the sign-in pages, starting at the settings' base URL, in a
 * web view until a page redirects with the access token in its fragment (OAuth 2.0 implicit grant,
 * "...#access_token=..."). The token is returned as the activity result; readAccessGrant reads it
 * back. A redirect with an error, or no base URL, ends the screen with RESULT_CANCELED.
 */
public class ActivityGatherGoogleOAuthAccessGrant extends ActivityBase {

	private static final String ExtraAccessToken = "com.misario.AccessToken";

	/**
	 * The access grant gathered by the screen.
	 */
	public static class AccessGrant {
		private final String _accessToken;

		private AccessGrant(String accessToken) {
			_accessToken = accessToken;
		}

		/**
		 * @return the access token, null when none was returned
		 */
		public String getAccessToken() {
			return _accessToken;
		}
	}

	/**
	 * Reads the grant back from the result intent of this screen.
	 * @param result the result intent handed to onActivityResult
	 * @return the grant; its token is null when the intent holds none
	 */
	public static AccessGrant readAccessGrant(Intent result) {
		return new AccessGrant(result != null ? result.getStringExtra(ExtraAccessToken) : null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView signInPages = new WebView(this);
		signInPages.getSettings().setJavaScriptEnabled(true);
		signInPages.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return HandleRedirect(url);
			}
		});
		setContentView(signInPages);

		String authorizationUrl = AppState.getInstance().getSettings().getBaseUrl();
		if (StringUtilsNew.IsNullOrEmpty(authorizationUrl)) {
			MyLogger.Log(MessageType.Error, "No URL is set to gather a Google access grant from!");
			finish();
			return;
		}
		signInPages.loadUrl(authorizationUrl);
	}

	/**
	 * Looks at a page the web view is about to load: a redirect carrying an access token or an
	 * error ends the screen, any other page is shown.
	 * @param url the address of the page
	 * @return true when the redirect has been handled and the page is not loaded
	 */
	boolean HandleRedirect(String url) {
		Uri page = Uri.parse(url);
		String accessToken = GetParameter(page.getEncodedFragment(), "access_token");
		String error = GetParameter(page.getEncodedFragment(), "error");
		if (error == null) {
			error = GetParameter(page.getEncodedQuery(), "error");
		}
		if (accessToken != null) {
			MyLogger.Log(MessageType.Info, "Google access grant gathered.");
			setResult(RESULT_OK, new Intent().putExtra(ExtraAccessToken, accessToken));
			finish();
			return true;
		}
		if (error != null) {
			MyLogger.Log(MessageType.Error, "Google access grant refused: " + error);
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Reads a parameter of a form encoded text such as "access_token=x&token_type=Bearer".
	 */
	private static String GetParameter(String encoded, String name) {
		if (encoded == null) return null;
		for (String pair : encoded.split("&")) {
			int separator = pair.indexOf('=');
			if (separator > 0 && pair.substring(0, separator).equals(name)) {
				return Uri.decode(pair.substring(separator + 1));
			}
		}
		return null;
	}
}
