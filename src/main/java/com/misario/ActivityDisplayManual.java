/*
 * Shows the bundled HTML manual in a WebView and picks the German or English asset from the device
 * language.
 */
package com.misario;

import android.os.Bundle;
import android.webkit.WebView;

import com.misario.activities.ActivityBase;
import com.GalsaRo.MessageType;
import com.GalsaRo.MyLogger;

import java.util.Locale;

public class ActivityDisplayManual extends ActivityBase {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        MyLogger.Log(MessageType.Debug,"Started display manual activity!");
        
        setContentView(com.misario.library.R.layout.manual);        
        
        WebView myWebView = (WebView) findViewById(com.misario.library.R.id.manualWebview);
        
        // getDisplayLanguage names the language in the default locale's own language, so only
        // German yields "Deutsch"; French yields "français" and loads the English manual.
        if(Locale.getDefault().getDisplayLanguage().equals("Deutsch")){
        	myWebView.loadUrl("file:///android_asset/manual_de.html");
        }else{
        	myWebView.loadUrl("file:///android_asset/manual_en.html");
        }
    }

}
