/*
 * Shows and edits the cached user profile. initData loads the token and the stored UserModel, or a
 * blank one if none is stored. initViews fills the rows and the age from that model. Each row's
 * click opens a dialog, the date picker, the city picker or another screen, and its result is
 * written back into userModel and raises the modified flag. The avatar is uploaded as soon as it
 * is chosen, and only the returned path goes with the save request. Save posts with request code
 * 27 and the city list is fetched on demand with code 29; onResponse routes both replies by that
 * code.
 */
package com.lanmerio.veltezo.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.manager.ImageUploader;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.model.CityModel;
import com.lanmerio.ypcommondefinemodule.model.CityProvinceListModel;
import com.lanmerio.ypcommondefinemodule.model.CityProvinceModel;
import com.lanmerio.ypcommondefinemodule.model.JobModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户资料编辑
 */
public class UserInfoActivity extends BaseActivity implements HttpRequest.HttpCallback {

    /**
     * Session token read once in initData and sent with both the save and the city-list requests.
     */
    private String token;
    /**
     * 0 until a choice is made in the sex dialog, then 1 for the first item or 2 for the second;
     * while it is 0, sex is left out of the save request.
     */
    private int sex;
    /**
     * provinces and cities form parallel lists for the two-level picker: cities.get(i) holds
     * copies of the cities of provinces.get(i), filled by handleCityList.
     */
    private List<CityProvinceModel> provinces;
    private List<List<CityModel>> cities;
    /**
     * Set only by the city picker, so city_id goes out as null until a city is picked.
     */
    private String cityId;
    /**
     * Last job id returned by the job screen; the save request reads the id from userModel's job
     * rather than from this field.
     */
    private String jobId;
    /**
     * Built once, when the city list arrives; later clicks reuse it without fetching again.
     */
    private OptionsPickerView cityPicker;

    private CityProvinceListModel cityProvinceListModel;
    private UserModel userModel;
    private Uri avatarUri;
    /**
     * Server path returned by ImageUploader; while it is non-empty the save request carries a new
     * avatar, and a successful save clears it.
     */
    private String avatarPath;
    private boolean avatarPending;
    /**
     * Holds the shown birth date; initBirthDate seeds it, and the date listener updates it in
     * place, so the picker and the age text share it.
     */
    private Calendar birthCalendar;
    private DatePickerDialog birthDatePicker;
    private DatePickerDialog.OnDateSetListener birthDateSetListener;
    /**
     * True while edits are unsaved; onBack and onKeyDown check it to decide whether to ask before
     * leaving.
     */
    private boolean modified;

    /**
     * Request codes for the name, job and signature screens; onActivityResult branches on
     * resultCode 1, 2 and 3 instead, so each screen must reply with the matching result code.
     */
    private static final int REQUEST_CODE_NAME_EDIT = 1;
    private static final int REQUEST_CODE_JOB_CHOOSE = 2;
    private static final int REQUEST_CODE_SIGN_EDIT = 3;
    /**
     * Matched in onRequestPermissionsResult to open the camera once the CAMERA permission is
     * granted.
     */
    private static final int REQUEST_CODE_PERMISSION = 9999;
    /**
     * Request codes handed to ScreenUtils for the camera and gallery intents.
     */
    private static final int REQUEST_CAMERA = 10001;
    private static final int REQUEST_GALLERY = 10002;

    @BindView(R.id.aui_text_save)
    TextView auiTextSave;

    @BindView(R.id.aui_img_avatar)
    CircleImageView auiImgAvatar;
    @BindView(R.id.aui_view_head)
    LinearLayout auiViewHead;

    @BindView(R.id.aui_text_name)
    TextView auiTextName;
    @BindView(R.id.aui_view_name)
    LinearLayout auiViewName;

    @BindView(R.id.aui_text_sex)
    TextView auiTextSex;
    @BindView(R.id.aui_view_sex)
    LinearLayout auiViewSex;

    @BindView(R.id.aui_text_age)
    TextView auiTextAge;
    @BindView(R.id.aui_view_age)
    LinearLayout auiViewAge;

