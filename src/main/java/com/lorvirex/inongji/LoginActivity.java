/*
 * Handles phone-number login: one button validates the number, asks the server for a verification
 * code and locks itself behind a 60-second countdown, while the other sends the number and code to
 * the login endpoint. Both requests go through ConnNetworkUtils.request with a result callback.
 * mEtPhoneNum is shared between the two flows and is refilled from the input field on each click.
 * A successful login copies the user fields from the response into an Intent and starts
 * MainActivity, which reads them back under its own key constants.
 */
package com.lorvirex.inongji;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorvirex.inongji.domain.GetNumInfo;
import com.lorvirex.inongji.domain.GetNumResultInfo;
import com.lorvirex.inongji.domain.LoginInfo;
import com.lorvirex.inongji.domain.LoginResultInfo;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.ThreadUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, AddressConstants {


    public static final int TYPE_TERMINAL = 0;
    public static final int TYPE_BOSS = 1;

    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;

    private Button btn_send_num;
    private EditText et_phone_num;
    private EditText et_identifying_code;
    private String mEtPhoneNum;
    private String mIdentifyingCode;
    private GetNumInfo info;
    private Button btn_login;
    private LoginInfo loginInfo;
    private RadioGroup rgTester;
    private boolean isTerminal;

    public static final boolean isTest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        initView();
        initListener();
    }

    private void initView() {

        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_identifying_code = (EditText) findViewById(R.id.et_identifying_code);
        btn_send_num = (Button) findViewById(R.id.btn_send_num);
        btn_login = (Button)findViewById(R.id.btn_login);

        initTester();
    }

    private void initTester() {
        rgTester = (RadioGroup)findViewById(R.id.rg_tester);
        // The tester radio group is hidden, so its checked state can only come from the layout's
        // default.
        rgTester.setVisibility(View.GONE);

        int checkedRadioButtonId = rgTester.getCheckedRadioButtonId();
        // True only when rb_terminal is the checked button; with none checked,
        // getCheckedRadioButtonId returns -1 and this is false.
        isTerminal = (checkedRadioButtonId == R.id.rb_terminal);
    }

    private void initListener() {
        btn_send_num.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits. For example
        // "13812345678" matches, while "12812345678" and the 10-digit "1381234567" do not. The
        // input is trimmed first, so surrounding spaces don't matter.
        String phoneRegx = "^1[358]\\d{9}$";
        Pattern p = Pattern.compile(phoneRegx);
        switch (v.getId()) {
            case R.id.btn_send_num:
                mEtPhoneNum = et_phone_num.getText().toString().trim();
                Matcher m = p.matcher(mEtPhoneNum);
                if (m.matches()) {
                    // showTime reads mEtPhoneNum, so it must be assigned above before this call.
                    showTime();
                } else {
                    Toast.makeText(this, "请输入正确的手机格式", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_login:
                mEtPhoneNum = et_phone_num.getText().toString().trim();
                mIdentifyingCode = et_identifying_code.getText().toString().trim();
                // The number is reread and rechecked rather than reused from the send-code click,
                // since the field may have been edited since.
                m = p.matcher(mEtPhoneNum);
                if (m.matches()) {
                    // Only emptiness is checked here; whether the code is correct is decided by
                    // the server's isSuccess flag.
                    if (!TextUtils.isEmpty(mIdentifyingCode)) {
                        loginInfo = new LoginInfo();
                        loginInfo.setMobile(mEtPhoneNum);
                        loginInfo.setVerificationCode(mIdentifyingCode);
                        ConnNetworkUtils.request(AddressConstants.LOGIN_URL, loginInfo, new ConnNetworkUtils.SubCallback<LoginResultInfo>() {
                            @Override
                            public void onResponse(LoginResultInfo response, int id) {
                                // A null response shows nothing to the user; only a non-null
                                // response with isSuccess false produces the error toast.
                                if(response != null){
                                    if(response.isIsSuccess()){
                                        Log.d("LoginActivity", "访问成功");

                                        //页面的跳转
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);

                                        // getData() is dereferenced for every field without a null
                                        // check, so a successful response is expected to carry a
                                        // data object.
                                        int type = response.getData().getType();
                                        int customerId = response.getData().getCustomer_id();
                                        String cus_name = response.getData().getCustomer_name();
                                        String phone = response.getData().getPhone_no();
                                        int userId = response.getData().getUserId();
                                        String user_name = response.getData().getUserName();
                                        String mobile = response.getData().getMobile();
                                        String address = response.getData().getAddress();
                                        int sex = response.getData().getSex();
                                        intent.putExtra(MainActivity.TYPE, type);
                                        intent.putExtra(MainActivity.CUSTOMER_ID, customerId);
                                        intent.putExtra(MainActivity.CUSTOMER_NAME, cus_name);
                                        // The phone_no field travels under PHONE_NUMBER, whose key
                                        // is "mobile"; user_name and mobile are read above but
                                        // only appear in the log line below.
                                        intent.putExtra(MainActivity.PHONE_NUMBER, phone);
                                        intent.putExtra(MainActivity.USER_ID, userId);
                                        intent.putExtra(MainActivity.ADDRESS, address);
                                        intent.putExtra(MainActivity.SEX, sex);

                                        Log.d("LoginActivity","这是要传过去的值"+ type + "," + customerId + "," + cus_name + "," + phone + "," + userId + "," + user_name + "," + mobile+","+sex);
                                        // LoginActivity is not finished, so it stays on the back
                                        // stack beneath MainActivity.
                                        startActivity(intent);
                                    }else{
                                        Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请输入正确的手机格式", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Disables the send button, fires the code request and then counts down off the UI thread. The
     * button becomes clickable again only when the countdown reaches zero, whatever the request's
     * outcome.
     */
    private void showTime() {
        btn_send_num.setClickable(false);
        btn_send_num.setBackgroundResource(R.drawable.btnnor);
        btn_send_num.setTextColor(0x443B3B3B);

        //开始获取验证码
        info = new GetNumInfo();
        info.setMobile(mEtPhoneNum);
        // Only success is logged; a failed or null response leaves the countdown running
        // unchanged.
        ConnNetworkUtils.request(AddressConstants.GET_PHONECODE_URL, info, new ConnNetworkUtils.SubCallback<GetNumResultInfo>() {
            @Override
            public void onResponse(GetNumResultInfo response, int id) {
                if(response != null){
                    if(response.isIsSuccess()){
                        Log.d("LoginActivity", "访问成功");
                    }
                }
            }
        });
        ThreadUtils.runInSubThread(new Runnable() {
            @Override
            public void run() {
                // Runs 60 iterations from 59 down to 0 with a one-second sleep after each post, so
                // the labels read 59, 58 … 1 and the reset text appears about 59 seconds after the
                // first label.
                for(int i=59;i>=0;i--){
                    final int finalI= i;
                    // Button changes are posted with runOnUiThread because Android views may only
                    // be touched from the UI thread, and this loop sleeps off it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(finalI ==0){
                                btn_send_num.setText("重新发送");
                                btn_send_num.setClickable(true);
                                btn_send_num.setBackgroundResource(R.drawable.btnnormal);
                                btn_send_num.setTextColor(0xff36B85A);
                            } else {
                                // Locale.CHINA fixes the number formatting regardless of the
                                // device locale.
                                btn_send_num.setText(String.format(Locale.CHINA, "%d秒后重发", finalI));
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the loop carries on with the next
                        // second.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
