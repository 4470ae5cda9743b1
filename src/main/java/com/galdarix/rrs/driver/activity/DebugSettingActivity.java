/*
 * Lets a tester keep a comma-joined list of server addresses in private preferences, choose one,
 * and switch the app's base URL. Each spinner selection saves its index and its address. The add
 * button appends the typed address, rebuilds the spinner and applies that address at once, and the
 * done button opens MainActivity and closes this screen.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import cn.jpush.android.api.JPushInterface;

import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.ToastUtils;

public class DebugSettingActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Opened once at class load through the application context, so other classes can read the
     * servers, server_pos and server_ip keys written here.
     */
    public static SharedPreferences debugConfig = MyApplication.getAppContext().getSharedPreferences("debug_config", Context.MODE_PRIVATE);
    ArrayAdapter<String> serverAdapter;
    EditText newIpEdit;
    Spinner serverSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_setting);
        newIpEdit = (EditText) this.findViewById(R.id.newIP);
        serverSpinner = (Spinner) this.findViewById(R.id.spinner);
        this.findViewById(R.id.btnAdd).setOnClickListener(this);
        this.findViewById(R.id.btnDone).setOnClickListener(this);

        String servers = debugConfig.getString("servers", "");
        String[] serversArray = servers.split(",");
        serverAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, serversArray);
        serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serverSpinner.setAdapter(serverAdapter);
        serverSpinner.setSelection(debugConfig.getInt("server_pos", 0));
        serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ToastUtils.show(serverAdapter.getItem(position));
                // Index and address are saved together, so code that reads server_ip need not
                // split the list; commit writes before returning.
                debugConfig.edit().putInt("server_pos", position).putString("server_ip", serverAdapter.getItem(position)).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:

                if (!TextUtils.isEmpty(newIpEdit.getText().toString().trim())) {
                    String servers = debugConfig.getString("servers", "") + "," + newIpEdit.getText().toString().trim();
                    debugConfig.edit().putString("servers", servers).commit();

                    // The list is read back from storage after the write, so it already holds the
                    // address just added, once.
                    String[] serversArr = debugConfig.getString("servers", "").split(",");
                    // A new adapter is needed because an ArrayAdapter built on an array has a
                    // fixed size and cannot take added items.
                    serverAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, serversArr);
                    serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    serverSpinner.setAdapter(serverAdapter);
                    // Without a saved position this falls back to 1, which in the example above is
                    // the address just added.
                    serverSpinner.setSelection(debugConfig.getInt("server_pos", 1));

                    // The typed address becomes the base URL at once, while server_ip in
                    // preferences changes only when an item is selected.
                    ServerUrls.setBaseUrl(newIpEdit.getText().toString().trim());
                }
                break;
            case R.id.btnDone:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }
}
