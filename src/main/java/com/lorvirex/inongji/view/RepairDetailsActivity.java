/*
 * Shows one repair record passed in through the launching Intent: its report time, machine batch
 * number, customer remark and state icon, plus the customer's uploaded audio, video and pictures.
 * onCreate binds the views, then initData fills the text fields from the record and, for finished
 * records, the repair form and repair pictures, then initReportMediaAdapter sorts the customer
 * uploads into three lists and attaches their adapters. onPause stops audio playback through the
 * audio list's adapter, so that adapter must already be set.
 */
package com.lorvirex.inongji.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.adapter.AudioListAdapter;
import com.lorvirex.inongji.adapter.PicAndVideoListAdapter;
import com.lorvirex.inongji.domain.GetRepairRecordResultInfo;
import com.lorvirex.inongji.entity.Audio;
import com.lorvirex.inongji.entity.Picture;
import com.lorvirex.inongji.entity.Video;

import java.util.ArrayList;
import java.util.List;

public class RepairDetailsActivity extends AppCompatActivity {

    /**
     * Intent extra key for the serialized record; initData reads it with getSerializableExtra and
     * casts it, so the caller must put a GetRepairRecordResultInfo.DataEntity under this key.
     */
    public static final String DATA_ENTITY = "dataEntity";

    private GetRepairRecordResultInfo.DataEntity mData;

