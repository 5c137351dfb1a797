/*
 * Holds a message text for the user together with how to present it: whether to show it as a
 * dialog, the dialog style, the labels of the yes, no and ok buttons, and a click listener for
 * each button. Both constructors try to replace the English button labels with string resources;
 * if a lookup throws, the error is logged and the remaining labels keep their literal values. Only
 * the two-argument constructor installs default listeners; the three-argument one leaves them null
 * until the setters are called. Plain setters assign any value, while the overwrite methods ignore
 * null or empty text.
 */
package com.misario;

import android.content.DialogInterface;

import com.GalsaRo.MyLogger;
import com.misario.displayuserinfos.DisplayDialogStyle;
import com.misario.displayuserinfos.DisplayHelper;
import com.stringutils.StringUtilsNew;

import java.util.EventObject;

public class ApplicationUserInformationEvent extends EventObject {
	
	/**
	 * These stay null unless a constructor or setter assigns them.
	 */
	private DialogInterface.OnClickListener _onClickListenerYes = null;
	private DialogInterface.OnClickListener _onClickListenerNo = null;
	private DialogInterface.OnClickListener _onClickListenerOk = null;
	
	private DisplayDialogStyle _displayDialogStyle = DisplayDialogStyle.OkButton;

	/**
	 * Fallback labels kept when resource lookup fails.
	 */
	private String yesButtonText = "Yes";
	private String noButtonText = "No";
	private String okButtonText = "Ok";

	public ApplicationUserInformationEvent(Object source, String text) {
		super(source);
		
		try{
			// The three lookups share one try, so if the Yes lookup throws, the No and Ok labels
			// also keep their literals.
			yesButtonText = DisplayHelper.GetStringForId(com.misario.library.R.string.Yes);
			noButtonText = DisplayHelper.GetStringForId(com.misario.library.R.string.No);
			okButtonText = DisplayHelper.GetStringForId(com.misario.library.R.string.Ok);
		}catch(Exception ex){
			MyLogger.Log(ex,"Error readiong default button text");
		}
		
		_text = text;
		// One shared listener serves all three buttons and simply cancels the dialog.
		DialogInterface.OnClickListener defaultClickListener = new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	       };
	       
		this.set_onClickListenerYes(defaultClickListener );
		this.set_onClickListenerOk(defaultClickListener);
		this.set_onClickListenerNo(defaultClickListener);
	}
	
	/**
	 * Unlike the other constructor, this sets no listeners, so the three listener getters return
	 * null until set.
	 */
	public ApplicationUserInformationEvent(Object source,boolean displayAsDialog, String text) {
		super(source);
		try{
			yesButtonText = DisplayHelper.GetStringForId(com.misario.library.R.string.Yes);
			noButtonText = DisplayHelper.GetStringForId(com.misario.library.R.string.No);
			okButtonText = DisplayHelper.GetStringForId(com.misario.library.R.string.Ok);
		}catch(Exception ex){
			MyLogger.Log(ex,"Error readiong default button text");
		}
		_text = text;
		_displayAsDialog = displayAsDialog;
	}
	
	/**
	 * Overwrite the yes button text, if your new text is not null and not empty.
	 * @param newText The new button text.
	 */
	public void overwriteYesButtonText(String newText){
		// A null or empty newText leaves the current label; setYesButtonText, by contrast, stores
		// any value, including null.
		if(!StringUtilsNew.IsNullOrEmpty(newText)){
			this.yesButtonText = newText;
		}
	}
	/**
	 * Overwrite the no button text, if your new text is not null and not empty.
	 * @param newText The new button text.
	 */
	public void overwriteNoButtonText(String newText){
		if(!StringUtilsNew.IsNullOrEmpty(newText)){
			this.noButtonText = newText;
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this null does not undo the text
	 * assigned in either constructor.
	 */
	private String _text = null;

	public void set_text(String _text) {
		this._text = _text;
	}

	public String get_text() {
		return _text;
	}

	/**
	 * Stays false when the two-argument constructor is used.
	 */
	private boolean _displayAsDialog = false;

	public void set_displayAsDialog(boolean _displayAsDialog) {
		this._displayAsDialog = _displayAsDialog;
	}

	public boolean get_displayAsDialog() {
		return _displayAsDialog;
	}

	public void set_onClickListenerYes(
			DialogInterface.OnClickListener _onClickListenerYes) {
		this._onClickListenerYes = _onClickListenerYes;
	}

	public DialogInterface.OnClickListener get_onClickListenerYes() {
		return _onClickListenerYes;
	}

	public void set_onClickListenerNo(
			DialogInterface.OnClickListener _onClickListenerNo) {
		this._onClickListenerNo = _onClickListenerNo;
	}

	public DialogInterface.OnClickListener get_onClickListenerNo() {
		return _onClickListenerNo;
	}

	public void set_onClickListenerOk(
			DialogInterface.OnClickListener _onClickListenerOk) {
		this._onClickListenerOk = _onClickListenerOk;
	}

	public DialogInterface.OnClickListener get_onClickListenerOk() {
		return _onClickListenerOk;
	}
	
	public void set_displayDialogStyle(DisplayDialogStyle _displayDialogStyle) {
		this._displayDialogStyle = _displayDialogStyle;
	}

	public DisplayDialogStyle get_displayDialogStyle() {
		return _displayDialogStyle;
	}
	
	public String getYesButtonText() {
		return yesButtonText;
	}

	public void setYesButtonText(String yesButtonText) {
		this.yesButtonText = yesButtonText;
	}

	public String getNoButtonText() {
		return noButtonText;
	}

	public void setNoButtonText(String noButtonText) {
		this.noButtonText = noButtonText;
	}

	public String getOkButtonText() {
		return okButtonText;
	}

	public void setOkButtonText(String okButtonText) {
		this.okButtonText = okButtonText;
	}
}
