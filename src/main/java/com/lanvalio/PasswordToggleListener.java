/*
 * Shows or masks the password field as a checkbox changes: checked shows plain text, unchecked
 * masks it. After each switch the cursor is moved to the end of the text, so typing carries on
 * after the last character.
 */
package com.lanvalio;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordToggleListener implements
		CompoundButton.OnCheckedChangeListener {

	private final EditText passwordField;
	final Act_Login activity;

	PasswordToggleListener(Act_Login activity, EditText passwordField) {
		this.activity = activity;
		this.passwordField = passwordField;
	}

	@Override
	public final void onCheckedChanged(CompoundButton source, boolean isChecked) {
		if (!isChecked) {
			// hide password
			this.passwordField
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			this.passwordField
					.setSelection(this.passwordField.getText().length());
		} else {
			// show password
			this.passwordField
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			this.passwordField
					.setSelection(this.passwordField.getText().length());
		}
	}
}
