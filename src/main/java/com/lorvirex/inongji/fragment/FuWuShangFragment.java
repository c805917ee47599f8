/*
 * Shows the service providers linked to the logged-in user in an expandable list, and lets the
 * user filter them by name. Start-up sends two independent requests: one fetches the user's own
 * providers into mData, and the other fetches every provider into mAllFuwushang, which only the
 * search uses. The title-bar right button slides in a search form. Each text change rebuilds the
 * list adapter, from mData when the trimmed text is empty or from the matching entries of
 * mAllFuwushang otherwise. The quit button hides the form and restores the user's own list. A
 * denied call permission can lead to a dialog that opens the app's settings page.
 */
package com.lorvirex.inongji.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.adapter.FuWuShangAdapter;
import com.lorvirex.inongji.domain.GetAllFuwushangInfo;
import com.lorvirex.inongji.domain.GetAllFuwushangResultInfo;
import com.lorvirex.inongji.domain.GetFuWuShangInfo;
import com.lorvirex.inongji.utils.AnimationFactory;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商
 */
public class FuWuShangFragment extends BaseFragment implements AppTitleBar.OnRightButtonClickListener, TextWatcher, View.OnClickListener {
    private AppTitleBar titleBar;

    private EditText etInputFName;
    private Button btQuit;
    private LinearLayout llSearch;
    private ExpandableListView elvFList;

