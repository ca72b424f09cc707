/*
 * Lets the user edit the two server addresses kept in BaseApi.baseUrl and BaseApi.backupUrl. It
 * saves them in the private "app-config" preferences under the keys "server" and "portal".
 * onCreate fills the fields from the current BaseApi values. onConfirm saves non-empty input and
 * clears empty input, and onCancel clears both.
 */
package com.talviren.marinesat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talviren.httplib.base.BaseApi;
import com.talviren.marinesat.core.utils.ToastUtil;

public class EditConfigActivity extends Activity {
    private EditText serverInput, portalInput;
    SharedPreferences configPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiity_edit_config);
        serverInput = (EditText) findViewById(R.id.server);
        portalInput = (EditText) findViewById(R.id.portal);

        configPrefs = getSharedPreferences("app-config", MODE_PRIVATE);
        fillFields();
    }

    public void onConfirm(View v) {
        String textServer = serverInput.getText().toString();
        // Both inputs are read before any fillFields call, so resetting the server field cannot
        // overwrite the portal text already typed.
        String textPortal = portalInput.getText().toString();

        // An empty server entry drops the saved value and nulls baseUrl; fillFields then puts the
        // default address back into the field.
        if (textServer.equals("")) {
            configPrefs.edit().remove("server").commit();
            BaseApi.baseUrl = null;
            fillFields();
        }

        else {
            configPrefs.edit()
                    .putString("server", BaseApi.baseUrl = textServer)
                    .commit();
        }
        if (textPortal.equals("")) {
            configPrefs.edit().remove("portal").commit();
            BaseApi.backupUrl = null;
            fillFields();
        }

        else {
            configPrefs.edit()
                    .putString("portal", BaseApi.backupUrl = textPortal)
                    .commit();
        }
        ToastUtil.showToast(this, "配置成功！");
    }

    public void onCancel(View v) {
        configPrefs.edit().remove("server").remove("portal").commit();
        BaseApi.baseUrl = null;
        BaseApi.backupUrl = null;
        fillFields();
        ToastUtil.showToast(this, "配置已恢复！");
    }


    void fillFields() {
        // A null baseUrl shows the fixed default address, and a null backupUrl shows an empty
        // field.
        serverInput.setText(BaseApi.baseUrl==null? "http://app.example:8080/Server":BaseApi.baseUrl);
        portalInput.setText(BaseApi.backupUrl==null? "":BaseApi.backupUrl);
    }
}
