/*
 * Dialog that asks for an antenna IP address, remembers it under "ip" in the private "app-config"
 * preferences, and on confirm queries ship information for that address. onSetup loads the saved
 * value into the field, and each edit is staged in one shared editor, which is committed on
 * confirm and again on dismissal. If a successful reply's msg is JSON with a "ships" entry, that
 * entry is passed as the "json" extra to AntennaStatusInfoActivity and the dialog closes. Any
 * other reply and any failure show a toast instead.
 */
package com.talviren.marinesat.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talviren.httplib.base.BaseHttpCallBack;
import com.talviren.httplib.resp.AntennaIpResponse;
import com.talviren.httplib.utils.ToastUtil;
import com.talviren.httplib.utils.UserHttpHelper;
import com.talviren.marinesat.AntennaStatusInfoActivity;
import com.talviren.marinesat.R;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAntennaStatusDialog extends BaseDialog implements View.OnClickListener {

    private EditText ipEdit;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public ShowAntennaStatusDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onSetup(Object[] objects) {
        prefs = getContext().getSharedPreferences("app-config", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        setDialogLayout(R.layout.show_antenna_status_layout);
        View view = getDialogView();
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        ipEdit = (EditText) getDialogView().findViewById(R.id.ip);
        ipEdit.setText(prefs.getString("ip", null));
        // Puts the cursor after the restored text; when no IP was saved, setText(null) leaves the
        // field empty and the selection at 0.
        ipEdit.setSelection(ipEdit.getText().length());
        ipEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only stages the value; nothing is written until commit runs in onClick or
                // onDismissed.
                prefsEditor.putString("ip", s.toString());
            }
        });
    }

    @Override
    protected void onDismissed() {
        // The null check makes the commit and cleanup run once, because the fields are cleared
        // right after.
        if (prefsEditor != null) {
            prefsEditor.commit();
            prefs = null;
            prefsEditor = null;
            ipEdit = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // Empty input shows a toast and keeps the dialog open without sending any request.
            if (TextUtils.isEmpty(ipEdit.getText())) {
                ToastUtil.show(getContext(), "ip地址不能为空！");
                return;
            }
            UserHttpHelper.getInstance(getContext()).getShipInfoByIp(ipEdit.getText().toString(), new BaseHttpCallBack<AntennaIpResponse>(AntennaIpResponse.class, getContext()) {
                @Override
                public void onResultSuccess(Object src, AntennaIpResponse result) {
                    // A null msg is handed to the base callback; otherwise msg is parsed as a JSON
                    // object, and a parse failure is reported through onError below.
                    if (result.getMsg() != null) {
                        try {
                            JSONObject json = new JSONObject(result.getMsg());
                            if (json.has("ships")) {
                                String ships = json.getString("ships");
                                Intent intent = new Intent(ShowAntennaStatusDialog.this.getContext(), AntennaStatusInfoActivity.class);
                                intent.putExtra("json", ships);
                                ShowAntennaStatusDialog.this.getContext().startActivity(intent);
                                ShowAntennaStatusDialog.this.dismiss();
                            } else {
                                ToastUtil.show(ShowAntennaStatusDialog.this.getContext(), MessageFormat.format("接口地址访问失败！({0})", json.getString("message")));
                            }
                        } catch (JSONException e) {
                            onError(e, true);
                        }
                    } else {
                        super.onResultSuccess(src, result);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallBack) {
                    super.onError(ex, isOnCallBack);
                    // isOnCallBack picks the toast detail: the exception class when true, the
                    // no-response text otherwise.
                    ToastUtil.show(ShowAntennaStatusDialog.this.getContext(), MessageFormat.format("接口地址访问失败！({0})", isOnCallBack ? "异常：" + ex.getClass() : "无反馈"));
                }
            });
            // Commits the typed IP as soon as the request has been started, without waiting for
            // its result.
            if (prefsEditor != null) {
                prefsEditor.commit();
            }
        } else {
            dismiss();
        }
    }
}
