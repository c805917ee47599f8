/*
 * Offers the product manual as a PDF: it downloads the file once into a fixed directory and then
 * opens it in an external viewer. At startup, an existing file flips the button to "view".
 * Otherwise a tap checks the network type first, downloading at once on wifi and asking for
 * confirmation on a mobile connection. The download shows its progress, and a failed download
 * deletes the partial file so the next launch does not treat it as complete.
 */
package com.lorvirex.inongji.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirex.inongji.utils.AddressConstants;
import com.lorvirex.inongji.R;
import com.lorvirex.inongji.utils.NetWorkStateUtils;
import com.lorvirex.inongji.utils.StoragePathConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 产品使用说明界面
 */

public class InstructionsActivity extends AppCompatActivity implements View.OnClickListener {

    // 文件名
    private static final String INSTRUCTIONS_FILE_NAME = "instructions.pdf";
    // 文件保存目录
    private static final String INSTRUCTIONS_FILE_DIRECTORY = StoragePathConstants.INSTRUCTIONS_PATH;

    /**
     * The progress text and bar are hidden in the layout until a download starts, and hidden again
     * when it ends.
     */
    private TextView tvProgress;
    private ProgressBar pbDownload;
    // 下载、查看按钮
    private Button btDownload;

    /**
     * Decides what the button does. It is set when the file already exists at startup or a
     * download succeeds, and it is never cleared afterwards.
     */
    private boolean hasDownloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        tvProgress = (TextView) findViewById(R.id.tv_download_progress);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);
        btDownload = (Button) findViewById(R.id.bt_download);
    }

    private void initListener() {
        btDownload.setOnClickListener(this);
    }

    // 检查是否已经下载过
    private void initData() {
        // The path is made by string concatenation, so INSTRUCTIONS_FILE_DIRECTORY must end with a
        // separator.
        File file = new File(INSTRUCTIONS_FILE_DIRECTORY + INSTRUCTIONS_FILE_NAME);
        if (file.exists()) {
            hasDownloaded = true;
            btDownload.setText("点击查看");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_download:
                // 如果还未下载
                if (!hasDownloaded) {
                    checkNetworkStatus();
                } else {
                    // 已下载则查看
                    openFile(new File(INSTRUCTIONS_FILE_DIRECTORY + INSTRUCTIONS_FILE_NAME));
                }
                break;
            default:
                break;
        }
    }

    // 开始执行下载前检查网络状态
    private void checkNetworkStatus() {
        // The code takes 0 as no network and 1 as wifi. Any other value is treated as a mobile
        // connection, where the user is asked before the large download.
        int state = NetWorkStateUtils.getNetworkType(this);
        // 0 表示无网络，1 表示wifi
        if (state == 0) {
            Toast.makeText(this, "当前无可用网络", Toast.LENGTH_SHORT).show();
        } else if (state == 1) {
            downLoadInstructions();
        } else {
            // 询问用户是否在移动网络环境下下载
            new AlertDialog
                    .Builder(this)
                    .setTitle("由于文件较大，建议在wifi环境下下载")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            downLoadInstructions();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    // 开始下载
    private void downLoadInstructions() {
        // FileCallBack saves the response body to
        // INSTRUCTIONS_FILE_DIRECTORY/INSTRUCTIONS_FILE_NAME, the same path initData and openFile
        // check.
        OkHttpUtils
                .get()
                .url(AddressConstants.GET_INSTRUCTIONS)
                .build()
                .execute(new FileCallBack(INSTRUCTIONS_FILE_DIRECTORY, INSTRUCTIONS_FILE_NAME) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Hides the button during the download so it cannot be tapped to start a
                        // second one.
                        btDownload.setVisibility(View.GONE);
                        pbDownload.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress comes as a fraction from 0 to 1 and is cut down to a whole
                        // percent: for example, 0.375 becomes 37 and shows as "37/100".
                        int progressInt = (int) (progress * 100);
                        pbDownload.setProgress(progressInt);
                        tvProgress.setText(String.format(Locale.CHINA, "%d/100", progressInt));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("test_download", "下载失败");
                        // 删除下载了一半的文件，恢复下载按钮，便于重试
                        new File(INSTRUCTIONS_FILE_DIRECTORY + INSTRUCTIONS_FILE_NAME).delete();
                        tvProgress.setVisibility(View.GONE);
                        pbDownload.setVisibility(View.GONE);
                        btDownload.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.d("test_download", "下载完成文件大小：" + response.length() + "是否文件" + response.isFile() + "路径" + response.getAbsolutePath());
                        hasDownloaded = true;
                        tvProgress.setVisibility(View.GONE);
                        pbDownload.setVisibility(View.GONE);
                        btDownload.setVisibility(View.VISIBLE);
                        btDownload.setText("点击查看");
                    }
                });
    }

    /** 打开文件 */
    private void openFile(File file) {
        // Does nothing if the file is missing or is a directory.
        if (!file.exists() || file.isDirectory()) {
            return;
        }
        Intent intent = new Intent();
        // 在新任务中查看，并允许阅读软件读取该文件
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);

        // The authority is the package name plus ".fileprovider", which must match the
        // FileProvider declared for this app. A content URI with the read-grant flag lets the
        // viewer app read a file in this app's storage.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        // 设置intent的data和type属性
        intent.setDataAndType(uri, "application/pdf");
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "请安装阅读软件以打开该文件", Toast.LENGTH_SHORT).show();
        }
    }
}
