/*
 * Edits the profile fields: avatar, nickname, signature, birthday and gender, then saves them in
 * one request. registerNetworkReceiver loads the stored UserModel into user, and initListeners,
 * which reads user, fills the views from it. Each editor writes to user and sets changed by
 * comparing the new value with a fresh copy of the stored model. The nickname and signature come
 * back from routed activities through onActivityResult. The avatar is uploaded as soon as it is
 * picked. saveUserInfo sends everything through MemberApi.modifyMember, and only onSaveSuccess
 * writes user back and finishes. While changed is set and the review status is not 1, the back
 * button and the back key ask about unsaved edits first.
 */
package com.lanmerio.veltezo.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.TimePickerView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.manager.ImageUploader;
import com.lanmerio.veltezo.util.LoadingManager;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.util.Calendar;

public class UserInfoActivity2 extends PhotoPickActivity implements View.OnClickListener {

	@BindView(R.id.img_uinfo2_head)
	CircleImageView imgHead;
	@BindView(R.id.tv_uinfo2_nickname)
	TextView tvNickname;
	@BindView(R.id.tv_uinfo2_sign)
	TextView tvSign;
	@BindView(R.id.tv_uinfo2_birthday)
	TextView tvBirthday;
	@BindView(R.id.tv_uinfo2_sex)
	TextView tvGender;
	@BindView(R.id.tv_uinfo2_commit)
	TextView tvCommit;

	/**
	 * Working copy that collects the edits; comparisons always re-read the stored model instead of
	 * using this object.
	 */
	private UserModel user;
	/**
	 * Local image picked for the avatar; it is shown right away, before the upload finishes.
	 */
	private Uri avatarUri;
	/**
	 * File name returned by the uploader; it is sent as head on save and cleared afterwards.
	 */
	private String avatarPath; // 待保存的头像附件

	private TimePickerView birthPicker;
	/**
	 * Drives the unsaved-changes prompt in onBack and onKeyDown.
	 */
	private boolean changed; // 是否修改

