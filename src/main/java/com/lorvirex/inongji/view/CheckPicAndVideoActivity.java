/*
 * Shows one media item chosen by intent extras. A local video path wins over a network video URL,
 * which wins over a picture path. A network video is downloaded into
 * StoragePathConstants.VIDEO_REPAIR_PATH under a name taken from the URL's last segment, and a
 * file already there is played without downloading. Any video, local or downloaded, is played only
 * if its file exists. onDestroy pauses a playing video.
 */
package com.lorvirex.inongji.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.StoragePathConstants;
import com.lorvirex.inongji.widget.TouchImageView;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class CheckPicAndVideoActivity extends AppCompatActivity {

    private TouchImageView ivPic;
    private VideoView videoView;
    /**
     * These constants serve both as intent extra keys and as the names of the three display modes.
     */
    public final static String PICTURE_TYPE = "picture";
    public final static String VIDEO_TYPE = "video";
    public final static String NETWORK_VIDEO_TYPE = "video_online";
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pic_and_video);
        initView();
        initData();
    }

    /***************************初始化View**************************************/
    private void initView() {
        videoView = (VideoView) findViewById(R.id.vv_check_video);
        ivPic = (TouchImageView) findViewById(R.id.iv_check_pic);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }

    /***************************初始化数据******************************/
    private void initData() {
        //接收图片文件地址
        String picPath = getIntent().getStringExtra(PICTURE_TYPE);

        //接收视频文件地址
        String videoPath = getIntent().getStringExtra(VIDEO_TYPE);

        //接收网络视频地址
        String videoUrl = getIntent().getStringExtra(NETWORK_VIDEO_TYPE);

        //显示视频
        if (videoPath != null) {
            // A local video path takes priority, even if the other extras are also set.
            videoView.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
            initVideoPlayer(videoPath);
        } else if (videoUrl != null) {
            videoView.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
            //下载视频
            downLoadVideo(videoUrl);
        } else if (picPath != null) {//显示图片
            videoView.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);

            // BitmapFactory.decodeFile returns null for a missing or undecodable file, leaving the
            // image view empty.
            Bitmap bm = BitmapFactory.decodeFile(picPath);
            ivPic.setImageBitmap(bm);
        }
    }

    /***********************下载网络视频********************************/
    private void downLoadVideo(String videoUrl) {
        // The name is "video" plus everything after the last '/', for example "a/b/123.mp4"
        // becomes "video123.mp4". A URL with no '/' uses the whole string, since lastIndexOf gives
        // -1 and the substring starts at 0.
        final String videoName = "video" + videoUrl.substring(videoUrl.lastIndexOf('/') + 1, videoUrl.length());

        File video = new File(StoragePathConstants.VIDEO_REPAIR_PATH + videoName);
        // The cache is matched by name only, so two URLs ending in the same segment share one
        // stored file.
        if (!video.exists()) {
            ConnNetworkUtils.downLoadFile(videoUrl, new FileCallBack(StoragePathConstants.VIDEO_REPAIR_PATH, videoName) {

                @Override
                public void onBefore(Request request, int id) {
                    progressBar.setVisibility(View.VISIBLE);
                    Log.d("test_video", "下载地址" + request.url() + "\n" + "存储文件名：" + videoName);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("test_video", "下载失败");
                    // A half-written file would pass for a saved video next time.
                    new File(StoragePathConstants.VIDEO_REPAIR_PATH + videoName).delete();
                    Toast.makeText(CheckPicAndVideoActivity.this, "网络访问异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(File response, int id) {
                    // The returned file is checked again for existence in initVideoPlayer before
                    // playback starts.
                    if (response != null) {
                        initVideoPlayer(response.getAbsolutePath());
                    }
                }

                @Override
                public void onAfter(int id) {
                    // Hides the progress bar that onBefore showed.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            initVideoPlayer(StoragePathConstants.VIDEO_REPAIR_PATH + videoName);
        }
    }

    /**************************初始化视频播放********************************/
    private void initVideoPlayer(String videoPath) {
        // A path whose file does not exist is ignored silently, with no message.
        if (new File(videoPath).exists()) {
            //设置视频路径
            videoView.setVideoPath(videoPath);
            //移动焦点
            videoView.requestFocus();
            //创建MediaController
            MediaController mMediaController = new MediaController(this);
            //设置videoview的媒体控制器
            videoView.setMediaController(mMediaController);
            //开始播放
            videoView.start();
        }
    }

    //防止退出界面的时候仍然在播放视频
    @Override
    protected void onDestroy() {
        // The video is paused and the reference dropped only when it is playing at destroy time.
        if(videoView.isPlaying()){
            videoView.pause();
            videoView=null;
        }
        super.onDestroy();
    }
}
