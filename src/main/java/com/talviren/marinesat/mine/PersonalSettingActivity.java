/*
 * Lets a logged-in user edit their profile and avatar, then saves the changes to the server.
 * initWidget reads the token and country from the stored user, builds the image options and both
 * popups, and fills the views from that user. A camera or gallery image returns through
 * onActivityResult, which shows it, compresses it and uploads it; a successful upload replaces
 * avatarUrl. The submit button sends country, job, nickname and avatarUrl through submitUserInfo,
 * and a successful reply replaces the stored user and closes the screen. The fields country and
 * avatarUrl are shared by the popups, the upload callback and the submit path.
 */
package com.talviren.marinesat.mine;

import android.Manifest;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.manager.UserManager;
import com.talviren.httplib.resp.UrlResponse;
import com.talviren.httplib.resp.UserInfoResponse;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.core.utils.UpLoadImgUtil;
import com.talviren.marinesat.view.PopupWindows;
import com.talviren.marinesat.view.TextFilterView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人设置
 */
@ContentView(R.layout.activity_personal)
public class PersonalSettingActivity extends BaseActivity {
    @ViewInject(R.id.my_avatar)
    ImageView avatarView;
    @ViewInject(R.id.my_account)
    TextView accountText;
    @ViewInject(R.id.my_job)
    TextView jobText;
    @ViewInject(R.id.my_ship)
    EditText shipNameEdit;
    @ViewInject(R.id.national_text)
    TextView countryText;
    @ViewInject(R.id.my_nickname)
    EditText nicknameEdit;

    private PopupWindows nationPopup;
    private PopupWindows avatarPopup;
    private UpLoadImgUtil uploadUtil;
    private List<String> countryList;
    private WheelView<String> countryWheel;


    /**
     * Starts as the stored user's country and changes only when the wheel's confirm button is
     * pressed, so submitting without a new choice sends the stored value again.
     */
    private String country = null;
    private ImageOptions imageOptions = null;
    private String token;
    /**
     * Sent as the head image on submit. It is set from the stored user and replaced only by an
     * upload reply with code "00" and a non-null URL. If the user submits before that reply
     * arrives, the previous URL is sent.
     */
    private String avatarUrl = null;

    @Override
    public void initWidget() {
        super.initWidget();
        // Created first because the avatar popup's buttons and onActivityResult both call into it.
        uploadUtil = new UpLoadImgUtil(this);
        if (userIsLogin()) {
            token = getUserDto().getToken();
            country = getUserDto().getCountry();
        }
        // Must run before fillUserInfo, which binds the avatar with these options; otherwise the
        // options passed there would still be null.
        initImageOptions();
        initNationPopup();
        initAvatarPopup();
        fillUserInfo();
    }

    /**
     * 回填数据
     */
    private void fillUserInfo() {
        if (userIsLogin()) {
            accountText.setText(getUserDto().getLoginCode());
            jobText.setText(getUserDto().getDuty());
            shipNameEdit.setText(getUserDto().getShipName());
            countryText.setText(getUserDto().getCountry());
            nicknameEdit.setText(getUserDto().getNickName());
            x.image().bind(avatarView, getUserDto().getImg(), imageOptions);
            // Keeps the current URL so that submitting without a new upload sends the existing
            // avatar back unchanged.
            avatarUrl = getUserDto().getImg();
        }
    }

