/*
 * Static helpers for file-name parsing, file and directory housekeeping, text and bitmap I/O, and
 * locating app-private, external and download directories. The methods that read or write file
 * contents catch their exceptions and report failure through a false, null or empty-string result
 * instead of throwing. getPrefix builds on getSuffix and getName, toUniqueFileName builds on both,
 * and removeAll and deleteAll build on ls and listFilesNonRecursive.
 */
package org.rendavio.android.apps.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.Set;

/**
 * ファイル操作ユーティリティ
 */
public class FileUtil {
	
	/**
	 * URIからファイルパスに変換
	 * @param uri
	 * @return
	 */
	public static String uri2Path(String uri) {
		return uri.replace("file://", "");
	}
	
	/**
	 * ファイル名から拡張子を除いた文字列を取得する
	 * @param fileName
	 * @return
	 */
	public static String getPrefix(String fileName) {
		// For "dir/a.tar.gz" the suffix is "gz", ext is ".gz" and the name "a.tar.gz" becomes
		// "a.tar"; with no dot anywhere, getSuffix returns the whole input, ext matches nothing
		// and the name comes back unchanged.
		String ext = "." + FileUtil.getSuffix(fileName);
		String fn = FileUtil.getName(fileName).replace(ext, "");
		return fn;
	}
	
	/**
	 * 拡張子
	 * @param fileName
	 * @return
	 */
	public static String getSuffix(String fileName) {
		String ret = fileName;
		int point = ret.lastIndexOf(".");
		// Without a dot the input is returned whole, so "README" gives "README".
		if(point != -1) {
			ret = ret.substring(point + 1);
		}
		return ret;
	}
	
	/**
	 * ファイル名
	 * @param filePath
	 * @return
	 */
	public static String getName(String filePath) {
		File file = new File(filePath);
	    return file.getName();
	}
	
	/**
	 * ファイルパス
	 * @param filePath
	 * @return
	 */
	public static String getPath(String filePath) {
		File file = new File(filePath);
	    // Returns null when the path has no parent part, e.g. for "a.txt".
	    return file.getParent();
	}
	
	/**
	 * 同じfileNameがあるかどうかをチェックして、ユニークなファイル名を適当に生成します
	 * @param dir
	 * @param fileName
	 * @return
	 */
	public static String toUniqueFileName(File dir, String fileName) {
		// A free name is returned as given, so "song.mp3" stays "song.mp3"; if it is taken, the
		// loop below may give "song(1).mp3".
		File filePath = new File(dir.getPath() + File.separator +  fileName);
		if(filePath.exists() == false) {
			return fileName;
		}
		// Tries "name(1).ext" up to "name(99998).ext" ("name(1)" for a name without a dot) and
		// returns the first one not present in dir.
		for(int i = 1; i < 99999; i++) {
			String prefix = FileUtil.getPrefix(fileName);
			String suffix = FileUtil.getSuffix(fileName);
			String newFileName = prefix + "(" + i + ")" + (fileName.indexOf('.') < 0 ? "" : "." + suffix);
			
			File tmp = new File(dir.getPath() + File.separator +  newFileName);
			if(tmp.exists() == false) {
				return newFileName;
			}
		}
		// Reached only when every numbered name from (1) to (99998) already exists, so callers
		// must handle null.
		return null;
	}
	
	/**
	 * Bitmap圧縮
	 * @param src
	 * @param format
	 * @param quality
	 * @return
	 */
	public static byte[] bmp2data(Bitmap src, Bitmap.CompressFormat format, int quality) {
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    // The whole compressed image is built in memory; quality is passed on to Bitmap.compress,
	    // which ignores it for PNG.
	    src.compress(format, quality, os);
	    return os.toByteArray();
	}
	
