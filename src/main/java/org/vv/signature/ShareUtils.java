package org.vv.signature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Shares a card picture through the app's FileProvider. */
public class ShareUtils {

	/** Writes the bitmap as PNG into the cache dir and returns its content uri. */
	public Uri saveImage(Context context, Bitmap bitmap) {
		File file = new File(context.getCacheDir(), "share.png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return FileProvider.getUriForFile(context, Constants2.FILE_CONTENT_FILEPROVIDER, file);
	}

	public void share(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.tip3)));
	}
}
