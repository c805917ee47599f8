/*
 * Provides a bottom popup that offers to record a video or cancel. Recording launches
 * RecorderViewActivity for a result under OneKeyRepairActivity.REQUEST_CODE_RECORD_VIDEO, unless
 * the host reports exactly two videos already. In that case a toast shows and the popup stays
 * open. The constructor creates the video directory if it is missing, and the host must be a
 * OneKeyRepairActivity or the cast throws.
 */
package com.lorvirex.inongji.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.utils.AnimationFactory;
import com.lorvirex.inongji.utils.StoragePathConstants;
import com.lorvirex.inongji.view.OneKeyRepairActivity;
import com.lorvirex.inongji.view.RecorderViewActivity;

import java.io.File;

import razerdp.basepopup.BasePopupWindow;

/**
 * 用于显示选择拍摄视频的PopupWindow
 */
public class SelectVideoPopupWindow extends BasePopupWindow {
    private static final String LOG_NAME = "test_video";
    /**
     * The cast gives access to getVideoSize and the video request code.
     */
    private final OneKeyRepairActivity mActivity;

    private static final String mDir = StoragePathConstants.VIDEO_PATH;

    private final Button btRecordVideo;
    private final Button btCancel;

    private View.OnClickListener itemClickListener;

    public SelectVideoPopupWindow(Activity context) {
        super(context);
        this.mActivity = (OneKeyRepairActivity)context;

        File file = new File(mDir);
        if (!file.exists()){
            boolean isSuccess = file.mkdirs();
            Log.d(LOG_NAME, "创建路径:"+isSuccess);
        }

        this.btRecordVideo = (Button) findViewById(R.id.bt_dialog_record_video);
        this.btCancel = (Button) findViewById(R.id.bt_dialog_cancel);
        initListener();

        // Comes after initListener so the listener field is already set.
        setViewClickListener(itemClickListener,btRecordVideo, btCancel);
    }

    private void initListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel has no case and only reaches dismiss below.
                switch (v.getId()){
                    case R.id.bt_dialog_record_video:
                        // Request code 3 keeps the video result apart from the picture codes 1 and
                        // 2.
                        // Only a count of exactly 2 blocks recording. Returning early skips
                        // dismiss, so the popup stays up.
                        if (mActivity.getVideoSize() == 2){
                            Toast.makeText(mActivity, "3个以上视频建议分多次上传", Toast.LENGTH_SHORT).show();
                            // 提示后保持弹窗显示
                            return;
                        }else {
                            Intent intent = new Intent(mActivity, RecorderViewActivity.class);
                            // The recorded video comes back through the host's onActivityResult,
                            // not through this popup.
                            mActivity.startActivityForResult(intent, OneKeyRepairActivity.REQUEST_CODE_RECORD_VIDEO);
                        }
                }

                dismiss();
            }
        };
    }

    @Override
    protected Animation getShowAnimation() {
        return AnimationFactory.getAnimation(AnimationFactory.Type.TYPE_ENTER_FROM_BOTTOM);
    }

    @Override
    public Animation getExitAnimation() {
        return AnimationFactory.getAnimation(AnimationFactory.Type.TYPE_EXIT_FROM_BOTTOM);
    }

    @Override
    protected View getClickToDismissView() {
        return mPopupView;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.layout_select_video);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.pop_layout);
    }
}
