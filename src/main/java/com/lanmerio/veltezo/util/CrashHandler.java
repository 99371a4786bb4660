/*
 * Catches uncaught exceptions for the whole process and writes a crash log before the process
 * ends. init stores the previously installed handler and then puts the singleton in its place. On
 * a crash, uncaughtException closes every activity of the app. It then gathers version and Build
 * field values into a map and writes those values plus the stack traces to a timestamped file
 * under the crash directory. Because handleException returns false for every input, control then
 * goes to the saved handler when there is one; otherwise the process is killed and exits with
 * status 1.
 */
package com.lanmerio.veltezo.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 捕获异常，并记录日志
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static CrashHandler instance = new CrashHandler();
    // CrashHandler 实例

    private Application application;
    //程序的 Context 对象

    /**
     * 保存所有的设备信息
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    // 用来格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
            Locale.getDefault());

    /**
     * 系统默认的 UncaughtException 处理类
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 单例
     */
    private CrashHandler() {
    }

    /**
     * init must run before a crash occurs; until then no handler is installed and application
     * stays null.
     */
    public static synchronized CrashHandler getInstance() {
        return instance;
    }

    public void init(Application ctx) {
        application = ctx;

        // The previous handler has to be read before it is replaced, or the delegation in
        // uncaughtException would lose it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 获取系统默认的 UncaughtException 处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // 设置该 CrashHandler 为程序的默认处理器
    }

    /**
     * 当 UncaughtException 发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // The cast is done only for the app's own YPApp type; any other Application skips closing
        // the activities.
        if (application != null && application instanceof YPApp) {
            YPApp ypApp = (YPApp) application;
            if (ypApp != null) {
                ypApp.finishAllActivities();
            }
        }

        // handleException writes the log and returns false, so the saved handler runs whenever one
        // was captured; the kill and exit run only when defaultHandler is null.
        if (!handleException(ex) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);

        } else {
            Process.killProcess(Process.myPid());
            //结束应用程序
            System.exit(1);
        }

    }

    /**
     * 自定义错误处理,收集错误信息并保存日志.
     * @param ex
     * @return 始终返回 false.
     */
    private boolean handleException(Throwable ex) {
        // A null throwable writes no log and no device info.
        if (ex == null) {
            return false;
        }

        // deviceInfo is a field that keeps entries between calls; each key is overwritten rather
        // than added twice.
        collectDeviceInfo((Context) application);
        //获取设备信息
        saveCrashLog(ex);
        //保存日志文件
        return false;
    }

    /**
     * 收集设备参数信息
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null", so the log line is still
                // present.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Every declared field of Build is read statically with get(null); a field whose value
        // cannot be read or is null throws inside the loop and is skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());

            } catch (Exception e) {

            }
        }
    }

    /**
     * 保存错误信息到文件中
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The trace of each cause in the chain is written in turn after the top-level throwable.
        ThrowableExtension.printStackTrace(ex, printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            ThrowableExtension.printStackTrace(cause, printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result).append("\n");
        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            String date = dateFormat.format(new Date());
            // The first 10 characters of the yyyy-MM-dd-HH-mm-ss pattern are the yyyy-MM-dd part,
            // so the name is crash-, that date, a dash, the epoch milliseconds, then .log.
            fileName = "crash-" + date.substring(0, 10) + "-" + timestamp
                    + ".log";
            // The header goes at index 0, ahead of the device lines and traces already in the
            // buffer.
            sb.insert(0, date + "  stamp:" + timestamp + "\n");

            // When external storage is not mounted nothing is written, but the built file name is
            // still returned.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = StoragePaths.crashDir;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The directory and name are joined with no separator, so crashDir must already
                // end with one. The stream opens in append mode.
                FileOutputStream fos = new FileOutputStream(path + fileName,
                        true);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            // Any failure while naming or writing the file yields a null return.
            fileName = null;
        }

        return fileName;
    }

}
