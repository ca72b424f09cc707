package com.talviren.marinesat;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.talviren.marinesat.antenna.AntennaStatusInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Shows the antenna status that arrives as a JSON string in the "json" intent extra.
 */
public class AntennaStatusInfoActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String json = this.getIntent().getStringExtra("json");

        setContentView(R.layout.show_antenna_info_layout);
        TextView textView = (TextView) findViewById(R.id.text);

        // A missing, empty or malformed JSON extra falls back to the text of a default-constructed
        // AntennaStatusInfo instead of letting the parse error escape.
        try {
            AntennaStatusInfo antennaStatusInfo = new Gson().fromJson(json, AntennaStatusInfo.class);
            if (antennaStatusInfo == null) {
                antennaStatusInfo = new AntennaStatusInfo();
            }
            textView.setText(antennaStatusInfo.toString());
        }catch (JsonSyntaxException e){
            textView.setText(new AntennaStatusInfo().toString());
        }
    }
}
