/*
 * Shows the about screen: the app's label followed by the installed version, a logo given by
 * ChannelUtils as a drawable resource, and buttons that close the screen or open the feedback and
 * agreement screens. Everything is set once in initWidget; after that, only clicks routed through
 * onClick act.
 */
package com.talviren.marinesat.mine.set;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;
import com.talviren.marinesat.base.ChannelUtils;
import com.talviren.marinesat.login.XieyiActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutAppActivity extends BaseActivity {

    @ViewInject(R.id.version_tv)
    private TextView versionText;

    @ViewInject(R.id.about_logo_iv)
    private ImageView logoView;
    @Override
    public void initWidget() {
        super.initWidget();
        // Stays null when the package lookup throws or returns no info, and the label is then
        // shown alone.
        String versionName = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Builds the suffix: null or empty adds nothing, while a version of "1.2" becomes " v1.2",
        // so the text reads "<label> v1.2" with a single space.
        if (versionName == null){
            versionName = "";
        }else if (versionName.length() > 0){
            versionName = " v" + versionName;
        }
        // labelRes is the resource id of the manifest's application label, so getString gives the
        // name in the current locale.
        versionText.setText(getString(getApplicationInfo().labelRes) + versionName);
        logoView.setImageResource(ChannelUtils.getAboutLogo());
    }


    @Event({R.id.activity_back,R.id.feed_back,R.id.user_xieyi})
    private void onClick(View view){
        // Every id in @Event arrives here; any other id falls through the switch unchanged.
        switch (view.getId()){
            case R.id.activity_back:
                finish();
                break;
            case R.id.feed_back:
                startActivityClass(FeedBackActivity.class);
                break;
            case R.id.user_xieyi:
                startActivityClass(XieyiActivity.class);
                break;
        }
    }
}
