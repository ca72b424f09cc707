/*
 * Shows five membership tiers, highlights one of them at a time, and sets the title to that tier's
 * name plus a privilege suffix. initWidget loads the logged-in user's avatar and puts the ten tier
 * icons into two parallel arrays. It then preselects the tier that matches the user's stored level
 * string. The click handler lets the user move the highlight by hand and reuses the same arrays,
 * so it depends on initWidget having run first.
 */
package com.talviren.marinesat.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.httplib.dto.UserDto;
import com.talviren.httplib.manager.UserManager;
import com.talviren.marinesat.R;
import com.talviren.marinesat.base.BaseActivity;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ClassName:VipLevelActivity
 * Description: VIP等级页面
 */
@ContentView(R.layout.activity_vip_level)
public class VipLevelActivity extends BaseActivity {

    /**
     * The plain icon for each tier, injected by xUtils from the layout; once a tier is selected,
     * it is shown for every tier except the selected one.
     */
    @ViewInject(R.id.normal_vip)
    ImageView normalVip;
    @ViewInject(R.id.silver_vip)
    ImageView silverVip;
    @ViewInject(R.id.gold_vip)
    ImageView goldVip;
    @ViewInject(R.id.platinum_vip)
    ImageView platinumVip;
    @ViewInject(R.id.diamond_vip)
    ImageView diamondVip;

    /**
     * The alternate icons, which the loops show only for the selected tier; after any selection,
     * exactly one view of each plain/alternate pair is visible.
     */
    @ViewInject(R.id.normal_vip_pre)
    ImageView normalVipPre;
    @ViewInject(R.id.silver_vip_pre)
    ImageView silverVipPre;
    @ViewInject(R.id.gold_vip_pre)
    ImageView goldVipPre;
    @ViewInject(R.id.platinum_vip_pre)
    ImageView platinumVipPre;
    @ViewInject(R.id.diamond_vip_pre)
    ImageView diamondVipPre;

    @ViewInject(R.id.vip_name)
    TextView vipName;
    @ViewInject(R.id.vip_avatar)
    ImageView vipAvatar;

    private String token;
    /**
     * Both arrays are ordered normal, silver, gold, platinum, diamond. Index i here pairs with
     * index i in vipPreIcons and with the level number worked out in initWidget.
     */
    private ImageView[] vipIcons;
    private ImageView[] vipPreIcons;

    @Override
    public void initWidget() {
        super.initWidget();
        if (userIsLogin()) {
            token = getUserDto().getToken();
            // For guests this is skipped. The avatar URL is loaded through xUtils and cropped to a
            // circle.
            x.image().bind(vipAvatar, getUserDto().getImg(), new ImageOptions.Builder().setCircular(true).setCrop(true).build());
        }
        // The arrays are filled here, after injection, so they hold the injected views; onClick
        // indexes into them and needs them to exist.
        vipIcons = new ImageView[]{normalVip, silverVip, goldVip, platinumVip, diamondVip};
        vipPreIcons = new ImageView[]{normalVipPre, silverVipPre, goldVipPre, platinumVipPre, diamondVipPre};

        // Only logged-in users get a preselected tier. For guests, every icon keeps the visibility
        // set in the layout.
        if (userIsLogin()) {
            UserDto currentUser = UserManager.getInstance(this).getCurrentUser();
            // -1 marks an unknown level. A level string that matches no case below keeps -1, so no
            // branch runs and the icons and title stay unchanged.
            int vipLevel = -1;

            // A switch on a String compares with equals, so a match must be exact. For example,
            // the third label gives 2, which later picks goldVip and goldVipPre.
            switch (currentUser.getLevel()) {
                case "普通会员":
                    vipLevel = 0;
                    break;
                case "白银会员":
                    vipLevel = 1;
                    break;
                case "黄金会员":
                    vipLevel = 2;
                    break;
                case "铂金会员":
                    vipLevel = 3;
                    break;
                case "钻石会员":
                    vipLevel = 4;
                    break;
            }

            // Each branch swaps the pair at its own index. For example, level 0 hides normalVip
            // and shows normalVipPre, while indices 1 to 4 show the plain icon and hide the
            // alternate.
            if (vipLevel == 0) {
                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 0) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                // The title is the tier's string resource with the privilege string appended
                // directly, with no separator.
                String s = getString(R.string.normal_vip) + getString(R.string.privilege);

                vipName.setText(s);

            } else if (vipLevel == 1) {
                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 1) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                String s = getString(R.string.silver_vip) + getString(R.string.privilege);

                vipName.setText(s);
            } else if (vipLevel == 2) {
                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 2) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                String s = getString(R.string.gold_vip) + getString(R.string.privilege);

                vipName.setText(s);

            } else if (vipLevel == 3) {
                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 3) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                String s = getString(R.string.platinum_vip) + getString(R.string.privilege);

                vipName.setText(s);

            } else if (vipLevel == 4) {
                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 4) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                String s = getString(R.string.diamond_vip) + getString(R.string.privilege);

                vipName.setText(s);

            }
        }
    }

    /**
     * Through this annotation, xUtils binds this private method to the five tier buttons and the
     * back button; it receives only those ids.
     */
    @Event({R.id.normal_check, R.id.silver_check, R.id.gold_check, R.id.platinum_check, R.id.diamond_check, R.id.activity_back})
    private void onClick(View v) {
        switch (v.getId()) {
            // Each tier case repeats the swap from initWidget with a fixed index. The result
            // depends only on which button was tapped, not on the user's actual level.
            case R.id.normal_check:

                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 0) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                String s = getString(R.string.normal_vip) + getString(R.string.privilege);

                vipName.setText(s);
                break;
            case R.id.silver_check:
                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 1) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                String s1 = getString(R.string.silver_vip) + getString(R.string.privilege);

                vipName.setText(s1);

                break;
            case R.id.gold_check:
                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 2) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                String s2 = getString(R.string.gold_vip) + getString(R.string.privilege);

                vipName.setText(s2);
                break;
            case R.id.platinum_check:
                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 3) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                String s3 = getString(R.string.platinum_vip) + getString(R.string.privilege);

                vipName.setText(s3);
                break;
            case R.id.diamond_check:
                for (int i = 0; i < vipIcons.length; i++) {
                    if (i == 4) {
                        vipIcons[i].setVisibility(View.GONE);
                        vipPreIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        vipIcons[i].setVisibility(View.VISIBLE);
                        vipPreIcons[i].setVisibility(View.GONE);

                    }
                }

                String s4 = getString(R.string.diamond_vip) + getString(R.string.privilege);

                vipName.setText(s4);
                break;
            case R.id.activity_back:
                // Back simply finishes the activity; nothing about the chosen tier is kept.
                finish();
                break;
        }
    }
}
