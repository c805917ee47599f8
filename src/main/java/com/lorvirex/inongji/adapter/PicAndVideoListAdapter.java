/*
 * Shows pictures and videos in one RecyclerView list, all pictures first and then all videos, each
 * row with a thumbnail loaded from memory, from a local file or from the network. onBindViewHolder
 * sends picture rows without a local path through downLoadPicture and video rows without a cover
 * bitmap through downLoadVideoCover. Both first look for a file already saved under a name built
 * from the URL, and otherwise download it. When the holder still shows the same item, they hand
 * off to the matching init method. That method sets the thumbnail and a click listener that opens
 * CheckPicAndVideoActivity. Downloads write the local path or bitmap back onto the shared Picture
 * and Video objects, so later binds of that row skip the network.
 */
package com.lorvirex.inongji.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.entity.Picture;
import com.lorvirex.inongji.entity.Video;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.StoragePathConstants;
import com.lorvirex.inongji.utils.TimeFormatter;
import com.lorvirex.inongji.view.CheckPicAndVideoActivity;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PicAndVideoListAdapter extends RecyclerView.Adapter<PicAndVideoListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference, not copied. Indexes 0 to size-1 of this list are the first rows of the
     * adapter.
     */
    private final List<Picture> mPictureList;
    /**
     * These rows follow all the pictures, so a video's row is the picture count plus its index
     * here.
     */
    private final List<Video> mVideoList;

    /**
     * Null lists become empty ones, so getItemCount, get and indexOf never run on null.
     */
    public PicAndVideoListAdapter(Context context, @Nullable List<Picture> pictures,
                                  @Nullable List<Video> videos) {
        mContext = context;
        if (pictures == null) {
            mPictureList = new ArrayList<>();
        } else {
            mPictureList = pictures;
        }

        if (videos == null) {
            mVideoList = new ArrayList<>();
        } else {
            mVideoList = videos;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_picture_and_video, parent, false));
    }

    @Override
    public int getItemCount() {
        // For example, 3 pictures and 2 videos give 5 rows.
        return mPictureList.size()+mVideoList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // holder 会被复用，先把播放按钮和时长设成不可见
        holder.mIbPlay.setVisibility(View.GONE);
        holder.mTvTime.setVisibility(View.GONE);
        // 清除上一行的监听器，下载完成前点击不会打开上一行的图片或视频
        holder.mIvThumb.setOnClickListener(null);
        holder.mIbPlay.setOnClickListener(null);
        int adapterPosition = holder.getAdapterPosition();
        // Rows below the picture count are pictures; all later rows are videos.
        if (holder.getAdapterPosition() < mPictureList.size()) {
            final Picture currPic = mPictureList.get(adapterPosition);
            // 如果本地不存在该文件 从网络上下载，提供回调显示图片
            if (currPic.getLocalPath() != null) {
                initPictureItemClickListener(holder, currPic, null);
            } else {
                downLoadPicture(holder, currPic);
            }
        } else {
            holder.mIbPlay.setVisibility(View.VISIBLE);
            // Removes the picture offset. With 3 pictures, row 4 maps to video index 1.
            final int videoPosition = adapterPosition - mPictureList.size();
            final Video currVideo = mVideoList.get(videoPosition);
            // A duration of 0 leaves the time label hidden by the reset at the top of this method.
            if (currVideo.getDuration() != 0) {
                holder.mTvTime.setVisibility(View.VISIBLE);
                String time = TimeFormatter.formatTime(currVideo.getDuration());
                holder.mTvTime.setText(time);
            }
            // A missing cover bitmap triggers a download or a disk check.
            if (currVideo.getCoverPic() != null) {
                initVideoItemClickListener(holder, currVideo, null);
            } else {
                downLoadVideoCover(holder, currVideo);
            }
        }
    }

    private void downLoadPicture(final ViewHolder holder, final Picture picture) {
        // The file name is "pic" plus the text after the URL's last '/', so ".../x/a.jpg" is saved
        // as "pica.jpg". The same URL always maps to the same file, which lets a later bind find
        // it on disk. A URL with no '/' gives index 0 and keeps the whole URL.
        final String picName = "pic" + picture.getUrl()
                .substring(picture.getUrl().lastIndexOf('/') + 1,
                        picture.getUrl().length());
        final File picFile = new File(StoragePathConstants.PICTURE_REPAIR_PATH + picName);
        if (!picFile.exists()) {
            ConnNetworkUtils.downLoadFile(picture.getUrl(), new FileCallBack(StoragePathConstants.PICTURE_REPAIR_PATH,
                    picName) {
                @Override
                public void onBefore(Request request, int id) {
                    Log.d("test_pic", "下载地址" + request.url() + "\n存储文件名：" + picName);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("test_pic", "下载失败");
                    // The local path stays null on failure, so the next bind of this row tries the
                    // download again.
                    Toast.makeText(mContext, "网络访问异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(File response, int id) {
                    if (response != null) {
                        Bitmap bm = BitmapFactory.decodeFile(response.getAbsolutePath());
                        // With the local path set, later binds take the direct branch in
                        // onBindViewHolder. The stored bitmap is then reused there instead of
                        // decoding the file again.
                        picture.setLocalPath(response.getAbsolutePath());
                        picture.setPicBitmap(bm);
                        // The holder may show another row by now; that row's own bind fills it.
                        if (holder.getAdapterPosition() == mPictureList.indexOf(picture)) {
                            initPictureItemClickListener(holder, picture, picFile.getAbsolutePath());
                        }
                    }
                }
            });
        } else {
            // The path is stored here too, so this disk check is not repeated on later binds.
            picture.setLocalPath(picFile.getAbsolutePath());
            initPictureItemClickListener(holder, picture, picFile.getAbsolutePath());
        }
    }

    /**
     * With no path given, the cached bitmap is used first and the file at the local path is
     * decoded only if no bitmap is cached. A given path is always decoded. Only the thumbnail gets
     * a listener, and it reads the local path when tapped.
     */
    private void initPictureItemClickListener(ViewHolder holder, final Picture picture, String picturePath) {
        if (picturePath == null) {
            if (picture.getPicBitmap() != null) {
                holder.mIvThumb.setImageBitmap(picture.getPicBitmap());
            } else {
                Bitmap bm = BitmapFactory.decodeFile(picture.getLocalPath());
                if (bm == null) {
                    // The null bitmap is still set below, which leaves the thumbnail empty instead
                    // of showing a recycled row's image.
                    Log.d("test", "bm==null");
                }
                holder.mIvThumb.setImageBitmap(bm);
            }
        } else {
            holder.mIvThumb.setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }

        holder.mIvThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CheckPicAndVideoActivity.class);
                intent.putExtra("picture", picture.getLocalPath());
                mContext.startActivity(intent);
            }
        });
    }

    private void downLoadVideoCover(final ViewHolder holder, final Video video) {
        // Cover files get the prefix "cover" in front of the URL's last segment, the same scheme
        // that downLoadPicture uses with "pic".
        final String coverName = "cover" + video.getCoverPicUrl()
                .substring(video.getCoverPicUrl().lastIndexOf('/') + 1,
                        video.getCoverPicUrl().length());
        final File coverFile = new File(StoragePathConstants.VIDEO_REPAIR_PATH + coverName);
        // When the file already exists, no bitmap is stored on the Video. Each bind of this row
        // then checks the disk and decodes the cover again.
        if (!coverFile.exists()) {
            ConnNetworkUtils.downLoadFile(video.getCoverPicUrl(), new FileCallBack(StoragePathConstants
                    .VIDEO_REPAIR_PATH, coverName) {
                @Override
                public void onBefore(Request request, int id) {
                    Log.d("test_video", "下载地址" + request.url() + "\n存储文件名：" + coverName);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d("test_video", "下载失败");
                    Toast.makeText(mContext, "网络访问异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(File response, int id) {
                    if (response != null) {
                        Bitmap bm = BitmapFactory.decodeFile(response.getAbsolutePath());
                        // Storing the bitmap makes later binds skip this method and draw the cover
                        // from memory.
                        video.setCoverPic(bm);
                        // The holder may show another row by now; that row's own bind fills it.
                        if (holder.getAdapterPosition() == mPictureList.size() + mVideoList.indexOf(video)) {
                            initVideoItemClickListener(holder, video, coverFile.getAbsolutePath());
                        }
                    }
                }
            });
        } else {
            initVideoItemClickListener(holder, video, coverFile.getAbsolutePath());
        }
    }

    /**
     * A cached cover bitmap is used before coverPath, so coverPath is only read when getCoverPic
     * is null. Only the play button gets a listener, because the thumbnail's listener was cleared
     * during bind. A tap sends the local file under "video" when there is one, and otherwise the
     * online URL under "video_online".
     */
    private void initVideoItemClickListener(ViewHolder holder, final Video video, String coverPath) {
        if (video.getCoverPic() != null) {
            holder.mIvThumb.setImageBitmap(video.getCoverPic());
        } else {
            holder.mIvThumb.setImageBitmap(BitmapFactory.decodeFile(coverPath));
        }
        holder.mIbPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CheckPicAndVideoActivity.class);
                if (video.getLocalPath() != null) {
                    intent.putExtra("video", video.getLocalPath());
                } else {
                    intent.putExtra("video_online", video.getUrl());
                }
                mContext.startActivity(intent);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The thumbnail that both picture and video rows use.
         */
        private final ImageView mIvThumb;
        /**
         * Shown only for video rows. Picture rows hide it during bind.
         */
        private final ImageButton mIbPlay;
        private final TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);

            mIvThumb = itemView.findViewById(R.id.iv_item_pic_and_video_thumb);
            mIbPlay = itemView.findViewById(R.id.ib_item_pic_and_video_play);
            mTvTime = itemView.findViewById(R.id.tv_item_pic_and_video_time);
        }
    }
}
