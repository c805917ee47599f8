/*
 * Bottom popup for getting an image: take a photo with the camera into a set file, or pick one
 * from the gallery. The constructor makes sure the target folder exists, finds the three buttons,
 * builds the shared click listener and registers it on all three. Results go to the host
 * activity's onActivityResult under REQUEST_CODE_CAMERA or REQUEST_CODE_ALBUM. Every click, cancel
 * included, dismisses the popup.
 */
package com.lorvirex.inongji.popuwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.Toast;

import com.lorvirex.inongji.R;

import java.io.File;

import razerdp.basepopup.BasePopupWindow;

public class SelectMediaPopupWindow extends BasePopupWindow {

    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_ALBUM = 101;
    public static final int REQUEST_CODE_VIDEO = 99;

    private final Activity mActivity;
    private final Button btCamera;
    private final Button btPhotoAlbum;
    private final Button btCancel;
    private String mFileName;
    private String mDir;

    public SelectMediaPopupWindow(Activity context,String dir, String fileName) {
        super(context);
        mActivity = context;
        mFileName = fileName;
        mDir = dir;

        // Creates the folder and any missing parent folders so the camera can write
        // mDir/mFileName. The result of mkdirs is not checked.
        File dirs = new File(mDir);
        if (!dirs.exists()){
            dirs.mkdirs();
        }

        btCamera = (Button) findViewById(R.id.btn_camera);
        btPhotoAlbum = (Button) findViewById(R.id.btn_from_photo_album);
        btCancel = (Button) findViewById(R.id.btn_cancel);

        // itemClickListener has no initializer, so this call must come before
        // setViewClickListener, or null would be registered.
        initListener();

        setViewClickListener(itemClickListener, btCamera, btPhotoAlbum, btCancel);
    }

    private void initListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()){
                    case R.id.btn_camera:
                        //相机
                        //启动相机
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT asks the camera app to write the full image to this file,
                        // so the caller reads the photo from mDir/mFileName.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mDir,mFileName)));
                        try {
                            // Any exception from the launch, such as no app or no permission,
                            // shows a short toast instead.
                            mActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }catch (Exception e){
                            Toast.makeText(mActivity, "请开启拍照权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.btn_from_photo_album:
                        //相册
                        intent = new Intent(Intent.ACTION_PICK, null);

                        // Limits the pick to image MIME types in the shared external image store.
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        try {
                            mActivity.startActivityForResult(intent,REQUEST_CODE_ALBUM);
                        }catch (Exception e){
                            Toast.makeText(mActivity, "无法读取相册", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every branch, so cancel, which only reaches the default case, just
                // closes the popup.
                dismiss();
            }
        };
    }

    private View.OnClickListener itemClickListener;

    @Override
    protected Animation getShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        // Slides the panel up from 500 px below its place.
        Animation shadowAnimation = getTranslateAnimation(500,
                0, 400);
        set.addAnimation(shadowAnimation);
        return set;
    }

    @Override
    protected View getClickToDismissView() {
        return mPopupView;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.popupwindow_select_photo);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.pop_layout);
    }
}
