/*
 * Hosts the main window, which has a header with back and close buttons, a title area, two status
 * indicators, four tab buttons and a container where PageRouter places pages. onCreate binds the
 * views and listeners. onStart registers for keyboard, message and login events, binds PageRouter
 * to the container, refreshes the indicators and sends a heartbeat, and onStop undoes those steps.
 * Tab clicks go through selectTab, which highlights a tab and asks PageRouter for the matching
 * page. The overridden onTitleChanged hook sets up the title area for a mode number. The back-key
 * and touch handling read keyboard state through inputVisible and lastDismissTime.
 */
package com.netease.eplay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.callback.CompletionCallback;
import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.callback.ResultCallback;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.core.EplayLog;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.LocalDatabase;
import com.netease.eplay.core.LoginManager;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.core.SendError;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.message.DynamicCountMessage;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ResultTypeMessage;
import com.netease.eplay.popup.PostTypePopup;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.HeartbeatRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.Size;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.res.ViewIds;

/**
 * Main application dialog with tab-based navigation.
 * Contains four tabs: Home, BBS, Friend, and User.
 * Manages page navigation through PageRouter and handles
 * status indicators, title display, and physical key events.
 */
public class MainDialog extends ShowHideDialog implements View.OnClickListener,
        ConnectionListener, MessageListener {

    // -- Tab / mode constants --

    public static final int MODE_NONE = -1;

    /**
     * Ids 1 to 4 each map to one tab view. The two-digit sub-modes 21 and 31 open a page inside
     * the BBS or Friend tab while highlighting that parent tab.
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_BBS = 2;
    public static final int MODE_BBS_SUB = 21;
    public static final int TAB_FRIEND = 3;
    public static final int MODE_FRIEND_SUB = 31;
    public static final int TAB_USER = 4;

    // -- State fields --

    private int currentTab;
    /**
     * Last mode passed to onTitleChanged. onClick reads it to decide what the title icon opens: 30
     * opens the category page and 40 the profile edit page.
     */
    private int currentMode;
    /**
     * The constructor casts its context to Activity, so building this dialog from a non-Activity
     * context throws ClassCastException. onCreate uses this activity for inflation and for the
     * popup.
     */
    private Activity activity;

    // -- Navigation area --
    private ImageButton returnButton;
    private ImageButton closeButton;
    private FrameLayout homeLayout;
    private FrameLayout bbsLayout;
    private FrameLayout friendLayout;
    private FrameLayout userLayout;
    private ImageView userAvatar;

    // -- Title area --
    private TextView titleText;
    private ImageView titleIcon;
    private TextView leftTitleText;
    /**
     * Package-visible because TitleClickListener and PopupSelectionListener anchor the popup to it
     * and change its label and icon.
     */
    Button rightButton;

    // -- Status indicators --
    private ImageView requestIndicator;
    private ImageView newsIndicator;
    private View headDivider;

    // -- Page container --
    private FrameLayout container;

    // -- Popup UI --
    PostTypePopup popup;

    // -- Listeners --
    private ResultCallback stateListener;
    /**
     * Non-null only while waiting for login. SessionReadyListener removes it and sets it to null
     * once login completes. onStart reuses it if it is still set.
     */
    CompletionCallback loginListener;

    // -- Input / keyboard tracking --
    boolean inputVisible;
    /**
     * Together with inputVisible above, this is written by KeyboardStateListener: the flag follows
     * keyboard visibility, and this time is stamped when the keyboard hides. BackKeyListener
     * ignores a back press within 500 ms of that stamp.
     */
    long lastDismissTime;

    public MainDialog(Context context) {
        super(context);
        constructor_init(context);
    }

    public MainDialog(Context context, int theme) {
        super(context, theme);
        constructor_init(context);
    }

    private void constructor_init(Context ctx) {
        // Outside taps never dismiss this dialog; onTouchEvent also consumes touches beyond the
        // content size.
        setCanceledOnTouchOutside(false);
        this.activity = (Activity) ctx;
        // MODE_NONE matches no tab view, so the first highlightTab call has no old view to
        // deselect and never returns early, because no tab id is -1.
        currentTab = MODE_NONE;
        inputVisible = false;
        // One listener instance is kept so that onStop can remove exactly the one onStart added.
        stateListener = new KeyboardStateListener(this);
    }

    // ---------------------------------------------------------------
    // Tab navigation
    // ---------------------------------------------------------------

    private void selectTab(int tabId) {
        switch (tabId) {
        case TAB_HOME:
            highlightTab(TAB_HOME);
            PageRouter.openHomePage();
            break;
        case TAB_BBS:
            highlightTab(TAB_BBS);
            // Entering the BBS tab also asks the popup to request post types, so the right title
            // button can show them, before list page 0 opens.
            this.popup.requestPostTypes(true);
            PageRouter.openListPage(0);
            break;
        case MODE_BBS_SUB:
            highlightTab(TAB_BBS);
            PageRouter.openNewPostPage();
            break;
        case TAB_FRIEND:
            highlightTab(TAB_FRIEND);
            PageRouter.openProfilePage();
            break;
        case MODE_FRIEND_SUB:
            highlightTab(TAB_FRIEND);
            PageRouter.openCategoryPage();
            break;
        case TAB_USER:
            highlightTab(TAB_USER);
            PageRouter.openSettingsPage(true);
            break;
        // Unknown ids, MODE_NONE among them, fall back to the home tab.
        default:
            highlightTab(TAB_HOME);
            PageRouter.openHomePage();
            break;
        }
    }

    /**
     * Returns early when the tab is already highlighted. For example, if currentTab is 1 and tabId
     * is 3, the home view is deselected, the friend view is selected and currentTab becomes 3.
     */
    private void highlightTab(int tabId) {
        if (tabId == currentTab) {
            return;
        }

        FrameLayout oldView = tabView(currentTab);
        if (oldView != null) {
            oldView.setSelected(false);
        }

        FrameLayout newView = tabView(tabId);
        if (newView != null) {
            newView.setSelected(true);
        }

        currentTab = tabId;
    }

    /**
     * Maps only the four top-level ids. Sub-modes and MODE_NONE give null, which highlightTab
     * skips.
     */
    private FrameLayout tabView(int tabId) {
        switch (tabId) {
        case TAB_HOME:
            return homeLayout;
        case TAB_BBS:
            return bbsLayout;
        case TAB_FRIEND:
            return friendLayout;
        case TAB_USER:
            return userLayout;
        default:
            return null;
        }
    }

    // ---------------------------------------------------------------
    // Login flow helpers
    // ---------------------------------------------------------------

    final void showFirstLoginDialog() {
        // Does nothing until self info exists, or when this account is already recorded in the
        // local database.
        SelfInfo selfInfo = FriendManager.getSelfInfo();
        if (selfInfo == null) {
            return;
        }

        String userId = selfInfo.account;
        if (LocalDatabase.isAccountEnabled(userId)) {
            return;
        }

        // The dialog appears only while this window is showing and not hidden. The account is
        // saved only in that case, so if the window is hidden, the next onStart or login
        // completion tries again.
        if (isShowing() && !isHiddenFlag()) {
            final ConfirmDialog2 rulesDialog = new ConfirmDialog2(getContext(), StyleIds.dialog_first_login);
            rulesDialog.setOnDismissListener(new FirstLoginDismissListener(this));
            rulesDialog.show();
            LocalDatabase.saveAccount(userId);
        }
    }

    // ---------------------------------------------------------------
    // ConnectionListener / MessageListener implementations
    // ---------------------------------------------------------------

    @Override
    public void OnMessageReceived(int type, Message2 message) {
        // Type 22 refreshes the friend-request indicator, which shows while requests are pending.
        if (type == 22) {
            updateRequestIndicator(false);
        } else if (type == 101) {
            // Type 101 carries a news count. It is stored in FriendManager first because
            // refreshNewsIndicator reads it back from there. The cast relies on type 101 always
            // arriving as a DynamicCountMessage.
            DynamicCountMessage dynMsg = (DynamicCountMessage) message;
            FriendManager.setDynamicCount(dynMsg.dynamicInfoNum);
            refreshNewsIndicator();
        } else if (type == 100) {
            // Only an inner result type of 1 turns the news indicator on directly. Any other value
            // leaves it as it was.
            ResultTypeMessage resultMsg = (ResultTypeMessage) message;
            if (resultMsg.type == 1) {
                newsIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest request, ErrorInfo errorInfo) {
        // Failed receives and sends are only logged with the request type, and the UI stays as it
        // is.
        EplayLog.warning(4, "Recv message failed (" + request.getType() + ")");
    }

    @Override
    public void OnMessageSendFailed(BaseRequest request, SendError error) {
        EplayLog.warning(4, "Send message failed (" + request.getType() + ")");
    }

    // ---------------------------------------------------------------
    // Public display API
    // ---------------------------------------------------------------

    public void showMode(int tabId) {
        // show runs first so that onCreate and onStart have built the views and bound PageRouter
        // before selectTab highlights a tab and opens a page.
        super.show();
        selectTab(tabId);
    }

    /**
     * Adjusts the title display based on the current mode.
     * Mode-specific branches set left/right title visibility,
     * icon type, and landscape divider visibility.
     *
     * @param mode the display mode constant
     */
    @Override
    public void onTitleChanged(int mode, String label) {
        try {
            // True in portrait. In portrait, mode 20 writes the label into the left-aligned title
            // and other modes write it into the centred title. In landscape, every mode uses the
            // centred title.
            boolean conditionMet = !DeviceInfo.isLandscape(this.getContext());

            if (conditionMet) {
                if (mode == 20) {
                    this.leftTitleText.setText(label);
                } else {
                    this.titleText.setText(label);
                }
            } else {
                this.titleText.setText(label);
            }

            // The back button shows only when pages are stacked: a count of 2 shows it, and 1 or 0
            // hides it.
            int pageCount = PageRouter.getPageCount();
            if (pageCount <= 1) {
                this.returnButton.setVisibility(View.GONE);
            } else {
                this.returnButton.setVisibility(View.VISIBLE);
            }

            switch (mode) {
            case 20:
                // The visible title view matches the one that received the label above. Mode 20
                // also shows the right button that opens the post-type popup.
                if (DeviceInfo.isLandscape(this.getContext())) {
                    this.titleText.setVisibility(View.VISIBLE);
                    this.leftTitleText.setVisibility(View.GONE);
                } else {
                    this.titleText.setVisibility(View.GONE);
                    this.leftTitleText.setVisibility(View.VISIBLE);
                }
                this.titleIcon.setVisibility(View.GONE);
                this.rightButton.setVisibility(View.VISIBLE);
                break;
            case 30:
                this.titleText.setVisibility(View.VISIBLE);
                this.leftTitleText.setVisibility(View.GONE);
                this.titleIcon.setVisibility(View.VISIBLE);
                this.rightButton.setVisibility(View.GONE);
                this.titleIcon.setImageDrawable(AppResources.getDrawable2(DrawableIds.eplay_friend_search));
                break;
            case 40: {
                this.titleText.setVisibility(View.VISIBLE);
                this.leftTitleText.setVisibility(View.GONE);
                // The edit icon hides only when all three edits are disabled. For example, if
                // photo editing is disabled but name editing is allowed, the icon stays visible.
                boolean photoDisabled = EPlayManager.getInstance().getConfiguration().disablePhotoModify;
                boolean sexDisabled = EPlayManager.getInstance().getConfiguration().disableSexModify;
                boolean nameDisabled = EPlayManager.getInstance().getConfiguration().disableUserNameModify;
                boolean allDisabled = photoDisabled && sexDisabled && nameDisabled;
                if (allDisabled) {
                    this.titleIcon.setVisibility(View.GONE);
                } else {
                    this.titleIcon.setVisibility(View.VISIBLE);
                    this.titleIcon.setImageDrawable(AppResources.getDrawable2(DrawableIds.eplay_info_edit));
                }
                this.rightButton.setVisibility(View.GONE);
                break;
            }
            default:
                this.titleText.setVisibility(View.VISIBLE);
                this.leftTitleText.setVisibility(View.GONE);
                this.titleIcon.setVisibility(View.GONE);
                this.rightButton.setVisibility(View.GONE);
                break;
            }

            // The divider changes only in landscape, and in portrait it keeps whatever visibility
            // it last had. For mode 30 it shows only when there are no contacts.
            boolean isLand = DeviceInfo.isLandscape(this.getContext());
            if (isLand) {
                switch (mode) {
                case 20:
                case 21:
                case 22:
                case 23:
                case 32:
                case 33:
                case 42:
                case 43:
                case 45:
                case 46:
                case 48:
                case 49:
                    this.headDivider.setVisibility(View.VISIBLE);
                    break;
                case 30:
                    if (FriendManager.hasContacts()) {
                        this.headDivider.setVisibility(View.GONE);
                    } else {
                        this.headDivider.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    this.headDivider.setVisibility(View.GONE);
                    break;
                }
            }

            // Reached only if every view update succeeds. If any of them throws, the exception is
            // logged and currentMode keeps its previous value.
            this.currentMode = mode;
        } catch (Exception e) {
            EplayLog.error(e);
        }
    }

    @Override
    public void updateRequestIndicator(boolean hide) {
        // The indicator shows only when not hidden and friend requests are pending.
        if (hide) {
            requestIndicator.setVisibility(View.INVISIBLE);
        } else if (FriendManager.hasContacts()) {
            requestIndicator.setVisibility(View.VISIBLE);
        } else {
            requestIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refreshNewsIndicator() {
        // Any non-zero count shows the indicator, and only zero hides it.
        if (FriendManager.getDynamicCount() != 0) {
            newsIndicator.setVisibility(View.VISIBLE);
        } else {
            newsIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refreshAvatar() {
        SelfInfo selfInfo = FriendManager.getSelfInfo();
        if (selfInfo != null) {
            String avatarUrl = selfInfo.photoUrl;
            // Skipped while no self info exists. The stored photo URL goes straight to
            // ImageLoader.
            ImageLoader.display(0, avatarUrl, userAvatar);
        }
    }

    // ---------------------------------------------------------------
    // Click handling
    // ---------------------------------------------------------------

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        try {
            if (viewId == ViewIds.imageReturn) {
                // While the keyboard is up, the return button only hides it and does not navigate.
                // The decor view's window token identifies this dialog's window.
                if (inputVisible) {
                    Context appCtx = AppResources.getContext();
                    InputMethodManager imm = (InputMethodManager) appCtx
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                } else {
                    PageRouter.goBack();
                }
            } else if (viewId == ViewIds.imageClose) {
                dismiss();
            } else if (viewId == ViewIds.homeLayout) {
                // A tab click re-runs selectTab only when switching tabs or when pages are stacked
                // above the tab's root. Tapping the current tab at its root therefore does
                // nothing, while tapping it with a page count of 3 reopens its root page.
                if (currentTab != TAB_HOME || PageRouter.getPageCount() > 1) {
                    selectTab(TAB_HOME);
                }
            } else if (viewId == ViewIds.bbsLayout) {
                if (currentTab != TAB_BBS || PageRouter.getPageCount() > 1) {
                    selectTab(TAB_BBS);
                }
            } else if (viewId == ViewIds.friendLayout) {
                if (currentTab != TAB_FRIEND || PageRouter.getPageCount() > 1) {
                    selectTab(TAB_FRIEND);
                }
            } else if (viewId == ViewIds.userLayout) {
                if (currentTab != TAB_USER || PageRouter.getPageCount() > 1) {
                    selectTab(TAB_USER);
                }
            } else if (viewId == ViewIds.imageTitle) {
                // The title icon acts only after login has succeeded, and only in modes 30 and 40.
                if (LoginManager.getInstance().isLoginSucceeded()) {
                    if (currentMode == 30) {
                        PageRouter.openCategoryPage();
                    } else if (currentMode == 40) {
                        PageRouter.openProfileEditPage();
                    }
                }
            }
        } catch (Exception ex) {
            EplayLog.error(ex);
        }
    }

    // ---------------------------------------------------------------
    // Dialog lifecycle
    // ---------------------------------------------------------------

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(LayoutIds.eplay_l_eplay, null);
        setContentView(rootView);

        // Navigation buttons
        returnButton = (ImageButton) rootView.findViewById(ViewIds.imageReturn);
        closeButton = (ImageButton) rootView.findViewById(ViewIds.imageClose);

        // Tab layouts
        homeLayout = (FrameLayout) rootView.findViewById(ViewIds.homeLayout);
        bbsLayout = (FrameLayout) rootView.findViewById(ViewIds.bbsLayout);
        friendLayout = (FrameLayout) rootView.findViewById(ViewIds.friendLayout);
        userLayout = (FrameLayout) rootView.findViewById(ViewIds.userLayout);
        userAvatar = (ImageView) rootView.findViewById(ViewIds.userView);

        // Title views
        titleText = (TextView) rootView.findViewById(ViewIds.textTitle);
        titleIcon = (ImageView) rootView.findViewById(ViewIds.imageTitle);
        leftTitleText = (TextView) rootView.findViewById(ViewIds.textTitleLeft);
        rightButton = (Button) rootView.findViewById(ViewIds.buttonTitleRight);
        requestIndicator = (ImageView) rootView.findViewById(ViewIds.indicatorView1);
        newsIndicator = (ImageView) rootView.findViewById(ViewIds.indicatorView2);
        headDivider = rootView.findViewById(ViewIds.head_divider);

        // Container for page content
        container = (FrameLayout) rootView.findViewById(ViewIds.containerLayout);

        // Apply responsive layout params to indicator views
        FrameLayout.LayoutParams lpIndicator1 = (FrameLayout.LayoutParams) requestIndicator.getLayoutParams();
        // Both indicators get the same margins and size from ScreenLayout, which overrides what
        // the layout file gave them.
        Size paddingSize = ScreenLayout.getPaddingSize();
        lpIndicator1.rightMargin = paddingSize.getWidth();
        lpIndicator1.topMargin = paddingSize.getHeight();
        Size iconSize = ScreenLayout.getIconSize();
        lpIndicator1.width = iconSize.getWidth();
        lpIndicator1.height = iconSize.getHeight();
        requestIndicator.setLayoutParams(lpIndicator1);

        FrameLayout.LayoutParams lpIndicator2 = (FrameLayout.LayoutParams) newsIndicator.getLayoutParams();
        Size paddingSize2 = ScreenLayout.getPaddingSize();
        lpIndicator2.rightMargin = paddingSize2.getWidth();
        lpIndicator2.topMargin = paddingSize2.getHeight();
        Size iconSize2 = ScreenLayout.getIconSize();
        lpIndicator2.width = iconSize2.getWidth();
        lpIndicator2.height = iconSize2.getHeight();
        newsIndicator.setLayoutParams(lpIndicator2);

        // Apply avatar size
        FrameLayout.LayoutParams lpAvatar = (FrameLayout.LayoutParams) userAvatar.getLayoutParams();
        Size avatarSize = ScreenLayout.getAvatarSize();
        lpAvatar.width = avatarSize.getWidth();
        lpAvatar.height = avatarSize.getHeight();
        userAvatar.setLayoutParams(lpAvatar);

        // Click listeners
        returnButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        bbsLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        titleIcon.setOnClickListener(this);
        // The right title button uses its own listener rather than onClick, and back presses go
        // through BackKeyListener.
        rightButton.setOnClickListener(new TitleClickListener(this));
        setOnKeyListener(new BackKeyListener(this));

        // Post-type selection popup
        popup = new PostTypePopup(activity);
        Size contentSize = ScreenLayout.getContentSize();
        // The popup list is capped at half the content height, so 800 px of content gives a 400 px
        // list.
        popup.setListMaxHeight(contentSize.getHeight() / 2);
        popup.setListener(new PopupSelectionListener(this));
    }

    @Override
    protected void onStart() {
        // Each registration here has a matching removal in onStop.
        EPlayManager.getInstance().addKeyboardListener(stateListener);
        MessageSender.getInstance().registerListener(22, this);
        MessageSender.getInstance().registerListener(100, this);

        // PageRouter must be bound to the container before selectTab opens any page.
        PageRouter.init(this, container);

        // Refresh status indicators
        updateRequestIndicator(false);
        refreshNewsIndicator();

        HeartbeatRequest heartbeat = new HeartbeatRequest(1);
        // This dialog is passed as the listener, so failures of this request reach the logging
        // callbacks above.
        MessageSender.getInstance().sendAndListen(heartbeat, this);

        // When already logged in, the avatar and first-login dialog are handled now. Otherwise a
        // single SessionReadyListener waits for login, and the null check avoids creating a second
        // one if onStart runs again first.
        if (LoginManager.getInstance().isLoggedIn()) {
            refreshAvatar();
            showFirstLoginDialog();
        } else {
            if (loginListener == null) {
                loginListener = new SessionReadyListener(this);
            }
            LoginManager.getInstance().addListener(loginListener);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        EPlayManager.getInstance().removeKeyboardListener(stateListener);
        // Drops this dialog for every message type, which covers both registrations and the
        // heartbeat listener.
        MessageSender.getInstance().removeListenerFromAll(this);

        if (loginListener != null) {
            LoginManager.getInstance().removeListener(loginListener);
        }

        // Resetting PageRouter lets the next onStart bind it again to the container.
        PageRouter.reset();
        super.onStop();
    }

    // ---------------------------------------------------------------
    // Touch event handling
    // ---------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the keyboard is up, any touch only hides it and is consumed.
        if (inputVisible) {
            // Keyboard is visible - hide it and consume the touch
            Context appCtx = AppResources.getContext();
            InputMethodManager imm = (InputMethodManager) appCtx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            return true;
        }

        // Check if touch is within the content area
        int tx = (int) event.getX();
        int ty = (int) event.getY();
        Size contentSize = ScreenLayout.getContentSize();
        int maxY = contentSize.getHeight();
        int maxX = contentSize.getWidth();

        // The bounds are inclusive. With content of 600 x 400, a touch at (600, 400) goes to the
        // default handling, while a touch at (601, 10) is consumed.
        boolean insideContent = (tx >= 0 && tx <= maxX && ty >= 0 && ty <= maxY);
        if (insideContent) {
            return super.onTouchEvent(event);
        }

        // Consume touches outside the content area.
        return true;
    }
}
