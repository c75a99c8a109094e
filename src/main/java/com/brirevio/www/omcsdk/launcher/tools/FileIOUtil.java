/*
 * Provides static helpers for local files on Android: type checks, recursive copy with progress
 * reporting, zip creation, zip and jar extraction, recursive search, delete and size, free-space
 * queries, digests, charset sniffing, and whole-file reads and writes of bytes, chars or lines.
 * Public overloads reject null or empty paths, wrap paths in File objects and hand off to private
 * workers. Those workers are copy with dealFileCopy, zip with dealZip, unZip and unJar with
 * isInsideDir and saveFile, and deleteFile with delete. forceCreateFile is shared by copying,
 * extraction and the write helpers to create missing targets with their parent directories, or to
 * replace an entry of the wrong kind. The class keeps no mutable state; progress counters travel
 * through the copy recursion as arguments.
 */
package com.brirevio.www.omcsdk.launcher.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.SyncFailedException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Holds only static members; every method works on the paths and streams it is given and keeps
 * nothing between calls.
 */
public final class FileIOUtil {
	public static final String TAG = "FileIOUtil";
	private static final boolean DEBUG = false;

	/**
	 * Chunk size in bytes for copying, zipping and digesting, and in chars for reading text; the
	 * charset-aware text reader doubles it, while saveFile uses its own 4096-byte buffer.
	 */
	public static final int BUFFER_SIZE = 2048;
	/**
	 * These three values serve two parameters of unZip and unJar. As delType they set when the
	 * source archive is removed: 0 never, 1 only after a run with no failure, 2 in every case,
	 * including early validation failures. As delMode they set what happens when a target already
	 * exists: 0 stops extraction and reports success, 1 skips that entry, and any other value
	 * overwrites it.
	 */
	public static final int DELTYPE_0 = 0;// 不删除;
	public static final int DELTYPE_1 = 1;// 解压完成后删除;
	public static final int DELTYPE_2 = 2;// 直接删除;

	/**
	 * Called synchronously on the copying thread. costTime is a System.nanoTime difference, so it
	 * is in nanoseconds since the top-level copy began; doneSize and totalSize are byte counts of
	 * the source tree.
	 */
	public interface FileProgressListener {
		public void onFileProgress(long costTime, long doneSize, long totalSize);
	}

	// 判断文件或目录(包括目录和文件)是不是有效的
	// 判断filePath的内容是不是与isFile一致
    public static boolean checkFile(File file, boolean isFile) {
		PropPrint.d(TAG, "checkFile file=%s,isFile=%b", file, isFile);
		// A null or missing file fails. When isFile is true, a directory does not count as a
		// match; when it is false, a regular file does not count.
		return file != null && file.exists()
				&& ((isFile && file.isFile()) || (!isFile && file.isDirectory()));
	}

    /**
     * An empty path returns false before any File is built; otherwise the answer comes from
     * checkFile.
     */
    public static boolean checkPath(String filePath, boolean isFile) {
		PropPrint.d(TAG, "checkPath path=%s,isFile=%b", filePath, isFile);
		if (StringUtil.isEmpty(filePath)) {
			return false;
		}
		File file = new File(filePath);
		return checkFile(file, isFile);
	}

    /**
     * Convenience form with no progress listener; a missing destination is created.
     */
    public static boolean copyFile(File sourceFile, File destFile,
                                   boolean isReplace, boolean isSourceDirIn) {
		return copyFile(sourceFile, destFile, isReplace, isSourceDirIn, null);
	}

    /**
     * Same as the fuller overload, with isCreate fixed to true so a missing destination is created
     * with the same kind as the source.
     */
    public static boolean copyFile(File sourceFile, File destFile,
                                   boolean isReplace, boolean isSourceDirIn, FileProgressListener listener) {
		return copyFile(sourceFile, destFile, isReplace, isSourceDirIn, true, listener);
	}

    /**
     * Starts a top-level copy. The -1 start time tells copy to time and size the whole source tree
     * itself, and lastPercent starts at 0, so the first whole percent reached is reported.
     */
    public static boolean copyFile(File sourceFile, File destFile,
                                   boolean isReplace, boolean isSourceDirIn, boolean isCreate,
                                   FileProgressListener listener) {
		PropPrint.d(TAG, "copyFile sourceFile=%s,destiFile=%s,isReplace=%b,isSourceDirIn=%b",
				sourceFile, destFile, isReplace, isSourceDirIn);
		return copy(sourceFile, destFile, isReplace, isSourceDirIn, isCreate, listener, -1, -1, -1, 0);
	}