	@Override
	public void registerNetworkReceiver() {

		// An empty model is used when none is stored, so later getters on user never meet a null
		// user.
		user = ActivityUtils.getUserModel(this, userId);
		if (user == null) {
			user = new UserModel();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_info2;
	}

	@Override
	protected int getPageId() {
		return 29;
	}

	@Override
	public void initListeners() {
		// 头像
		ImageLoader2.load(this, user.getAvatar(), imgHead);

		// 昵称
		tvNickname.setText(user.getNickname());

		// 简介
		if (!TextUtils.isEmpty(user.getIdiograph())) {
			tvSign.setText(user.getIdiograph());
			tvSign.setTextColor(getResources().getColor(R.color.white));
		}

		// 生日
		tvBirthday.setText(TextUtils.isEmpty(user.getBirth()) ? "" : user.getBirth());

		// 性别
		if (user.getSex() == null) {
			tvGender.setText("");
		} else {
			// A "未知" or null sex name shows as blank, the same as having no sex at all.
			if ("未知".equals(user.getSex().getName()) || user.getSex().getName() == null) {
				tvGender.setText("");
			} else {
				tvGender.setText(user.getSex().getName());
			}
		}

		// Filling the views is not an edit, so the screen starts unchanged.
		setTabEnabled(false);

		// 审核状态为1时显示审核中
		if (user.getBase_info_setting_status() == 1) {
			tvCommit.setText("审核中");
			tvCommit.setTextColor(getResources().getColor(R.color.color_ffa330));
		}
	}

	/**
	 * 选择头像来源：拍照或相册
	 */
	private void dismissDialogs() {

		// The index of each item is the which value tested below: 0 opens the camera and 1 opens
		// the gallery.
		String[] items = new String[]{"拍照", "从相册获取"};
		new AlertDialog.Builder(this).setTitle("选择方式").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// From M onward, a missing camera permission triggers a request with code
					// 9999, and the camera opens from onRequestPermissionsResult instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(UserInfoActivity2.this, Manifest.permission.CAMERA)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(UserInfoActivity2.this, new String[]{Manifest.permission.CAMERA}, 9999);
					} else {
						photoFile = DensityUtils.openCamera(UserInfoActivity2.this, 10001);
					}
				} else if (which == 1) {
					DensityUtils.openGallery(UserInfoActivity2.this, 10002);
				}
			}
		}).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 9999:
				// An empty result array counts as a denial, because allGranted alone returns true
				// for it.
				if (grantResults.length > 0 && allGranted(grantResults)) {
					photoFile = DensityUtils.openCamera(UserInfoActivity2.this, 10001);
				} else {
					ToastUtils.show("拍照权限被拒绝！", ToastUtils.ToastType.ERROR);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Returns false at the first entry that is not granted and true otherwise; for example,
	 * {GRANTED, DENIED} returns false.
	 */
	private boolean allGranted(int[] grantResults) {
		boolean ret = false;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return ret;
			}
		}
		ret = true;
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The nickname result is matched by resultCode 1 and the signature result by
			// requestCode 3. Any exception, such as null data, is swallowed before user or the
			// views are updated.
			if (resultCode == 1) {
				String nickname = data.getExtras().getString("name_result");
				UserModel userModel = ActivityUtils.getUserModel(getApplicationContext(), userId);
				// When no stored model exists, or the nickname matches it, the earlier flag is
				// kept.
				if (userModel != null && !TextUtils.equals(userModel.getNickname(), nickname)) {
					setTabEnabled(true);
				} else {
					setTabEnabled(changed);
				}
				user.setNickname(nickname);

				tvNickname.setText(nickname);

			} else if (requestCode == 3) {
				String sign = data.getExtras().getString("sign_result");
				UserModel userModel = ActivityUtils.getUserModel(getApplicationContext(), userId);
				if (userModel != null && !TextUtils.equals(userModel.getIdiograph(), sign)) {
					setTabEnabled(true);
				} else {
					setTabEnabled(changed);
				}
				user.setIdiograph(sign);

				tvSign.setText(TextUtils.isEmpty(sign) ? "" : sign);
				tvSign.setTextColor(getResources().getColor(R.color.white));
			}
		} catch (Exception e) {
		}
	}

	@OnClick({R.id.ll_uinfo2_head, R.id.ll_uinfo2_nickname, R.id.ll_uinfo2_sign, R.id.ll_uinfo2_birthday, R.id.ll_uinfo2_sex, R.id.tv_uinfo2_commit})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_uinfo2_head:
				dismissDialogs();
				break;
			case R.id.ll_uinfo2_nickname:
				editNickname();
				break;
			case R.id.ll_uinfo2_sign:
				editSignature();
				break;
			case R.id.ll_uinfo2_birthday:
				showGain(tvBirthday.getText().toString());
				break;
			case R.id.ll_uinfo2_sex:
				showGenderDialog();
				break;
			case R.id.tv_uinfo2_commit:
				// Saving is ignored while the profile is under review.
				if ((user.getBase_info_setting_status() == 1)) {
					return;
				}
				saveUserInfo();
				break;
		}
	}

	@Override
	public void onBack(View view) {
		if (changed && user.getBase_info_setting_status() != 1) {
			confirmUnsavedChanges(); // 有未保存的更改，先提示
		} else {
			super.onBack(view);
		}
	}

	/**
	 * 修改昵称
	 */
	private void editNickname() {
		// Passes the current nickname as "name"; the result is handled in onActivityResult.
		ARouter.getInstance().build("/activity/name_edit").withString("name", user.getNickname()).navigation(this, 1);
	}

	/**
	 * 修改简介
	 */
	private void editSignature() {
		ARouter.getInstance().build("/activity/signature").withString("sign", user.getIdiograph()).navigation(this, 3);
	}

	/**
	 * 修改照片回调
	 */
	@Override
	protected void onPhotoReady(Uri uri) {
		avatarUri = uri;
		imgHead.setImageURI(avatarUri);

		// The upload starts immediately, so changed becomes true only once the server returns a
		// file name.
		onProgressCancel();
	}

	/**
	 * 上传选中的头像图片
	 */
	private void onProgressCancel() {
		// If the Uri cannot be resolved to a path, an error toast appears and nothing is uploaded.
		// An empty upload result leaves the earlier avatarPath and the flag untouched.
		String filePath = DensityUtils.getImagePath(avatarUri, this);
		if (filePath == null) {
			ToastUtils.show("图片读取失败", ToastUtils.ToastType.ERROR);
		} else {
			ImageUploader imageUploader = new ImageUploader(UserInfoActivity2.this);
			imageUploader.setCallback(new ImageUploader.UploadCallback() {
				@Override
				public void onResult(String fileName) {
					if (!TextUtils.isEmpty(fileName)) {
						avatarPath = fileName;
						setTabEnabled(true);
					}
				}
			});
			imageUploader.upload(filePath);
		}
	}

	/**
	 * 更新生日
	 */
	private void showGain(String time) {

		// Builds a new picker on each tap, showing only the year, month and day columns, limited
		// to the last 100 years up to now. The chosen date is formatted as yyyy-MM-dd and compared
		// with the stored birthday before it is written to user and shown.
		birthPicker = new TimePickerView.Builder(UserInfoActivity2.this, (date, v) -> {
			String selectedTime = DateUtils.format(date.getTime(), "yyyy-MM-dd");
			UserModel userModel = ActivityUtils.getUserModel(getApplicationContext(), userId);
			if (userModel != null && !TextUtils.equals(userModel.getBirth(), selectedTime)) {
				setTabEnabled(true);
			} else {
				setTabEnabled(changed);
			}
			user.setBirth(selectedTime);
			tvBirthday.setText(selectedTime);
			birthPicker.dismiss();
		}).setType(new boolean[]{true, true, true, false, false, false})
				.setContentSize(21)
				.setLayoutRes(R.layout.dialog_pickerview_custom, v -> {
					TextView tv = (TextView) v.findViewById(R.id.tv_finish);
					
					// 拦截根布局的点击
					(v.findViewById(R.id.ll_dateview_root)).setOnClickListener(v1 -> {});
					
					// The custom finish button calls returnData, which hands the date shown in the
					// picker to the listener above, and that listener dismisses the picker.
					tv.setOnClickListener(v2 -> {
						birthPicker.returnData();
					});
				})
				.setRangDate(DateUtils.getYearsAgo(100), Calendar.getInstance())
				.build();
		// An empty birthday opens the picker at 2000-01-01.
		if (TextUtils.isEmpty(time)) {
			birthPicker.setDate(DateUtils.parse("2000-01-01"));
		} else {
			birthPicker.setDate(DateUtils.parse(time));
		}
		birthPicker.show();
	}

	/**
	 * 选择性别
	 */
	private void showGenderDialog() {

		BottomSheetDialog genderDialog = new BottomSheetDialog(this);
		View genderView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_userinfo_gender, null);

		TextView manTv = (TextView) genderView.findViewById(R.id.tv_gender_man); // 男
		TextView womanTv = (TextView) genderView.findViewById(R.id.tv_gender_women); // 女
		TextView cancaleTv = (TextView) genderView.findViewById(R.id.tv_gender_cancle); // 取消

		// The ids "1" and "2" set here are what saveUserInfo sends as gender.
		manTv.setOnClickListener(v -> {
			UserModel.SexEntity sexEntity = new UserModel.SexEntity();
			sexEntity.setId("1");
			sexEntity.setName("男");
			user.setSex(sexEntity);
			tvGender.setText("男");
			UserModel userModel = ActivityUtils.getUserModel(getApplicationContext(), userId);
			// A sex differing from the stored one, or the first one picked, counts as a change.
			if (userModel != null && (userModel.getSex() == null || !TextUtils.equals(userModel.getSex().getName(), tvGender.getText().toString()))) {
				setTabEnabled(true);
			} else {
				setTabEnabled(changed);
			}
			genderDialog.dismiss();
		});

		womanTv.setOnClickListener(v -> {
			UserModel.SexEntity sexEntity = new UserModel.SexEntity();
			sexEntity.setId("2");
			sexEntity.setName("女");
			user.setSex(sexEntity);
			tvGender.setText("女");
			UserModel userModel = ActivityUtils.getUserModel(getApplicationContext(), userId);
			if (userModel != null && (userModel.getSex() == null || !TextUtils.equals(userModel.getSex().getName(), tvGender.getText().toString()))) {
				setTabEnabled(true);
			} else {
				setTabEnabled(changed);
			}
			genderDialog.dismiss();
		});

		cancaleTv.setOnClickListener(v -> genderDialog.dismiss());

		genderDialog.setContentView(genderView);

		try {
			// Clears the sheet container's background; if this fails, the trace is printed and the
			// dialog still opens.
			ViewGroup parent = (ViewGroup) genderView.getParent();
			parent.setBackgroundResource(android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (genderDialog.getWindow() != null) {
			genderDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim2);
		}

		genderDialog.show();
	}

	// 是否有已经编辑了但是没有保存
	private void confirmUnsavedChanges() {
		AlertDialog.Builder hasChangedBd = new AlertDialog.Builder(this);
		hasChangedBd.setTitle("您的修改还未保存，是否保存？");
		hasChangedBd.setPositiveButton("保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes at once; the screen closes only if the save succeeds.
				saveUserInfo();
				dialog.dismiss();
			}
		});
		hasChangedBd.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag is cleared first, so onBack(null) goes to super.onBack instead of
				// opening this prompt again.
				setTabEnabled(false);
				onBack(null);
			}
		});
		hasChangedBd.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key while there are unsaved edits and the profile is not under review.
		if (keyCode == KeyEvent.KEYCODE_BACK && changed && user.getBase_info_setting_status() != 1) {
			confirmUnsavedChanges(); // 有未保存的更改，先提示
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存用户信息
	 */
	private void saveUserInfo() {
		if (null != user) {
			String nickname = user.getNickname(); // 昵称
			String signature = user.getIdiograph(); // 个性签名
			// The head value is derived from avatarPath, which is null unless an upload succeeded
			// since the last save.
			String head = ActivityUtils.getAvatarParam(avatarPath); // 头像
			// Empty birthday and gender values are sent as null.
			String birth = TextUtils.isEmpty(user.getBirth()) ? null : user.getBirth(); // 生日
			String gender = user.getSex() == null || TextUtils.isEmpty(user.getSex().getId()) ? null : user.getSex().getId(); // 性别：1，男性；2，女性
			// 保存信息
			LoadingManager.getInstance().show(this);

			MemberApi.modifyMember(nickname, signature, head, birth, gender, new ResponseCallback() {
				@Override
				public void onSuccess(Object o) {
					LoadingManager.getInstance().dismiss();
					onSaveSuccess();
				}

				@Override
				public void onFailure(int errCode, String errMsg) {
					// On failure only the loading dialog closes; changed stays set, so going back
					// still prompts.
					LoadingManager.getInstance().dismiss();
				}
			});
		}

	}

	/**
	 * An edit that differs from the stored model sets changed; one that matches it keeps the flag
	 * that earlier edits left. For example, a new nickname followed by an unchanged birthday leaves
	 * it true.
	 */
	private void setTabEnabled(boolean b) {
		changed = b;
	}

	/**
	 * 修改成功回调
	 */
	private void onSaveSuccess() {
		ToastUtils.show("基本资料已修改");
		// The avatar is replaced only when an upload produced a name. The model is stored before
		// avatarPath and the flag are reset, and then the activity finishes.
		if (!TextUtils.isEmpty(avatarPath)) {
			user.setAvatar(avatarPath);
		}
		ActivityUtils.saveUserModel(this, userId, user);
		avatarPath = null;
		setTabEnabled(false);
		finish();
	}
}