	/**
	 * JPG保存
	 * @param fileName
	 * @param bmp
	 * @return
	 */
	public static boolean saveBitmapToJpgFile(String fileName, Bitmap bmp){
	    boolean ret = false;
	    byte[] image = bmp2data(bmp, Bitmap.CompressFormat.JPEG, 100);
	    
	    // fileName is relative to the external storage root, e.g. "Pictures/a.jpg" lands under
	    // that root's Pictures folder.
	    String filePath = Environment.getExternalStorageDirectory() + File.separator + fileName;
	    File file = new File(filePath);
	    // mkdirs creates the parent and any missing ancestors above it.
	    file.getParentFile().mkdirs();
	    
	    FileOutputStream fos = null;
	    try {
	    	fos = new FileOutputStream(filePath);
	        fos.write(image, 0, image.length);
	        fos.flush();
	        // ret turns true only after both write and flush succeed; any exception leaves it
	        // false.
	        ret = true;
	    } catch (Exception e) {
	    } finally {
	    	if(fos != null) {
		        try {
					fos.close();
				} catch (IOException e) {
				}
	    	}
	    }
	    return ret;
	}
	
	/**
	 * ファイル検索
	 * @param directoryPath
	 * @param filenameFilter
	 * @return
	 */
	public static File[] listFilesNonRecursive(final String directoryPath, 
			FilenameFilter filenameFilter) {
        // A HashSet keeps no order, so the returned array comes back in no particular order.
        final Set<File> fileSet = new HashSet<File>();
        final File dir = new File(directoryPath);
        // A null filter accepts every entry; listFiles gives null when the path is not a readable
        // directory, and this method then returns null.
        final File[] files = dir.listFiles(filenameFilter);
        if(files != null) {
	        for(int j = 0;j < files.length;j++) {
	            final File file = files[j];
	            // Subdirectories are skipped, so only plain files are returned.
	            if(file.isDirectory() == false) {
	                fileSet.add(file);
	            }
	        }
	        return fileSet.toArray(new File[fileSet.size()]);
        }
        return null;
    }
	
	/**
	 * ファイルの削除
	 * @return
	 */
	public static boolean delete(String src) {
		boolean ret = false;
		final File file = new File(src);
		// A missing file yields false, just like a failed delete.
		if(file.exists()) {
			ret = file.delete();
		}
		return ret;
	}
	
	/**
	 * ファイル削除
	 * @return
	 */
	public static void deleteAll(String path) {
		try {
			// Deletes only plain files directly under path; a null listing throws inside the try
			// and is ignored.
			final File[] files = listFilesNonRecursive(path, null);
		    for(int i = 0; i < files.length; i++) {
				files[i].delete();
		    }
		}catch(Exception e) {}
	}
	
	/**
	 * ファイルの移動
	 * @param src
	 * @param dst
	 */
	public static void move(String src, String dst) {
		final File fileFr = new File(src);
		final File fileTo = new File(dst);
		fileFr.renameTo(fileTo);
	}
	
