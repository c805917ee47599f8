/*
 * Builds the "my" page: the user's name and profile photo, a cache-size line, and rows to edit the
 * profile, clear the cache, check for a new version, open the about page or exit. What gets loaded
 * depends on the user type taken from the activity. Customers show their stored customer name,
 * while boss users fetch their name from the server, and both types fetch a photo keyed by the
 * matching id. The decoded photo is kept in mProfile and passed, scaled down, to the profile
 * editor. The version check compares the server's version string with the installed versionName
 * and, on any difference, offers a dialog whose confirm button downloads from the fixed uri set in
 * initView.
 */
package com.lorvirex.inongji.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.CheckUpdateInfo;
import com.lorvirex.inongji.domain.CheckUpdateRequestInfo;
import com.lorvirex.inongji.domain.GetProfilePhotoInfo;
import com.lorvirex.inongji.domain.GetProfilePhotoResultInfo;
import com.lorvirex.inongji.domain.GetUserNowInfo;
import com.lorvirex.inongji.domain.GetUserNowResultInfo;
import com.lorvirex.inongji.update.ApkUpdateUtils;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.DataCleanManager;
import com.lorvirex.inongji.utils.FileUtils;
import com.lorvirex.inongji.view.AboutActivity;
import com.lorvirex.inongji.view.HeaderActivity;
import com.lorvirex.inongji.widget.CircleImageView;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mRlItem;
    private RelativeLayout mRlCheckNewversion;
    private RelativeLayout mRlAbout;
    private RelativeLayout mRlExit;
    private RelativeLayout mRlCleanCache;
    private TextView mTvUsername;
    private TextView mTvNickname;
    private Intent intent;
    /**
     * 用户类型，0为客户用户，1为boss用户
     */
    private int type;

    /**
     * 客户ID
     */
    private int mCustomerId;
    /**
     * 用户id
     */
    private int mUserId;

    private String mCustomerName;
    private String mUserName;
    /**
     * Set only by a successful boss-name request; customers never fill it.
     */
    private GetUserNowResultInfo.DataBean mData;

    private CircleImageView civ_photo;
    /**
     * The decoded profile photo. It stays null until requestProfilePhoto succeeds, and while it is
     * null an rl_item click sends no profile extra.
     */
    private Bitmap mProfile;
    private TextView tv_size;

    private ProgressBar progressBar;


    @Override
    public void onStart() {
        // Runs on every onStart, so the size shown is read again each time the fragment starts.
        // Any exception while reading it is only logged, leaving the previous text in place.
        super.onStart();
        try {
            String cacheSize = DataCleanManager.getTotalCacheSize(getContext());
            tv_size.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        mRlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        civ_photo = (CircleImageView) view.findViewById(R.id.civ_photo);
        mTvUsername = (TextView) view.findViewById(R.id.tv_username);
        mRlCleanCache = (RelativeLayout) view.findViewById(R.id.rl_clean_cache);
        mRlCheckNewversion = (RelativeLayout) view.findViewById(R.id.rl_check_newversion);
        mRlAbout = (RelativeLayout) view.findViewById(R.id.rl_about);
        mRlExit = (RelativeLayout) view.findViewById(R.id.rl_exit);
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
        // A fixed download address for the update package, built from the server base URL. The
        // update dialog downloads from this, not from the address in the version reply.
        uri= AddressConstants.SERVER_URL + "/WordFile/INongJi.zip";
        return view;
    }

    @Override
    protected void initData() {
        type = mActivity.getType();
        mUserId = mActivity.getUserId();
        mCustomerId = mActivity.getCustomerId();
        mCustomerName = mActivity.getCustomerName();
        // Customers already have their name from the activity, so only other types need the
        // network call; the photo is requested for both.
        if (type == LoginActivity.TYPE_TERMINAL) {
            mTvUsername.setText(mCustomerName);
        } else {
            requestUserName();
        }
        requestProfilePhoto();
    }

    private void requestUserName() {
        GetUserNowInfo content = new GetUserNowInfo();
        content.setUserId(mUserId);
        ConnNetworkUtils.request(AddressConstants.GET_BOSS_USER_NOW, content, new ConnNetworkUtils.SubCallback<GetUserNowResultInfo>() {

            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Toast.makeText(getContext(),"网络访问异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetUserNowResultInfo response, int id) {
                if (response != null && response.isIsSuccess()) {
                    mData = response.getData();
                    // The name from the reply replaces whatever mTvUsername showed before.
                    mUserName = mData.getUserName();
                    mTvUsername.setText(mUserName);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mRlItem.setOnClickListener(this);
        mTvUsername.setOnClickListener(this);
        mRlCleanCache.setOnClickListener(this);
        mRlCheckNewversion.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mRlExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item:
                intent = new Intent(mActivity, HeaderActivity.class);
                intent.putExtra("type", type);
                // Customers pass their stored profile fields, while any other type passes only the
                // user id, so the type extra is what tells the two cases apart.
                if (type == LoginActivity.TYPE_TERMINAL) {
                    intent.putExtra("customerId", mActivity.getCustomerId());
                    intent.putExtra("customerName", mActivity.getCustomerName());
                    intent.putExtra("mobile", mActivity.getPhoneNumber());
                    intent.putExtra("address", mActivity.getAddress());
                    intent.putExtra("sex", mActivity.getSex());
                } else intent.putExtra("userId", mActivity.getUserId());
                // 传递缩小后的bitmap，因为intent如果携带bitmap过大会产生异常
                if (mProfile != null)
                    intent.putExtra("profile", FileUtils.scaleBitmap(mProfile, 90, 90));
                mActivity.setIsEdited(true);
                startActivity(intent);

                break;
            case R.id.rl_clean_cache:
                View clearCacheView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_clear_cache, null);
                // show() is called before getWindow().setContentView, so the custom layout
                // replaces the content of a window that already exists. The arguments -1, -1 mean
                // MATCH_PARENT on both axes, so the dialog fills the screen.
                final AlertDialog clearCacheDialog = new AlertDialog.Builder(mActivity, R.style.customDialog).show();
                clearCacheDialog.getWindow().setContentView(clearCacheView);
                clearCacheDialog.getWindow().setLayout(-1, -1);
                Button btn_cancel = (Button) clearCacheView.findViewById(R.id.btn_cancel);
                Button btn_ok = (Button) clearCacheView.findViewById(R.id.btn_ok);
                // A tap on ll_dialog dismisses the dialog, just as the cancel button does.
                LinearLayout ll_dialog = (LinearLayout) clearCacheView.findViewById(R.id.ll_dialog);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearCacheDialog.dismiss();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Internal cache, databases and shared preferences are all cleared, so
                        // stored preference data is removed too. The size is then read again so
                        // the label shows the result.
                        DataCleanManager.cleanInternalCache(mActivity);
                        DataCleanManager.cleanDatabases(mActivity);
                        DataCleanManager.cleanSharedPreference(mActivity);
                        clearCacheDialog.dismiss();
                        Toast.makeText(mActivity, "清除成功", Toast.LENGTH_SHORT).show();
                        try {
                            String cacheSize = DataCleanManager.getTotalCacheSize(mActivity);
                            tv_size.setText(cacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ll_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearCacheDialog.dismiss();
                    }
                });
                break;
            case R.id.rl_check_newversion:
                checkNewVersion();
                break;
            case R.id.rl_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.rl_exit:
                View exitView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit, null);
                // Uses the same full-screen custom dialog setup as the cache dialog.
                final AlertDialog exitDialog = new AlertDialog.Builder(mActivity, R.style.customDialog).show();
                Window window = exitDialog.getWindow();
                window.setContentView(exitView);
                window.setLayout(-1, -1);
                Button btCancel = (Button) exitView.findViewById(R.id.btn_cancel);
                Button btOk = (Button) exitView.findViewById(R.id.btn_ok);
                LinearLayout llDialog = (LinearLayout) exitView.findViewById(R.id.ll_dialog);
                btCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                });
                btOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming finishes the host activity rather than only dismissing the
                        // dialog.
                        mActivity.finish();
                    }
                });
                llDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * This field, url and version are filled by checkNewVersion from the server reply; description
     * and url are only logged there.
     */
    private String description;
    private String uri;
    private String url;
    /**
     * Assigned on each getConnentVersion call.
     */
    private PackageManager manager;
    private String version;



    /*获取应用程序客户端的版本号*/
    public String getConnentVersion() {
        // Reads versionName of the installed package. Any lookup failure is logged and null is
        // returned, and since null never equals the server's version, the update dialog then
        // appears.
        String version1 = null;
        try {
            manager = mActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            version1 = info.versionName;
            Log.d("test","这是版本号"+version1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version1;
    }

    /*连接网络获取最新版本号*/

    private void checkNewVersion() {
        CheckUpdateInfo content= new CheckUpdateInfo();
        // Type 1 is sent as the request type. On success, the reply's version, description and
        // address are copied into fields.
        content.setType(1);
        ConnNetworkUtils.request(AddressConstants.GET_UPDATE, content, new ConnNetworkUtils.SubCallback<CheckUpdateRequestInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(final CheckUpdateRequestInfo response, int id) {
                if (response==null||!response.isIsSuccess()){
                    Toast.makeText(mActivity,"未查找到数据",Toast.LENGTH_SHORT).show();
                }else{
                    version=response.getData().getVersion();
                    description=response.getData().getDescription();
                    url=response.getData().getAddress();
                    Log.d("test","这是获取到的更新版本信息：版本号"+version+"描述"+description+"版本下载地址"+url);
                    // A null version in a successful reply shows neither the toast nor the dialog.
                    if (version!=null){
                        // This is plain string equality, not an ordering. Installed "1.2" against
                        // server "1.2" reports up to date, while "1.2" against "1.2.0", or against
                        // an older "1.1", opens the update dialog.
                        if (version.equals(getConnentVersion())){
                            Toast.makeText(mActivity, "已经是最新的版本了", Toast.LENGTH_SHORT).show();
                        }else {
                            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update_cache, null);
                            final AlertDialog updateDialog = new AlertDialog.Builder(mActivity,R.style.customDialog).show();
                            updateDialog.getWindow().setContentView(view);
                            updateDialog.getWindow().setLayout(-1, -1);
                            Button btCancel = (Button) view.findViewById(R.id.btn_cancel);
                            Button btOk = (Button) view.findViewById(R.id.btn_ok);
                            LinearLayout llDialog = (LinearLayout) view.findViewById(R.id.ll_dialog);
                            btCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateDialog.dismiss();
                                }
                            });
                            btOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Downloads from uri, the fixed package path set in initView,
                                    // passing the app name string; the dialog closes right after
                                    // the download call.
                                    ApkUpdateUtils.download(mActivity, uri, getResources().getString(R.string.app_name));
                                    updateDialog.dismiss();
                                }
                            });
                            llDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateDialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }
            @Override
            public void onAfter(int id) {
                // Hides the progress bar that onBefore showed for this request.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取用户或客户头像
     */
    public void requestProfilePhoto() {
        GetProfilePhotoInfo content = new GetProfilePhotoInfo();
        // The request's type field tells the server which id to read. Customers send their
        // customer id with TYPE_TERMINAL, and every other type sends the user id with TYPE_BOSS.
        if (type == LoginActivity.TYPE_TERMINAL) {
            content.setCustId(mCustomerId);
            content.setType(LoginActivity.TYPE_TERMINAL);
        } else {
            content.setUserId(mUserId);
            content.setType(LoginActivity.TYPE_BOSS);
        }
        ConnNetworkUtils.request( AddressConstants.GET_PROFILE_PHOTO, content, new ConnNetworkUtils.SubCallback<GetProfilePhotoResultInfo>() {
            @Override
            public void onBefore(Request request, int id) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(GetProfilePhotoResultInfo response, int id) {
                if (response != null && response.isIsSuccess()) {
                    String imgString = response.getData();
                    // The reply's data string is turned into a bitmap by
                    // FileUtils.convertStringToBitmap and kept in mProfile so a later rl_item
                    // click can pass it on.
                    mProfile = FileUtils.convertStringToBitmap(imgString);
                    civ_photo.setImageBitmap(mProfile);
                }
            }

            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * An overload that takes a class: it builds an explicit Intent from getActivity() and hands it
     * to the Fragment's own startActivity(Intent).
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }
}
