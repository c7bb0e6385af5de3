/*
 * Shows a notice for a frozen or locked account, with one action button. onCreate reads the
 * account, the status and the flow callback from the arguments. onCreateView builds a
 * FreezeContent from the status, which picks the message, the button label and the click listener.
 * Those listeners, the exit control and the back key then all report to the shared callback field.
 * The activity, resources and callback must be set in onCreate before any view or click work runs,
 * because every later step reads them.
 */
package com.netease.mpay.login.mobile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginFlowController;
import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

public class AccountFreezeFragment extends BaseFragment {
    /**
     * Bundle keys that onCreate reads; the value under the callback key is a long id.
     */
    private static final String PARA_CALLBACK_ID = "0";
    public static final String PARA_ACCOUNT = "1";
    public static final String PARA_FREEZE_STATUS = "2";

    public interface FreezeCallback extends LoginFlowListener {
        void onAccountAction(LoginAction action);
    }

    /**
     * Maps a status string to the notice text, the button label and the click listener. Only
     * "frozen" and "locked" set the fields; any other status leaves them at their defaults of null
     * and 0.
     */
    class FreezeContent {
        String message;
        int buttonTextRes;
        ClickHelper.SafeClickListener action;

        public FreezeContent(String status, String userName) {
            // status is non-null here because onCreate replaces a missing value with "frozen".
            if (status.equals("frozen")) {
                message = formatMessage(R.string.netease_mpay__login_mobile_account_freeze, userName);
                buttonTextRes = R.string.netease_mpay__login_unfreeze;
                // The listener is given this content and the outer fragment, whose callback field
                // it uses on click.
                action = new FrozenUnfreezeClickListener(this,AccountFreezeFragment.this);
            } else if (status.equals("locked")) {
                message = formatMessage(R.string.netease_mpay__login_mobile_account_lock, userName);
                buttonTextRes = R.string.netease_mpay__login_unlock;
                action = new LockedUnlockClickListener(this,AccountFreezeFragment.this);
            }
        }

        /**
         * String.format fills the user name into the resource template, so the template's first
         * format specifier receives it. The resources field must already be set by onCreate.
         */
        private String formatMessage(int resId, String userName) {
            String template = resources.getString(resId);
            return String.format(template, userName);
        }
    }

    private TextView messageView;
    private Button actionButton;

    private Activity activity;
    private Resources resources;
    private String account;
    private String status;
    /**
     * Package-visible so the click listeners in this package can report through it.
     */
    FreezeCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        account = args.getString(PARA_ACCOUNT);
        // Looked up by the long id in the arguments; the cast throws if the registered listener is
        // not a FreezeCallback.
        callback = (FreezeCallback) LoginFlowController.findCallback(args.getLong(PARA_CALLBACK_ID));
        status = args.getString(PARA_FREEZE_STATUS);
        // A missing status shows the frozen notice.
        if (status == null) {
            status = "frozen";
        }

        resources = activity.getResources();
    }

    @Override
    public boolean handleBackPressed() {
        // Back cancels the whole flow and is reported handled.
        callback.onCancel();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.netease_mpay__login_mobile_login_account_freeze, container, false);

        // Read again so the check below uses the activity the fragment is attached to now.
        activity = getActivity();
        // Returns no view when the host is gone or no callback was found for the id.
        if (activity == null || activity.isFinishing() || callback == null || status == null) {
            v = null;
        } else {
            messageView = (TextView) v.findViewById(R.id.netease_mpay__login_mobile_login_account_freeze);
            actionButton = (Button) v.findViewById(R.id.netease_mpay__login_unfreeze);

            FreezeContent content = new FreezeContent(status, account);

            messageView.setText(content.message);

            // The int overload of setText takes a string resource id.
            actionButton.setText(content.buttonTextRes);
            actionButton.setOnClickListener(content.action);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: it hides the host's back control and points the host's cancel
        // control at this screen's exit listener, replacing any listener set there before.
        activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new AccountFreezeExitClickListener(this));
    }
}
