/*
 * Runs a one-key repair form where the user enters an address, contact, phone, machine number and
 * description, and attaches audio, pictures and videos. The title bar's right button checks the
 * required fields, uploads every attached file, then posts the form with the upload response as
 * its file list. Media comes back through popup windows and onActivityResult. A taken or picked
 * photo is cropped, written to a new file by FileUtils, and added to the list once the handler
 * gets the compression-finished message. The three media lists and mPicFile are shared between
 * these callbacks and the two list adapters.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.adapter.AudioListAdapter;
import com.lorvirex.inongji.adapter.PicAndVideoListAdapter;
import com.lorvirex.inongji.domain.UploadOneKeyMessagesInfo;
import com.lorvirex.inongji.domain.UploadOneKeyMessagesResultInfo;
import com.lorvirex.inongji.entity.Audio;
import com.lorvirex.inongji.entity.Picture;
import com.lorvirex.inongji.entity.Video;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.FileUtils;
import com.lorvirex.inongji.utils.StoragePathConstants;
import com.lorvirex.inongji.widget.AppTitleBar;
import com.lorvirex.inongji.widget.RecordAudioPopupWindow;
import com.lorvirex.inongji.widget.SelectPicturePopupWindow;
import com.lorvirex.inongji.widget.SelectVideoPopupWindow;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class OneKeyRepairActivity extends BaseLocateActivity implements View.OnClickListener, AppTitleBar.OnRightButtonClickListener {

    /**
     * Request codes that onActivityResult switches on; all of them share that switch with
     * SelectFBatchNoActivity.REQUEST_CODE_F_BATCH_NUMBER, so every code must stay distinct.
     */
    public static final int REQUEST_CODE_PICK_PHOTO = 2;
    public static final int REQUEST_CODE_RECORD_VIDEO = 3;
    public static final int REQUEST_CODE_CUTTING_PICTURE = 4;
    public static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final String LOG_NAME = "test_oneKey";

    private EditText mEtDescription;
    private EditText mEtFBatchNo;
    private EditText mEtContact;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private ImageView mIvMyAddress;
    private LinearLayout mLlChooseFBatchNo;
    private ImageView mIvAddAudio;
    private ImageView mIvAddPicture;
    private ImageView mIvAddVideo;
    /**
     * 图片视频数据
     */
    private List<Video> mVideoList = new ArrayList<>();
    private List<Audio> mAudioList = new ArrayList<>();
    private List<Picture> mPictureList = new ArrayList<>();
    /**
     * 标题栏
     */
    private AppTitleBar mTitleBar;
    private Button mBtCommit;
    /**
     * Both come from the launching intent, or -1 when the extra is absent. Both are forwarded to
     * SelectFBatchNoActivity, and mCustomerId is also sent with the saved form.
     */
    private int mType;
    private int mCustomerId;
    private RecyclerView mRvPicAndVideo;
    private RecyclerView mRvAudio;
    /**
     * Target file of the latest cropped picture. addPicToList sets it before compression starts,
     * and addPictureToList reads it when the finished message arrives.
     */
    private File mPicFile;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may refresh the RecyclerView. FileUtils.compressBmpToFile reports completion to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 图片压缩完成
                case FileUtils.MSG_COMPRESS_FINISHED:
                    addPictureToList();
                    break;
            }
        }
    };

    /**
     * Builds the Picture entry from the compressed file on disk: name, byte length, path and a
     * bitmap decoded from the whole file for display. It then appends the entry and redraws the
     * grid.
     */
    private void addPictureToList() {
        Picture picture = new Picture();
        picture.setName(mPicFile.getName());
        picture.setSize(mPicFile.length());
        picture.setLocalPath(mPicFile.getAbsolutePath());
        Bitmap bm = BitmapFactory.decodeFile(mPicFile.getAbsolutePath());
        picture.setPicBitmap(bm);
        mPictureList.add(picture);
        updatePicAndVideoList();
    }

    /**
     * A single adapter shows both pictures and videos, so both add paths end here.
     */
    private void updatePicAndVideoList() {
        Log.d(LOG_NAME, "更新列表");
        mRvPicAndVideo.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initView finds the views that initData fills and initAdapter binds, and
        // initListener attaches clicks to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekey_repair);
        initView();
        initData();
        initAdapter();
        initListener();
    }

    private void initView() {
        mEtAddress = (EditText) findViewById(R.id.et_input_address);
        mEtContact = (EditText) findViewById(R.id.et_input_contact);
        mEtPhone = (EditText) findViewById(R.id.et_input_phone);
        mEtFBatchNo = (EditText) findViewById(R.id.et_input_f_batch_number);
        mEtDescription = ((EditText) findViewById(R.id.et_input_description));
        mIvMyAddress = (ImageView) findViewById(R.id.iv_my_address);
        mLlChooseFBatchNo = (LinearLayout) findViewById(R.id.ll_choose_f_batch_number);
        mRvAudio = (RecyclerView) findViewById(R.id.rv_list_audio);
        mRvPicAndVideo = (RecyclerView) findViewById(R.id.rv_list_picture_and_video);
        mIvAddPicture = (ImageView) findViewById(R.id.iv_add_picture);
        mIvAddAudio = (ImageView) findViewById(R.id.iv_add_audio);
        mIvAddVideo = (ImageView) findViewById(R.id.iv_add_video);
        mTitleBar = (AppTitleBar) findViewById(R.id.title_bar);
        // The commit button is the title bar's right button. Its clicks arrive through
        // onRightButtonClick, so this reference is used only to switch clickability during a
        // submit.
        mBtCommit = (Button) findViewById(R.id.bt_title_right);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing "type" or "customerId" extra leaves -1, which is still passed on unchanged.
        mType = intent.getIntExtra("type", -1);
        mCustomerId = intent.getIntExtra("customerId", -1);
        String customerName = intent.getStringExtra("customerName");
        String phoneNum = intent.getStringExtra("mobile");
        mEtPhone.setText(phoneNum);
        mEtContact.setText(customerName);
    }

    private void initAdapter() {
        /**
         * 初始化图片视频列表
         */
        PicAndVideoListAdapter picAndVideoAdapter = new PicAndVideoListAdapter(this, mPictureList, mVideoList);
        // Four thumbnails per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRvPicAndVideo.setLayoutManager(manager);
        mRvPicAndVideo.setAdapter(picAndVideoAdapter);

        /**
         * 初始化语音列表
         */
        AudioListAdapter audioAdapter = new AudioListAdapter(this,mAudioList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvAudio.setLayoutManager(linearLayoutManager);
        mRvAudio.setAdapter(audioAdapter);
    }

    private void initListener() {
        mLlChooseFBatchNo.setOnClickListener(this);
        mIvAddAudio.setOnClickListener(this);
        mIvAddPicture.setOnClickListener(this);
        mIvAddVideo.setOnClickListener(this);
        mIvMyAddress.setOnClickListener(this);
        mTitleBar.setOnRightButtonClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: pick a machine number, locate, or open one of the three media
        // popups.
        switch (view.getId()){
            case R.id.ll_choose_f_batch_number:
                Intent intent = new Intent(this, SelectFBatchNoActivity.class);
                intent.putExtra("type",mType);
                intent.putExtra("customerId",mCustomerId);
                startActivityForResult(intent, SelectFBatchNoActivity.REQUEST_CODE_F_BATCH_NUMBER);
                break;
            case R.id.iv_my_address:
                startLocate();
                break;
            case R.id.iv_add_picture:
                // The "temp.jpg" name must match the file that onActivityResult opens for
                // REQUEST_CODE_TAKE_PHOTO under StoragePathConstants.PICTURE_PATH.
                SelectPicturePopupWindow picturePopupWindow = new SelectPicturePopupWindow(this, "temp.jpg");
                picturePopupWindow.showPopupWindow();
                break;
            case R.id.iv_add_video:
                SelectVideoPopupWindow videoPopupWindow = new SelectVideoPopupWindow(this);
                videoPopupWindow.showPopupWindow();
                break;
            case R.id.iv_add_audio:
                RecordAudioPopupWindow audioPopupWindow = new RecordAudioPopupWindow(this);
                audioPopupWindow.showPopupWindow();
                break;
        }
    }

    @Override
    public void onRightButtonClick(View view) {
        Log.d(LOG_NAME,"点击完成按钮");
        commitMessages();
    }

    /**
     * The && chain stops at the first empty field, so only one toast shows, in the order address,
     * contact, phone, machine number. The description is optional.
     */
    private void commitMessages() {
        if (!isContentEmpty(mEtAddress,"报修地址")&&!isContentEmpty(mEtContact,"联系人")
        &&!isContentEmpty(mEtPhone,"联系电话")&&!isContentEmpty(mEtFBatchNo,"农机编号")){
            upLoadFiles();
        }
    }

    /**
     * Only an exactly empty string counts as empty, so a field holding just spaces passes and the
     * submit goes ahead.
     */
    private boolean isContentEmpty(EditText editText,String valueName) {
        boolean flag = false;
        String content = editText.getText().toString();
        if ("".equals(content)){
            Toast.makeText(this,valueName+"不能为空", Toast.LENGTH_SHORT).show();
            flag = true;
        }
        return flag;
    }

    /**
     * First step of the submit. It collects local paths in the order audio, pictures, videos and
     * sends them in one upload, even when no file is attached.
     */
    private void upLoadFiles(){
        Log.d(LOG_NAME,"开始上传文件");
        List<String> paths = new ArrayList<>();
        for (Audio audio:mAudioList) {
            paths.add(audio.getLocalPath());
        }
        for (Picture picture: mPictureList) {
            paths.add(picture.getLocalPath());
        }
        for (Video video:mVideoList) {
            paths.add(video.getLocalPath());
        }
        // On success the raw response string becomes the file list of the form saved in
        // upLoadMessages.
        ConnNetworkUtils.upLoadFiles(AddressConstants.UPLOAD_PHOTO, paths, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                // Blocks repeat submits while the upload runs; the error handlers and a refused
                // save make the button clickable again.
                mBtCommit.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(OneKeyRepairActivity.this, "网络访问异常", Toast.LENGTH_SHORT).show();
                Log.d(LOG_NAME,"网络访问异常");
                mBtCommit.setClickable(true);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                if(response != null) {
                    upLoadMessages(response);
                }
            }
        });
    }


    /**
     * Second step of the submit. It copies the text fields and mCustomerId into the request body
     * and sets the upload response as the file list. It runs only after the file upload has
     * returned a non-null response.
     */
    private void upLoadMessages(String response){
        UploadOneKeyMessagesInfo content = new UploadOneKeyMessagesInfo();
        content.setCustomerId(mCustomerId);
        content.setAddress(mEtAddress.getText().toString());
        content.setFBatchNo(mEtFBatchNo.getText().toString());
        content.setFContact(mEtContact.getText().toString());
        content.setPhone(mEtPhone.getText().toString());
        content.setRemark(mEtDescription.getText().toString());
        content.setFileList(response);
        ConnNetworkUtils.request(AddressConstants.SAVE_AGRICUL_PHOTO, content, new ConnNetworkUtils.SubCallback<UploadOneKeyMessagesResultInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Makes the button clickable again so the user can retry. onAfter hides the
                // progress bar.
                super.onError(call, e, id);
                mBtCommit.setClickable(true);
            }

            @Override
            public void onResponse(UploadOneKeyMessagesResultInfo response, int id) {
                // The screen closes only when the server reports success; the toast shows the
                // server's data string. A refusal says so and lets the user submit again.
                if (response !=null && response.isIsSuccess()){
                    String result = response.getData();
                    Log.d(LOG_NAME,"保存结果："+result);
                    Toast.makeText(OneKeyRepairActivity.this,result, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(OneKeyRepairActivity.this, "报修失败", Toast.LENGTH_SHORT).show();
                    mBtCommit.setClickable(true);
                }
            }

            // Hides the progress bar that the file upload's onBefore showed.
            @Override
            public void onAfter(int id) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Shared by both requests: shown when the file upload starts, hidden on an upload error or in
     * the save callback's onAfter.
     */
    private ProgressBar progressBar;


    @Override
    protected void onFirstLocate(BDLocation bdLocation) {
        // BaseLocateActivity calls this after the startLocate triggered by the address icon.
        String address = bdLocation.getAddrStr();
        // Drops everything up to and including the first '国'. For "中国北京市" this gives "北京市"; with
        // no '国', indexOf gives -1 and the whole string is kept. No address at all counts as "".
        address = address == null ? "" : address.substring(address.indexOf('国')+1, address.length());
        if (!"".equals(address)){
            mEtAddress.setText(address);
        }else {
            Toast.makeText(this,"未获取到当前位置",Toast.LENGTH_SHORT).show();
        }
        // Locating stops after the first fix, so each tap on the address icon gives one reading.
        stopLocate();
    }

    @Override
    protected void onDestroy() {
        // Stops location and any audio preview the adapter is playing before the activity is torn
        // down.
        stopLocate();
        ((AudioListAdapter)mRvAudio.getAdapter()).stopPrePlay();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Taken and picked photos both go to the crop screen, and the crop result goes to
        // addPicToList. Only the camera case checks resultCode; the other cases go on whenever
        // data is non-null.
        Log.d(LOG_NAME,"onActivityResult()执行");
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    Log.d(LOG_NAME,"结果：" + resultCode);
                    // The camera writes to the same path that the picture popup was given, so the
                    // crop reads the fresh photo from disk.
                    File temp = new File(StoragePathConstants.PICTURE_PATH + "temp.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUEST_CODE_PICK_PHOTO:
                if (data!=null){
                    startPhotoZoom(data.getData());
                }
                break;
            case REQUEST_CODE_RECORD_VIDEO:
                if (data != null) {
                    // The video arrives as a Serializable File extra. A missing duration is stored
                    // as -1.
                    File file = (File) data.getSerializableExtra("file");
                    Log.d("test_video", "接收到视频文件：" + file.length());
                    int duration = data.getIntExtra("duration", -1);
                    addVideoToList(file,duration);
                }
                break;
            case REQUEST_CODE_CUTTING_PICTURE:
                if (data != null) {
                    addPicToList(data);
                }
                break;
            // 选择农机编号返回
            case SelectFBatchNoActivity.REQUEST_CODE_F_BATCH_NUMBER:
                if (data != null){
                    String fBatchNo = data.getStringExtra("fBatchNo");
                    mEtFBatchNo.setText(fBatchNo);
                }
                break;
        }
    }

    /**
     * Asks the system crop screen for a 1:1 crop at 300 by 300. With "return-data" set to true,
     * the cropped bitmap comes back in the "data" extra that addPicToList reads.
     */
    private void startPhotoZoom(Uri uri) {
        Log.d(LOG_NAME,"开始缩放");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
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
     * 添加视频到列表
     */
    private void addVideoToList(File file, int duration) {
        // The cover frame is extracted at once, on the calling thread, before the entry is added.
        Video video = new Video();
        video.setCoverPic(createVideoPic(file));
        video.setName(file.getName());
        video.setLocalPath(file.getAbsolutePath());
        video.setSize(file.length());
        video.setDuration(duration);
        mVideoList.add(video);
        updatePicAndVideoList();
    }

    /**
     * Scales a frame of the video to a 90 by 90 cover; a non-square frame is stretched, not
     * cropped. A video without a frame gets a blank cover.
     */
    private Bitmap createVideoPic(File file) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        String path = file.getAbsolutePath();
        media.setDataSource(path);
        Bitmap frame = media.getFrameAtTime();
        try {
            // Frees the retriever once the frame is taken; the returned frame is still used below.
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frame == null ? Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)
                : Bitmap.createScaledBitmap(frame, 90, 90, true);
    }

    /**
     * Number of videos attached so far.
     */
    public int getVideoSize() {
        return mVideoList.size();
    }

    /**
     * Turns the crop result into a file. With no extras, nothing is added. Otherwise it makes sure
     * the picture directory exists and names the file "pic" plus the current milliseconds, so each
     * crop gets a new file. The entry is added only after compression posts MSG_COMPRESS_FINISHED
     * to the handler.
     */
    private void addPicToList(@NonNull Intent picData) {
        Log.d(LOG_NAME,"addPicToList()执行");
        Bundle extras = picData.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            File photoDir = new File(StoragePathConstants.PICTURE_PATH);
            if (!photoDir.exists()) {
                boolean result = photoDir.mkdirs();
                Log.d(LOG_NAME, "创建图片路径:" + result);
            }
            mPicFile = new File(StoragePathConstants.PICTURE_PATH + "pic" + System.currentTimeMillis() + ".jpg");
            if (!mPicFile.exists()) {
                try {
                    boolean result = mPicFile.createNewFile();
                    Log.d(LOG_NAME, "创建图片文件:" + result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The list entry is built later in addPictureToList, which reads mPicFile at that
            // point.
            FileUtils.compressBmpToFile(photo, mPicFile,handler );
        }
    }


    /**
     * Public, unlike the other add methods. It appends an audio entry with its path, name, size
     * and given duration, then refreshes the audio list.
     */
    public void addAudioToList(File file, int duration) {
        Audio audio = new Audio();
        audio.setLocalPath(file.getAbsolutePath());
        audio.setName(file.getName());
        audio.setSize(file.length());
        audio.setDuration(duration);
        mAudioList.add(audio);
        updateAudioList();
    }

    private void updateAudioList() {
        // The audio list has its own adapter, separate from the picture and video grid.
        mRvAudio.getAdapter().notifyDataSetChanged();
    }
}
