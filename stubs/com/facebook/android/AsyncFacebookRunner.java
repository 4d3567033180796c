package com.facebook.android;

import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the Facebook SDK's request runner: the server is not rebuilt, so on its own thread
 * it stores the upload's "picture" bytes and "caption" as files in the folder that the system
 * property facebook.upload.dir names (the temp folder by default) and answers with their name.
 */
public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(String graphPath, final Bundle params, String httpMethod, final RequestListener listener,
			final Object state) {
		new Thread() {
			@Override
			public void run() {
				File dir = new File(System.getProperty("facebook.upload.dir", System.getProperty("java.io.tmpdir")));
				String name = "upload" + System.currentTimeMillis();
				try {
					if (params.getByteArray("picture") == null)
						throw new IOException("no picture to upload");
					write(new File(dir, name + ".jpg"), params.getByteArray("picture"));
					write(new File(dir, name + ".txt"), params.getString("caption").getBytes("UTF-8"));
					listener.onComplete("{\"stored\":\"" + name + "\"}", state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				}
			}
		}.start();
	}

	private static void write(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