	/**
	 *
	 * @param sourceFile 要复制的文件对象,不能为空,否则直接返回false
	 * @param destiFile 要复制的目标文件对象,不能为空,否则直接返回false
	 * @param isReplace true:如果两个文件中,某个同名文件已经存在,则直接覆盖
	 *                  false:如果两个文件中,某个同名文件已经存在,则不覆盖
	 * @param isSourceDirIn 源文件和目的文件都是目录时
	 *                  true:  在目的目录下创建与源目录同名的目录,再复制源目录所包含的内容
	 *                  false: 只把源目录所包含的内容复制到目的目录
	 * @param listener 监听复制进度的回调
	 * @param startTime -1表示需要先计算一遍源文件的总大小, 否则直接使用传入的值
	 * @param doneSize 已完成的大小
	 * @param totalSize 全部需要复制的文件大小
	 */
	private static boolean copy(File sourceFile, File destiFile,
			boolean isReplace, boolean isSourceDirIn,boolean isCreate, FileProgressListener listener,
			long startTime, long doneSize, long totalSize, int lastPercent) {
		// Recursive worker that handles four cases: file to file, file into directory, directory
		// into directory, and the special case of a single-file directory onto a file. Progress
		// values ride down the recursion as arguments; they are not kept in fields. A false result
		// from any nested step returns false at once, so a failed copy can leave part of the tree
		// written.
		int percent=0;
		// A missing source always fails. A missing destination is accepted only when isCreate is
		// set; recursive calls pass false because their destination directory already exists by
		// then.
		if(sourceFile == null || destiFile == null || !sourceFile.exists()) {
			PropPrint.e(TAG, "copy illegal file exist");
			return false;
		}
		boolean isDestiExist=destiFile.exists();
		if(!isDestiExist && !isCreate) {
			PropPrint.e(TAG, "copy illegal destiFile not exist");
			return false;
		}
		
		// Runs once per top-level call with a listener, because recursive calls pass the start
		// time they received. Without a listener, startTime stays -1 and the size arguments are
		// never used.
		if(startTime==-1 && listener != null) {
			startTime = System.nanoTime();
			totalSize = getFileSize(sourceFile);
			doneSize = 0;
		}

		// 如果源文件与目的文件一致
		if (sourceFile.equals(destiFile)) { 
			if(listener != null) {
				listener.onFileProgress(System.nanoTime()-startTime, totalSize, totalSize);
			}
			return true;
		}

		boolean isSourceDir = sourceFile.isDirectory();
		boolean isDestiDir;

		// 如果必要,根据源文件类型创建目标文件
		if(!isDestiExist) {
			if (isSourceDir && !FileIOUtil.forceCreateFile(destiFile, true)
				|| (!isSourceDir && !FileIOUtil.forceCreateFile(destiFile, false))) {
				return false;
			}
			isDestiDir = isSourceDir;
		} else {
			isDestiDir = destiFile.isDirectory();
		}
		
		// 如果源文件是目录并且目的文件不是目录时
		if(isSourceDir && !isDestiDir) {
			File[] files = sourceFile.listFiles();
			if (files!=null && files.length == 1 && files[0].exists() && !files[0].isDirectory()) {
				PropPrint.w(TAG, "copy auto only file in sourceFile=%s,files[0]=%s", sourceFile, files[0]);
				sourceFile = files[0];
				isSourceDir = false;
			} else {
				PropPrint.e(TAG, "copy illegal dir file[0]=%s",
						files == null || files.length == 0 ? null : files[0]);
				return false;
			}
		}

		// 源文件和目的文件都是文件，已存在的目的文件只在isReplace时覆盖
		if (!isSourceDir && !isDestiDir) {
			// An existing destination file is kept when isReplace is false, and that still counts
			// as success.
			if ((!isDestiExist || isReplace) && !dealFileCopy(sourceFile, destiFile, listener, startTime, doneSize, totalSize, lastPercent)) {
				return false;
			}
			// Progress after a whole file: doneSize grows by the source length. For example,
			// totalSize 4000, doneSize 1000 after adding, lastPercent 0 gives 25, which is
			// reported. A zero total counts as 100 percent to avoid dividing by zero.
			if(listener != null) {
				doneSize+=getFileSize(sourceFile);
				percent=(totalSize==0) ? 100 : (int)(doneSize * 100/totalSize);
				if(percent>lastPercent) {
					listener.onFileProgress(System.nanoTime()-startTime, doneSize, totalSize);
				}
			}
			return true;
		} 
		// 源文件是文件，而目的文件是目录时，生成目的文件
		else if (!isSourceDir && isDestiDir) {
			// The target is a child of the destination directory with the source's name; an
			// existing child is overwritten only when isReplace is set.
			File destinationFile = new File(destiFile, sourceFile.getName());
			if (destinationFile.exists()) {
				if (isReplace) {
					if (!dealFileCopy(sourceFile, destinationFile, listener, startTime, doneSize, totalSize, lastPercent)) {
						return false;
					}
				}
			} else {
				// A missing child file is created first, so dealFileCopy always opens an existing
				// path.
				if (!FileIOUtil.forceCreateFile(destinationFile, false)) {
					return false;
				}
				if (!dealFileCopy(sourceFile, destinationFile, listener, startTime, doneSize, totalSize, lastPercent)) {
					return false;
				}
			}
			if(listener != null) {
				doneSize+=getFileSize(sourceFile);
				percent=(totalSize==0) ? 100 : (int)(doneSize * 100/totalSize);
				if(percent>lastPercent) {
					listener.onFileProgress(System.nanoTime()-startTime, doneSize, totalSize);
				}
			}
			return true;
		}
		// 源文件和目的文件都是目录
		else {
			// 源目录作为目标目录所包含的内容
			if(isSourceDirIn) {
				// With isSourceDirIn, the source directory is recreated by name inside the
				// destination. For example, copy("/a/res", "/b") produces /b/res/..., and an
				// existing /b/res is merged into only when isReplace is set.
				File destinationDir = new File(destiFile, sourceFile.getName());
				if (destinationDir.exists()) {
					if(isReplace) {
						File[] sourceFiles = sourceFile.listFiles();
						long copied = 0;
						int j = 0;
						int size = sourceFiles==null ? 0 : sourceFiles.length;
						for (; j < size; j++) { 
							// 递归调用
							if (!copy(sourceFiles[j], destinationDir, isReplace, true,false, listener, startTime, doneSize + copied, totalSize, lastPercent)) {
								return false;
							}
							if (listener != null) {
								copied += getFileSize(sourceFiles[j]);
							}
						}
					}
					if(listener != null) {
						doneSize+=getFileSize(destinationDir);
						percent=(totalSize==0) ? 100 : (int)(doneSize * 100/totalSize);
						if(percent>lastPercent) {
							listener.onFileProgress(System.nanoTime()-startTime, doneSize, totalSize);
						}
					}
					return true;
				} else {
					// Creating the new directory must succeed before its children are copied; each
					// child then recurses into it, and doneSize moves forward by that child's
					// size.
					if (!FileIOUtil.forceCreateFile(destinationDir, true)) {
						return false;
					} else {
						File[] sourceFiles = sourceFile.listFiles();
						int j = 0;
						int size = sourceFiles==null ? 0 : sourceFiles.length;
						for (; j < size; j++) { 
							// 递归调用
							if (!copy(sourceFiles[j], destinationDir, isReplace, true, false, listener, startTime, doneSize, totalSize, lastPercent)) {
								return false;
							}
							if (listener != null) {
								doneSize += getFileSize(sourceFiles[j]);
							}
						}
					}
				}
			}
			// 源目录所包含的内容直接复制到目标目录
			else {
				// Without isSourceDirIn, the children land directly in the destination. For
				// example, copy("/a/res", "/b") produces /b/x and /b/sub/..., because each child
				// is recursed with isSourceDirIn true so subdirectories keep their names.
				File[] sourceFiles = sourceFile.listFiles();
				int i = 0;
				int size = sourceFiles==null ? 0 : sourceFiles.length;
				for (; i < size; i++) { 
					// 递归调用
					if (!copy(sourceFiles[i], destiFile, isReplace, true,false, listener, startTime, doneSize, totalSize, lastPercent)) {
						return false;
					}
					if (listener != null) {
						doneSize += getFileSize(sourceFiles[i]);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Streams one file's bytes into the destination in BUFFER_SIZE chunks; the destination is
	 * opened without append, so it is truncated first. lastPercent is a local copy that is raised
	 * after each report, so the listener fires at most once per whole percent within this file.
	 * For example, totalSize 10000 gives reports at 20 percent after the first 2048 bytes and 40
	 * percent after 4096.
	 */
	private static boolean dealFileCopy(File sourceFile, File destinationFile,
                                        FileProgressListener listener, long startTime,
                                        long doneSize, long totalSize, int lastPercent) {
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			fos = new FileOutputStream(destinationFile);
			bis = new BufferedInputStream(new FileInputStream(sourceFile));
			bos = new BufferedOutputStream(fos);

			int len = -1;
			int percent=0;
			byte[] buffer = new byte[BUFFER_SIZE];
			while ((len = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
				if(listener != null) {
					doneSize+=len;
					// The percentage is computed in long arithmetic because doneSize is long, so
					// doneSize * 100 stays exact for multi-gigabyte totals.
					percent=(totalSize==0) ? 100 : (int)(doneSize * 100/totalSize);
					if(percent>lastPercent) {
						listener.onFileProgress(System.nanoTime()-startTime, doneSize, totalSize);
						lastPercent=percent;
					} 
				}
			}
			// The buffered stream is flushed before success is returned so the data reaches fos,
			// which finally syncs to storage.
			bos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				// getFD().sync() asks the OS to push the written bytes to the device before close;
				// a sync error is only printed and does not change the result.
				if (fos != null) {
					try {
						fos.getFD().sync();
					} catch (IOException e) {
						e.printStackTrace();
					}
					fos.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

    /**
     * Writes srcFilePath into a new archive at destiZipFile, replacing any file already there.
     * isCompress chooses DEFLATED or STORED. For a directory, containRootDir decides whether its
     * own name prefixes every entry. The result is false on empty paths, a missing source or any
     * IOException.
     */
    public static boolean zip(String srcFilePath, String destiZipFile,
                              boolean isCompress, boolean isNeedCRC, boolean containRootDir) {
		PropPrint.d(TAG, "zip srcPath=%s,zipPath=%s,isCompress=%b,containRootDir=%b",
				srcFilePath, destiZipFile, isCompress, containRootDir);
		if (StringUtil.isEmpty(srcFilePath) || StringUtil.isEmpty(destiZipFile)) {
			PropPrint.e(TAG, "zip illegal file path");
			return false;
		}
		File srcFile = new File(srcFilePath);
		if (!srcFile.exists()){
			PropPrint.e(TAG, "zip srcFile notExist");
			return false;
		}

		ZipOutputStream zos = null;
		try
		{
			zos = new ZipOutputStream(new FileOutputStream(destiZipFile));
			// Sets the stream's default method; dealZip still sets the method on each file entry
			// it writes.
			int method = isCompress ? ZipEntry.DEFLATED : ZipEntry.STORED;
			zos.setMethod(method);
			// For a source directory "/data/logs" holding a.txt: with containRootDir false the
			// entry is "a.txt"; with true, or when the source is a single file, it is "logs/a.txt"
			// or just the file name.
			if (!srcFile.isFile() && !containRootDir) {
				File[] files = srcFile.listFiles();
				int len = files==null ? 0 : files.length;
				int i = 0;
				for (; i < len; i++) {
					dealZip(files[i], files[i].getName(), isCompress, isNeedCRC, zos);
				}
			} else {
				// 打包文件或根目录
				dealZip(srcFile, srcFile.getName(), isCompress, isNeedCRC, zos);
			}
			// finish writes the central directory; without it, close in finally would still finish
			// the archive, but only a finished archive counts as success here.
			zos.finish();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (zos != null) {
					zos.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

    /**
     * Recursive worker that adds one file or walks one directory. Child entry names are built as
     * the parent entry name, a separator, then the child name. Invalid arguments are logged and
     * skipped without error, so one bad child does not abort the archive.
     */
    private static void dealZip(File srcFile, String entryName,
                                boolean isCompress, boolean isNeedCRC, ZipOutputStream zos) throws IOException {
		PropPrint.d(TAG, "dealZip srcFile=%s,zos=%s", srcFile, zos);
		if (zos == null || srcFile == null || !srcFile.exists()
				|| StringUtil.isEmpty(entryName)) {
			PropPrint.e(TAG, "dealZip illegal params");
			return;
		}

		if (srcFile.isFile()) {
			ZipEntry entry = new ZipEntry(entryName);
			BufferedInputStream bis = null;
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			// ZipOutputStream requires size, compressed size and CRC on a STORED entry before
			// putNextEntry, so the sizes are set from the file length here. STORED entries
			// therefore need isNeedCRC to supply the CRC.
			if (isCompress) {
				entry.setMethod(ZipEntry.DEFLATED);
			} else {
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(srcFile.length());
				entry.setCompressedSize(srcFile.length());
			}
			if (isNeedCRC) {
				// The CRC needs a full pass over the file before the entry header is written, so
				// with isNeedCRC each file is read twice: once here and once to copy its bytes.
				bis = new BufferedInputStream(new FileInputStream(srcFile));
				CRC32 crc = new CRC32();
				crc.reset();
				try {
					while ((len = bis.read(buffer)) != -1) {
						crc.update(buffer, 0, len);
					}
				} finally {
					bis.close();
				}
				entry.setCrc(crc.getValue());
			}
			zos.putNextEntry(entry);

			bis = new BufferedInputStream(new FileInputStream(srcFile));
			try {
				while ((len = bis.read(buffer)) != -1) {
					zos.write(buffer, 0, len);
				}
			} finally {
				bis.close();
			}
			zos.closeEntry();
		} else {
			// A non-empty directory gets no entry of its own; its path is carried by its files'
			// names. An empty one gets an entry ending in the separator so it still exists after
			// extraction, with size and CRC zero as STORED mode requires.
			File[] files = srcFile.listFiles();
			int len = files==null ? 0 : files.length;
			String parentName = entryName + File.separator;
			
			if(len == 0) {
				ZipEntry dirEntry = new ZipEntry(parentName);
				if (!isCompress) {
					dirEntry.setSize(0);
					dirEntry.setCompressedSize(0);
					dirEntry.setCrc(0);
				}
				zos.putNextEntry(dirEntry);
				zos.closeEntry();
				return;
			}

			int i = 0;
			for (; i < len; i++) {
				dealZip(files[i], parentName + files[i].getName(), isCompress, isNeedCRC, zos);
			}
		}

	}

	/**
	 * Uses delMode DELTYPE_2, so existing targets are overwritten rather than skipped.
	 */
	public static boolean unZip(String srcZipFile, String destiFolderPath, boolean isCreateNotExist,int delType) {
		return unZip(srcZipFile, destiFolderPath, isCreateNotExist, delType, DELTYPE_2);
	}

	/**
	 * Extracts every entry of a .zip archive under destiFolderPath. First it validates the archive
	 * and prepares the destination, then streams entries through ZipInputStream, creating each
	 * target with forceCreateFile and writing file data with saveFile. The finally block applies
	 * the delType removal policy on every exit path.
	 */
	public static boolean unZip(String srcZipFile, String destiFolderPath, boolean isCreateNotExist,
                                int delType,int delMode) {
		PropPrint.d(TAG, "unZip zipFile=%s,foldFile=%s,isFoldCreate=%b,delType=%d",
				srcZipFile, destiFolderPath, isCreateNotExist, delType);
		if (StringUtil.isEmpty(srcZipFile) || StringUtil.isEmpty(destiFolderPath)) {
			return false;
		}
		
		// The extension check ignores case, so "A.ZIP" is accepted; the contents are not inspected
		// before extraction starts.
		String disZipName=srcZipFile.toLowerCase();
		if(!disZipName.endsWith(".zip")) {
			return false;
		}
		File srcFile = new File(srcZipFile);

		if (!srcFile.exists()) {
			return false;
		}
		File destiDir = new File(destiFolderPath);
		// Preconditions, checked in order. The source must not be a directory. A missing
		// destination is created only when isCreateNotExist is set. A destination that is a file
		// is deleted and recreated as a directory, again only with isCreateNotExist. A failure
		// here removes the source only for DELTYPE_2.
		if (srcFile.isDirectory()
				|| (!destiDir.exists() && (!isCreateNotExist || !FileIOUtil.forceCreateFile(destiDir, true)))
				|| (!destiDir.isDirectory() &&
						(!isCreateNotExist || !FileIOUtil.deleteFile(destiDir) || !FileIOUtil.forceCreateFile(destiDir, true)))) {
			if(delType == DELTYPE_2) {
				FileIOUtil.deleteFile(srcFile);
			}
			return false;
		}

		ZipInputStream zis = null;
		// 解压中途失败时只有DELTYPE_2才删除源文件
		boolean isFailed = false;
		try {
			zis = new ZipInputStream(new FileInputStream(srcFile));
			ZipEntry zEntry = null;
			while ((zEntry = zis.getNextEntry()) != null) {
				// Entry names are resolved under the destination. isInsideDir compares canonical
				// paths, so an entry such as "../x" that resolves outside the destination aborts
				// the whole extraction as a failure.
				File destiFile = new File(destiFolderPath, zEntry.getName());
				if (!isInsideDir(destiDir, destiFile)) {
					PropPrint.e(TAG, "unZip illegal entry=%s", zEntry.getName());
					isFailed = true;
					return false;
				}
				boolean isDestiDir=(zEntry.isDirectory());
				if(!destiFile.exists()) {
					// A missing target is created as a directory, or as an empty file with its
					// parent directories, before any data is written.
					if(!FileIOUtil.forceCreateFile(destiFile, isDestiDir)) {
						isFailed = true;
						return false;
					}
				} else if(delMode==DELTYPE_0) {
					// 目标已存在时结束解压
					return true;
				} else if(delMode==DELTYPE_1) {
					continue;
				} else {
					// Overwrite mode: a directory entry over an existing file deletes the file and
					// makes a directory. A file entry over an existing directory lets
					// forceCreateFile delete that tree and create a file. An existing file is kept
					// so that saveFile can truncate it.
					boolean isDestiFile= destiFile.isFile();
					if(isDestiDir){
						if(isDestiFile && (!FileIOUtil.delete(destiFile)
								|| !FileIOUtil.forceCreateFile(destiFile, true))) {
							isFailed = true;
							return false;
						}
					} else if(!isDestiFile && !FileIOUtil.forceCreateFile(destiFile, false)){
						isFailed = true;
						return false;
					}
				}

				// Only file entries carry data. saveFile reads until ZipInputStream reports the
				// end of the current entry, leaving the stream at the next entry.
				if (!isDestiDir) {
					saveFile(zis, destiFile);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isFailed = true;
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			isFailed = true;
			return false;
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs on every return path, including those inside the loop, so the removal policy
			// applies however extraction ends.
			if(delType==DELTYPE_2 || (delType==DELTYPE_1 && !isFailed)) {
				FileIOUtil.deleteFile(srcFile);
			}
		}

		return true;
	}

	/**
	 * Uses delMode DELTYPE_2, so existing targets are overwritten.
	 */
	public static boolean unJar(String srcJarFile, String destiFolderPath,
                                boolean isCreateNotExist,int delType) {
		return unJar(srcJarFile, destiFolderPath, isCreateNotExist, delType, DELTYPE_2);
	}
	
	/**
	 * Follows the same steps as unZip, but requires a ".jar" name and reads through
	 * JarInputStream. A manifest that JarInputStream consumes when opening the archive is not
	 * returned by getNextJarEntry, so it is not written out.
	 */
	public static boolean unJar(String srcJarFile, String destiFolderPath,
                                boolean isCreateNotExist,int delType,int delMode) {
		PropPrint.d(TAG, "unJar jarFile=%s,foldFile=%s,isFoldCreate=%b,delType=%d",
				srcJarFile, destiFolderPath, isCreateNotExist, delType);
		if (StringUtil.isEmpty(srcJarFile)
				|| StringUtil.isEmpty(destiFolderPath)) {
			return false;
		}
		String disJarName=srcJarFile.toLowerCase();
		if(!disJarName.endsWith(".jar")) {
			return false;
		}
		File srcFile = new File(srcJarFile);

		if (!srcFile.exists()) {
			return false;
		} 
		
		File destiDir = new File(destiFolderPath);

		if (srcFile.isDirectory()
				|| (!destiDir.exists() && (!isCreateNotExist || !FileIOUtil.forceCreateFile(destiDir, true)))
				|| (!destiDir.isDirectory() &&
						(!isCreateNotExist || !FileIOUtil.deleteFile(destiDir) || !FileIOUtil.forceCreateFile(destiDir, true)))) {
			if(delType == DELTYPE_2) {
				FileIOUtil.deleteFile(srcFile);
			}
			return false;
		}

		JarInputStream jis = null;
		// 解压中途失败时只有DELTYPE_2才删除源文件
		boolean isFailed = false;
		try {
			jis = new JarInputStream(new FileInputStream(srcFile));
			JarEntry zEntry = null;
			while ((zEntry = jis.getNextJarEntry()) != null) {
				File destiFile = new File(destiFolderPath, zEntry.getName());
				if (!isInsideDir(destiDir, destiFile)) {
					PropPrint.e(TAG, "unJar illegal entry=%s", zEntry.getName());
					isFailed = true;
					return false;
				}
				boolean isDestiDir=(zEntry.isDirectory());
				if(!destiFile.exists()) {
					if(!FileIOUtil.forceCreateFile(destiFile, isDestiDir)) {
						isFailed = true;
						return false;
					}
				} else if(delMode==DELTYPE_0) {
					// 目标已存在时结束解压
					return true;
				} else if(delMode==DELTYPE_1) {
					continue;
				} else {
					boolean isDestiFile= destiFile.isFile();
					if(isDestiDir){
						if(isDestiFile && (!FileIOUtil.delete(destiFile)
								|| !FileIOUtil.forceCreateFile(destiFile, true))) {
							isFailed = true;
							return false;
						}
					} else if(!isDestiFile && !FileIOUtil.forceCreateFile(destiFile, false)){
						isFailed = true;
						return false;
					}
				}

				if (!zEntry.isDirectory()) {
					saveFile(jis, destiFile);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isFailed = true;
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			isFailed = true;
			return false;
		} finally {
			try {
				if (jis != null) {
					jis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(delType == DELTYPE_2 || (delType == DELTYPE_1 && !isFailed)) {
				FileIOUtil.deleteFile(srcFile);
			}
		}

		return true;
	}

	/**
	 * Canonical paths resolve ".", ".." and symbolic links before the comparison. The separator is
	 * appended so that a sibling such as "/data/app2" does not pass as inside "/data/app"; the
	 * directory itself also counts as inside.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.equals(dirPath) || filePath.startsWith(prefix);
	}

    /**
     * Truncates the target and copies until the stream returns -1. Only the output is closed, so
     * the caller's archive stream stays open for its next entry.
     */
    private static void saveFile(InputStream zis, File file) throws IOException {
        byte[] buffer = new byte[4096];
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));

		int len = -1;
		try {
			while ((len = zis.read(buffer)) != -1) {
				dos.write(buffer, 0, len);
			}
		} finally {
			dos.close();
		}
	}

	/**
	 * Depth-first removal: children go before their parent, and the first failure stops the walk,
	 * leaving the rest in place. A missing path counts as already deleted. An unlistable directory
	 * is still passed to File.delete, which succeeds only if it is empty.
	 */
	private static boolean delete(File file) {
		if (file == null) {
			return false;
		}
		if (!file.exists()) {
			return true;
		}
		if (file.isFile()) {
			return file.delete();
		}
		File[] files = file.listFiles();
		if (files == null) {
			return file.delete();
		}

		for (int i = 0; i < files.length; i++) {
			if (!delete(files[i])) {
				return false;
			}
		}
		return file.delete();
	}
	
	/**
	 * 查找第一个名称为fileName的文件或目录,includeSubFile为true时递归查找子目录
	 */
	private static File searchFirstFileByName(File file, String fileName,
                                              boolean includeSubFile, boolean isDir) {
		// Pre-order, depth-first search in which the starting path itself can match; isDir selects
		// whether files or directories are compared by name. A matching directory is returned
		// without looking inside it. With includeSubFile false, only the starting path is tested,
		// never its children. Sibling order follows listFiles, which sets no order.
		if (file == null || !file.exists()) {
			return null;
		}

		boolean isFile = file.isFile();
		String name = file.getName();

		// 如果是文件
		if (isFile) {
			if (!isDir && fileName.equals(name)) {
				return file;
			}
			return null;
		}

		// 如果是目录，判断目录名是否匹配
		if (isDir && fileName.equals(name)) {
			return file;
		}

		if (includeSubFile) {
			File[] files = file.listFiles();
			int i = 0;
			File matchFile;
			int len = files==null ? 0 : files.length;
			for (; i < len; i++) {
				matchFile = searchFirstFileByName(files[i], fileName,
						includeSubFile, isDir);
				if (matchFile != null) {
					return matchFile;
				}
			}
		}

		return null;
	}

    /**
     * Collects matches in the same pre-order as the single search. A matching directory is added
     * and still walked, so nested directories with the same name are all collected. Results are
     * appended to the caller's list.
     */
    private static void searchAllFilesByName(List<File> list, File file,
                                             String fileName, boolean includeSubFile, boolean isDir) {
		if (file == null || !file.exists()) {
			return;
		}

		boolean isFile = file.isFile();
		String name = file.getName();

		// 如果是文件
		if (isFile) {
			if (!isDir && fileName.equals(name)) {
				list.add(file);
			}
			return;
		}

		// 如果是目录，判断目录名是否匹配
		if (isDir && fileName.equals(name)) {
			list.add(file);
		}

		if (includeSubFile) {
			File[] files = file.listFiles();
			int i = 0;
			int len = files==null ? 0 : files.length;
			for (; i < len; i++) {
				searchAllFilesByName(list, files[i], fileName, includeSubFile, isDir);
			}
		}
		return;
	}

    /**
     * Only regular files can match, using a case-sensitive endsWith; for example, {".apk"} finds
     * "a.apk" but not "a.APK". Null suffixes are skipped, and a file is added at most once even
     * when several suffixes fit. With includeSubFile false, a directory root adds nothing.
     */
    private static void searchAllFilesBySuffixs(List<File> list, File file, 
	            String[] filePostfixs, boolean includeSubFile) {
		if (file == null || !file.exists()) {
			return;
		}
		
		boolean isFile = file.isFile();
        String name = file.getName();
		
        //如果是文件
		if (isFile) {
			for (int i = 0; i < filePostfixs.length; i++) {
				if (filePostfixs[i]!=null && name.endsWith(filePostfixs[i])) {
					list.add(file);
					break;
				}
			}
			return;
		} 
		
		if (includeSubFile) {
			File[] files = file.listFiles();
			int len = files==null ? 0 : files.length;
			int i = 0;
			while (i < len) {
				searchAllFilesBySuffixs(list, files[i], filePostfixs,includeSubFile);
				i++;
			}
		}
		
		return;
	}

	/**
	 * Null arguments give null rather than an empty list; a missing root gives an empty list.
	 */
	public static List<File> searchAllFilesBySuffixs(File file,
                                                     String[] filePostfixs,
			boolean includeSubFile) {
		PropPrint.d(TAG, "searchAllFilesBySuffixs domainFile=%s,fileSuffixs=%s,includeSubFile=%b",
				file, filePostfixs, includeSubFile);
		if (file == null || filePostfixs==null) {
			return null;
		}
		List<File> matchedFiles = new ArrayList<File>();
		searchAllFilesBySuffixs(matchedFiles, file, filePostfixs, includeSubFile);
		return matchedFiles;
	}

	/**
	 * Only null is rejected here; an empty path string becomes new File("") and is searched as
	 * given.
	 */
	public static List<File> searchAllFilesBySuffixs(
                                                     String domainFilePath, String[] filePostfixs, boolean includeSubFile) {
		PropPrint.d(TAG, "searchAllFilesBySuffixs domainFilePath=%s,fileSuffixs=%s,includeSubFile=%b",
				domainFilePath, filePostfixs, includeSubFile);
		if (domainFilePath == null || filePostfixs==null) {
			return null;
		}
		List<File> matchedFiles = new ArrayList<File>();
		searchAllFilesBySuffixs(matchedFiles, new File(domainFilePath), filePostfixs, includeSubFile);
		return matchedFiles;
	}

    /**
     * Null arguments give null; otherwise the first match in walk order, or null.
     */
    public static File searchFileByName(File domainFile, String fileName,
                                        boolean includeSubFile, boolean isDir) {
		PropPrint.d(TAG, "searchFileByName domainFile=%s,fileName=%s,includeSubFile=%b,isDir=%b",
				domainFile, fileName, includeSubFile, isDir);
		if (domainFile == null || fileName == null) {
			return null;
		}
		return searchFirstFileByName(domainFile, fileName,
				includeSubFile, isDir);
	}

    /**
     * Path form of the single search; the path is not checked for emptiness before new File is
     * built.
     */
    public static File searchFileByName(String domainFilePath, String fileName,
                                        boolean includeSubFile, boolean isDir) {
		PropPrint.d(TAG, "searchFileByName domainFilePath=%s,fileName=%s,includeSubFile=%b,isDir=%b",
				domainFilePath, fileName, includeSubFile, isDir);
		if (domainFilePath == null || fileName == null) {
			return null;
		}
		return searchFirstFileByName(new File(domainFilePath), fileName,
				includeSubFile, isDir);
	}

	/**
	 * Returns a new list the caller owns; null arguments give null.
	 */
	public static List<File> searchAllFilesByName(File file, String fileName,
                                                  boolean includeSubFile, boolean isDir) {
		PropPrint.d(TAG, "searchAllFilesByName domainFile=%s,fileName=%s,includeSubFile=%b,isDir=%b",
				file, fileName, includeSubFile, isDir);
		if (file == null || fileName == null) {
			return null;
		}
		List<File> fileList = new ArrayList<File>();
		searchAllFilesByName(fileList, file, fileName, includeSubFile, isDir);
		return fileList;
	}

	/**
	 * Path form of the collecting search; a missing path gives an empty list.
	 */
	public static List<File> searchAllFilesByName(String domainFilePath,
                                                  String fileName, boolean includeSubFile, boolean isDir) {
		PropPrint.d(TAG, "searchAllFilesByName domainFilePath=%s,fileName=%s,includeSubFile=%b,isDir=%b",
				domainFilePath, fileName, includeSubFile, isDir);
		if (domainFilePath == null || fileName == null) {
			return null;
		}
		List<File> fileList = new ArrayList<File>();
		searchAllFilesByName(fileList, new File(domainFilePath), fileName,
				includeSubFile, isDir);
		return fileList;
	}

	/**
	 * An empty path gives 0, the same as a missing file, so callers cannot tell the two apart.
	 */
	public static long getFileSize(String filePath) {
		PropPrint.d(TAG, "getFileSize path=%s", filePath);
		if (StringUtil.isEmpty(filePath)) {
			return 0;
		}
		return getFileSize(new File(filePath));
	}

	/**
	 * Sums regular file lengths recursively; directories add nothing of their own. For example, a
	 * directory holding a 100-byte file and sub/ with a 300-byte file gives 400. A missing path or
	 * an unlistable directory gives 0.
	 */
	public static long getFileSize(File file) {
		PropPrint.d(TAG, "getFileSize file=%s", file);
		if (file == null || (!file.exists())) {
			PropPrint.e(TAG, "getFileSize illegal file=%s", file);
			return 0;
		}

		if (file.isFile()) {
			return file.length();
		}

		File childFiles[] = file.listFiles();
		long size = 0;

		if(childFiles == null) {
			return 0;
		}
		
		for (File childFile : childFiles) {
			size += getFileSize(childFile);
		}
		return size;
	}

	/**
	 * The destination name is the asset path's last segment, so "cfg/a.json" is copied to
	 * destiDirPath/a.json.
	 */
	public static boolean copyFile(Context context, String sourceAssetsPath,
			String destiDirPath, boolean isReplace) {
		return copyFile(context, sourceAssetsPath, destiDirPath, getFileName(sourceAssetsPath), isReplace);
	}

	/**
	 * Copies one APK asset into a file. An existing file is left alone when isReplace is false,
	 * and that counts as success. forceCreateFile builds missing parent directories and turns an
	 * existing directory at the target path into a file. The copy then streams, flushes and syncs
	 * in the same way as dealFileCopy.
	 */
	public static boolean copyFile(Context context, String sourceAssetsPath,
                                   String destiDirPath, String destiFileName, boolean isReplace) {
		if(context == null || StringUtil.isEmpty(sourceAssetsPath) || StringUtil.isEmpty(destiDirPath)) {
			PropPrint.e(TAG, "copyFile illegal context=%s,assetPath=%s,destiDirPath=%s",
							context, sourceAssetsPath, destiDirPath);
			return false;
		}

		File destiFile = new File(destiDirPath);
		if(StringUtil.isEmpty(destiFileName)) {
			destiFile = new File(destiFile, getFileName(sourceAssetsPath));
		} else {
			destiFile = new File(destiFile, destiFileName);
		}
		if (!isReplace && destiFile.exists()) {
			return true;
		}
		
		if(!forceCreateFile(destiFile, false)) {
			PropPrint.e(TAG, "copyFile %s forceCreate fail", destiFile);
			return false;
		}

		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			fos = new FileOutputStream(destiFile);
			bis = new BufferedInputStream(context.getAssets().open(sourceAssetsPath));
			bos = new BufferedOutputStream(fos);

			int len = -1;
			byte[] buffer = new byte[BUFFER_SIZE];
			while ((len = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (fos != null) {
					try {
						fos.getFD().sync();
					} catch (IOException e) {
						e.printStackTrace();
					}
					fos.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * String form with no listener; a missing destination is created.
	 */
	public static boolean copyFile(String srcFilePath, String destiFilePath, boolean isReplace,
								   boolean isSourceDirIn) {
		return copyFile(srcFilePath, destiFilePath, isReplace, isSourceDirIn, null);
	}

	/**
	 * Fixes isCreate to true before delegating.
	 */
	public static boolean copyFile(String srcFilePath, String destiFilePath, boolean isReplace,
			boolean isSourceDirIn, FileProgressListener listener) {
		return copyFile(srcFilePath, destiFilePath, isReplace, isSourceDirIn, true, listener);
	}
	/**
	 * Empty paths fail here; otherwise this begins a top-level copy with the same -1 markers as
	 * the File form.
	 */
	public static boolean copyFile(String srcFilePath, String destiFilePath, boolean isReplace,
			boolean isSourceDirIn, boolean isCreate,final FileProgressListener listener) {
		PropPrint.d(TAG, "copyFile sourceFilePath=%s,destiFilePath=%s,isReplace=%b,isSourceDirIn=%b,listener=%s",
				srcFilePath, destiFilePath, isReplace, isSourceDirIn, listener);
		if(StringUtil.isEmpty(srcFilePath) || StringUtil.isEmpty(destiFilePath)) {
			PropPrint.e(TAG, "copyFile illegal file path");
			return false;
		}
		return copy(new File(srcFilePath), new File(destiFilePath), isReplace, isSourceDirIn, isCreate,
				listener, -1, -1, -1, 0);
	}

	// 删除目录下名称以prefix开头并以postfix结尾的文件或目录,prefix和postfix为空时不作限制
	public static boolean deleteFile(String filePath, String prefix, String postfix) {
		// filePath must be an existing directory; an unlistable one counts as done. Each matching
		// child is removed recursively. For example, prefix "tmp_" and postfix ".log" remove
		// "tmp_1.log" but keep "tmp_1.txt"; with both empty, everything inside goes and the
		// directory stays. The first failed deletion stops the loop.
		PropPrint.d(TAG, "deleteFile dirPath=%s,prefix=%s,postfix=%s",filePath,prefix,postfix);
		if (StringUtil.isEmpty(filePath)) {
			PropPrint.e(TAG, "deleteFile dirPath null");
			return false;
		}

		File file = new File(filePath);
		if (!file.exists() || file.isFile()) {
			PropPrint.e(TAG, "deleteFile illegal file");
			return false;
		}

		File[] files = file.listFiles();
		if (files == null) {
			return true;
		}

		for (File child : files) {
			if (child == null) continue;
			String name=child.getName();
			if(!StringUtil.isEmpty(name)
					&& (StringUtil.isEmpty(prefix) || name.startsWith(prefix))
					&& (StringUtil.isEmpty(postfix) || name.endsWith(postfix))
					&& !delete(child)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param isDeleteCurDir true:删除文件或整个目录
	 *                       false:是目录时只删除目录下的内容,保留目录本身
	 */
	public static boolean deleteFile(File file, boolean isDeleteCurDir) {
		// Unlike the plain delete, a missing path returns false here.
		if (file == null || !file.exists()) {
			LauncherLog.eLog(TAG, " file  = " + file + " ,file.exists()"
					+ (file != null && file.exists()) +" ,file is null or 文件不存在");
			return false;
		}

		// 是文件
		if (isDeleteCurDir || file.isFile()) {
			return deleteFile(file);
		}

		// 是文件夹
		File[] files = file.listFiles();

		if (files == null) {
			LauncherLog.log(Log.INFO, TAG, " file.listFiles()  = " + null);
			return false;
		}

		// With isDeleteCurDir false, each child is removed recursively and the directory itself
		// stays. An unlistable directory fails instead of being treated as empty.
		for (int i = 0; i < files.length; i++) {
			// 递归调用
			if (!deleteFile(files[i])) {
				return false;
			}
		}

		return true;
	}

	/**
	 * An empty path fails here; otherwise the path is wrapped and passed on.
	 */
	public static boolean deleteFile(String filePath, boolean isDeleteCurDir) {
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, " filePath  = " + filePath);
			return false;
		}
		return deleteFile(new File(filePath), isDeleteCurDir);
	}

	/**
	 * An empty path fails here; otherwise the path is wrapped and deleted with no
	 * directory-keeping option.
	 */
	public static boolean deleteFile(String filePath) {
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, " filePath  = " + filePath);
			return false;
		}

		File file = new File(filePath);
		return deleteFile(file);
	}
	
	/**
	 * Only null fails here; a path that is already missing returns true from delete.
	 */
	public static boolean deleteFile(File file) {
		if (file == null) {
			LauncherLog.eLog(TAG, " file  = " + file);
			return false;
		}
		return delete(file);
	}

	/**
	 * 创建文件夹或文件
	 */
	public static boolean forceCreateFile(File file, boolean isDir) {
		// Returns true when the path ends up existing as the requested kind. An existing entry of
		// the right kind is left untouched, so an existing file is not truncated. An entry of the
		// wrong kind is deleted recursively and recreated with mkdir or createNewFile, relying on
		// its parent existing already.
		if (file == null) {
			LauncherLog.eLog(TAG, " file = " + file);
			return false;
		}

		try {
			if (!file.exists()) {
				// 如果此文件是个目录，则根据当前file的路径创建目录,创建目录成功后返回。
				if (isDir) {
					// mkdirs builds any missing ancestors too, and returns false if any part
					// cannot be made.
					return file.mkdirs();
				}

				// 如果是个文件，判断该文件是否存在父目录
				File parentFile = file.getParentFile();
				// getParentFile is null for a bare relative name such as "a.txt", so such a file
				// cannot be created here.
				if (parentFile == null) {
					LauncherLog.log(Log.INFO, TAG, "file.getParentFile() = "
							+ file.getParentFile() + " file 无父目录，return false, forceCreateFile()");
					return false;
				}

				if (!parentFile.exists()) {
					if (!parentFile.mkdirs() || !file.createNewFile()) {
						return false;
					}
				} else {
					return file.createNewFile();
				}
			} else if ((file.isFile() && isDir) 
					|| (file.isDirectory() && !isDir)) {
				if (!delete(file)) {
					LauncherLog.log(Log.INFO, TAG, "delete() return = false 需要创建的和本身不一致, forceCreateFile()");
					return false;
				}
				return isDir ? file.mkdir() : file.createNewFile();
			}
		} catch (IOException e) {
			LauncherLog.eLog(TAG, "IOException", e);
			return false;
		}
		return true;
	}

	/**
	 * 创建文件夹或文件
	 */
	public static boolean forceCreateFile(String filePath, boolean isDir) {
		// An empty path fails here; otherwise the path is wrapped and passed on.
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, " filePath  = " + filePath);
			return false;
		}

		return forceCreateFile(new File(filePath), isDir);
	}

	/**
	 * 返回文件名
	 */
	public static String getFileName(String filePath) {
		// Splits on the last File.separator. For example, "/sdcard/a/b.txt" gives "b.txt", "b.txt"
		// comes back unchanged, and "/a/" gives an empty string.
		if(StringUtil.isEmpty(filePath)) {
			PropPrint.e(TAG, "getFileName illegal path=%s", filePath);
			return null;
		}
		int index = filePath.lastIndexOf(File.separator);
		if(index != -1) {
			String fileName = filePath.substring(index + 1);
			return fileName;
		}
		return filePath;
	}
	/**
	 * 返回扩展名(不包含.)
	 */
	public static String getFileExtension(String filePath) {
		// Takes the text after the last dot in the whole string. For example, "x.tar.gz" gives
		// "gz", "a." gives an empty string, and a string with no dot gives null.
		if(StringUtil.isEmpty(filePath)) {
			PropPrint.e(TAG, "getFileExtension illegal path=%s", filePath);
			return null;
		}
		int index = filePath.lastIndexOf(".");
		if(index != -1) {
			String suffix = filePath.substring(index + 1);
			return suffix;
		}
		return null;
	}

	/**
	 * Returns the text before the last separator. For example, "/sdcard/a/b.txt" gives "/sdcard/a"
	 * and "/b.txt" gives an empty string; a string without a separator comes back unchanged.
	 */
	public static String getFileDir(String filePath) {
		if (StringUtil.isEmpty(filePath)) {
			PropPrint.e(TAG, "getFileName illegal path=%s", filePath);
			return null;
		}
		int index = filePath.lastIndexOf(File.separator);
		if (index != -1) {
			return filePath.substring(0, index);
		}
		return filePath;
	}

	/**
	 * An empty path gives null; otherwise the path is wrapped and the File form decides.
	 */
	public static String getFileCharset(String filePath) {
		if (StringUtil.isEmpty(filePath)) {
			PropPrint.e(TAG, "getFileCharset illegal filePath=%s", filePath);
			return null;
		}
		return getFileCharset(new File(filePath));
	}

	// 根据文件开头的BOM判断编码,没有BOM时按GB18030处理
	public static String getFileCharset(File file) {
		// Reads up to four bytes in a loop because one read may return fewer. Short files leave
		// the remaining header bytes at zero. The UTF-16 little-endian test excludes FF FE 00 00
		// when four bytes were read, so that sequence reaches the UTF-32 test instead. I/O errors
		// return null.
		if (file == null || !file.exists() || !file.isFile()) {
			PropPrint.e(TAG, "getFileCharset illegal file=%s", file);
			return null;
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] head = new byte[4];
			int count = 0;
			while (count < 4) {
				int len = fis.read(head, count, 4 - count);
				if (len == -1) {
					break;
				}
				count += len;
			}
			if (head[0] == (byte) 0xEF && head[1] == (byte) 0xBB && head[2] == (byte) 0xBF) {
				return "UTF-8";
			}
			if (head[0] == (byte) 0xFE && head[1] == (byte) 0xFF) {
				return "UTF-16";
			}
			if (head[0] == (byte) 0xFF && head[1] == (byte) 0xFE && (count < 4 || head[2] != 0 || head[3] != 0)) {
				return "UTF-16";
			}
			if (head[0] == (byte) 0xFF && head[1] == (byte) 0xFE && head[2] == 0 && head[3] == 0) {
				return "UTF-32";
			}
			if (head[0] == 0 && head[1] == 0 && head[2] == (byte) 0xFE && head[3] == (byte) 0xFF) {
				return "UTF-32";
			}
			return "GB18030";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Digest of the whole file from offset 0 using the named MessageDigest algorithm.
	 */
	public static byte[] getFileEncrypt(String filePath, String alg) throws NoSuchAlgorithmException {
		return getFileEncrypt(filePath, alg, 0);
	}

	/**
	 * An empty path gives null; otherwise the path is wrapped and digested to the end of the file.
	 */
	public static byte[] getFileEncrypt(String filePath, String alg,
			int offset) throws NoSuchAlgorithmException {
		if (StringUtil.isEmpty(filePath)) {
			PropPrint.e(TAG, "getFileEncrypt illegal path=%s", filePath);
			return null;
		}
		return getFileEncrypt(new File(filePath), alg, offset);
	}

	/**
	 * An unknown algorithm throws from getInstance before the file is opened; I/O errors return
	 * null. readLen comes from available(). For example, with a 10000-byte file, offset 100 and
	 * wantedCount 500, readLen is 500; the first 2048-byte read takes sum past it, so only 500
	 * bytes are hashed. With wantedCount -1 on a 5000-byte file, reads of 2048, 2048 and 904 are
	 * all hashed.
	 */
	public static byte[] getFileEncrypt(File file, String alg, int offset
										, int wantedCount
										) throws NoSuchAlgorithmException {
		if (file == null || !file.exists() || file.isDirectory() || StringUtil.isEmpty(alg) || offset < 0) {
			PropPrint.e(TAG, "getFileEncrypt illegal file%s,algorithm=%s,offset=%d", file, alg, offset);
			return null;
		}
		MessageDigest md = MessageDigest.getInstance(alg);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			int sum = 0;

			int availableLen=fis.available();

			int readLen=(wantedCount < 0 || (wantedCount+offset) >= availableLen)? (availableLen-offset) : wantedCount;

			if (offset > 0) {
				fis.skip(offset);
			}

			while ((len = fis.read(buffer)) > 0) {
				sum += len;
				if (sum < readLen) {
					md.update(buffer, 0, len);
				} else {
					md.update(buffer, 0, readLen - (sum - len));
					break;
				}
			}
			return md.digest();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Hashes from offset to the end of the file.
	 */
	public static byte[] getFileEncrypt(File file, String alg,int offset) throws NoSuchAlgorithmException {
		return getFileEncrypt(file, alg, offset, -1);
	}

	/**
	 * Hashes the whole file.
	 */
	public static byte[] getFileEncrypt(File file, String alg) throws NoSuchAlgorithmException {
		return getFileEncrypt(file, alg, 0, -1);
	}

	/**
	 * MD5 forms return the raw 16-byte digest, not a hex string.
	 */
	public static byte[] getFileMD5(File file) throws NoSuchAlgorithmException {
		return getFileEncrypt(file, "MD5");
	}

	public static byte[] getFileMD5(File file, int offset) throws NoSuchAlgorithmException {
		return getFileEncrypt(file, "MD5", offset);
	}

	public static byte[] getFileMD5(String filePath) throws NoSuchAlgorithmException {
		return getFileEncrypt(filePath, "MD5");
	}

	public static byte[] getFileMD5(String filePath, int offset) throws NoSuchAlgorithmException {
		return getFileEncrypt(filePath, "MD5", offset);
	}

	/**
	 * Bytes in the whole filesystem holding path: block count times block size, with blockCount
	 * held as long so the product does not overflow int.
	 */
	public static long getTotalSpace(String path) {
		if (StringUtil.isEmpty(path)) {
			return 0;
		}
		// 构造StatFs对象
		StatFs sf = new StatFs(path);
		// 获取文件系统中所有Block区的个数
		long blockCount = sf.getBlockCount();
		long blockCountBytes = blockCount * sf.getBlockSize();
		return blockCountBytes;
	}

	/**
	 * StatFs free blocks also count blocks reserved for the system, so this can exceed
	 * getAvailableSpace.
	 */
	public static long getRemainSpace(String path) {
		if (StringUtil.isEmpty(path)) {
			return 0;
		}
		// 构造StatFs对象
		StatFs sf = new StatFs(path);
		// 获取文件系统中空闲Block区的个数
		long freeBlockCount = sf.getFreeBlocks();
		return freeBlockCount * sf.getBlockSize();
	}

	/**
	 * The cast comes before the multiply. For example, 2,000,000 blocks of 4096 bytes is
	 * 8,192,000,000, which would overflow int.
	 */
	public static long getAvailableSpace(String path) {
		if (StringUtil.isEmpty(path)) {
			return 0;
		}
		StatFs sf = new StatFs(path);
		return (long) sf.getAvailableBlocks() * sf.getBlockSize();
	}

	/**
	 * 搜索所有外部存储
	 */
	public static List<String> searchExternalDevPaths() {
		// Returns whole /proc/mounts lines, with device, mount point, type and options, not bare
		// mount paths.
		return searchDevPaths("/mnt/sd", "/mnt/usb/");
	}

	// 在/proc/mounts中查找包含任一关键字的条目,关键字为空时返回全部条目
	public static List<String> searchDevPaths(String... keywords) {
		// Keywords are matched as substrings anywhere in a line, and each line is added once even
		// if several keywords match. An unreadable or empty mounts file gives null, and no
		// keywords returns every line.
		String[] lines = readFileByLine("/proc/mounts", false);
		if (lines == null || lines.length == 0) {
			PropPrint.e(TAG, "searchDevPaths empty content");
			return null;
		}
		boolean isEmpty = (keywords == null || keywords.length == 0);

		List<String> matchLines = new ArrayList<String>();
		for (String line : lines) {
			if (isEmpty) {
				matchLines.add(line);
				continue;
			}
			for (String keyword : keywords) {
				if (line.contains(keyword)) {
					matchLines.add(line);
					break;
				}
			}
		}
		return matchLines;
	}

	/**
	 * 根据扩展名判断文件是否为图片类型
	 */
	public static boolean isFileImgType(String filePath) {
		// Decides by extension through the system MIME table only. For example, "a/b.png" maps to
		// "image/png" and gives true; an unknown extension gives a null type and false.
		String extension = getFileExtension(filePath);
		if (extension == null) {
			PropPrint.e(TAG, "isFileImgType path null");
			return false;
		}
		String mimeType = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(extension);
		PropPrint.d(TAG, "isFileImgType extension=%s,mimeType=%s", extension, mimeType);
		return mimeType != null && mimeType.startsWith("image/");
	}

	/**
	 * An empty path fails here; otherwise the bytes replace the file's contents.
	 */
	public static boolean writeContentToFile(byte[] data, String filePath, boolean isCreate) {
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, " filePath = " + filePath);
			return false;
		}

		return writeContentToFile(data, new File(filePath), isCreate);// 不追加
	}

	/**
	 * Replaces the whole file rather than appending. An existing directory fails, and a missing
	 * file is created only when isCreate is set. Once the write itself succeeds, sync or close
	 * errors are only logged and true is still returned.
	 */
	public static boolean writeContentToFile(byte[] data, File file,
                                             boolean isCreate) {
		if (data == null || file == null) {
			LauncherLog.eLog(TAG, "data = " + data + "  ,file = " + file);
			return false;
		}

		boolean isExist = file.exists();
		if (!((isExist && file.isFile()) || (!isExist && isCreate && forceCreateFile(file, false)))) {
			return false;
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
		} catch (FileNotFoundException e) {
			LauncherLog.eLog(TAG, "FileNotFoundException", e);
			return false;
		} catch (IOException e) {
			LauncherLog.eLog(TAG, "IOException", e);
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.getFD().sync();
				} catch (SyncFailedException e) {
					LauncherLog.eLog(TAG, "SyncFailedException", e);
				} catch (IOException e) {
					LauncherLog.eLog(TAG, "IOException", e);
				}
				try {
					fos.close();
				} catch (IOException e) {
					LauncherLog.eLog(TAG, "IOException", e);
				}
			}
		}
		return true;
	}

	/**
	 * Reads the entire asset in streaming access mode.
	 */
	public static byte[] readContentFromAssetFile(Context context, String filePath) {
		return readContentFromAssetFile(context, filePath, AssetManager.ACCESS_STREAMING, 0, -1);
	}

	/**
	 * Reads the asset from offset to its end.
	 */
	public static byte[] readContentFromAssetFile(Context context, String filePath, int offset) {
		return readContentFromAssetFile(context, filePath, AssetManager.ACCESS_STREAMING, offset, -1);
	}

	/**
	 * The size comes from available(), and len is clamped to what lies past offset. For example,
	 * for a 1000-byte asset with offset 200: len -1 or 900 gives 800, and len 100 gives 100. An
	 * offset at or past the end gives an empty array.
	 */
	public static byte[] readContentFromAssetFile(Context context, String filePath, int mode,int offset, int len) {
		if (context == null || StringUtil.isEmpty(filePath) || offset < 0) {
			LauncherLog.eLog(TAG, "参数为null ： context = " + context
					+ "  ,filePath = " + filePath + " , offset = " + offset);
			return null;
		}
		InputStream is = null;
		try {
			is = context.getAssets().open(filePath,mode);
			int length = is.available();

			len = (len < 0 || (len+offset) >= length)? Math.max(length - offset, 0) : len;
			if(offset > 0) {
				is.skip(offset);
			}
			byte[] content = new byte[len];
			int count = 0;
			while (count != len) {
				count += is.read(content, count, len-count);
			}

			return content;
		} catch (IOException e) {
			LauncherLog.eLog(TAG, "IOException", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LauncherLog.eLog(TAG, "IOException", e);
				}
			}
		}
		return null;
	}

	/**
	 * When notCreateIfNull is set, a missing file is created empty, but this call still returns
	 * null.
	 */
	public static byte[] readContentFromFile(String filePath,
			boolean notCreateIfNull) {
		return readContentFromFile(filePath, notCreateIfNull, 0, -1);
	}

	public static byte[] readContentFromFile(String filePath,
                                             boolean notCreateIfNull, int offset) {
		return readContentFromFile(filePath, notCreateIfNull, offset, -1);
	}

	/**
	 * An empty path gives null; otherwise the path is wrapped and read with the given offset and
	 * length.
	 */
	public static byte[] readContentFromFile(String filePath,
                                             boolean notCreateIfNull, int offset, int len) {
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, "filePath = " + filePath);
			return null;
		}

		return readContentFromFile(new File(filePath), notCreateIfNull, offset, len);
	}

	public static byte[] readContentFromFile(File file, boolean notCreateIfNull) {
		return readContentFromFile(file, notCreateIfNull, 0, -1);
	}

	public static byte[] readContentFromFile(File file, boolean notCreateIfNull, int offset) {
		return readContentFromFile(file, notCreateIfNull, offset, -1);
	}

	/**
	 * Sizes the result the same way as the asset reader, using available() on the open file. A
	 * directory gives null and is never created.
	 */
	public static byte[] readContentFromFile(File file, boolean notCreateIfNull
											, int offset, int len) {
		if (file == null || offset < 0) {
			LauncherLog.eLog(TAG, " file = " + file + " ,offset = " + offset);
			return null;
		}

		boolean isFileExit = file.exists();
		if (!isFileExit || ! file.isFile()) {
			if (!isFileExit && notCreateIfNull) {
				forceCreateFile(file, false);
			}
			return null;
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			int length = fis.available();

			len = (len < 0 || (len+offset) >= length)? Math.max(length - offset, 0) : len;
			if(offset > 0) {
				fis.skip(offset);
			}
			byte[] content = new byte[len];
			int count = 0;
			while (count != len) {
				count += fis.read(content, count, len-count);
			}

			return content;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * An empty path fails here; otherwise the chars replace the file's contents in the default
	 * charset.
	 */
	public static boolean writeCharArrayToFile(char[] cs, String filePath, boolean isCreate) {
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, " filePath  = " + filePath);
			return false;
		}

		return writeCharArrayToFile(cs, new File(filePath), isCreate);// 不追加
	}

	/**
	 * FileWriter encodes with the platform default charset and replaces the file's contents. The
	 * write goes ahead only when the path is an existing file, or is missing and isCreate lets it
	 * be created. The finally block passes "sync" to CmdUtil.exeCmd after every write attempt.
	 */
	public static boolean writeCharArrayToFile(char[] cs, File file, boolean isCreate) {
		if (file == null || cs == null) {
			LauncherLog.eLog(TAG, "file = " + file + " ,data = " + cs);
			return false;
		}
		boolean isExist = file.exists();
		if ((isExist && file.isFile()) || (!isExist && isCreate && forceCreateFile(file, false))) {
			FileWriter fos = null;
			try {
				fos = new FileWriter(file);
				fos.write(cs);

			} catch (FileNotFoundException e) {
				LauncherLog.eLog(TAG, "FileNotFoundException", e);
				return false;
			} catch (IOException e) {
				LauncherLog.eLog(TAG, " IOException", e);
				return false;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						LauncherLog.eLog(TAG, "IOException", e);
					}
				}
				CmdUtil.exeCmd("sync");
			}
		} else {
			return false;
		}

		return true;
	}

	// isCreate == true则不存在时负责创建文件
	public static char[] readCharArrayFromFile(String filePath, boolean isCreate) {
		// An empty path gives null; otherwise the path is wrapped and read with the default
		// charset.
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, "filePath = " + filePath + "  return = null");
			return null;
		}

		return readCharArrayFromFile(new File(filePath), isCreate);
	}

	/**
	 * Reads the whole file in the default charset through a CharArrayWriter. An empty file gives
	 * an empty array. content is assigned only after the loop, so a read error midway returns null
	 * rather than partial text. A missing file may be created empty, but null is returned for this
	 * call.
	 */
	public static char[] readCharArrayFromFile(File file, boolean isCreate) {
		if (file == null) {
			LauncherLog.eLog(TAG, " file = " + file);
			return null;
		}

		boolean isExist = file.exists();
		if (!isExist || !file.isFile()) {
			if (!isExist && isCreate) {
				LauncherLog.log(Log.VERBOSE, TAG, "forceCreateFile");
				forceCreateFile(file, false);
			}
			return null;
		}

		char[] content = null;

		FileReader fr = null;
		try {
			fr = new FileReader(file);

			char[] buffer = new char[BUFFER_SIZE];
			CharArrayWriter caw = new CharArrayWriter();
			int len = 0;
			while ((len = fr.read(buffer)) > 0) {
				caw.write(buffer, 0, len);
			}
			caw.close();
			content = caw.toCharArray();

		} catch (FileNotFoundException e) {
			LauncherLog.eLog(TAG, "FileNotFoundException", e);
			content = null;
		} catch (IOException e) {
			LauncherLog.eLog(TAG, "IOException", e);
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					LauncherLog.eLog(TAG, "IOException", e);
				}
			}
		}

		return content;
	}
	
	/**
	 * An empty path fails here; otherwise the path is wrapped and written with the named encoding.
	 */
	public static boolean writeCharArrayToFile(char[] cs, String filePath,
			boolean isCreate, String encoding) {
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, " filePath  = " + filePath);
			return false;
		}

		return writeCharArrayToFile(cs, new File(filePath), isCreate,
				encoding);// 不追加
	}

	/**
	 * A null charset fails before anything is opened. An unsupported name throws
	 * UnsupportedEncodingException, an IOException, so the call returns false after the file may
	 * already have been truncated.
	 */
	public static boolean writeCharArrayToFile(char[] cs, File file,
                                               boolean isCreate, String charSet) {
		if (file == null || cs == null || charSet == null) {
			LauncherLog.eLog(TAG, " file  = " + file + " , data = " + cs
					+ " , charSet = " + charSet);
			return false;
		}

		boolean isExist = file.exists();
		if ((isExist && file.isFile()) || (!isExist && isCreate && forceCreateFile(file, false))) {
			OutputStreamWriter fos = null;
			try {
				fos = new OutputStreamWriter(new FileOutputStream(file),
						charSet);
				fos.write(cs);

			} catch (FileNotFoundException e) {
				LauncherLog.eLog(TAG, " FileNotFoundException", e);
				return false;
			} catch (IOException e) {
				LauncherLog.eLog(TAG, "FileNotFoundException", e);
				return false;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						LauncherLog.eLog(TAG, " FileNotFoundException", e);
					}
				}
				CmdUtil.exeCmd("sync");
			}
		} else {
			return false;
		}

		return true;
	}

	// isCreate == true则不存在时负责创建文件
	public static char[] readCharArrayFromFile(String filePath, boolean isCreate
											   , String charSet) {
		// An empty path gives null; otherwise the path is wrapped and decoded with the named
		// charset.
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, "filePath = " + filePath + "  return = null");
			return null;
		}
		return readCharArrayFromFile(new File(filePath), isCreate, charSet);
	}

	/**
	 * Decodes with the named charset using a 4096-char buffer; otherwise it behaves like the
	 * default-charset reader, including its null and create rules.
	 */
	public static char[] readCharArrayFromFile(File file, boolean isCreate, String charSet) {
		if (file == null || charSet == null) {
			LauncherLog.eLog(TAG, "file = " + file + " ,charSet = " + charSet);
			return null;
		}

		boolean isExist = file.exists();
		if (!isExist || !file.isFile()) {
			if (!isExist && isCreate) {
				LauncherLog.log(Log.VERBOSE, TAG, "forceCreateFile");
				forceCreateFile(file, false);
			}
			return null;
		}

		char[] content = null;

		InputStreamReader fr = null;
		try {
			fr = new InputStreamReader(new FileInputStream(file), charSet);

			char[] buffer = new char[BUFFER_SIZE * 2];
			CharArrayWriter caw = new CharArrayWriter();
			int len = 0;
			while ((len = fr.read(buffer)) > 0) {
				caw.write(buffer, 0, len);
			}
			caw.close();
			content = caw.toCharArray();

		} catch (FileNotFoundException e) {
			LauncherLog.eLog(TAG, "FileNotFoundException", e);
			content = null;
		} catch (IOException e) {
			LauncherLog.eLog(TAG, "IOException", e);
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					LauncherLog.eLog(TAG, "IOException", e);
				}
			}
		}

		return content;
	}

	/**
	 * 按行读取文件内容,每行对应数组中的一个元素
	 */
	public static String[] readFileByLine(String filePath, boolean notCreateIfNull) {
		// An empty path gives null; otherwise the path is wrapped and read line by line.
		if (StringUtil.isEmpty(filePath)) {
			LauncherLog.eLog(TAG, " filePath  = " + filePath);
			return null;
		}
		return readFileByLine(new File(filePath), notCreateIfNull);
	}
	
	/**
	 * 按行读取文件内容,每行对应数组中的一个元素
	 */
	public static String[] readFileByLine(File file, boolean notCreateIfNull) {
		// readLine splits on \n, \r or \r\n and drops the terminators. An empty file gives an
		// empty array, a missing or non-regular path gives null, and an I/O error also leaves the
		// result null.
		if (file == null) {
			LauncherLog.eLog(TAG, " filePath  = " + file);
			return null;
		}

		boolean isFileExit = file.exists();
		boolean isFileType = file.isFile();
		if (!isFileExit || !isFileType) {
			if(!isFileExit && notCreateIfNull) {
				LauncherLog.log(Log.VERBOSE, TAG, "forceCreateFile");
				forceCreateFile(file, false);
			}
			return null;
		}

		BufferedReader br = null;
		String[] content = null;
		try {
			br = new BufferedReader(new FileReader(file));

			String line = null;
			List<String> strs = new ArrayList<String>();
			while ((line = br.readLine()) != null) {
				strs.add(line);
			}

			content = new String[strs.size()];
			content = strs.toArray(content);
		} catch (FileNotFoundException e) {
			LauncherLog.eLog(TAG, "FileNotFoundException", e);
		} catch (IOException e) {
			LauncherLog.eLog(TAG, "IOException", e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					LauncherLog.eLog(TAG, "IOException", e);
				}
			}
		}

		return content;
	}
	
}
