/*
 * Provides a bottom popup for choosing a picture source: taking a photo with the camera or picking
 * one from the gallery. Both actions start an activity for a result on the host Activity, with
 * request code 1 for the camera and 2 for the gallery. The camera is told to write its photo to
 * the caller's file name inside the given directory, which the constructor creates if missing.
 * Every click, cancel included, dismisses the popup after its case runs.
 */
package com.lorvirex.inongji.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import com.lorvirex.inongji.R;
import com.lorvirex.inongji.utils.AnimationFactory;
import com.lorvirex.inongji.utils.StoragePathConstants;

import java.io.File;

import razerdp.basepopup.BasePopupWindow;

public class SelectPicturePopupWindow extends BasePopupWindow {
    private final Activity mActivity;
    private String mDir;
    private String mFileName;

    private final Button btPickPhoto;
    private final Button btTakePhoto;
    private final Button btCancel;

    private View.OnClickListener itemClickListener;

    private static final String LOG_NAME = "test_picture";

    /**
     * Uses the default picture directory from StoragePathConstants.
     */
    public SelectPicturePopupWindow(Activity context, String name) {
        this(context, name, StoragePathConstants.PICTURE_PATH);
    }

    public SelectPicturePopupWindow(Activity context, String name, String dir) {
        super(context);
        this.mActivity = context;
        this.mFileName = name;
        this.mDir = dir;

        // mkdirs creates any missing parent directories; a failure is only logged.
        File file = new File(mDir);
        if (!file.exists()){
            boolean isSuccess = file.mkdirs();
            Log.d(LOG_NAME, "创建路径:"+isSuccess);
        }

        this.btPickPhoto = (Button) findViewById(R.id.bt_dialog_pick_photo);
        this.btTakePhoto = (Button) findViewById(R.id.bt_dialog_take_photo);
        this.btCancel = (Button) findViewById(R.id.bt_dialog_cancel);
        initListener();

        // initListener must run first, because this call needs the listener field to be set.
        setViewClickListener(itemClickListener,btPickPhoto, btTakePhoto, btCancel);
    }

    private void initListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.bt_dialog_take_photo:
                        int CAMERA_REQUEST_CODE = 1;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Log.d(LOG_NAME, "存储路径："+  mDir);
                        // The camera app saves the full image at mDir/mFileName instead of
                        // returning only a thumbnail.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File( mDir,mFileName)));
                        try {
                            // Any exception from starting the camera shows the permission toast,
                            // and the popup is still dismissed.
                            mActivity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(mActivity, "请开启拍照权限",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.bt_dialog_pick_photo:
                        int GALLERY_REQUEST_CODE = 2;
                        Intent getImage = new Intent(Intent.ACTION_PICK,null);
                        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                        try {
                            mActivity.startActivityForResult(getImage, GALLERY_REQUEST_CODE);
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(mActivity, "无法读取相册",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }

                // The cancel button has no case, so for it this line is the whole action.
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
        return getPopupViewById(R.layout.layout_select_picture);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.pop_layout);
    }
}
