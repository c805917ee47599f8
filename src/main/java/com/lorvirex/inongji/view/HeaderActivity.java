/*
 * Shows the signed-in user's profile and replaces the avatar. Terminal accounts take their details
 * from intent extras, while boss accounts get theirs from a server request. Tapping the header row
 * opens a picture chooser, and a camera or gallery result is sent to the system crop screen. The
 * cropped bitmap is written and compressed into a fixed file, and the handler uploads that file as
 * a string once it receives the compression-finished message. The avatar view is updated, and the
 * temporary file deleted, only after the upload succeeds.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.domain.GetUserNowInfo;
import com.lorvirex.inongji.domain.GetUserNowResultInfo;
import com.lorvirex.inongji.domain.SetProfilePhotoInfo;
import com.lorvirex.inongji.domain.SetProfilePhotoResultInfo;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.FileUtils;
import com.lorvirex.inongji.utils.StoragePathConstants;
import com.lorvirex.inongji.widget.CircleImageView;
import com.lorvirex.inongji.widget.SelectPicturePopupWindow;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public class HeaderActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_NAME = "test_header";
    /**
     * Request codes matched in onActivityResult: 1 for camera, 2 for gallery, and 4 (below) for
     * crop.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 1;
    public static final int REQUEST_CODE_PICK_PHOTO = 2;
    /**
     * Extra key for the current avatar bitmap passed in by the caller.
     */
    public static final String PROFILE = "profile";
    private RelativeLayout rl_item_activity_header;
    private TextView tv_address;
    private TextView tv_realName;
    private TextView tv_phone;
    private TextView tv_sex;
    private CircleImageView mCivTouXiang;
    private int mType;
    private int mCustomerId;
    private String mCustomerName;
    private String mPhoneNumber;
    private String mAddress;
    private int mSex;
    private Bitmap mProfile;
    private int mUserId;
    private GetUserNowResultInfo.DataBean mData;
    private String mUserName;
    private String mPhoneNo;
    private int mBossSex;
    private String mBossAddress;
    /**
     * Set in addPicToList; it is null before any crop, and in that case uploadProfilePhoto does
     * nothing.
     */
    private File mPicFile;
    public static final int REQUEST_CODE_CUTTING_PICTURE = 4;
    /**
     * The cropped bitmap, shown in the avatar view only after a successful upload.
     */
    private Bitmap mBitmapSrc;
    private ProgressBar progressBar;

    /**
     * Created on the thread that builds the activity, so uploadProfilePhoto runs on that thread's
     * looper and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Any other message code is ignored.
                case FileUtils.MSG_COMPRESS_FINISHED:
                    uploadProfilePhoto(); //上传用户头像
                    break;
            }
        }
    };

    /**
     * 上传用户头像
     */
    private void uploadProfilePhoto() {
        if (mPicFile != null) {
            SetProfilePhotoInfo content = new SetProfilePhotoInfo();
            // The account type picks which id is sent; an unknown type returns without sending
            // anything.
            if (mType == LoginActivity.TYPE_TERMINAL) {
                content.setType(LoginActivity.TYPE_TERMINAL);
                content.setCustId(mCustomerId);
            } else if (mType == LoginActivity.TYPE_BOSS) {
                content.setType(LoginActivity.TYPE_BOSS);
                content.setUserId(mUserId);
            } else {
                return;
            }
            // 图片转换成的字符串
            String imgString = FileUtils.convertImageFileToString(mPicFile.getAbsolutePath());
            // When the conversion yields an empty string, only a log line is written, no request
            // is sent, and no progress bar is shown.
            if ("".equals(imgString)) {
                Log.d(LOG_NAME, "imgString为空");
            } else {
                content.setPhotoFile(imgString);
                ConnNetworkUtils.request(AddressConstants.UPLOAD_PROFILE_PHOTO, content, new ConnNetworkUtils.SubCallback<SetProfilePhotoResultInfo>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(SetProfilePhotoResultInfo response, int id) {
                        if (response != null && response.isIsSuccess()) {
                            Log.d("test_photo", "上传头像成功:" + response);
                            // The avatar changes only here, so a failed upload leaves the old
                            // image on screen.
                            mCivTouXiang.setImageBitmap(mBitmapSrc);
                            // 删除照片
                            File file = new File(mPicFile.getAbsolutePath());
                            if (file.exists()) {
                                boolean delFlag = file.delete();
                                Log.d("test_photo", "删除文件：" + delFlag);
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heander);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        rl_item_activity_header = (RelativeLayout) findViewById(R.id.rl_item_activity_header);
        mCivTouXiang = (CircleImageView) findViewById(R.id.civ_touxiang);
        tv_realName = (TextView) findViewById(R.id.tv_realName);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_address = (TextView) findViewById(R.id.tv_address);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void initData() {
        Intent intent = getIntent();
        // Every extra is read whatever the type; missing int extras default to -1 and missing
        // strings to null.
        mType = intent.getIntExtra("type", -1);
        mCustomerId = intent.getIntExtra("customerId", -1);
        mCustomerName = intent.getStringExtra("customerName");
        mPhoneNumber = intent.getStringExtra("mobile");
        mAddress = intent.getStringExtra("address");
        mSex = intent.getIntExtra("sex", -1);
        mUserId = intent.getIntExtra("userId", -1);
        mProfile = intent.getParcelableExtra(PROFILE);
        // Terminal accounts use the intent extras; every other type fetches its details through
        // connNetWork using mUserId.
        if (mType == LoginActivity.TYPE_TERMINAL) {
            tv_realName.setText(mCustomerName);
            tv_phone.setText(mPhoneNumber);
            tv_address.setText(mAddress);
            // A value matching neither gender constant leaves tv_sex with its layout text.
            if (mSex == LoginActivity.GENDER_MALE) {
                tv_sex.setText("男");
            } else if (mSex == LoginActivity.GENDER_FEMALE) {
                tv_sex.setText("女");
            }
        } else {
            connNetWork();
        }
        // The passed-in bitmap is shown for any type; without it the layout's default image stays.
        if (mProfile != null) {
            mCivTouXiang.setImageBitmap(mProfile);
        }
    }

    private void initListener() {
        rl_item_activity_header.setOnClickListener(this);

    }

    private void connNetWork() {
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
                // On a network error only a toast appears, and the fields keep their layout text.
                Toast.makeText(getApplicationContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetUserNowResultInfo response, int id) {

                if (response != null && response.isIsSuccess()) {
                    mData = response.getData();
                    mUserName = mData.getUserName();
                    mPhoneNo = mData.getMobile();
                    mBossSex = mData.getSex();
                    Log.d(LOG_NAME, mBossSex + "多少");
                    mBossAddress = mData.getAddress();

                    tv_realName.setText(mUserName);
                    tv_phone.setText(mPhoneNo);
                    tv_address.setText(mBossAddress);
                    // In this branch any value other than male shows the female label, unlike the
                    // terminal branch, which leaves unknown values blank.
                    if (mBossSex == LoginActivity.GENDER_MALE) {
                        tv_sex.setText("男");
                    } else {
                        tv_sex.setText("女");
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item_activity_header:
                // The popup gets the file name "tt.jpg" and the header picture directory; the
                // camera branch in onActivityResult reads that same path back.
                SelectPicturePopupWindow picturePopupWindow = new SelectPicturePopupWindow(this, "tt.jpg", StoragePathConstants.HEANDER_PICTURE_PATH);
                picturePopupWindow.showPopupWindow();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(LOG_NAME, "onActivityResult()执行");
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                // The camera result carries no image, so the photo is read from the known file and
                // sent on to cropping.
                if (resultCode == RESULT_OK) {//拍照返回
                    Log.d(LOG_NAME, "结果：" + resultCode);
                    File temp = new File(StoragePathConstants.HEANDER_PICTURE_PATH + "tt.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUEST_CODE_CUTTING_PICTURE:
                // A null result intent skips saving, so nothing is uploaded.
                if (data != null) {//截图返回
                    addPicToList(data);
                }
                break;
            case REQUEST_CODE_PICK_PHOTO:
                // The gallery result supplies the chosen image's URI through getData.
                if (data != null) {//从相册选择返回
                    startPhotoZoom(data.getData());
                }
                break;
        }
    }

    /**
     * 拍照或选择以后图片缩放裁剪
     * @param uri 选择的图片地址
     */
    private void startPhotoZoom(Uri uri) {
        Log.d(LOG_NAME, "开始缩放");
        // Asks the system crop screen for a square 1:1 crop scaled to 300x300; "return-data" true
        // requests the bitmap back in the result extras under "data", which addPicToList reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_CUTTING_PICTURE);
    }
    /**
     * 保存裁剪后的图片到文件并压缩
     *
     * @param picData 裁剪返回的Intent
     */
    private void addPicToList(@NonNull Intent picData) {
        Log.d(LOG_NAME, "addPicToList()执行");
        Bundle extras = picData.getExtras();
        if (extras != null) {
            // The cropped bitmap from the crop result's "data" extra.
            mBitmapSrc = extras.getParcelable("data");
            // 创建照片
            File photoDir = new File(StoragePathConstants.HEANDER_PICTURE_PATH);
            if (!photoDir.exists()) {
                boolean result = photoDir.mkdirs();
                Log.d(LOG_NAME, "创建图片路径:" + result);
            }
            // The same fixed name is used every time, so each crop overwrites the previous file.
            mPicFile = new File(StoragePathConstants.HEANDER_PICTURE_PATH + "tt.jpg");
            if (!mPicFile.exists()) {
                try {
                    boolean result = mPicFile.createNewFile();
                    Log.d(LOG_NAME, "创建图片文件:" + result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 压缩图片
            FileUtils.compressBmpToFile(mBitmapSrc, mPicFile, handler);
        }
    }
}
