/*
 * Serves the local HTTP server's content: pages and files are read in full from the assets folder
 * under http/, and the home entry is the installed package's source path.
 */
package com.obbelix.bangbang.activity.setting;

import java.io.IOException;
import java.io.InputStream;

import com.obbelix.bangbang.common.LocalHttpServer;

import org.apache.http.util.ByteArrayBuffer;

class WifiShareAssetReader implements LocalHttpServer.RequestHandler
{
	final WifiShareActivity activity;

	WifiShareAssetReader(WifiShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getHomeHtml() {
		String path = null;
		try {
			// Any lookup failure is swallowed, leaving null.
			path = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.sourceDir;
		} catch (Exception e) {
		}
		return path;
	}

	@Override
	public String getPageHtml(String page) {
		InputStream is = null;
		try {
			is = activity.getAssets().open("http/" + page);
			byte[] buffer = new byte[1024];
			int readSize = 0;
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			while ((readSize = is.read(buffer)) > 0) {
				baf.append(buffer, 0, readSize);
			}
			// Decodes with the platform default charset; an empty asset gives an empty string, and
			// an open or read error gives null.
			return new String(baf.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != is) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	public byte[] getFileBytes(String page) {
		byte[] bytes = null;
		InputStream is = null;
		try {
			is = activity.getAssets().open("http/" + page);
			byte[] buffer = new byte[1024];
			int readSize = 0;
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			while ((readSize = is.read(buffer)) > 0) {
				baf.append(buffer, 0, readSize);
			}
			// Returns null if the asset cannot be opened or read, and errors here are not logged.
			bytes = baf.toByteArray();
		} catch (IOException e) {
		} finally {
			try {
				if (null != is) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
		return bytes;
	}
}
