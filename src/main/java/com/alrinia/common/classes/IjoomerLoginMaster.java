/*
 * Base activity for the sign-in screens, offering two recovery dialogs built on one titleless form
 * dialog. Each Send or Next press checks its field, starts an IjoomerOauth call and hands it a
 * StepListener. That listener opens a loading dialog at once and feeds it the call's progress. On
 * code 200 it runs the step's own onSuccess; otherwise it shows the message for that code. The
 * password dialog keeps its progress between presses in a two-slot array, so one button drives all
 * three steps.
 */
package com.alrinia.common.classes;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.SmartActivity;
import com.alrinia.customviews.IjoomerEditText;
import com.alrinia.dubaitaxi.R;
import com.alrinia.oauth.IjoomerOauth;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the sign-in screens, with the forgotten user name and password dialogs.
 */
public abstract class IjoomerLoginMaster extends SmartActivity {

	/**
	 * The dialog is shown before it is returned, so callers wire its views while it is already on
	 * screen; Cancel only dismisses it and makes no call.
	 */
	private Dialog getFormDialog(int layoutId) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Asks for the account's e-mail; the server mails the user name to it.
	 */
	public void showForgetUserNameDialog() {
		final Dialog dialog = getFormDialog(R.layout.ijoomer_forget_username_dialog);
		((TextView) dialog.findViewById(R.id.txtTitle)).setText(R.string.dialog_title_forget_username);
		final IjoomerEditText edtEmail = (IjoomerEditText) dialog.findViewById(R.id.edtEmail);
		dialog.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEmpty(edtEmail)) {
					return;
				}
				IjoomerOauth.getInstance(IjoomerLoginMaster.this).forgetUsername(edtEmail.getText().toString().trim(),
						new StepListener(R.string.dialog_loading_verifying_emailid) {

							@Override
							public void onSuccess() {
								dialog.dismiss();
								showMessage(R.string.dialog_title_forget_username, getString(R.string.alert_check_email));
							}
						});
			}
		});
	}

	/**
	 * Three steps: the e-mail gets a token, the token is checked, then the new password is typed
	 * twice and set.
	 */
	public void showForgetPasswordDialog() {
		final Dialog dialog = getFormDialog(R.layout.ijoomer_forget_reset_password);
		final TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		final IjoomerEditText editText = (IjoomerEditText) dialog.findViewById(R.id.editText);
		final IjoomerEditText edtPassword = (IjoomerEditText) dialog.findViewById(R.id.edtPassword);
		// Slot 0 holds the e-mail and slot 1 the token, each set once the server has accepted it.
		// An array is used because the listeners may only capture final locals, while its slots
		// can still change. Which slot is still null decides the step.
		final String[] entries = new String[2];
		txtTitle.setText(R.string.resetpassword_step1);
		editText.setHint(R.string.email);
		dialog.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEmpty(editText)) {
					return;
				}
				final String value = editText.getText().toString().trim();
				IjoomerOauth oauth = IjoomerOauth.getInstance(IjoomerLoginMaster.this);
				// Example: Next with an address calls forgetPassword, and the address is saved
				// only on 200, so a failed answer leaves slot 0 null and the next press repeats
				// this step.
				if (entries[0] == null) {
					oauth.forgetPassword(value, new StepListener(R.string.dialog_loading_verifying_emailid) {

						@Override
						public void onSuccess() {
							entries[0] = value;
							txtTitle.setText(R.string.resetpassword_token);
							editText.setText("");
							editText.setHint(R.string.token_mail);
						}
					});
				} else if (entries[1] == null) {
					// The typed value is taken as the token and sent together with the e-mail
					// saved in step one.
					oauth.verifyToken(entries[0], value, new StepListener(R.string.dialog_loading_verifying_token) {

						@Override
						public void onSuccess() {
							entries[1] = value;
							txtTitle.setText(R.string.resetpassword_step3);
							editText.setText("");
							editText.setHint(R.string.password);
							editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							edtPassword.setVisibility(View.VISIBLE);
						}
					});
				} else if (!value.equals(edtPassword.getText().toString().trim())) {
					edtPassword.setError(getString(R.string.validation_passwod_not_match));
				} else {
					oauth.resetPassword(entries[0], entries[1], value, new StepListener(R.string.dialog_loading_resetiing_password) {

						@Override
						public void onSuccess() {
							dialog.dismiss();
							showMessage(R.string.reset_password, getString(R.string.resetpassword_finish));
						}
					});
				}
			}
		});
	}

	private boolean isEmpty(IjoomerEditText field) {
		// Trimming first means text made only of spaces also counts as empty.
		if (field.getText().toString().trim().length() <= 0) {
			field.setError(getString(R.string.validation_value_required));
			return true;
		}
		return false;
	}

	private void showMessage(int titleId, String message) {
		IjoomerUtilities.getCustomOkDialog(getString(titleId), message, getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

			@Override
			public void NeutralMethod() {
			}
		});
	}

	/**
	 * Shows the loading dialog of a step; on 200 runs onSuccess, else shows the code message.
	 */
	private abstract class StepListener implements WebCallListener {

		/**
		 * The loading dialog opens when the listener is constructed, so each press that starts a
		 * call shows its own dialog.
		 */
		private final SeekBar proSeekBar;

		StepListener(int loadingMessageId) {
			proSeekBar = IjoomerUtilities.getLoadingDialog(getString(loadingMessageId));
		}

		public abstract void onSuccess();

		@Override
		public void onProgressUpdate(int progressCount) {
			proSeekBar.setProgress(progressCount);
		}

		@Override
		public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
			if (responseCode == 200) {
				onSuccess();
			} else {
				// Errors are looked up by resource name, so code 404 reads the string named
				// code404; the title is always the reset_password string.
				showMessage(R.string.reset_password, getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())));
			}
		}
	}
}
