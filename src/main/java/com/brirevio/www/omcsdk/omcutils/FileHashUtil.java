package com.brirevio.www.omcsdk.omcutils;

import android.app.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHashUtil {
    /**
     * Streams the file through SHA-1 in 2048-byte blocks, reporting percent progress to the dialog
     * when one is given.
     */
    private static byte[] createChecksum(String filename, ProgressDialog progressDialog) throws Exception {
        File f = new File(filename);
        long fileSize = f.length();

        InputStream fis =  new FileInputStream(filename);

        byte[] buffer = new byte[2048];
        MessageDigest complete = MessageDigest.getInstance("SHA-1");
        int numRead;

        long total = 0;
        do {
            numRead = fis.read(buffer);
            total += numRead;
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }

            // an empty file has no progress to report
            if (progressDialog != null && fileSize > 0)
                progressDialog.setProgress((int) ((total * 100) / fileSize));

        } while (numRead != -1);

        fis.close();
        return complete.digest();
    }

    public static String getSHAChecksum(String filename, ProgressDialog progressDialog) throws Exception {
        byte[] b = createChecksum(filename, progressDialog);
        String result = "";

        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps the leading zero: byte
            // 0x0a gives "10a", then "0a". SHA-1 yields 20 bytes, so 40 characters.
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    public static String getSHAChecksum(byte[] data) throws Exception {
        byte[] b = createChecksum(data);
        String result = "";
        if(b == null) {
            return "";
        }

        for (int i = 0; i < b.length; i++) {
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    /**
     * The data must not be null; the stream write throws on it.
     */
    private static byte[] createChecksum(byte[] data) throws Exception {
        final  ByteArrayOutputStream outputStream=new ByteArrayOutputStream(2048);
        outputStream.write(data);
        int len=outputStream.size();

        byte[] dataBuf = outputStream.toByteArray();

        MessageDigest complete = MessageDigest.getInstance("SHA-1");
        complete.update(dataBuf, 0, len);

        outputStream.close();

        return complete.digest();
    }
}