    /**
     * Stays null until the user's provider request succeeds with non-null data; each use either
     * checks for null first or runs only after such a check.
     */
    private List<GetAllFuwushangResultInfo.DataEntity> mData;   // 服务商数据
    /**
     * Null until its request succeeds, so a search typed before then leaves the list as it is.
     */
    private List<GetAllFuwushangResultInfo.DataEntity> mAllFuwushang;   // 所有服务商数据 数据模糊查询用，不是该类用户关联的服务商
    /**
     * 用户类型，0为客户用户，1为boss用户
     */
    private int mType;
    private ProgressBar progressBar;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_fuwushang, container, false);
        elvFList = (ExpandableListView) view.findViewById(R.id.elv_fuwushang);
        titleBar = (AppTitleBar) view.findViewById(R.id.title_bar);
        etInputFName = (EditText) view.findViewById(R.id.et_input_f_name);
        btQuit = (Button) view.findViewById(R.id.bt_quit);
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search_form);
        progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    protected void initData() {
        // 获取当前用户类型
        mType = mActivity.getType();
        // The two requests are not chained and either may finish first; the search needs only
        // mAllFuwushang, while the empty-text and quit paths need only mData.
        requestFuWuShang();

        requestAllFuwushang();
    }

    @Override
    protected void initListener() {
        titleBar.setOnRightButtonClickListener(this);
        etInputFName.addTextChangedListener(this);
        btQuit.setOnClickListener(this);
    }

    /**
     * 获取服务商
     */
    private void requestFuWuShang() {
        // The user type picks both the id sent and the endpoint: customers send their customer id,
        // boss users send their user id, and any other type returns before a request is made, so
        // the progress bar is left untouched.
        String url = null;
        GetFuWuShangInfo content = new GetFuWuShangInfo();
        if (mType == LoginActivity.TYPE_TERMINAL) {
            content.setCustId(mActivity.getCustomerId());
            url = AddressConstants.GET_FUWUSHANG_LIST;
        } else if (mType == LoginActivity.TYPE_BOSS) {
            content.setUserId(mActivity.getUserId());
            url = AddressConstants.GET_FUWUSHANG_LIST_BOSS;
        } else {
            return;
        }
        ConnNetworkUtils.request( url, content, new ConnNetworkUtils.SubCallback<GetAllFuwushangResultInfo>() {
            @Override
            public void onResponse(GetAllFuwushangResultInfo response, int id) {
                if (response != null && response.isIsSuccess()) {
                    // A failed or unsuccessful response leaves mData as it was, so the list keeps
                    // whatever it showed before.
                    mData = response.getData();
                    if (mData != null) {
                        loadFuWuShangList();
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                // The progress bar is hidden in onAfter rather than inside the success branch of
                // onResponse.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 用于模糊搜索
     */
    private void requestAllFuwushang() {
        // No fields are set on the request body. The result holds providers in general, not only
        // those of this user, and is kept only for the name search.
        GetAllFuwushangInfo content = new GetAllFuwushangInfo();
        ConnNetworkUtils.request( AddressConstants.GET_ALL_FUWUSHANG, content, new ConnNetworkUtils.SubCallback<GetAllFuwushangResultInfo>() {
            @Override
            public void onResponse(GetAllFuwushangResultInfo response, int id) {
                if (response != null && response.isIsSuccess()) {
                    mAllFuwushang = response.getData();
                }
            }
        });
    }

    /**
     * 加载服务商列表
     */
    private void loadFuWuShangList() {
        // A new adapter is built on each call instead of updating the old one; the search and
        // reset paths do the same.
        FuWuShangAdapter adapter = new FuWuShangAdapter(mActivity, mData);
        elvFList.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only for FuWuShangAdapter's call request code, on API 23 or higher, when the first
        // result is a denial. After a denial, shouldShowRequestPermissionRationale returns false
        // when the system will no longer prompt (for example after "don't ask again"), so the
        // settings dialog is the remaining route.
        if (requestCode == FuWuShangAdapter.REQUEST_CODE_CALL&& Build.VERSION.SDK_INT>=23 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            boolean showFlag=shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);
            if (!showFlag){
                AskForPermission();
            }
        }
    }

    /**
     * 弹出对话框让用户去开启拨打电话权限
     */
    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("需要拨打电话权限");
        // A null listener means 放弃 only closes the dialog.
        builder.setNegativeButton("放弃", null);
        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // This settings action, given a package: URI for this app, opens the app's own
                // details page, where the phone permission can be switched on by hand.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");

                Uri uri=Uri.parse("package:"+mActivity.getPackageName());

                intent.setData(uri);

                startActivity(intent);
            }
        });

        builder.create().show();
    }

    @Override
    public void onRightButtonClick(View view) {
        // The title and right button are hidden so the search form takes their place; the bt_quit
        // branch of onClick reverses all three visibility changes.
        titleBar.setTitleVisibility(false);
        titleBar.setRightButtonVisibility(false);
        llSearch.startAnimation(AnimationFactory.getAnimation(AnimationFactory.Type.TYPE_ENTER_FROM_RIGHT));
        llSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_quit:  // 点击取消搜索按钮
                llSearch.setVisibility(View.GONE);
                titleBar.setRightButtonVisibility(true);
                titleBar.setTitleVisibility(true);
                // Clearing the text also fires afterTextChanged with an empty string, which
                // likewise puts the mData adapter back.
                etInputFName.getText().clear();
                if (mData != null) {
                    FuWuShangAdapter adapter = new FuWuShangAdapter(mActivity, mData);
                    elvFList.setAdapter(adapter);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming makes whitespace-only input count as empty: "  " shows the user's own list, and
        // " abc " searches for "abc".
        String search_name = editable.toString().trim();
        if ("".equals(search_name)) {
            if (mData != null) {
                FuWuShangAdapter adapter = new FuWuShangAdapter(mActivity, mData);
                elvFList.setAdapter(adapter);
            }
        } else {
            // Matching is a case-sensitive substring test on the provider name across all
            // providers. For names 东方农机, 农机站 and 修理厂, the input 农机 keeps the first two.
            if (mAllFuwushang != null && search_name != null) {
                List<GetAllFuwushangResultInfo.DataEntity> filterData = new ArrayList<>();
                for (GetAllFuwushangResultInfo.DataEntity data : mAllFuwushang) {
                    if (data.getFName().contains(search_name))
                        filterData.add(data);
                }
                // The three-argument constructor also receives the search text. An empty
                // filterData still replaces the list, so a search with no match shows an empty
                // list.
                FuWuShangAdapter adapter = new FuWuShangAdapter(mActivity, filterData, search_name);
                elvFList.setAdapter(adapter);
            }
        }
    }
}
