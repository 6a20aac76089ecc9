package cz.dorlevik.radio.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cz.dorlevik.radio.PlayApplication;
import cz.dorlevik.radio.tasks.ImageDownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class FileUtils {

	/**
	 * Looks for the file with no subfolder and downloads it if it is missing.
	 */
	public static void showImage(String fileUri, ImageView imageView) {
		showImageWithFallback(fileUri, imageView, "", true);
	}

	/**
	 * The local file is <imagePath>/<subfolder><last URL segment>. The subfolder is joined without
	 * a separator. If the file is missing, the remote URL is shown through Universal Image Loader,
	 * and a background download may be started so later calls find the file.
	 */
	public static void showImageWithFallback(String fileUri, ImageView imageView, String subfolder, boolean downloadFallback) {
		String[] urlParts = fileUri.split("/");
		File file = new File(Prefs.getImagePath() + File.separator + subfolder + urlParts[urlParts.length-1]);
		if (file.exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		} else {
			Log.d("File Utils", "Local file not found, using Remote Uri: " + fileUri);
			if (downloadFallback) {
				// From Honeycomb on, execute() runs tasks one after another. The thread pool
				// executor lets several downloads run at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new ImageDownloadTask(PlayApplication.getAppContext(), subfolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileUri);
				else
					new ImageDownloadTask(PlayApplication.getAppContext(), subfolder).execute(fileUri);
			}
			ImageLoader.getInstance().displayImage(fileUri, imageView);
		}
	}

	/**
	 * Decodes the file from <imagePath>/<last URL segment>. BitmapFactory returns null if the file
	 * is missing or cannot be decoded.
	 */
	public static Bitmap loadBitmap(String fileUri) {
		String[] urlParts = fileUri.split("/");
		String filename = Prefs.getImagePath() + File.separator + urlParts[urlParts.length - 1];
		return BitmapFactory.decodeFile(filename);
	}

	/**
	 * Returns true only for MEDIA_MOUNTED. Read-only media counts as unavailable because files
	 * must be written.
	 */
	public static boolean isExternalStorageAvailable() {
		// check if external storage is mounted and writable, or 'mounted_ro'
		boolean available;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			available = true;
			Log.d("Utils", "External storage is available and writable :)");
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can read the media
			available = false;
			Log.d("Utils", "External storage is available, but not writable :(");
		} else {
			// Something else is wrong. It may be one of many other states, but all we need to know is we can't write nor read
			available = false;
			Log.d("Utils", "External storage is not available :(");
		}
		return available;
	}

	/**
	 * Returns available bytes on the data partition (internal) or external storage.
	 */
	@SuppressLint("NewApi")
	public static double getFreeSpace(boolean internal) {
		// use internal or external storage depending on param
		long freeSpace = 0l;
		StatFs stat = new StatFs(internal ? Environment.getDataDirectory().getPath() : Environment.getExternalStorageDirectory().getPath());
		// Long getters exist from API 18 on. Before that, the cast keeps the multiply in long:
		// 600,000 blocks × 4096 = 2,457,600,000, which is above Integer.MAX_VALUE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			freeSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} else {
			freeSpace = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		}
		return freeSpace;
	}




	/**
	 * Writes the response body to fileDirectory/<subfolder><last URL segment> and overwrites any
	 * existing file. Connection and write errors are thrown as IOException, and the partial file
	 * is deleted.
	 */
	public static void downloadFile(String fileURL, String fileDirectory, String subfolder) throws IOException {
		HttpURLConnection urlconnection = (HttpURLConnection) new URL(fileURL).openConnection();
		urlconnection.setRequestMethod("GET");
		urlconnection.setDoOutput(false); // this will make api call GET

		urlconnection.connect();

		//create a new file, to save the downloaded file
		File fileDestinationPath = new File(fileDirectory);
		// extract file name from url
		String[] urlParts = fileURL.split("/");
		// process file name destination
		File file = new File(fileDestinationPath, subfolder + urlParts[urlParts.length-1]);

		FileOutputStream fileOutput = new FileOutputStream(file);
		InputStream inputStream = null;
		boolean complete = false;
		try {
			//Stream used for reading the data from the internet
			inputStream = urlconnection.getInputStream();

			//this is the total size of the file
			int totalSize = urlconnection.getContentLength();
			//variable to store total downloaded bytes
			int downloadedSize = 0;

			//create a buffer...
			byte[] buffer = new byte[1024 * 1];
			int bufferLength;

			Log.i("File Utils", "File size: " + formatFileSize(totalSize) + ", file name: " + urlParts[urlParts.length-1]);
			int percent = 0;
			while ( (bufferLength = inputStream.read(buffer))>0 ) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// A new percentage is logged only when it is more than 10 points above the last one
				// logged. Starting from 0, the first log is at 11% or higher.
				int current = downloadedSize*100/totalSize;
				if (percent + 10 < current) {
					Log.i("File Utils", current + "% downloaded");
					percent = current;
				}
			}
			complete = true;
		} finally {
			//close the streams and the connection when done; a failed download leaves no file
			fileOutput.close();
			if (inputStream != null) inputStream.close();
			urlconnection.disconnect();
			if (!complete) file.delete();
		}
	}

	/**
	 * Uses 1024-based units, where digitGroups = floor(log1024(size)). For example, 1536 gives 1
	 * group and "1.5 KB". Sizes of zero or less give "0".
	 */
	public static String formatFileSize(long size) {
		if (size <= 0) return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

}