    private TextView mTvTime;
    private TextView mTvFBatchNo;
    private ImageView mIvState;
    private TextView mTvDescriptions;
    private RecyclerView mRvAudio;
    private RecyclerView mRvPicAndVideo;
    /**
     * Filled by initReportMediaAdapter; each customer upload lands in exactly one of these three
     * lists.
     */
    private ArrayList<Audio> mAudioList;
    private ArrayList<Video> mVideoList;
    private ArrayList<Picture> mPictureList;
    private LinearLayout mLlRepairForm;
    private TextView mTvRepairTime;
    private TextView mTvMalfunctionType;
    private TextView mTvRepairDescriptions;
    /**
     * Repair-side uploads, read only when the record's state is 1.
     */
    private List<GetRepairRecordResultInfo.DataEntity.WebUploadfileEntity> mRepairPicData;
    private ArrayList<Picture> mRepairPicList;
    private RecyclerView mRvRepairPic;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_details);

        // The order matters: initData writes into views that initView looks up, and
        // initReportMediaAdapter reads mData, which initData sets.
        initView();

        initData();

        initReportMediaAdapter();
    }

    private void initView() {
        mTvTime = (TextView) findViewById(R.id.tv_item_report_time);
        mTvFBatchNo = (TextView) findViewById(R.id.tv_item_f_batch_no);
        mIvState = (ImageView) findViewById(R.id.iv_item_state);
        mTvDescriptions = (TextView) findViewById(R.id.tv_descriptions);
        mRvAudio = (RecyclerView) findViewById(R.id.rv_list_audio);
        mRvPicAndVideo = (RecyclerView) findViewById(R.id.rv_list_picture_and_video);
        mLlRepairForm = (LinearLayout) findViewById(R.id.ll_repair_message_form);
        mTvRepairTime = (TextView) findViewById(R.id.tv_repair_time);
        mTvMalfunctionType = (TextView) findViewById(R.id.tv_malfunction_type);
        mTvRepairDescriptions = (TextView) findViewById(R.id.tv_repair_descriptions);
        mRvRepairPic = (RecyclerView) findViewById(R.id.rv_list_repair_picture);
    }

    private void initData() {

        // 图标对象
        final Bitmap bmpLoading = BitmapFactory.decodeResource(getResources(), R.drawable
                .boxiu);
        final Bitmap bmpOver = BitmapFactory.decodeResource(getResources(), R.drawable.wancheng);

        // 获得维修记录对象
        Intent intent = getIntent();
        // The extra must be present, because the state check right after dereferences mData with
        // no null check.
        mData = (GetRepairRecordResultInfo.DataEntity)
                intent.getSerializableExtra(DATA_ENTITY);

        // 设置状态并显示维修表单
        if (mData.getState() == 1) {
            // State 1 gets the finished icon and makes the repair form visible; any other state
            // gets the other icon and leaves the form as the layout defines it.
            mIvState.setImageBitmap(bmpOver);
            mLlRepairForm.setVisibility(View.VISIBLE);
            mTvMalfunctionType.setText(mData.getType());
            if (mData.getConfirmTime() != null) {
                // Swapping T for a space keeps the string length, so the index of the last '.' in
                // the original still marks where to cut: "aaaTbbb.ccc" becomes "aaa bbb". The
                // string must contain a '.'.
                String formatTime = mData.getConfirmTime().replace("T", " ")
                        .substring(0, mData.getConfirmTime().lastIndexOf('.'));
                mTvRepairTime.setText(formatTime);
            }
            mTvRepairDescriptions.setText(mData.getAdminRemark());
            mRepairPicData = mData.getWebUploadfile();
            // The repair grid gets an adapter only when there is at least one repair picture;
            // otherwise it stays empty.
            if (mRepairPicData != null && mRepairPicData.size() > 0) {
                initRepairPicAdapter();
            }
        } else {
            mIvState.setImageBitmap(bmpLoading);
        }

        // Trims the create time the same way as the confirm time, but with no null check, so every
        // record needs a create time that contains a '.'.
        String time = mData.getCreateTime().replace("T", " ")
                .substring(0, mData.getCreateTime().lastIndexOf('.'));
        mTvTime.setText(time);
        mTvFBatchNo.setText(mData.getFBatchNo());
        mTvDescriptions.setText(mData.getCustomerRemark());
    }


    /**
     * 初始化录音/视频/图片列表及其适配器
     */
    private void initReportMediaAdapter() {
        // 录音列表初始化
        LinearLayoutManager audioManager = new LinearLayoutManager(this);
        mRvAudio.setLayoutManager(audioManager);

        // 视频和图片列表适配器
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRvPicAndVideo.setLayoutManager(gridLayoutManager);

        // The loop below needs a non-null upload list.
        List<GetRepairRecordResultInfo.DataEntity.CustomerUploadfileEntity> media = mData
                .getCustomerUploadfile();

        mAudioList = new ArrayList<>();
        mVideoList = new ArrayList<>();
        mPictureList = new ArrayList<>();
        String PREFIX = AddressConstants.SERVER_URL;
        // The checks run in a set order, voice then video then picture. An entry with both a video
        // path and a picture path becomes a video, and its picture path is used only as that
        // video's cover.
        for (GetRepairRecordResultInfo.DataEntity.CustomerUploadfileEntity file : media) {
            if (file.getVoicePath() != null) {
                Audio audio = new Audio();
                audio.setUrl(PREFIX + file.getVoicePath());
                mAudioList.add(audio);
            } else if (file.getVideoPath() != null) {
                Video video = new Video();
                video.setUrl(PREFIX + file.getVideoPath());
                video.setCoverPicUrl(PREFIX + file.getPicPath());
                mVideoList.add(video);
            } else if (file.getPicPath() != null) {
                Picture picture = new Picture();
                picture.setUrl(PREFIX + file.getPicPath());
                mPictureList.add(picture);
            }
        }

        final AudioListAdapter audioListAdapter = new AudioListAdapter(this, mAudioList);
        mRvAudio.setAdapter(audioListAdapter);

        // A single adapter draws the pictures and the videos together in the 4-column grid.
        PicAndVideoListAdapter picturesListAdapter = new PicAndVideoListAdapter(this, mPictureList,
                mVideoList);
        mRvPicAndVideo.setAdapter(picturesListAdapter);

    }

    /**
     *  初始化维修图片适配器
     */
    private void initRepairPicAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRvRepairPic.setLayoutManager(gridLayoutManager);

        mRepairPicList = new ArrayList<>();
        // Repair paths are joined to SERVER_URL with a slash, while customer-upload paths are
        // appended to it directly.
        String PREFIX = AddressConstants.SERVER_URL + "/";
        for (GetRepairRecordResultInfo.DataEntity.WebUploadfileEntity pic : mRepairPicData) {
            Picture picture = new Picture();
            // Logs each raw web path under the tag test_url.
            Log.d("test_url",pic.getWebPath());
            String url = PREFIX + pic.getWebPath();
            picture.setUrl(url);
            mRepairPicList.add(picture);
        }

        // Passes null for videos because only pictures are listed for the repair side.
        PicAndVideoListAdapter repairPicListAdapter = new PicAndVideoListAdapter(this,
                mRepairPicList, null);
        mRvRepairPic.setAdapter(repairPicListAdapter);

    }


    @Override
    protected void onPause() {
        // 停止播放录音
        AudioListAdapter adapter = (AudioListAdapter) mRvAudio.getAdapter();
        adapter.stopPrePlay();
        super.onPause();
    }
}
