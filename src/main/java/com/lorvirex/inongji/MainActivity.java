/*
 * Hosts three tab fragments in one container and switches among them with hide/show transactions
 * driven by three radio buttons, creating each fragment the first time it is selected. Login
 * details arrive as Intent extras, which initData copies into fields that fragments read through
 * the public getters. The visible tab index is saved and reselected after recreation, and
 * fragments are recovered by their tags "0", "1" and "2". Permission results are forwarded to the
 * service-provider fragment, and a flag set through setIsEdited triggers one profile photo refresh
 * on the next resume.
 */
package com.lorvirex.inongji;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;

import com.lorvirex.inongji.fragment.FirstFragment;
import com.lorvirex.inongji.fragment.FuWuShangFragment;
import com.lorvirex.inongji.fragment.MyFragment;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Intent extra keys; LoginActivity writes its extras under these same constants, so changing a
     * value here affects both sides.
     */
    public static final String TYPE = "type";
    public static final String CUSTOMER_NAME = "customerName";
    public static final String CUSTOMER_ID = "customerId";
    public static final String PHONE_NO = "phone_no";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String PHONE_NUMBER = "mobile";
    public static final String ADDRESS = "address";
    public static final String SEX = "sex";

    private RadioButton rb_home;
    private RadioButton rb_first;
    private RadioButton rb_me;

    /**
     * Index of the visible tab, 0 to 2, written to the saved state so it can be reselected after
     * recreation.
     */
    private int mIndex;

    private FuWuShangFragment fuWuShangFragment;
    private FirstFragment firstFragment;
    private MyFragment myFragment;

    private int mType;
    private String mCustomerName;
    private int mCustomerId;
    private String mPhoneNumber;
    private String mPhoneNo;
    private int mUserId;
    private String mUserName;
    private String mAddress;
    private int mSex;
    /**
     * Set from outside through setIsEdited and cleared in onResume once it has triggered a photo
     * refresh.
     */
    private boolean mIsEdited;

    public void setIsEdited(boolean isEdited) {
        mIsEdited = isEdited;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public String getPhoneNumber(){
        return mPhoneNumber;
    }

    public int getType() {
        return mType;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getAddress(){
        return mAddress;
    }



    public int getSex(){
        return mSex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // 重建时碎片已由FragmentManager恢复，按标签取回，不再重复添加
        FragmentManager fm = getSupportFragmentManager();
        // These tags must match those passed to transaction.add in select. Otherwise the lookup
        // stays null and select would add a second copy on top of the restored fragment.
        fuWuShangFragment = (FuWuShangFragment) fm.findFragmentByTag("0");
        firstFragment = (FirstFragment) fm.findFragmentByTag("1");
        myFragment = (MyFragment) fm.findFragmentByTag("2");
        initView();
        initData();
        initListener();
        // Tab 1 is selected on every creation; after recreation, onRestoreInstanceState runs later
        // and switches to the saved tab instead.
        select(1);
        // Only syncs the radio button's checked state; setChecked does not invoke the click
        // listener, which is why select is called explicitly above.
        rb_first.setChecked(true);
    }

    private void initView() {
        rb_home = (RadioButton)findViewById(R.id.rb_home);
        rb_first = (RadioButton)findViewById(R.id.rb_first);
        rb_me = (RadioButton)findViewById(R.id.rb_me);
    }

    private void initData(){
        Intent intent = getIntent();
        // Missing int extras fall back to -1 and missing strings to null, for example when this
        // activity is started without going through login.
        mType = intent.getIntExtra(TYPE, -1);
        mCustomerName = intent.getStringExtra(CUSTOMER_NAME);
        mCustomerId = intent.getIntExtra(CUSTOMER_ID, -1);
        mPhoneNumber = intent.getStringExtra(PHONE_NUMBER);
        mUserId = intent.getIntExtra(USER_ID, -1);
        mAddress = intent.getStringExtra(ADDRESS);
        mSex = intent.getIntExtra(SEX, -1);
    }

    private void initListener() {
        rb_home.setOnClickListener(this);
        rb_first.setOnClickListener(this);
        rb_me.setOnClickListener(this);
    }

    /**
     * Hides every existing fragment, then shows the chosen one or, if it was never created, adds
     * it with its tag, all in one transaction. An index outside 0 to 2 just hides everything.
     */
    private void select(int i){
        mIndex = i;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (i){
            case 0:
                if(fuWuShangFragment == null){
                    fuWuShangFragment = new FuWuShangFragment();
                    transaction.add(R.id.fl_framelayout, fuWuShangFragment, "0");
                }else {
                    transaction.show(fuWuShangFragment);
                }
                break;
            case 1:
                if(firstFragment == null){
                    firstFragment = new FirstFragment();
                    transaction.add(R.id.fl_framelayout,firstFragment, "1");
                }else {
                    transaction.show(firstFragment);
                }
                break;
            case 2:
                if(myFragment == null){
                    myFragment = new MyFragment();
                    transaction.add(R.id.fl_framelayout,myFragment, "2");
                }else {
                    transaction.show(myFragment);
                }
                break;
        }
        // commit schedules the transaction on the main thread rather than running it immediately.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction){
        if(fuWuShangFragment != null){
            transaction.hide(fuWuShangFragment);
        }
        if(firstFragment != null){
            transaction.hide(firstFragment);
        }
        if(myFragment != null){
            transaction.hide(myFragment);
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rb_home:
                select(0);
                break;
            case R.id.rb_first:
                select(1);
                break;
            case R.id.rb_me:
                select(2);
                break;
        }
    }

    // 拨打电话的权限由服务商适配器以本界面申请，结果交给服务商碎片处理
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fuWuShangFragment != null) {
            fuWuShangFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("index", mIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            // getInt returns 0 when the key is absent, which would select the first tab.
            int currIndex = savedInstanceState.getInt("index");
            select(currIndex);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes only when the profile fragment already exists. The flag is then cleared so
        // that a later resume without a new edit makes no extra request.
        if (myFragment != null && mIsEdited) {
            myFragment.requestProfilePhoto();
            mIsEdited = false;
        }
    }
}
