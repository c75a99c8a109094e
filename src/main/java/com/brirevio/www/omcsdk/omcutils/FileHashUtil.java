/*
 * Computes SHA-1 digests, either of a file read from disk or of an in-memory byte array, and
 * returns them as 40-character lowercase hex strings. The file route reads in 2048-byte chunks
 * and, when a ProgressDialog is passed, sets it to the percentage read after each chunk. The array
 * route digests the whole array in one update. Both public methods share the same hex conversion
 * loop.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.app.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHashUtil {
    private static byte[] createChecksum(String filename, ProgressDialog progressDialog) throws Exception {
        File f = new File(filename);
        long fileSize = f.length();

        InputStream fis =  new FileInputStream(filename);

        byte[] buffer = new byte[2048];
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        int numRead;

        long total = 0;
        // The loop runs until read returns -1 at end of stream; with a 4096-byte file, the first
        // 2048-byte read sets the dialog to 2048 * 100 / 4096 = 50.
        do {
            numRead = fis.read(buffer);
            total += numRead;
            // The guard keeps the final -1 result from reaching update.
            if (numRead > 0) {
                digest.update(buffer, 0, numRead);
            }

            // an empty file has no progress to report
            if (progressDialog != null && fileSize > 0)
                progressDialog.setProgress((int) ((total * 100) / fileSize));

        } while (numRead != -1);

        fis.close();
        return digest.digest();
    }

    public static String getSHAChecksum(String filename, ProgressDialog progressDialog) throws Exception {
        byte[] checksum = createChecksum(filename, progressDialog);
        String result = "";

        for (int i = 0; i < checksum.length; i++) {
            // Adding 0x100 makes every byte print as three hex digits, and substring(1) drops the
            // leading "1": byte 0x0a gives 266, then "10a", then "0a".
            result += Integer.toString((checksum[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    public static String getSHAChecksum(byte[] data) throws Exception {
        byte[] checksum = createChecksum(data);
        String result = "";
        if(checksum == null) {
            return "";
        }

        for (int i = 0; i < checksum.length; i++) {
            result += Integer.toString((checksum[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    /**
     * The digest covers size() bytes, which is the whole input array, so an empty array yields the
     * SHA-1 of empty input.
     */
    private static byte[] createChecksum(byte[] data) throws Exception {
        final  ByteArrayOutputStream outputStream=new ByteArrayOutputStream(2048);
        outputStream.write(data);
        int len=outputStream.size();

        byte[] dataBuf = outputStream.toByteArray();

        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update(dataBuf, 0, len);

        outputStream.close();

        return digest.digest();
    }
}
