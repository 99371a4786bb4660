/*
 * Lets the user either bind a new phone number or replace the current one, using an SMS code sent
 * to the typed number. initListeners reads the intent extras: a "key_origin_captcha" extra
 * switches the screen to change mode, which changes the captcha type, the title and which request
 * onClick sends. Two text watchers keep trimmed input lengths, and onProgressCancel uses them to
 * enable the get-code and commit buttons. A successful bind saves the phone and returns RESULT_OK.
 * A successful change logs out through the UserManager, and the activity finishes only when a
 * LogoutEvent reaches onEventMainThread, so the EventBus registration in initListeners and its
 * removal in onDestroy must stay paired.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.login.api.UserApi;
import com.lanmerio.veltezo.main.api.AccountBindApi;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.util.LoadingManager;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.CountDownButton;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

public class UpdatePhoneStep2Activity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.text_title)
	TextView tvTitle;

	@BindView(R.id.edt_up2_phone)
	ClearEditText edtPhone;
	@BindView(R.id.edt_up2_verifi_code)
	ClearEditText edtVeriCode;
	@BindView(R.id.tv_up2_getcode)
	TextView tvGetCode;
	@BindView(R.id.tv_up2_commit)
	TextView tvCommit;

	/**
	 * Captcha type passed to sendCaptcha; it stays 2 for binding and becomes 9 when an origin
	 * captcha arrives in the intent.
	 */
	private int captchaType = 2;
	/**
	 * A non-empty value selects changePhone in onClick and is sent along with the new code; null
	 * or empty selects bindNewPhone.
	 */
	private String originCaptcha;
	private CountDownButton countDown;

	/**
	 * Trimmed lengths written by the text watchers and read by onProgressCancel.
	 */
	private int phoneLength;
	private int codeLength;

	/**
	 * Read from the "key_bind_phone_from" extra, otherwise 0; isBindRewardFlow compares it with
	 * 21.
	 */
	private int bindFrom;

	@Override
	public int getLayoutId() {
		return R.layout.activity_update_phone_step2;
	}

	@Override
	public void initListeners() {

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// Both the key check and a non-null Bundle are required, so an intent without extras
			// leaves the bind defaults in place.
			if (intent.hasExtra("key_origin_captcha") && extras != null) {
				originCaptcha = extras.getString("key_origin_captcha");
				captchaType = 9;
				tvTitle.setText("更换手机号");
			}

			if (intent.hasExtra("key_bind_phone_from") && extras != null) {
				bindFrom = extras.getInt("key_bind_phone_from");
			}
		}

		//订阅事件
		EventBus.getDefault().register(this);
	}

	@Override
	@OnClick({R.id.tv_up2_commit, R.id.tv_up2_getcode})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_up2_commit:
				// 当原验证码为空，说明是绑定新的手机号；当原验证码不为空，说明是更换手机号
				if (!TextUtils.isEmpty(originCaptcha)) {
					changePhone();
				} else {
					bindNewPhone();
				}
				break;

			case R.id.tv_up2_getcode:
				getVeriCode();
				break;
		}
	}

	@Override
	public void subscribeLogs() {
		edtPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged sees the text after the edit, so this value overwrites the
				// pre-edit length stored by beforeTextChanged.
				phoneLength = s.toString().trim().length();
				onProgressCancel();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				phoneLength = s.toString().trim().length();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edtVeriCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				codeLength = s.toString().trim().length();
				onProgressCancel();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				codeLength = s.toString().trim().length();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 根据输入长度更新提交和获取验证码按钮的可用状态
	 */
	private void onProgressCancel() {
		// Commit needs at least 11 trimmed phone characters and any code; for example, an
		// 11-character phone with an empty code leaves commit disabled.
		if (phoneLength >= 11 && codeLength > 0) {
			tvCommit.setEnabled(true);
		} else {
			tvCommit.setEnabled(false);
		}
		// Get-code is enabled only at exactly 11 characters, and only while its label still reads
		// "获取验证码", so typing never enables it while the button shows other text; 12 characters
		// disables it even though commit can stay enabled.
		if (phoneLength == 11) {
			if ("获取验证码".equals(tvGetCode.getText().toString())) {
				tvGetCode.setEnabled(true);
			}
		} else {
			tvGetCode.setEnabled(false);
		}

	}

	/**
	 * 获取验证码
	 */
	private void getVeriCode() {

		// The trimmed number is sent here, whereas bindNewPhone and changePhone send the untrimmed
		// text.
		String telephone = edtPhone.getText().toString().trim();
		LoadingManager.getInstance().show(this);
		// 获取验证码
		UserApi.sendCaptcha(telephone, captchaType, new ResponseCallback() {
			@Override
			public void onSuccess(Object s) {
				LoadingManager.getInstance().dismiss();

				// 验证码倒计时
				countDown = new CountDownButton(UpdatePhoneStep2Activity.this, tvGetCode, 61,
						getString(R.string.get_verifi_code), -1, -1, true, -1);
				countDown.start();
				ToastUtils.show("验证码已发送", 0);
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				LoadingManager.getInstance().dismiss();

			}
		});

	}

	/**
	 * 绑定新的手机号
	 */
	private void bindNewPhone() {
		String telephone = edtPhone.getText().toString();
		String veritifyCode = edtVeriCode.getText().toString();
		LoadingManager.getInstance().show(this);
		AccountBindApi.bindTelephone(telephone, veritifyCode, new ResponseCallback() {
			@Override
			public void onSuccess(Object s) {
				
				// Returns early when the activity is no longer alive, before any view is touched.
				if (!ActivityUtils.isActivityAlive(UpdatePhoneStep2Activity.this))
					return;
				
				LoadingManager.getInstance().dismiss();

				if (edtPhone == null) {
					return;
				}

				// The extra toast appears only when bindFrom is 21.
				if (isBindRewardFlow()) {
					ToastUtils.show(YPApp.getAppContext2().getString(R.string.bind_success_just_to_get_money));
				}

				// The saved phone is read from the field again, then RESULT_OK tells the caller
				// the bind succeeded.
				AppUtils.saveBoundPhone(YPApp.getAppContext2(), edtPhone.getText().toString());
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(int errCode, String errMsg) {

				// Shows the server message only when it is non-empty.
				if (!TextUtils.isEmpty(errMsg)) {
					ToastUtils.show(errMsg);
				}

				LoadingManager.getInstance().dismiss();
			}
		});
	}

	/**
	 * 更新手机号
	 */
	private void changePhone() {
		String telephone = edtPhone.getText().toString();
		String veritifyCode = edtVeriCode.getText().toString();

		LoadingManager.getInstance().show(this);
		AccountBindApi.changeTelephone(telephone, veritifyCode, originCaptcha, new ResponseCallback() {
			@Override
			public void onSuccess(Object s) {
				LoadingManager.getInstance().dismiss();
				ToastUtils.show("手机号更换成功，请重新登录");

				// Finishing is left to onEventMainThread, which reacts to the logout.
				logoutToLogin();
			}

			@Override
			public void onFailure(int errCode, String errMsg) {

				LoadingManager.getInstance().dismiss();
			}
		});
	}

	/**
	 * 退出登录
	 */
	private void logoutToLogin() {
		// If no manager is registered for kMTLogin, nothing happens and the activity stays open.
		UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
		if (null != userManager) {
			userManager.logout();
		}
	}

	/**
	 * 退出登录后跳转到登录页
	 */
	public void onEventMainThread(LogoutEvent event) {
		// Opens the login route with isFrom 2 and the registry's context, stops the upload
		// service, then closes this screen.
		ARouter.getInstance().build("/activity/login").withInt("isFrom", 2).withTransition(R.anim.slide_bottom_in,
				R.anim.slide_bottom_out).navigation(ManagerHolder.getRegistry().getContext());
		stopService(new Intent(this, UploadVideoService.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// countDown exists only after a code was sent successfully.
		if (countDown != null)
			countDown.cancel();
	}

	private boolean isBindRewardFlow() {
		final int bindFromMine = 21;
		return bindFrom == bindFromMine;
	}

	@Override
	protected int getPageId() {
		return 25;
	}
}
