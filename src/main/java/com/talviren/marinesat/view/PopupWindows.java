/*
 * A PopupWindow bound to an activity. inflateContent puts a layout into a full-width,
 * content-height, focusable popup that outside touches dismiss, and the activity's window is
 * dimmed while the popup is shown. The two overridden show methods dim the window right after
 * showing, and dismiss restores it, so showing and dismissing must go through these overrides to
 * stay paired.
 */
package com.talviren.marinesat.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talviren.marinesat.R;

public class PopupWindows extends PopupWindow {
	
	private Activity activity;

	/**
	 * No content or size is set here; call inflateContent before showing.
	 */
	public PopupWindows(Activity activity) {
		super();
		this.activity = activity;
	}

	private Activity getActivity() {
		return activity;
	}

	public View inflateContent(int layoutId) {
		// The layout is inflated without a parent, so its root's own layout params are dropped;
		// the size comes from the calls below.
		View popupView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
		setContentView(popupView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setAnimationStyle(R.style.popwindow_upload_anim_style);

		return popupView;
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		setBackgroundDarken(true);
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		setBackgroundDarken(true);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		setBackgroundDarken(false);
	}
	
	@Override
	public boolean isShowing() {
		return super.isShowing();
	}

	/**
	 * 设置背景昏暗度
	 * @param darken false为取消昏暗,true为设置昏暗
	 */
	private void setBackgroundDarken(boolean darken) {
		// Lowers the activity window's alpha to 0.7 and adds FLAG_DIM_BEHIND; the edited params
		// only take effect through setAttributes.
		if (darken) {
			WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
			layoutParams.alpha = 0.7f;
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getActivity().getWindow().setAttributes(layoutParams);
		} else {
			WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
			layoutParams.alpha = 1.0f;
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getActivity().getWindow().setAttributes(layoutParams);
		}
	}

}
