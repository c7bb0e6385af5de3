/*
 * Profile edit screen: it fills nickname, phone, email, sex and avatar from the cached self info,
 * wires the row listeners, and on save builds a ProfileDiff and sends it. The listener classes in
 * this package read and write its package-private fields directly, so the avatar marker, the
 * pending image and both dialogs are shared state. A picked avatar sets pendingImage and
 * avatarVersion, and on save that image is uploaded before the profile request is sent. Replies
 * and failures hide the sending state and show a toast.
 */
package com.netease.eplay.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.content.ProfileDiff;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.UserSex;
import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.core.EplayLog;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.SendError;
import com.netease.eplay.image.upload.CroppedImageLoader;
import com.netease.eplay.image.upload.ImageLoader;
import com.netease.eplay.image.upload.ImageUploader;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ResultMessage;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.UserInfoMessage;
import com.netease.eplay.res.ImageUtils;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.ui.ImageCropDialog;
import com.netease.eplay.ui.ImageSelectDialog;
import com.netease.eplay.ui.PageRouter;

import java.util.Locale;

public class UserInfoEditView extends StatusFrameLayout implements
		View.OnClickListener {
	/**
	 * Code passed to presenter.onTitleChanged together with the screen title when the view is attached.
	 */
	public static final int TITLE_REQUEST_CODE = 44;

	/**
	 * Images smaller than this in both width and height skip the crop dialog.
	 */
	private static final int MAX_IMAGE_DIMENSION = 300;

	EditText nicknameInput;
	EditText phoneInput;
	EditText emailInput;
	private RadioGroup sexGroup;
	ImageView avatarView;
	/**
	 * Created lazily by AvatarClickListener or PhotoPickerCallback and kept for reuse.
	 */
	ImageSelectDialog photoPickerDialog;
	/**
	 * Created on the first large image and reused after that.
	 */
	ImageCropDialog cropDialog;
	/**
	 * Marker compared by editInfo to detect an avatar change; set to selfInfo.photoHash at start and
	 * replaced whenever a new image is picked.
	 */
	int avatarVersion;
	private SelfInfo selfInfo;
	private ImageUploader uploader;
	/**
	 * Filled by the save button and sent in UserInfoMessage. It stays on the view, so values
	 * written by an earlier save attempt remain until overwritten.
	 */
	ProfileDiff editInfo;
	/**
	 * The loader to upload on save, set when a gallery image is accepted or a bundled portrait is
	 * chosen.
	 */
	ImageLoader pendingImage;

	public UserInfoEditView(Context context, ConnectionListener listener) {
		super(context);
		this.presenter = listener;
		editInfo = new ProfileDiff();
		initViews(context);
	}

	@SuppressLint("InflateParams")
	private void initViews(final Context context) {
		View inflatedView = LayoutInflater.from(context).inflate(
				LayoutIds.eplay_l_user_info_edit, this);
		ViewGroup avatarTitle;
		ViewGroup nicknameTitle;
		ViewGroup phoneTitle;
		ViewGroup emailTitle;
		ViewGroup radioBtnTitle;
		nicknameInput = (EditText) inflatedView.findViewById(ViewIds.userName);
		phoneInput = (EditText) inflatedView
				.findViewById(ViewIds.userPhoneNumber);
		emailInput = (EditText) inflatedView.findViewById(ViewIds.userEmail);
		sexGroup = (RadioGroup) inflatedView.findViewById(ViewIds.radioGroup);
		avatarView = (ImageView) inflatedView.findViewById(ViewIds.userPhoto);
		Button saveButton = (Button) inflatedView
				.findViewById(ViewIds.saveUserInfoBtn);
		avatarTitle = (ViewGroup) inflatedView.findViewById(ViewIds.layout1);
		nicknameTitle = (ViewGroup) inflatedView.findViewById(ViewIds.layout2);
		radioBtnTitle = (ViewGroup) inflatedView.findViewById(ViewIds.layout3);
		phoneTitle = (ViewGroup) inflatedView.findViewById(ViewIds.layout4);
		emailTitle = (ViewGroup) inflatedView.findViewById(ViewIds.layout5);
		ViewGroup phoneContainer = (ViewGroup) inflatedView.findViewById(ViewIds.layout6);
		ViewGroup emailContainer = (ViewGroup) inflatedView.findViewById(ViewIds.layout7);

		// Without cached self info no field is filled and no listener, not even the save button's,
		// is attached.
		selfInfo = FriendManager.getSelfInfo();
		if (selfInfo != null) {
			// Adding the watcher before setText runs the stored name through the length check too.
			// setText reports the whole text as one insertion, so a name over the limit would be
			// cleared entirely.
			TextWatcher textWatcher = new NicknameLengthWatcher(this);
			nicknameInput.addTextChangedListener(textWatcher);
			nicknameInput.setText(selfInfo.name);
			try {
				// Places the cursor after the name; an out-of-range index falls back to position
				// 0, and other errors are only logged.
				nicknameInput.setSelection(nicknameInput.getText().length());
			} catch (IndexOutOfBoundsException e) {
				nicknameInput.setSelection(0);
			} catch (Exception e) {
				EplayLog.error(e);
			}

			// Left gravity is applied to both fields only when the email is empty on platforms
			// older than Honeycomb; the text is set the same way in both branches.
			if (TextUtils.isEmpty(selfInfo.email)
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				emailInput.setGravity(android.view.Gravity.LEFT);
				emailInput.setText(selfInfo.email);

				phoneInput.setGravity(android.view.Gravity.LEFT);
				phoneInput.setText(selfInfo.phoneNumber);
			} else {
				emailInput.setText(selfInfo.email);
				phoneInput.setText(selfInfo.phoneNumber);
			}

			// radio1 shows a female profile and radio0 any other value; getSex maps these back to
			// codes.
			if (selfInfo.sex.isFemale()) {
				sexGroup.check(ViewIds.radio1);
			} else {
				sexGroup.check(ViewIds.radio0);
			}
			com.netease.eplay.imageloader.ImageLoader.display(0, selfInfo.photoUrl, avatarView);

			// Each configuration flag locks one field. The save handler checks the same flags and
			// writes null or a default value for a locked field.
			if (EPlayManager.getInstance().getConfiguration().disableUserNameModify) {
				nicknameInput.setEnabled(false);
			}
			if (EPlayManager.getInstance().getConfiguration().disableEmailModify) {
				emailInput.setEnabled(false);
				emailInput.setHint(StringIds.etext_user_info_modify_forbid);
			}
			if (EPlayManager.getInstance().getConfiguration().disablePhoneModify) {
				phoneInput.setEnabled(false);
				phoneInput.setHint(StringIds.etext_user_info_modify_forbid);
			}
			// With sex editing locked, both buttons are disabled and no change listener is
			// attached.
			if (EPlayManager.getInstance().getConfiguration().disableSexModify) {
				RadioButton radio0 = (RadioButton) inflatedView
						.findViewById(ViewIds.radio0);
				RadioButton radio1 = (RadioButton) inflatedView
						.findViewById(ViewIds.radio1);
				radio0.setEnabled(false);
				radio1.setEnabled(false);
			} else {
				sexGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
			}
			// With photo editing locked, the indicator is hidden and the avatar row gets no click
			// listener, so avatarVersion stays 0.
			if (EPlayManager.getInstance().getConfiguration().disablePhotoModify) {
				ImageView indicator = (ImageView) inflatedView
						.findViewById(ViewIds.imageView1);
				indicator.setVisibility(View.INVISIBLE);
			} else {
				// Seeding with photoHash means an unchanged avatar keeps the same marker value on save.
				avatarVersion = selfInfo.photoHash;
				avatarTitle.setOnClickListener(new AvatarClickListener(this, context));
			}
			// Each title row and container handler first dismisses an open keyboard; the
			// containers then focus their own fields.
			nicknameTitle.setOnClickListener(new NicknameFocusClickListener(this));
			radioBtnTitle.setOnClickListener(new LoginGuardClickListener(this));
			phoneTitle.setOnClickListener(new PhoneVerifyClickListener(this));
			emailTitle.setOnClickListener(new EmailVerifyClickListener(this));
			phoneContainer.setOnClickListener(new PhoneFocusClickListener(this));
			emailContainer.setOnClickListener(new EmailFocusClickListener(this));
			saveButton.setOnClickListener(this);
		}

	}

	/**
	 * Validates an image picked from the gallery and makes it the pending avatar. A null URI is
	 * ignored. A URI that is not an image, or one that decodes to null, shows the invalid image
	 * toast. Any exception while decoding or showing the crop dialog is only logged.
	 */
	void handlePickedImage(Uri uri) {
		if (uri != null) {
			if (!ImageUtils.isImageUri(getContext(), uri)) {
				showToastResource(StringIds.etoast_upload_image_failed_invalid_image);
				return;
			}
			CroppedImageLoader loader = new CroppedImageLoader(getContext(), uri);
			try {
				Bitmap bitmap = loader.decodeCropped();
				if (bitmap == null) {
					showToastResource(StringIds.etoast_upload_image_failed_invalid_image);
					return;
				}
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Small images are used directly, larger ones go through the crop dialog
				if (width < MAX_IMAGE_DIMENSION
						&& height < MAX_IMAGE_DIMENSION) {
					// Both sides must be below 300: a 299x299 image is used at once, while 300x120
					// goes to the crop dialog, whose dismiss listener stores the result the same
					// way.
					loader.setCroppedBitmap(bitmap);
					pendingImage = loader;
					// The marker comes from the clock in whole seconds and replaces the loaded
					// photo hash.
					avatarVersion = (int) (System.currentTimeMillis() / 1000L);
					avatarView.setImageBitmap(bitmap);
				} else {
					if (cropDialog == null) {
						cropDialog = new ImageCropDialog(getContext(),
								StyleIds.dialog_image_preview);
						cropDialog
								.setOnDismissListener(new ImagePreviewDismissListener(this, loader));
					}
					cropDialog.setBitmap(bitmap);
					cropDialog.show();
				}
			} catch (Exception e) {
				EplayLog.error(e);
			}
		}
	}

	/**
	 * Each reader trims surrounding whitespace, so a value of only spaces reaches validation as an
	 * empty string.
	 */
	private String getEmail() {
		return emailInput.getText().toString().trim();
	}

	private String getNickname() {
		return nicknameInput.getText().toString().trim();
	}

	private String getPhone() {
		return phoneInput.getText().toString().trim();
	}

	/**
	 * radio1 gives code 0, and anything else, including no checked button (id -1), gives 1.
	 */
	private UserSex getSex() {
		int sexcode = sexGroup.getCheckedRadioButtonId() == ViewIds.radio1 ? 0
				: 1;
		return new UserSex(sexcode);
	}

	/**
	 * Only type 11 is handled here; the superclass is called afterwards for every type.
	 */
	@Override
	public void OnMessageReceived(int type, Message2 message) {
		switch (type) {
		case 11:
			hideStatusViews();
			int result = ((ResultMessage) message).result;
			// Result 0 commits the diff to the cached self info before the success toast; every
			// other result only shows a toast.
			if (result == 0) {
				FriendManager.applyUserInfoDelta(editInfo);
				showToastResource(StringIds.etoast_user_info_revise_success);
				executeTask(true);
			} else if (result == 26) {
				showToastResource(StringIds.etoast_user_info_improper_nickname);
			} else if (result == 9) {
				showToastResource(StringIds.etoast_user_info_revise_too_fast);
			} else if (result == 10) {
				showToastResource(StringIds.etoast_user_info_revise_too_fast);
			} else if (result == 5) {
				showToastResource(StringIds.etoast_user_info_nickname_is_used);
			} else if (result == 21) {
				showToastResource(StringIds.etoast_user_info_nickname_too_long);
			} else {
				showToastResource(StringIds.etoast_user_info_revised_failed);
			}
		default:
			break;
		}
		super.OnMessageReceived(type, message);
	};

	@Override
	public void OnMessageRecvFailed(BaseRequest request, ErrorInfo errorInfo) {
		hideStatusViews();
		switch (errorInfo.getCode()) {
		case 5:
			showToastResource(StringIds.etoast_user_info_nickname_is_used);
			break;
		case 9:
			showToastResource(StringIds.etoast_user_info_revise_too_fast);
			break;
		case 10:
			showToastResource(StringIds.etoast_user_info_revise_too_fast);
			break;
		case 21:
			showToastResource(StringIds.etoast_user_info_nickname_too_long);
			break;
		case 26:
			showToastResource(StringIds.etoast_user_info_improper_nickname);
			break;
		default:
			showToastResource(StringIds.etoast_user_info_revised_failed);
		}
	}

	@Override
	public void OnMessageSendFailed(BaseRequest request, SendError error) {
		// Only a failed send of type 11 hides the sending state here; the superclass handles every
		// failure afterwards.
		switch (request.getType()) {
		case 11:
			hideStatusViews();
			break;
		default:
			break;
		}
		super.OnMessageSendFailed(request, error);
	}

	@Override
	protected void onAttachedToWindow() {
		// The localized title is passed through String.format with no arguments before being
		// reported with the title code.
		String title = String.format(Locale.getDefault(),
				getString(StringIds.etext_title_info_edit));
		presenter.onTitleChanged(TITLE_REQUEST_CODE, title);
		super.onAttachedToWindow();
	}

	/**
	 * Save handler. It validates nickname, phone and email in that order, stops at the first
	 * invalid one with its toast, and fills the diff field by field; a locked field gets null, a
	 * default sex or photo hash 0. An unchanged diff navigates back. A diff without a photo change
	 * is sent at once, and one with a photo change starts the upload whose callback sends it.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.saveUserInfoBtn) {
			if (EPlayManager.getInstance().getConfiguration().disableUserNameModify) {
				editInfo.nameFilter = null;
			} else {
				String name = getNickname();
				// Returning here leaves later diff fields as they were after the previous attempt.
				if (!SelfInfo.isNotEmpty(name)) {
					showToastResource(StringIds.etoast_user_info_invalid_name);
					return;
				}
				editInfo.nameFilter = name;
			}
			if (EPlayManager.getInstance().getConfiguration().disablePhoneModify) {
				editInfo.phoneFilter = null;
			} else {
				String phone = getPhone();
				if (!SelfInfo.isValidPhone(phone)) {
					showToastResource(StringIds.etoast_user_info_invalid_phone);
					return;
				}
				editInfo.phoneFilter = phone;
			}
			if (EPlayManager.getInstance().getConfiguration().disableEmailModify) {
				editInfo.emailFilter = null;
			} else {
				String email = getEmail();
				if (!SelfInfo.isValidEmail(email)) {
					showToastResource(StringIds.etoast_user_info_invalid_email);
					return;
				}
				editInfo.emailFilter = email;
			}

			if (EPlayManager.getInstance().getConfiguration().disableSexModify) {
				editInfo.sexFilter = new UserSex();
			} else {
				editInfo.sexFilter = getSex();
			}
			// A photoHashFilter of 0 stands for no avatar change when photo editing is disabled.
			if (EPlayManager.getInstance().getConfiguration().disablePhotoModify) {
				editInfo.photoHashFilter = 0;
			} else {
				// avatarVersion equals the loaded photo hash unless a new image was picked since
				// the view was built.
				editInfo.photoHashFilter = avatarVersion;
			}

			if (!editInfo.hasChanges())
				PageRouter.goBack();
			else {
				// The reply, failure and upload-failure handlers hide this sending state again.
				showSending();
				if (!editInfo.isPhotoHashChanged()) {
					editInfo.photoFilter = null;
					subscribe(new UserInfoMessage(editInfo));
					return;
				}
				// The new photo is uploaded first; the request is sent once the upload succeeds
				if (uploader == null) {
					// One uploader is created lazily and reused for later saves; its callback
					// sends the diff.
					uploader = new ImageUploader(getContext(),
							new PhotoUploadCallback(this));
				}
				uploader.upload(pendingImage);
				return;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels any upload started by a save once the view leaves the window.
		if (uploader != null) {
			uploader.cancel();
		}
		super.onDetachedFromWindow();
	}

}