    @BindView(R.id.aui_text_job)
    TextView auiTextJob;
    @BindView(R.id.aui_view_job)
    LinearLayout auiViewJob;

    @BindView(R.id.aui_text_city)
    TextView auiTextCity;
    @BindView(R.id.aui_view_city)
    LinearLayout auiViewCity;

    @BindView(R.id.aui_text_sign)
    TextView auiTextSign;
    @BindView(R.id.aui_lin_sign)
    LinearLayout auiLinSign;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onPreInit() {

    }

    @Override
    public void initData() {
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        // initViews and every handler dereference userModel, so a missing stored user is replaced
        // by an empty model and each row reads null fields.
        token = NetworkUtils.getToken(YPApp.getInstance());
        userModel = AppInfoUtil.getUser(this, userKey);
        if (userModel == null) {
            userModel = new UserModel();
        }
    }

    @Override
    public void initViews() {
        // initBirthDate has to run first, because it creates birthCalendar and the age code below
        // reads it.
        initBirthDate();
        auiTextName.setText(userModel.getNickname());
        auiTextSign.setText(userModel.getIdiograph());
        ImageLoader2.load(this, userModel.getAvatar(), auiImgAvatar, null, null, true);
        if (userModel.getSex() != null) {
            auiTextSex.setText(userModel.getSex().getName());
        }
        if (userModel.getJob() != null) {
            auiTextJob.setText(userModel.getJob().getName());
        }
        if (userModel.getCity() != null) {
            auiTextCity.setText(userModel.getCity().getName());
        }
        if (userModel.getCity() != null && userModel.getCity().getName() != null) {
            auiTextCity.setText(userModel.getCity().getName());
        }
        String birth = userModel.getBirth();
        // Age is shown only for a stored birth of at least 10 characters, the length the date
        // listener stores; birthCalendar already holds that date from initBirthDate.
        if (!TextUtils.isEmpty(birth) && birth.length() >= 10) {
            int month = birthCalendar.get(Calendar.MONTH);
            int dayOfMonth = birthCalendar.get(Calendar.DAY_OF_MONTH);
            int age = DateUtils.getAge(new Date(), birthCalendar.getTime());
            DateUtils.getConstellation(month + 1, dayOfMonth);
            auiTextAge.setText(String.format(Locale.getDefault(), "%d岁", age));
            // Filling the views from stored data is not an edit, so the flag is cleared.
            setModified(false);
        }
    }

    @Override
    public void onPostInit() {

    }

