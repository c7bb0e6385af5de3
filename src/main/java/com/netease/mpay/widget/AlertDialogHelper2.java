/*
 * Shows messages and alerts for one Context. showMessage and showMessageAt hand text to a
 * MessageBar, but only when the context is an Activity that is not finishing. Every dialog method
 * funnels into buildAlertDialog, which shows a plain AlertDialog first and then replaces its
 * content with a custom layout holding a title, a message and up to two buttons. Button clicks go
 * through DialogPositiveListener or DialogNegativeListener, which call the caller's listener and
 * then dismiss. A cancel goes through DialogCancelListener to a DismissListener. AlertFragment is
 * a separate DialogFragment that carries its layout, text, style and cancelable flag in its
 * argument Bundle.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.DialogFragmentHarmonized;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.Logger;

public class AlertDialogHelper2 {

	/**
	 * Only when this is an Activity do the message bar methods do anything.
	 */
	private Context context;

	public AlertDialogHelper2(Context context) {
		this.context = context;
	}

	/**
	 * Shows the text in the activity's message bar.
	 */
	public void showMessage(String text) {

		// Null or empty text, or a non-Activity context, is silently ignored.
		if (text != null && !text.equals("") && context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}

			MessageBar.getInstance((Activity) context).show(text);
		}
	}

	/**
	 * Unlike showMessage, text is passed on without a null or empty check, and the margins go to
	 * MessageBar unchanged.
	 */
	public void showMessageAt(String text, int left, int top, int right) {

		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}

			MessageBar.getInstance((Activity) context).showWithMargins(text, left, top, right);
		}
	}

	/**
	 * Show an alert dialog with only OK button shown. The dialog is
	 * cancelable.
	 */
	public void showAlert(String message, String ok) {
		showDialog(message, ok, null, null, null, true);
	}

	public void showAlertWithListener(String message, String ok, DialogInterface.OnClickListener okListener) {
		showDialog(message, ok, okListener, null, null, true);
	}

	/**
	 * Show an alert dialog with OK button and Cancel button shown.
	 */
	public void showDialog(String message, String ok, DialogInterface.OnClickListener okListener,
			String cancel, DialogInterface.OnClickListener cancelListener, boolean cancelable) {
		// A null dismiss listener means a cancel notifies no one.
		showDialogWithCancel(message, ok, okListener, cancel, cancelListener, cancelable, null);
	}

	/**
	 * This method is the same as showDialog but also takes a dismiss listener
	 * that is called when the dialog is canceled.
	 */
	public void showDialogWithCancel(String message, String ok,
			DialogInterface.OnClickListener okListener, String cancel,
			DialogInterface.OnClickListener cancelListener, boolean cancelable,
			DismissListener dismissListener) {

		// A null title makes buildAlertDialog use its fixed default title.
		buildAlertDialog(message, ok, okListener, cancel, cancelListener, cancelable,
				dismissListener, null);
	}

	/**
	 * Passing null for ok or cancel hides that button and the divider. When exactly one button
	 * remains, it gets the single-button background. The cancel path notifies dismissListener only
	 * if the dialog is cancelable. Button clicks call dismiss(), not cancel(), so they never reach
	 * dismissListener.
	 */
	public void buildAlertDialog(String message, String ok,
			DialogInterface.OnClickListener okListener, String cancel,
			DialogInterface.OnClickListener cancelListener, boolean cancelable,
			DismissListener dismissListener, String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setCancelable(cancelable);

		final AlertDialog dialog = builder.create();
		try {
			// show() must come before setContentView: AlertDialog installs its own content when
			// first shown, which would otherwise replace the custom layout.
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			// token error
			return;
		} catch (Exception e) {
			Logger.reportError(e);
			return;
		}

		dialog.setContentView(R.layout.netease_mpay__login_alert_dialog);
		// ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setGravity(Gravity.CENTER);

		((TextView) dialog.findViewById(R.id.netease_mpay__alert_title)).setText(title == null ? "提示" : title);
		((TextView) dialog.findViewById(R.id.netease_mpay__alert_message)).setText(message);

		Button positive = (Button) dialog.findViewById(R.id.netease_mpay__alert_positive);
		if (ok != null) {
			positive.setText(ok);
			positive.setOnClickListener(new DialogPositiveListener(this, okListener, dialog));
		} else {
			positive.setVisibility(View.GONE);
			dialog.findViewById(R.id.netease_mpay__button_dividing_line).setVisibility(View.GONE);
		}
		Button negative = (Button) dialog.findViewById(R.id.netease_mpay__alert_negative);
		if (cancel != null) {
			negative.setText(cancel);
			negative.setOnClickListener(new DialogNegativeListener(this, cancelListener, dialog));
		} else {
			negative.setVisibility(View.GONE);
			dialog.findViewById(R.id.netease_mpay__button_dividing_line).setVisibility(View.GONE);
		}
		// The cancel listener is attached only when both conditions hold; otherwise a cancel goes
		// unreported.
		if (cancelable) {
			if (dismissListener != null) {
				dialog.setOnCancelListener(new DialogCancelListener(this, dismissListener));
			}
		}

		// Example: ok="OK" with cancel=null hides the negative button and gives the positive one
		// the single-button background.
		if (ok == null) {
			negative.setBackgroundResource(R.drawable.netease_mpay__alert_dialog_single_button_bg);
		} else if (cancel == null) {
			positive.setBackgroundResource(R.drawable.netease_mpay__alert_dialog_single_button_bg);
		}
	}

	/**
	 * Show an alert dialog with only OK button shown. The dialog is
	 * not cancelable.
	 */
	public void showAlertNoCancel(String message, String ok,
			DialogInterface.OnClickListener okListener) {
		showDialog(message, ok, okListener, null, null, false);
	}

	/**
	 * Called only when a cancelable dialog is cancelled, not when a button dismisses it.
	 */
	public interface DismissListener {
		void onDismiss();
	}

	/**
	 * The fields are filled from the arguments in onCreate, which is why they survive the fragment
	 * being recreated from its Bundle.
	 */
	public static class AlertFragment extends DialogFragmentHarmonized {

		int layoutRes;
		int textId;
		String text;

		public interface ViewCreatedListener {
			void onViewCreated(View view);
		}

		private ViewCreatedListener viewCreatedListener = null;

		/**
		 * A null styleRes is stored as 0. setStyle then treats that as "use the default theme for
		 * STYLE_NO_TITLE".
		 */
		public static AlertFragment newInstance(int layoutRes, int textId, String text, Integer styleRes, boolean cancelable) {
			AlertFragment frag = new AlertFragment();
			Bundle args = new Bundle();
			args.putInt("layout", layoutRes);
			args.putInt("text_id", textId);
			args.putInt("style_id", styleRes == null ? 0 : styleRes.intValue());
			args.putString("text", text);
			args.putBoolean("cancelable", cancelable);
			frag.setArguments(args);
			return frag;
		}

		private void notifyViewCreated(View v) {
			if (viewCreatedListener != null) {
				viewCreatedListener.onViewCreated(v);
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			Bundle argv = getArguments();
			layoutRes = argv.getInt("layout");
			textId = argv.getInt("text_id");
			text = argv.getString("text");

			setStyle(DialogFragment.STYLE_NO_TITLE, argv.getInt("style_id", 0));
			if (argv.getBoolean("cancelable")) {
				setCancelable(true);
			} else {
				setCancelable(false);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// textId must name a TextView inside layoutRes. The listener is notified after the
			// text is set, so it sees the filled view.
			View v = inflater.inflate(layoutRes, container, false);
			((TextView) v.findViewById(textId)).setText(text);
			notifyViewCreated(v);
			return v;
		}

	}

}
