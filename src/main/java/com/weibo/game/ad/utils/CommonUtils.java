/*
 * Helpers for ad testing. They build a Google ad request that registers this device as a test
 * device using an uppercase MD5 hash of its Android ID, and dump logcat either into a string or
 * into a file on external storage. They also pull a test device hash out of a dated log file:
 * getHashCode calls getText, which reads today's file and keeps only lines with the test-hash
 * marker, then the hash is cut out of the line at its colons. One shared instance, reached through
 * getInstance, keeps the first context it was given.
 */
package com.weibo.game.ad.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonUtils {
    private Context mContext;
    private static CommonUtils instance = null;
    private AdRequest adRequest;
    /**
     * Resolved when the instance is built; getLogInfo writes the logcat dump to this path.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Log/log.txt";
    private String Path;

    public CommonUtils(Context context) {
        mContext = context;
    }

    public static CommonUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CommonUtils(context);
        }
        return instance;
    }

    /**
     * Builds a new request on each call and also stores it in adRequest. Returns null when no
     * context was given.
     */
    public AdRequest getAdRequest() {
        if (mContext != null) {
            String deviceId = getDeviceId(mContext);
            adRequest = new AdRequest.Builder()
                    .addTestDevice(deviceId)
                    .build();
            return adRequest;
        }
        return null;
    }

    /**
     * The same Android ID always gives the same 32-character uppercase hex string. If MD5 is
     * unavailable, the result is empty.
     */
    public String getDeviceId(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(),
               Settings.Secure.ANDROID_ID);
        return getMd5(androidID).toUpperCase();
    }

    private String getMd5(String str) {
        try {
            // 生成一个MD5计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            // 摘要按字节转换成两位十六进制字符串
            byte[] byteArray = md.digest();
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < byteArray.length; i++) {
                // toHexString drops leading zeros, so a byte of 0x0A gives "a", which is padded to
                // "0a" to keep two characters per byte.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
            return md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Runs logcat -d with AdInternalSettings as an argument and joins its output lines with
     * newlines. For every line read it also starts logcat -c, which clears the log buffer. On an
     * exception the process is destroyed, and whatever was gathered so far is returned.
     */
    public String getLogcatInfo() {
        String info = "";
        Process process = null;

        try {
            ArrayList<String> cmds = new ArrayList<String>();
            cmds.add("logcat");
            cmds.add("-d");
            cmds.add("AdInternalSettings");
            ArrayList<String> clearCmds = new ArrayList<String>();
            clearCmds.add("logcat");
            clearCmds.add("-c");
            process = Runtime.getRuntime().exec(cmds.toArray(new String[cmds.size()]));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                Runtime.getRuntime().exec(clearCmds.toArray(new String[clearCmds.size()]));
                info += line + "\n";
            }
            bufferedReader.close();
        } catch (Exception e) {
            Log.e("utils====","ex"+e.toString());
            if (process!=null){
                process.destroy();
            }
        }
        Log.e("utils====","info---"+info);
        return info;
    }

    public  void getLogInfo(){
        try {
            // -d dumps the buffer and exits, so the process and the copying thread end.
            String[] command = {"logcat", "-d", "-s", "*:I"};
            Log.e("utils","running---"+command.toString());
            Process process = Runtime.getRuntime().exec(command);

            InputStream logInput = process.getInputStream();

            // The copy runs on its own thread, so getLogInfo returns before the file is written.
            // FileOutputStream is opened without append, so each call overwrites the file.
            new Thread() {
                @Override
                public void run() {
                    FileOutputStream out = null;
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    try {
                        Environment.getExternalStorageDirectory();
                        File file = new File(path);
                        File parent = file.getParentFile();
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        out =  new FileOutputStream(file);
                        // Copies in chunks of up to 1024 bytes, flushing after each chunk, until
                        // logcat's output ends.
                        while (-1 != (len = logInput.read(buffer))) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } catch (Exception e) {
                        Log.d("writelog", "read logcat process failed. message: "
                                + e.getMessage());
                    } finally {
                        if (null != out) {
                            try {
                                out.close();
                                out = null;
                            } catch (IOException e) {
                            }
                        }
                    }
                }

            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getText(Context context) {
        String logPath;
        // Uses external storage when it is mounted and otherwise the app's private files
        // directory, with a different subfolder name in each case.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "bsyqLog";
        } else {
            logPath =context.getFilesDir().getAbsolutePath() + File.separator + "llvisionLog";
        }
        InputStreamReader read = null;
        BufferedReader reader=null;
        List<String> list = new ArrayList<String>();
        try {
            // Only today's file is read, named log- plus the result of getFileName plus .log. A
            // missing file gives an empty list, and so does an exception.
            File f = new File(logPath, "log-" + getFileName() + ".log");
            int i=0;
            if (f.isFile() && f.exists()) {
                read=new InputStreamReader(new FileInputStream(f));
                reader = new BufferedReader(read);
                String line;
                while ((line = reader.readLine()) != null) {
                    if(!"".equals(line)){
                        if (line.contains("Test mode device hash")){
                            // Inserting at i, which counts the lines added so far, is the same as
                            // appending, so lines keep their file order.
                            list.add(i,line);
                            i++;
                        }

                        Log.e("main....","lists"+list.size());
                    }
                }
                read.close();
                reader.close();
            } else {
                Log.e("tag","can not find file");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Uses the default time zone and locale: a four-digit year and a two-digit month and day,
     * joined by hyphens.
     */
    public String getFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public String getHashCode(Context context) {
        List<String> list=getText(context);
        String hashCode = "";
        // When several lines match, the last one with enough parts wins, because each match
        // overwrites hashCode.
        if (list!=null&&list.size()>0){
            for (int i=0;i<list.size();i++){
                String line=list.get(i);
                if (!TextUtils.isEmpty(line)&&line.contains("Test mode device hash")){
                    String[] splits =line.split(":");
                    // Needs at least five colon-separated parts; for "a:b:c:d: e" the fifth part
                    // is trimmed to "e". A line with fewer parts is skipped, and the result may
                    // stay empty.
                    if (splits!=null&&splits.length>4){
                        hashCode =splits[4].trim();
                    }
                }
            }
        }
        return hashCode;
    }
}
