/*
 * Downloads images into the app's cache directory on a background thread, skipping any whose local
 * copy exists and is non-empty. An empty first argument means every radio's logo URL from the
 * repository; otherwise every argument is a URL. The chosen directory is saved through Prefs, so
 * FileUtils can later find local copies by their last URL segment. Failures are only logged, and
 * nothing is returned.
 */
package cz.dorlevik.radio.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.utils.FileUtils;
import cz.dorlevik.radio.utils.Prefs;
import cz.dorlevik.radio.repository.RadioRepository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageDownloadTask extends AsyncTask<String, Void, Void> {

	private Context context;
	private String subfolder = "";

	public ImageDownloadTask(Context context) {
		this.context = context;
	}

	public ImageDownloadTask(Context context, String subfolder) {
		this.context = context;
		this.subfolder= subfolder;
	}

	@Override
	protected Void doInBackground(String... url) {
		List<String> imageURIs = new ArrayList<String>();

		// fetch all radios and grab logo url's from them
		if (url[0].equals("")) {
			RadioRepository radioRepository = new RadioRepository(context);
			List<Radio> radios = radioRepository.getAll();
			for (Radio radio: radios) {
				imageURIs.add(radio.getLogo());
			}
		} else {
			Collections.addAll(imageURIs, url);
		}

		int i = 1;
		int success = 0;
		int total = imageURIs.size();

		// set up paths (choose internal or external storage)
		String fileDirectory;
		// getFreeSpace returns bytes, so dividing by 1024 compares kibibytes: a storage needs more
		// than 10000 KiB (about 9.8 MiB) free. External storage is preferred, and the internal
		// cache is the fallback.
		if (FileUtils.isExternalStorageAvailable() && FileUtils.getFreeSpace(false)/1024 > 10000) {
			fileDirectory = context.getExternalCacheDir().getAbsolutePath();
		} else if (FileUtils.getFreeSpace(true)/1024 > 10000) {
			fileDirectory = context.getCacheDir().getAbsolutePath();
		} else {
			Log.e("DownloadImageTask", "No free space on any storage or external storage is not writable. Photos will not downloaded.");
			return null;
		}

		File file = new File(fileDirectory);

		if (file.exists() || file.mkdirs()) {
			// save path for Image loader class which uses UIL
			Prefs.setImagePath(fileDirectory);

			for (String fileUri: imageURIs) {
				// download only if not already downloaded !!
				try {
					String[] parts = fileUri.split("/");
					File imageFile = new File(fileDirectory + File.separator + parts[parts.length-1]);
					if (!imageFile.exists() || imageFile.length() <= 0) {
						Log.i("DownloadImageTask", "Downloading image " + i + " from " + total);
						FileUtils.downloadFile(fileUri, fileDirectory, subfolder);
					} else {
						Log.i("DownloadImageTask", String.format("Local file %d from %d exists", i, total));
					}
					// Counts both fresh downloads and files already present; only an IOException
					// skips the increment.
					success++;
				} catch (IOException e) {
					Log.e("DownloadImageTask", "Download fail: " + e.getMessage());
					e.printStackTrace();
				}
				i++;
			}
			Log.i("DownloadImageTask", "Download complete. " + success + " files downloaded suceffuly. " + (total-success) + " files failed.");
		} else {
			Log.e("DownloadImageTask", "Creating file directory (" + fileDirectory + ") failed!");
		}
		return null;
	}

}