    /**
     * Seeds birthCalendar from the stored birth string or, when there is none, from today minus 18
     * years, so the picker opens 18 years back; it also builds the listener the date dialog uses.
     */
    private void initBirthDate() {
        birthCalendar = Calendar.getInstance(Locale.CHINA);
        Date now = new Date();
        if (!TextUtils.isEmpty(userModel.getBirth())) {
            Date birthDate = DateUtils.parseDate(userModel.getBirth());
            birthCalendar.setTime(birthDate);
        } else {
            birthCalendar.setTime(now);
            birthCalendar.add(Calendar.YEAR, -18);
        }
        // Writes the picked day into birthCalendar and keeps the first 10 characters of the
        // formatted date. It marks an edit only when that string differs from the stored birth, so
        // picking the same day again changes nothing.
        birthDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // 选择时间返回年月日
                birthCalendar.set(Calendar.YEAR, year);
                birthCalendar.set(Calendar.MONTH, month);
                birthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String birth = DateUtils.formatDate(birthCalendar.getTime()).substring(0, 10);
                if (!birth.equals(userModel.getBirth())) {
                    int age = DateUtils.getAge(new Date(), birthCalendar.getTime());
                    DateUtils.getConstellation(month + 1, dayOfMonth);
                    userModel.setBirth(birth);
                    auiTextAge.setText(String.format(Locale.getDefault(), "%d岁", age));
                    setModified(true);
                }
            }
        };
    }

    @OnClick({R.id.aui_text_save, R.id.aui_view_head, R.id.aui_view_name, R.id.aui_view_sex, R.id.aui_view_age,
            R.id.aui_view_job, R.id.aui_view_city, R.id.aui_lin_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aui_text_save:
                saveUserInfo();
                break;
            case R.id.aui_view_head:
                showAvatarDialog();
                break;
            case R.id.aui_view_name:
                editName();
                break;
            case R.id.aui_view_sex:
                showSexDialog();
                break;
            case R.id.aui_view_age:
                showBirthPicker();
                break;
            case R.id.aui_view_job:
                chooseJob();
                break;
            case R.id.aui_view_city:
                // The first city click fetches the list, and handleCityList then builds and shows
                // the picker; later clicks show the cached picker. If the fetch fails, cityPicker
                // stays null and the next click fetches again.
                if (cityPicker != null) {
                    cityPicker.show();
                } else {
                    loadCityList();
                }
                break;
            case R.id.aui_lin_sign:
                editSign();
                break;
        }
    }

    private void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Returns without sending anything when the user has no job, because job_id is read from it.
     * Otherwise it posts nickname, birth, city, token, job and signature with code 27, and the
     * reply arrives in onResponse.
     */
    private void saveUserInfo() {
        if (userModel == null || userModel.getJob() == null) {
            return;
        }

        RequestParams params = RequestParams.create()
                .put("nickname", userModel.getNickname())
                .put("birth", userModel.getBirth())
                .put("city_id", cityId)
                .put("token", token)
                .put("job_id", userModel.getJob().getId())
                .put("idiograph", userModel.getIdiograph());
        // Sex is sent only once chosen in the dialog.
        if (sex != 0) {
            params.put("sex", sex);
        }
        // Only a freshly uploaded avatar is sent; an unchanged avatar leaves the parameter out.
        if (!TextUtils.isEmpty(avatarPath)) {
            params.put("avatar", AppInfoUtil.getAvatarParam(avatarPath));
        }
        HttpRequest.post(this, 27, params.build(), this, true);
    }

    private void loadCityList() {
        // Fetches provinces and cities with code 29; onResponse passes the reply to
        // handleCityList.
        HttpRequest.get(this, 29, RequestParams.create().put("token", token).build(), this, false);
    }

    private void chooseJob() {
        ARouter.getInstance().build("/activity/choosejob").navigation(this, REQUEST_CODE_JOB_CHOOSE);
    }

    /**
     * Builds the dialog once, starting at birthCalendar and limited to the 100 years up to today;
     * later opens reuse that same dialog.
     */
    private void showBirthPicker() {
        if (birthDatePicker == null) {
            birthDatePicker = new DatePickerDialog(this,
                    AlertDialog.THEME_HOLO_LIGHT, birthDateSetListener, birthCalendar.get(Calendar.YEAR),
                    birthCalendar.get(Calendar.MONTH), birthCalendar.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = birthDatePicker.getDatePicker();
            Calendar datePickerCalendar = Calendar.getInstance();
            datePickerCalendar.setTime(new Date());
            // minTime is now minus 100 years; adding the 100 years back gives maxTime at the
            // current moment, so a future birth date cannot be picked.
            datePickerCalendar.add(Calendar.YEAR, -100);
            long minTime = datePickerCalendar.getTimeInMillis();
            datePickerCalendar.add(Calendar.YEAR, 100);
            long maxTime = datePickerCalendar.getTimeInMillis();
            datePicker.setMinDate(minTime);
            datePicker.setMaxDate(maxTime);
        }
        birthDatePicker.show();
    }

    private void showSexDialog() {
        final String[] items = {"男", "女"};
        new AlertDialog.Builder(this).setTitle("选择性别").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 maps to sex 1 and item 1 to sex 2; userModel's sex is then replaced by a
                // new entity holding that id and the shown label.
                if (which == 0) {
                    auiTextSex.setText("男");
                    sex = 1;
                } else if (which == 1) {
                    auiTextSex.setText("女");
                    sex = 2;
                }
                // A sex differing from the stored one, or the first one picked, is an edit.
                if (userModel.getSex() == null || !TextUtils.equals(userModel.getSex().getName(), auiTextSex.getText())) {
                    setModified(true);
                }
                UserModel.SexEntity sexEntity = new UserModel.SexEntity();
                sexEntity.setId(String.valueOf(sex));
                sexEntity.setName(auiTextSex.getText().toString());
                userModel.setSex(sexEntity);
            }
        }).show();
    }

    private void editName() {
        ARouter.getInstance().build("/activity/name_edit").withString("name", userModel.getNickname()).navigation(this, REQUEST_CODE_NAME_EDIT);
    }

    private void editSign() {
        ARouter.getInstance().build("/activity/signature").withString("sign", userModel.getIdiograph()).navigation(this, REQUEST_CODE_SIGN_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode. A null data or extras bundle throws before
        // anything changes, and the catch logs it.
        try {
            if (resultCode == 1) {
                String name = data.getExtras().getString("name_result");
                if (!TextUtils.equals(userModel.getNickname(), name)) {
                    setModified(true);
                }
                userModel.setNickname(name);
                auiTextName.setText(name);
            } else if (resultCode == 2) {
                jobId = data.getExtras().getString("job_id");
                String jobName = data.getExtras().getString("job_name");
                // A user with no job yet gets one to hold the chosen job.
                if (userModel.getJob() == null && !TextUtils.isEmpty(jobId) && !TextUtils.isEmpty(jobName)) {
                    userModel.setJob(new JobModel());
                }
                // A job counts as changed when its old id differs from the new one, or when it had
                // no id and a non-empty one arrived.
                if ((userModel.getJob() != null && userModel.getJob().getId() != null && !userModel.getJob().getId().equals(jobId)) ||
                        (userModel.getJob() != null && userModel.getJob().getId() == null && !TextUtils.isEmpty(jobId))) {
                    setModified(true);
                }
                // An empty id or name leaves both the job and its row untouched.
                if (!TextUtils.isEmpty(jobId) && !TextUtils.isEmpty(jobName)) {
                    userModel.getJob().setId(jobId);
                    userModel.getJob().setName(jobName);
                    auiTextJob.setText(jobName);
                }
            } else if (resultCode == 3) {
                String sign = data.getExtras().getString("sign_result");
                if (!TextUtils.equals(userModel.getIdiograph(), sign)) {
                    setModified(true);
                }
                userModel.setIdiograph(sign);
                auiTextSign.setText(sign);
            }
        } catch (Exception e) {
            LogUtils.error(UserInfoActivity.class.getSimpleName(), "Exception:" + e.toString());
        }
    }

    @Override
    protected void onAvatarSelected(Uri uri) {
        avatarUri = uri;
        auiImgAvatar.setImageURI(avatarUri);
        avatarPending = false;
        processAvatar();
    }

    private void showAvatarDialog() {
        final String[] items = {"拍照", "从相册获取"};
        new AlertDialog.Builder(this).setTitle("选择方式").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // On Android 6 and later the camera needs a runtime grant; if it is missing, a
                    // request goes out and onRequestPermissionsResult opens the camera once it is
                    // granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
                    } else {
                        cameraUri = ScreenUtils.takePhoto(UserInfoActivity.this, REQUEST_CAMERA);
                    }
                } else if (which == 1) {
                    ScreenUtils.pickFromGallery(UserInfoActivity.this, REQUEST_GALLERY);
                }
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // An empty result array, as when the request is interrupted, counts as denied.
                boolean cameraAllowed = grantResults.length > 0 && isAllGranted(grantResults);
                if (cameraAllowed) {
                    cameraUri = ScreenUtils.takePhoto(this, REQUEST_CAMERA);
                } else {
                    ToastUtils.show("拍照权限被拒绝！", ToastUtils.ToastType.ERROR);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Stops at the first entry that was not granted; an empty array would return true, which is
     * why the caller checks the length first.
     */
    private boolean isAllGranted(int[] grantResults) {
        boolean allGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * Resolves the Uri to a file path; a null path shows an error toast and nothing is uploaded. A
     * non-empty upload result is stored and marks an edit, while an empty result leaves avatarPath
     * as it was.
     */
    private void processAvatar() {
        String avatar = ScreenUtils.getPath(avatarUri, this);
        if (avatar == null) {
            ToastUtils.show("图片读取失败", ToastUtils.ToastType.ERROR);
        } else {
            ImageUploader helper = new ImageUploader(this);
            helper.setCallback(new ImageUploader.UploadCallback() {
                @Override
                public void onResult(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        avatarPath = result;
                        setModified(true);
                    }
                }
            });
            helper.upload(avatar);
        }
    }

    @Override
    public void onResponse(boolean success, int code, int requestCode, String response, Object model) {
        if (requestCode == 27) {
            handleSaveResult(success, code, model);
        } else if (requestCode == 29) {
            handleCityList(success, code, model);
        }
    }


    /**
     * Copies each province's cities into new CityModel objects that keep name and id, so
     * cities.get(i) lines up with provinces.get(i), then builds and shows the picker. A null model
     * does nothing, and a failed reply only shows a warning.
     */
    private void handleCityList(boolean success, int code, Object model) {
        if (success && code == 0) {
            cityProvinceListModel = (CityProvinceListModel) model;
            if (cityProvinceListModel != null) {
                provinces = cityProvinceListModel.getItems();
                for (int i = 0; i < provinces.size(); i++) {
                    List<CityModel> city = new ArrayList<>();
                    for (int j = 0; j < provinces.get(i).getCities().size(); j++) {
                        CityModel cityModel = new CityModel();
                        String name = provinces.get(i).getCities().get(j).getName();
                        String id = provinces.get(i).getCities().get(j).getId();
                        cityModel.setName(name);
                        cityModel.setId(id);
                        city.add(cityModel);
                    }
                    cities.add(city);
                }
                showCityPicker();
            }
        } else {
            ToastUtils.show("获取省市列表失败", ToastUtils.ToastType.WARNING);
        }
    }

    /**
     * Picker positions index straight into cities: options1 selects the province list and options2
     * the city within it, so (2, 0) takes the first city of the third province.
     */
    private void showCityPicker() {
        cityPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                String tx = cities.get(options1).get(options2).getName();
                auiTextCity.setText(tx);
                cityId = cities.get(options1).get(options2).getId();
                // An edit is flagged when a non-empty city id is picked and the stored city had no
                // id, or had a different one.
                if (((userModel.getCity() == null || userModel.getCity().getId() == null) && !TextUtils.isEmpty(cityId)) ||
                        (userModel.getCity() != null && userModel.getCity().getId() != null && !TextUtils.isEmpty(cityId) && !userModel.getCity().getId().equals(cityId))) {
                    setModified(true);
                }
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).setSelectOptions(0, 0).setOutSideCancelable(false).build();
        cityPicker.setPicker(provinces, cities);
        cityPicker.show();
    }

    /**
     * Acts only on success: it copies the uploaded avatar path into the model, stores the model
     * under userKey, clears the pending state and closes. A failed save leaves the screen and the
     * flags as they are.
     */
    private void handleSaveResult(boolean success, int code, Object model) {
        if (success && code == 0) {
            if (!TextUtils.isEmpty(avatarPath)) {
                userModel.setAvatar(avatarPath);
            }
            AppInfoUtil.saveUser(this, userKey, userModel);
            avatarPath = null;
            setModified(false);
            ToastUtils.show("保存成功");
            finish();
        }
    }

    @Override
    public void onBack(View view) {
        // Intercepts the toolbar back action while edits are unsaved.
        if (modified) {
            confirmDiscard();
        } else {
            super.onBack(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and shows the prompt while edits are unsaved; every other key goes
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && modified) {
            confirmDiscard();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Save starts the request, and closing then follows from handleSaveResult. The other button
     * clears the flag before calling onBack, so that second call goes straight to the base handler
     * instead of reopening this dialog.
     */
    private void confirmDiscard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("您的修改还未保存，是否保存？");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveUserInfo();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setModified(false);
                onBack(null);
            }
        });
        builder.create().show();
    }
}
