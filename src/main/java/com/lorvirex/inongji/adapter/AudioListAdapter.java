/*
 * Shows a list of audio clips, each row with a duration label and an animated icon, and plays a
 * clip when its row is tapped. A row whose clip has no local path is first checked against a cache
 * directory, and the file is downloaded if absent; the row gets its click listener only after
 * that. A single MediaPlayer and a single frame animation are shared by all rows, so starting a
 * clip releases the previous player and stops the previous animation. The Audio objects are
 * updated in place with their local path and a duration text read from the file.
 */
package com.lorvirex.inongji.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.entity.Audio;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.FrameAnim;
import com.lorvirex.inongji.utils.StoragePathConstants;
import com.lorvirex.inongji.utils.TimeFormatter;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {
    private List<Audio> mData;
    private Context mContext;
    /**
     * Frames cycled on the tapped row's icon while its clip plays.
     */
    private Integer[] resIds = new Integer[]{
                        R.drawable.record_bofang_a,
                        R.drawable.record_bofang_b,
                        R.drawable.record_bofang_c};
    /**
     * Animation of the row currently playing; null when no row animates.
     */
    private FrameAnim mAnim;
    /**
     * Player of the current clip; null after release or when preparing failed.
     */
    private MediaPlayer mPlayer;


    public AudioListAdapter(Context context,List<Audio> data) {
        mContext = context;
        mData = data;

        // Creates the cache directory up front, so downloads have a place to write and the
        // existence checks in downLoadAudio have a place to look.
        File file = new File(StoragePathConstants.AUDIO_REPAIR_PATH);
        if(!file.exists()){
            boolean result = file.mkdirs();
            Log.d("test_audio","下载文件"+result);
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio, parent, false));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Audio currData = mData.get(position);
        String time;
        // A nonzero duration is in milliseconds and is cut to whole seconds before formatting,
        // e.g. 65000 gives 65. Zero means no server duration, so the text read from the local file
        // is used, which stays null until that file is known.
        if(currData.getDuration()!=0){
            Log.d("test_audio","duration="+currData.getDuration());
            int duration = currData.getDuration();
            time= TimeFormatter.formatTimeAsDms(duration/1000);
            Log.d("test_audio","time="+time);
        }else {
            time=currData.getStringDuration();
        }
        holder.mTvTime.setText(time);

        // 如果已经本地化，直接给item注册监听器
        if(currData.getLocalPath()!=null){
            initItemClickListener(holder);
        }else {
            // 否则，下载文件；下载完成前点击不会播放上一行留下的监听器
            holder.itemView.setOnClickListener(null);
            downLoadAudio(holder);
        }
    }

    private void downLoadAudio(final ViewHolder holder) {

        // Valid here because this runs from onBindViewHolder, where the holder's adapter position
        // is the row being bound.
        final Audio currData = mData.get(holder.getAdapterPosition());

        // 分解出文件名
        final String fileName="audio"+currData.getUrl().substring(currData.getUrl().lastIndexOf('/') + 1, currData.getUrl().length());

        // 检测本地文件是否存在
        File file = new File(StoragePathConstants.AUDIO_REPAIR_PATH + fileName);
        // The cached name is "audio" plus the URL's last path segment, e.g. a URL ending in
        // "/a1.amr" maps to "audioa1.amr", so a clip downloaded once is found here on later binds
        // and later runs.
        if(!file.exists()){
            // 文件不存在，进行下载
            ConnNetworkUtils.downLoadFile(currData.getUrl(), new FileCallBack(StoragePathConstants.AUDIO_REPAIR_PATH,fileName){


                @Override
                public void onBefore(Request request, int id) {
                    Log.d("test_audio","下载地址"+request.url()+"\n存储文件名："+fileName);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("test_audio","下载失败");
                    // A failed download leaves the row with no click listener until it is bound
                    // again, and that bind retries the download.
                    Toast.makeText(mContext,"网络访问异常",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(File response, int id) {
                    if(response!=null){
                        // Storing the path on the Audio makes the next bind of this row go
                        // straight to initItemClickListener.
                        currData.setLocalPath(response.getAbsolutePath());
                        currData.setStringDuration(getStringDuration(response.getAbsolutePath()));
                        // The holder may show another row by now, or none; that row's own bind
                        // sets its listener.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION
                                && mData.get(holder.getAdapterPosition()) == currData) {
                            initItemClickListener(holder);
                        }
                    }
                }
            });
        }else {
            // 文件存在，直接为item注册监听器并保存该文件的local路径
            String path=StoragePathConstants.AUDIO_REPAIR_PATH + fileName;
            // Same bookkeeping as after a finished download, so the row is treated as local from
            // now on.
            currData.setLocalPath(path);
            currData.setStringDuration(getStringDuration(path));
            initItemClickListener(holder);
        }
    }

    private void initItemClickListener(final ViewHolder holder) {

        final Audio currData = mData.get(holder.getAdapterPosition());

        // 如果item是本地的audio文件则将持续时间显示出来。
        if (currData.getDuration()==0){
            // A clip with no server duration shows the text read from the file here, replacing the
            // label set during binding.
            holder.mTvTime.setText(currData.getStringDuration());
        }

        // 给item注册监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts before playback; playAudio stops it again if the file
                // cannot be prepared.
                initAnim(holder);
                // The position is read at click time rather than captured at bind, so the listener
                // follows the row if items move.
                playAudio(holder.getAdapterPosition());
            }
        });
    }


    private void initAnim(ViewHolder holder) {
        // Keeps at most one row animating at a time.
        stopPreviousAnim();

        mAnim = new FrameAnim(mContext, holder.mIvAudioAnim, Arrays.asList(resIds), 400, resIds.length - 1);
        mAnim.start();
    }

    private void stopPreviousAnim() {
        if(mAnim!=null){
            mAnim.stop();
            mAnim=null;
        }
    }

    private void playAudio(int position) {
        Audio currAudio = mData.get(position);
        // initMediaPlayer either leaves a prepared player in mPlayer or leaves mPlayer null.
        initMediaPlayer(currAudio);
        // A file that could not be prepared leaves no player, and nothing plays.
        if (mPlayer != null) {
            mPlayer.start();
        } else {
            stopPreviousAnim();
        }
    }

    private void initMediaPlayer(Audio audio) {
        // Releasing first means a tap always stops what was playing, even when the new file then
        // fails.
        stopPrePlay();
        mPlayer = new MediaPlayer();
        try {
            File file = new File(audio.getLocalPath());
            if(file.exists()&&file.isFile()){
                mPlayer.setDataSource(file.getAbsolutePath());
                mPlayer.prepare();
                // On completion the player releases itself and the row's animation stops; mPlayer
                // still points at the released player until the next stopPrePlay.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        stopPreviousAnim();
                    }
                });
                // The success path returns with mPlayer prepared; a missing file or an IOException
                // falls through to release it.
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        stopPrePlay();
    }

    /**
     * Public so the adapter's owner can stop playback; releasing and nulling makes the next
     * playAudio build a new player.
     */
    public void stopPrePlay() {
        // 将正在播放的停止
        if(mPlayer!=null){
            mPlayer.release();
            mPlayer=null;
        }
    }

    /**
     * Returns the file's length formatted from whole seconds, or null when the file is missing or
     * cannot be prepared.
     */
    private String getStringDuration(String path){

        String stringDuration = null;
        MediaPlayer player = null;

        try {
            File file = new File(path);
            if(file.exists()&&file.isFile()){
                // 使用独立的播放器读取时长，避免影响正在播放的mPlayer
                player = new MediaPlayer();
                player.setDataSource(path);
                player.prepare();
                int duration = player.getDuration();
                // Released before formatting, so the temporary player does not outlive this call
                // when preparing succeeds.
                player.release();
                stringDuration=TimeFormatter.formatTimeAsDms(duration/1000);
            }
        }catch (IOException e) {
            e.printStackTrace();
            // 读取失败时同样释放播放器
            if (player != null) {
                player.release();
            }
        }

        return stringDuration;
    }


    /**
     * Holds the animated icon and the duration label of one row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvAudioAnim;
        private final TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvAudioAnim = (ImageView) itemView.findViewById(R.id.iv_item_audio_anim);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_item_audio_time);
        }
    }
}