    @Event({R.id.my_avatar, R.id.national_container, R.id.activity_back, R.id.submit_user_info})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.national_container:
                inputMethodHide(this);
                nationPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.activity_back:
                finish();
                break;
            case R.id.my_avatar:
                inputMethodHide(this);
                // When this returns true, the click ends without showing the popup, so this tap
                // does not open the photo choices.
                boolean isNeedRequest = getPermissionManager().requestPermissionsIfNeeded(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (isNeedRequest) {
                    return;
                }
                avatarPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.submit_user_info:
                inputMethodHide(this);
                // The nickname is checked untrimmed while the job is trimmed first. For example, a
                // job of "  " becomes "" and then null, but a nickname of "  " is sent as it is. A
                // field that is exactly empty is sent as null.
                String nickname = nicknameEdit.getText().toString();
                String job = jobText.getText().toString().trim();
                if ("".equals(nickname)) {
                    nickname = null;
                }
                if ("".equals(job)) {
                    job = null;
                }
                submitUserInfo(country, job, nickname, avatarUrl);
                break;
        }
    }

    /**
     * 头像弹框
     */
    private void initAvatarPopup() {
        avatarPopup = new PopupWindows(this);
        View popView = avatarPopup.inflateContent(R.layout.pop_avatar_choose);
        TextFilterView takePhoto = (TextFilterView) popView.findViewById(R.id.take_photo);
        TextFilterView gallery = (TextFilterView) popView.findViewById(R.id.gallery);
        TextFilterView cancelChoose = (TextFilterView) popView.findViewById(R.id.cancel_choose);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadUtil.takePhoto();
                avatarPopup.dismiss();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadUtil.pickPhoto();
                avatarPopup.dismiss();
            }
        });
        cancelChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarPopup.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null path ends this step with no preview or upload. A non-null path is shown in the
        // avatar view straight away, before the upload finishes, and the compressed cache copy
        // made with the value 199 is the file that gets uploaded.
        String path = uploadUtil.getResultPath(requestCode, resultCode, data);
        if (path != null) {
            x.image().bind(avatarView, path, imageOptions);
            File file = uploadUtil.compressToCacheFile(path, 199);
            uploadAvatar(file);
        }
        // Runs after the local handling, whether or not a path was found.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(File file) {
        Log.e("tag", "uploadImg: " + file);
        UserHttpHelper.getInstance(this).uploadImage(file, new BaseHttpCallBack<UrlResponse>(UrlResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, UrlResponse resp) {
                // Any other reply leaves the earlier avatarUrl in place, and that earlier URL is
                // what submit sends.
                if ("00".equals(resp.getReCode()) && resp.getUrl() != null) {
                    avatarUrl = resp.getUrl();
                }
            }
        });
    }

    /**
     * 国家选择框
     */
    private void initNationPopup() {
        nationPopup = new PopupWindows(this);
        View popView = nationPopup.inflateContent(R.layout.pop_national_choose);
        final TextFilterView confirmText = (TextFilterView) popView.findViewById(R.id.confirm_nation);
        countryWheel = (WheelView) popView.findViewById(R.id.national_choose);
        // Uses the Holo skin with three visible rows; the items are supplied later through
        // setWheelData.
        countryWheel.setWheelAdapter(new ArrayWheelAdapter(this));
        countryWheel.setSkin(WheelView.Skin.Holo);
        countryWheel.setWheelSize(3);
        countryList = new ArrayList<>();
        // Must fill the list before setWheelData so that the wheel receives the whole resource
        // array.
        loadCountryList();
        countryWheel.setWheelData(countryList);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only updates the local field and the label; nothing reaches the server until
                // submit is pressed.
                country = countryWheel.getSelectionItem();
                countryText.setText(country);
                nationPopup.dismiss();
            }
        });
    }

    /**
     * 初始化ImageOptions
     */
    private void initImageOptions() {
        // This guard means the options are built once and then reused for both the stored avatar
        // and any picked image.
        if (imageOptions == null) {
            imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setFailureDrawableId(R.drawable.avatar_default)
                    .setLoadingDrawableId(R.drawable.avatar_default).setCrop(true).setCircular(true).build();
        }
    }

    /**
     * 提交数据
     */
    private void submitUserInfo(String country, String occupation, String nickName, String headImg) {
        UserHttpHelper.getInstance(this).modifyUser(token, null, country, occupation, nickName, headImg, new BaseHttpCallBack<UserInfoResponse>(UserInfoResponse.class, this) {
            @Override
            public void onResultSuccess(Object src, UserInfoResponse resp) {
                // On code "00" with user data, login stores the returned user so later screens
                // read the new values. Any other reply keeps the screen open and shows no message
                // from here.
                if ("00".equals(resp.getReCode()) && resp.getUserInfo() != null) {
                    UserManager.getInstance(PersonalSettingActivity.this).login(resp.getUserInfo());
                    PersonalSettingActivity.this.showTipsId(R.string.personal_info_change_success);
                    PersonalSettingActivity.this.finish();
                }
            }
        });
    }

    /**
     * 加载国家列表
     */
    private void loadCountryList() {
        // Copies the resource array in order; the wheel lists the countries in that same order.
        String[] countrys = getResources().getStringArray(R.array.country_choose);
        for (int i = 0; i < countrys.length; i++) {
            countryList.add(countrys[i]);
        }
    }
}
