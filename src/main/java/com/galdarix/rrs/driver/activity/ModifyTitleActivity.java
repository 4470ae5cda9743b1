/*
 * Lets the driver edit a display name and choose between two forms of address, then saves both to
 * the server. onCreate fills the name field and radio buttons from the userName and userSex intent
 * extras. The save listener validates the name, builds a parameter map with apiCode 1004 and adds
 * a SessionAwareRequest to the application's request queue. A loading dialog stays up while the
 * request is pending and is dismissed by each outcome handled below. Only a resCode of 0 stores
 * the new name in AppPrefs and closes the screen.
 */
package com.galdarix.rrs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.a.a.m;
import com.a.a.r;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.support.SessionAwareRequest;
import com.galdarix.rrs.driver.common.MyApplication;
import com.galdarix.rrs.driver.config.ServerUrls;
import com.galdarix.rrs.driver.utils.AppPrefs;
import com.galdarix.rrs.driver.utils.LogUtils;
import com.galdarix.rrs.driver.utils.ResultCode;
import com.galdarix.rrs.driver.utils.ToastUtils;
import com.galdarix.rrs.driver.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyTitleActivity extends BasicActivity {
    private ImageButton myImgBack;
    private TextView tvTitle;
    private TextView txtRight ;
    EditText nickname_edit;
    RadioButton rb_sir;
    private  RadioButton rb_female ;
    /**
     * nickname and userSex are written by the save listener and read again by the response
     * handler, which caches nickname once the server accepts it.
     */
    String nickname;
    String userSex;
    LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_title);

        myImgBack = (ImageButton) findViewById(R.id.btn_back_coupous);
        tvTitle = (TextView) findViewById(R.id.tv_title_mycenter);
        tvTitle.setText(R.string.modify_title);
        txtRight = (TextView) findViewById(R.id.tv_right);
        txtRight.setText(R.string.sava);

        rb_sir = (RadioButton)findViewById(R.id.rb_sir);
        rb_female = (RadioButton)findViewById(R.id.female);

        nickname_edit = (EditText)findViewById(R.id.et_user_nickname);
        Intent intent=getIntent();
        intent.getStringExtra("userName");
        intent.getStringExtra("userSex");
        // Neither extra is applied unless both are present; otherwise the field stays empty and
        // the radio buttons keep their layout states.
        if (intent.getStringExtra("userName")!=null && intent.getStringExtra("userSex")!=null){
            nickname_edit.setText(intent.getStringExtra("userName"));//昵称
            nickname_edit.setSelection(nickname_edit.length());
            // A userSex of "0" checks rb_female; any other value, such as "1", checks rb_sir.
            if ("0".equals(intent.getStringExtra("userSex"))){//性别
                rb_female.setChecked(true); //女
                rb_sir.setChecked(false);
            }else {
                rb_female.setChecked(false);
                rb_sir.setChecked(true);
            }
        }

        dialog=new LoadingDialog(this);
        // Leaves at most one button checked, whatever the layout or the extras set: if rb_sir is
        // on, rb_female is cleared, otherwise rb_sir is cleared.
        if(rb_sir.isChecked()){
            rb_female.setChecked(false);
        }else{
            rb_sir.setChecked(false);
        }

        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickname=nickname_edit.getText().toString();
                    // The name must be one or more ASCII letters, digits or CJK ideographs in
                    // U+4E00–U+9FA5. "Li3" passes, while an empty field or "Li Wei" (which has a
                    // space) is rejected with a toast and nothing is sent.
                    if(!nickname.matches("^[a-zA-Z0-9\u4E00-\u9FA5]+$")){
                        ToastUtils.show(ModifyTitleActivity.this, "用户名不合法", R.drawable.failure_icon);
                    }else{
                        // Maps the buttons back to the same codes onCreate reads: a checked rb_sir
                        // gives "1", and anything else gives "0".
                        if (rb_sir.isChecked())userSex = "1" ;
                        else userSex="0";
                         /*
                        * 保存获取的数据，上传服务器
                        */
                        dialog.show();
                        // Only userTel, userId, userName and userSex carry values here; every
                        // other key is put with a null value.
                        Map<String,String> map = new HashMap<>();
                        map.put("userTel",AppPrefs.getInstance().getString("userTel",AppPrefs.getInstance().getString("userTel","")));
                        map.put("userId",AppPrefs.getInstance().getString("userId",""));//用户id
                        map.put("userName",nickname); //司机姓名
                        map.put("userSex",userSex); //司机性别，1=先生，0=女士
                        map.put("bankName",null);
                        map.put("bankDeposit",null);
                        map.put("bankCardId",null);
                        map.put("suggestion",null);
                        map.put("idcard1Path",null);
                        map.put("idcard2Path",null);
                        map.put("drivingCard1Path",null);
                        map.put("drivingCard2Path",null);
                        map.put("drivingLicense1Path",null);
                        map.put("drivingLicense2Path",null);
                        map.put("carsUserPath",null);
                        map.put("carsPath",null);
                        map.put("insurance1Path",null);
                        // The first anonymous handler casts its argument to the response String,
                        // and the second handles a failed request.
                        SessionAwareRequest request = new SessionAwareRequest(ServerUrls.userUrl, new m.b_2() {
                            @Override
                            public void a(Object o) throws Exception {
                                String response = (String) o;
                                try {
                                    // 解析结果并进行保存
                                    JSONObject object = new JSONObject(response);
                                    // resCode is read from the header object. A value of 0 means
                                    // success, and any other code is turned into a toast message
                                    // through ResultCode.
                                    if(object.getJSONObject("header").getInt("resCode")==0){
                                        ToastUtils.show(ModifyTitleActivity.this, "修改成功", R.drawable.success_icon);
                                        // The name is cached in AppPrefs only on success, so a
                                        // rejected save leaves the stored userName unchanged.
                                        AppPrefs.getInstance().putString("userName",nickname);
                                        dialog.dismiss();
                                        finish();
                                    }else{
                                        ToastUtils.show(ModifyTitleActivity.this, ResultCode.getMessageByCode(object.getJSONObject("header").getInt("resCode")), R.drawable.failure_icon);
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    // A body that is not valid JSON, or that lacks header.resCode,
                                    // only closes the dialog; no toast is shown.
                                    dialog.dismiss();
                                }
                                LogUtils.log("用户信息更新响应", "");
                            }

                            @Override
                            public void a() {
                            }
                        }, new m.a_2() {
                            @Override
                            public void a(r networkError) {
                                // On failure nothing is stored and the screen stays open, so the
                                // user can press save again.
                                dialog.dismiss();
                                ToastUtils.show(ModifyTitleActivity.this, "网络不畅，保存不成功,请稍候再试", R.drawable.failure_icon);
                            }
                        });
                        // The apiCode and the parameters must both be set before the request is
                        // added to the queue.
                        request.apiCode = "1004";
                        request.replaceParams(map);
                        MyApplication.getRequestQueue().a(request);

                    }
            }
        });

        myImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back button discards any edits without contacting the
                // server.
                finish();
            }
        });
        
    }

}