	/**
	 * ファイルのコピー
	 * @param src
	 * @param dst
	 */
	public static void copy(String src, String dst) {
		FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
            fis = new FileInputStream(new File(src));
            fos = new FileOutputStream(new File(dst));
            srcChannel = fis.getChannel();
            dstChannel = fos.getChannel();
            // Copies the whole file from offset 0 in one transferTo call; an existing dst is
            // truncated, since FileOutputStream opens it without append.
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
        	// Channels are closed before their streams, and each close has its own try so one
        	// failure does not skip the rest.
        	if(srcChannel != null) {
        		try {srcChannel.close();} catch(IOException ex) {}
        	}
        	if(dstChannel != null) {
        		try {dstChannel.close();} catch(IOException ex) {}
        	}
        	if(fos != null) {
        		try {fos.close();} catch(IOException ex) {}
        	}
        	if(fis != null) {
        		try {fis.close();} catch(IOException ex) {}
        	}
        }
	}
	
	/**
	 * 再帰的にディレクトリ作成
	 * @param dir
	 */
	public static void makeDirs(String dir) {
		makeDirs(new File(dir));
	}
	
	/**
	 * 再帰的にディレクトリ作成
	 * @param dir
	 */
	public static void makeDirs(File dir) {
		if (!dir.exists()) {
			// mkdirs also creates any missing parent directories.
			dir.mkdirs();
		}
	}
	
	/**
	 * SDカードがマウント状態かどうか
	 * @return
	 */
	public static boolean isSdMounted() {
		String state = Environment.getExternalStorageState();
		// Read-only media also counts as mounted, so true does not mean the card is writable.
		return (Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)
				);
	}
	
	/**
	 * SDカードのファイルパスを取得
	 * @param addSeparator
	 * @return
	 */
	public static String getSdcardDir(boolean addSeparator) {
		return (addSeparator ?
				Environment.getExternalStorageDirectory().getPath() + File.separator :
					Environment.getExternalStorageDirectory().getPath());
	}
	
	/**
	 * 指定ディレクトリのファイル一覧を取得
	 * @param path
	 * @return
	 */
	public static File[] ls(String path) {
		File[] files = {};
		try {
			final File dir = new File(path);
			// listFiles returns null rather than an empty array when path is not a directory, so
			// callers can get null here.
			files = dir.listFiles();
		}catch(Exception e) {}
		return files;
	}
	
	/**
	 * ファイル削除
	 * @param path
	 */
	public static void removeAll(String path) {
		try {
			// Unlike deleteAll, this also tries subdirectories, but File.delete only removes empty
			// ones; a null listing is caught.
			final File[] files = FileUtil.ls(path);
		    for(int i = 0; i < files.length; i++) {
				files[i].delete();
		    }
		}catch(Exception e) {}
	}
	
	/**
	 * ファイル書き込み
	 * @param fileName
	 * @param data
	 * @return
	 */
	public static boolean filePutContents(String fileName, String data) {
		boolean ret = false;
		try {
			File file = new File(fileName);
			// FileWriter truncates an existing file and writes in the platform default charset.
			FileWriter filewriter = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(filewriter);
			PrintWriter pw = new PrintWriter(bw);
			pw.print(data);
			// Closing the PrintWriter flushes and closes the BufferedWriter and FileWriter beneath
			// it.
			pw.close();
			ret = true;
		}catch(Exception e) {}
		return ret;
	}
	
	/**
	 * ファイル読み込み（テキストファイル専用）
	 * @param fileName
	 * @return
	 */
	public static String fileGetContents(String fileName) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			File file = new File(fileName);
			FileReader filereader = new FileReader(file);
			br = new BufferedReader(filereader);
			String str;
			// readLine drops line terminators, so lines are joined with no separator: "a\nb" reads
			// as "ab".
			while ((str=br.readLine()) != null){
				sb.append(str);
			}
		}catch(Exception e){
		}finally {
			if(br != null) {
				try {br.close();}catch(Exception e) {}
			}
		}
		// A missing or unreadable file gives an empty string, or the lines read before the error.
		return sb.toString();
	}
	
	/**
	 * ContentResolverからファイル読み込み（テキストファイル専用）
	 * @param c
	 * @param uri
	 * @return
	 */
	public static String fileGetContents(Context c, Uri uri, String encode) {
		StringBuffer sb = new StringBuffer();
		
		InputStream is = null;
		InputStreamReader isr = null;
		try {
			is = c.getContentResolver().openInputStream(uri);
			// A null encode uses the platform default charset; an unknown charset name throws and
			// is caught below.
			if(encode == null) {
				isr = new InputStreamReader(is);
			}else {
				isr = new InputStreamReader(is, encode);
			}
			int ch;
			while((ch = isr.read()) != -1) {
				// Reads one char at a time; on any error the text read so far is still returned.
				sb.append((char)ch);
			}
			isr.close();
			is.close();
		} catch (Exception e) {
			if(isr != null) {
				try {isr.close();}catch(Exception ex) {}
			}
			if(is != null) {
				try {is.close();}catch(Exception ex) {}
			}
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	/**
	 * ローカル領域のファイルパスを取得
	 * @param ctx
	 * @param addSeparator
	 * @return
	 */
	public static String getFilesDir(Context ctx, boolean addSeparator) {
		File dir = ctx.getFilesDir();
		// Creates the directory if it is absent, so callers can write into the returned path.
		FileUtil.makeDirs(dir);
		return (addSeparator ? dir.getPath() + File.separator : dir.getPath());
	}
	
	/**
	 * 情報端末上で共有されるパブリックなDownloadディレクトリを取得
	 * @param addSeparator
	 * @return
	 */
	public static String getDownloadDir(boolean addSeparator) {
		File dir = Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_DOWNLOADS);
		// Makes sure the public download directory exists before its path is returned.
		FileUtil.makeDirs(dir);
		return (addSeparator ? dir.getPath() + File.separator : dir.getPath());
	}
}
