/*
 * A non-cancelable update dialog shows a version and description, and on tap downloads the APK at
 * apkUrl on a worker thread into app-private storage, then opens the system package installer
 * through a FileProvider URI. The constructor only stores values; views are bound in onCreate
 * through initView, which also picks saveDir, so downLoadApk depends on onCreate having run.
 * Download progress and results reach the UI only through a main-looper Handler.
 */
package com.solvetix.camera.dayday.mtdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jljz.ok.utils.ToastUtils;
import com.solvetix.camera.dayday.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class QBNewVersionDialog extends Dialog {

    private Activity context;
    private TextView mBtUpdate;
    private TextView mMessageView;
    private Linstener mLinstener;
    private String mPath;
    private Window mDialogWindow;
    private ProgressBar numberProgressPar;
    private LinearLayout mLinearLayout;
    String version;
    String description;
    /**
     * When this equals "false" the close button is shown; any other value, including null, hides
     * it, so the user can only update.
     */
    String statu;
    String apkUrl;
    private TextView mBtNoUpdate;

    /**
     * Views do not exist yet here; they are looked up in initView once onCreate runs.
     */
    public QBNewVersionDialog(Activity context, String version, String description, String apkUrl, String statu) {
        super(context, R.style.UpdateDialog);
        this.context = context;
        this.version = version;
        this.description = description;
        this.statu = statu;
        this.apkUrl = apkUrl;

    }

    /**
     * 设置dismiss监听
     *
     * @param dismissListener
     */
    public void setDismissListener(Linstener dismissListener) {

        this.mLinstener = dismissListener;

    }

    /**
     * 确定消失或隐藏
     */
    public interface Linstener {
        void onClick(View view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_version_d);
        //按空白处不能取消
        setCancelable(false);
        // Replaces the window's default background with a transparent one, so only the content
        // layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
    }


    private void initView() {
        mBtUpdate = findViewById(R.id.bt_update);
        mBtNoUpdate = findViewById(R.id.bt_noupdate);
        TextView versionView = findViewById(R.id.tv_new_version);
        TextView descriptionView = findViewById(R.id.tv_new_description);
        mMessageView = findViewById(R.id.tv_updatedialog_msg);
        numberProgressPar = findViewById(R.id.number_progress_bar);
        mLinearLayout = findViewById(R.id.ll_button);
        versionView.setText("V" + version);
        descriptionView.setText(description);
        mBtNoUpdate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
        // For "a/b/app.apk" the last '/' is at index 3, giving "app.apk"; a URL with no '/' gives
        // index -1 and the whole string.
        int index = apkUrl.lastIndexOf("/");
        String apkName = apkUrl.substring(index + 1, apkUrl.length());
        // Removes any file or folder with that name under the external storage "nt" folder before
        // the download starts.
        RecursionDeleteFile(new File(Environment.getExternalStorageDirectory() + "/nt/" + apkName));
        // The download target is a fixed name in the app's files directory, so each download
        // overwrites the previous one.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取应用程序专用存储目录
            String apkPath = context.getFilesDir().getAbsolutePath() + "/nt/nt.apk";
            saveDir = new File(apkPath);
        } else {
            ToastUtils.showShort("SDCard不存在或者写保护");
        }
        if ("false".equals(statu)) {
            mBtNoUpdate.setVisibility(View.VISIBLE);
        }else {
            mBtNoUpdate.setVisibility(View.GONE);
        }
        mBtUpdate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort("开始下载");
                        numberProgressPar.setVisibility(View.VISIBLE);
                        // Hiding the button row blocks a second tap while the download runs.
                        mLinearLayout.setVisibility(View.GONE);

                        downLoadApk();
                    }
                }
        );
    }

    /**
     * Set in initView, written by the worker thread in downLoadApk and read by installApk.
     */
    File saveDir = null;

    /**
     * Downloads apkUrl into saveDir on a worker thread, showing the percentage on
     * numberProgressPar, then hands the file to the system installer.
     */
    public void downLoadApk() {
        // Bound to the main looper because views may only be changed on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        numberProgressPar.setMax(100);
        numberProgressPar.setProgress(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    saveDir.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    // This is -1 when the server sends no length; progress then stays at 0 until
                    // the final 100.
                    long total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(saveDir)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int last = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // With total 5,000,000 and done 1,250,000: 125,000,000 / 5,000,000 =
                            // 25. The long math keeps done * 100 from overflowing an int.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posts only when the whole percentage changes, so at most about a
                            // hundred UI updates rather than one per 8 KB chunk.
                            if (percent != last) {
                                last = percent;
                                handler.post(() -> numberProgressPar.setProgress(percent));
                            }
                        }
                    }
                    // Runs after try-with-resources has closed the output stream, so the file is
                    // complete before the installer reads it.
                    handler.post(() -> {
                        numberProgressPar.setProgress(100);
                        try {
                            installApk();
                        } catch (Exception e) {
                            ToastUtils.showShort("安装失败，请稍后重试");
                        }
                    });
                } catch (Exception e) {
                    // Any failure, whether network, I/O or a missing directory, lands here and
                    // brings the buttons back.
                    handler.post(() -> {
                        ToastUtils.showShort("下载失败，请稍后重试");
                        // The button row comes back, so the user can retry or, if allowed, close.
                        numberProgressPar.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.VISIBLE);
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void installApk() {
        // getUriForFile throws IllegalArgumentException when no FileProvider with this authority
        // covers the file; the caller's catch turns that into a toast.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", saveDir);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK is set on the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Files are deleted directly; directories are emptied depth-first and then deleted; a path
     * that does not exist is left as is, and delete results are ignored.
     */
    public void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null when the directory cannot be read, so it is treated like an
            // empty one.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File childFiles : childFile) {
                RecursionDeleteFile(childFiles);
            }
            file.delete();
        }
    }


}
