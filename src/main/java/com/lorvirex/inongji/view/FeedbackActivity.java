/*
 * Collects feedback text, an email, a phone number and optional photos, then submits them in two
 * requests. Photos come from a popup offering camera or album. Each picture goes through a 300×300
 * crop and is compressed into a file. The handler then appends it to mPictureList, which a
 * four-column grid displays. The title bar's right button validates the fields, uploads the photo
 * files, and passes the server's string reply as the file list of the feedback record. The account
 * type from the launching intent decides whether a customer id or a user id is sent.
 */
package com.lorvirex.inongji.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.LoginActivity;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.adapter.PicAndVideoListAdapter;
import com.lorvirex.inongji.domain.FeedbackInfo;
import com.lorvirex.inongji.domain.FeedbackResultInfo;
import com.lorvirex.inongji.entity.Picture;
import com.lorvirex.inongji.popuwindow.SelectMediaPopupWindow;
import com.lorvirex.inongji.utils.ConnNetworkUtils;
import com.lorvirex.inongji.utils.FileUtils;
import com.lorvirex.inongji.widget.AppTitleBar;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener,
  AppTitleBar.OnRightButtonClickListener {

  private static final int REQUESTCODE_CUTTING = 2;
  /**
   * Upload folder on external storage, created in initData; both the camera's temp.jpg and the
   * cropped photos are written here.
   */
  public static final String MEDIA_FILE_PATH = Environment
    .getExternalStorageDirectory().getAbsolutePath()
    + "/INongJi/UploadFiles/";

  private EditText et_feed, et_emill, et_tel;
  private ImageView mIvAddPic;
  private RecyclerView mRvPicture;
  private List<Picture> mPictureList = new ArrayList<>();
  private File photoFile;
  private GridView gridView;
  private RelativeLayout mRlMain;
  private AppTitleBar mTitleBar;
  private View.OnClickListener itemClickListener;
  private Button mBtCommit;
  private Pattern pattern;
  private Matcher mc;  //正则表达式的类
  /**
   * Read from the "type" extra; any value other than the two login types makes onCreate throw.
   */
  private int mType;

  private int mUserId;
  private int mCustomerId;

  /**
   * Filled by IsContentOk; connNetWork reads these fields, so validation must run before
   * submission.
   */
  private String mEtFeed;
  private String mEtEmill;
  private String mEtTel;
  private ProgressBar progressBar;


  /**
   * Bound to the main thread because the field is created with the activity; only
   * MSG_COMPRESS_FINISHED is acted on and other messages are ignored.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case FileUtils.MSG_COMPRESS_FINISHED:
          addPictureToList();
          break;
        default:
          break;
      }
    }
  };


  /**
   * Runs after compression, builds a Picture from photoFile, decodes the full file as its bitmap,
   * and refreshes the grid that shares mPictureList.
   */
  private void addPictureToList() {
    Picture picture = new Picture();
    picture.setName(photoFile.getName());
    picture.setSize(photoFile.length());
    picture.setLocalPath(photoFile.getAbsolutePath());
    Bitmap bm = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
    picture.setPicBitmap(bm);
    mPictureList.add(picture);
    mRvPicture.getAdapter().notifyDataSetChanged();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    initView();
    initData();
    initListener();
    initAdapter();
  }

  private void initAdapter() {
    // Four thumbnails per row.
    GridLayoutManager manager = new GridLayoutManager(this, 4);
    mRvPicture.setLayoutManager(manager);
    // The adapter receives mPictureList itself, so additions appear once notifyDataSetChanged is
    // called.
    PicAndVideoListAdapter adapter = new PicAndVideoListAdapter(this, mPictureList, null);
    mRvPicture.setAdapter(adapter);
  }

  public void initView() {

    et_feed = (EditText) findViewById(R.id.et_feed);
    et_emill = (EditText) findViewById(R.id.et_emill);
    et_tel = (EditText) findViewById(R.id.et_tel);
    mIvAddPic = (ImageView) findViewById(R.id.iv_add_picture);
    mRvPicture = (RecyclerView) findViewById(R.id.rv_list_picture);
    mRlMain = (RelativeLayout) findViewById(R.id.rl_main);
    mTitleBar = (AppTitleBar) findViewById(R.id.title_bar);
    // The commit button is the title bar's right button; it is disabled while an upload is
    // running.
    mBtCommit = (Button) findViewById(R.id.bt_title_right);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
  }

  public void initData() {
    File mediaDir = new File(MEDIA_FILE_PATH);
    if (!mediaDir.exists()) {
      mediaDir.mkdirs();
    }
    Intent intent = getIntent();
    // The default of -1 matches neither type and leads to the exception below.
    mType = intent.getIntExtra("type", -1);
    if (mType == LoginActivity.TYPE_TERMINAL) {
      mCustomerId = intent.getIntExtra("customerId", -1);
    } else if (mType == LoginActivity.TYPE_BOSS) {
      mUserId = intent.getIntExtra("userId", -1);
    } else {
      throw new IllegalArgumentException("账户类型异常");
    }
  }


  public void initListener() {
    mTitleBar.setOnRightButtonClickListener(this);
    mIvAddPic.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Hides the soft keyboard on any click before handling it.
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mRlMain.getWindowToken(), 0);
    switch (v.getId()) {
      case R.id.iv_add_picture:
        // The camera writes to temp.jpg in the upload folder, and onActivityResult reads it back
        // from there.
        SelectMediaPopupWindow popup = new SelectMediaPopupWindow(this, MEDIA_FILE_PATH, "temp.jpg");
        popup.showPopupWindow();
        break;
    }
  }

  @Override
  public void onRightButtonClick(View rightBtn) {
    // Invalid input only shows a toast; nothing is uploaded.
    if (IsContentOk())
      upLoadFiles();
  }

  private void upLoadFiles() {
    Log.d("FeedbackActivity", "开始上传文件");
    // Paths follow the grid order; with no photos the upload is still sent with an empty list.
    List<String> paths = new ArrayList<>();
    for (Picture picture : mPictureList) {
      paths.add(picture.getLocalPath());
    }
    ConnNetworkUtils.upLoadFiles(AddressConstants.UPLOAD_PHOTO, paths, new StringCallback() {
      @Override
      public void onBefore(Request request, int id) {
        // Disabled to block duplicate submissions; error paths re-enable it, and success closes
        // the activity.
        mBtCommit.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        Toast.makeText(FeedbackActivity.this, "网络访问异常", Toast.LENGTH_SHORT).show();
        mBtCommit.setClickable(true);
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onResponse(String response, int id) {
        if (response == null) {
          Toast.makeText(FeedbackActivity.this, "网络访问异常", Toast.LENGTH_SHORT).show();
          mBtCommit.setClickable(true);
          progressBar.setVisibility(View.GONE);
        } else {
          // The progress bar stays visible here; connNetWork's onAfter hides it.
          connNetWork(response);
        }
      }
    });
  }

  public void connNetWork(String response) {
    FeedbackInfo info = new FeedbackInfo();
    // The raw upload reply string is stored as the file list without parsing.
    info.setFileList(response);
    info.setType(mType);
    // Only one id is set, chosen by account type, matching the id read in initData.
    if (mType == LoginActivity.TYPE_TERMINAL) {
      info.setCustId(mCustomerId);
    } else {
      info.setUserId(mUserId);
    }
    info.setFeedbackCount(mEtFeed);
    info.setEmail(mEtEmill);
    info.setMobile(mEtTel);

    ConnNetworkUtils.request(AddressConstants.ADD_FEEDBACK,
      info, new ConnNetworkUtils.SubCallback<FeedbackResultInfo>() {

        @Override
        public void onError(Call call, Exception e, int id) {
          // The superclass handles the error first, then the button is re-enabled for a retry.
          super.onError(call, e, id);
          mBtCommit.setClickable(true);
        }

        @Override
        public void onResponse(FeedbackResultInfo response, int id) {
          if (response != null && response.isIsSuccess()) {
            Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
          } else {
            Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            mBtCommit.setClickable(true);
          }
        }

        @Override
        public void onAfter(int id) {
          if (FeedbackActivity.this.progressBar != null) {
            progressBar.setVisibility(View.GONE);
          }
        }
      });
  }


  public void startPhotoZoom(Uri uri) {
    // Requests a 1:1 crop scaled to 300×300 with the bitmap returned inline in the result extras.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 300);
    intent.putExtra("outputY", 300);
    intent.putExtra("return-data", true);
    startActivityForResult(intent, REQUESTCODE_CUTTING);
  }

  private void setPicToView(Intent picdata) {
    Bundle extras = picdata.getExtras();
    if (extras != null) {
      // The cropped bitmap arrives under the "data" extra because the crop intent set return-data.
      Bitmap photo = extras.getParcelable("data");
      new BitmapDrawable(null, photo);
      // A timestamped name keeps successive photos from overwriting each other.
      photoFile = new File(MEDIA_FILE_PATH + "photo"
        + System.currentTimeMillis() + ".jpg");
      if (!photoFile.exists()) {
        try {
          photoFile.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // The handler is passed so that its MSG_COMPRESS_FINISHED case can add the picture once the
      // file is written.
      FileUtils.compressBmpToFile(photo, photoFile, handler);
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUESTCODE_CUTTING:
        // Only data is checked, not resultCode; a cancelled crop with no data is skipped.
        if (data != null) {
          setPicToView(data);
        }
        break;
      case SelectMediaPopupWindow.REQUEST_CODE_CAMERA: {//拍照返回
        // After a successful capture, the photo in temp.jpg goes to the crop step.
        if (resultCode == RESULT_OK) {
          File temp = new File(MEDIA_FILE_PATH + "temp.jpg");
          startPhotoZoom(Uri.fromFile(temp));
        }
        break;
      }
      case SelectMediaPopupWindow.REQUEST_CODE_ALBUM://从相册选择返回
        // When the user backs out of the album, data is null and the caught exception just skips
        // cropping.
        try {
          startPhotoZoom(data.getData());
        } catch (NullPointerException e) {
          e.printStackTrace();
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private boolean IsContentOk() {
    pattern = Pattern.compile("^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@[A-Za-z0-9-_]+\\.([A-Za-z]{2,})");
    // Eleven digits starting with 1 and then 3, 5 or 8; "13812345678" passes and "17012345678"
    // fails.
    String regx = "^1[358]\\d{9}$";
    Pattern p = Pattern.compile(regx);
    boolean flag = false;
    mEtFeed = et_feed.getText().toString().trim();
    mEtEmill = et_emill.getText().toString().trim();
    mEtTel = et_tel.getText().toString().trim();
    // Checks run in order (feedback, email, phone) and only the first failure is reported; an
    // empty email or phone fails its pattern, so both are required.
    if (TextUtils.isEmpty(mEtFeed)) {
      Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT).show();
    } else {
      mc = pattern.matcher(mEtEmill);
      if (!mc.matches()) {
        Toast.makeText(this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
      } else {
        Matcher m = p.matcher(mEtTel);
        //匹配输入的手机号码是否符合规定格式
        if (!m.matches()) {
          Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
          flag = true;
        }
      }
    }
    return flag;
  }

}
