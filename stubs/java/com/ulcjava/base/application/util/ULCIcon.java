package com.ulcjava.base.application.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

/**
 * Stand-in for the UI toolkit's icon: holds the image bytes (from a byte array or a resource URL).
 * A missing resource (null URL) gives an empty icon, as the toolkit shows nothing for it.
 */
public class ULCIcon {

	private final byte[] _data;
	private final String _description;

	public ULCIcon(byte[] inData) {
		_data = inData == null ? new byte[0] : inData;
		_description = "image/" + _data.length + " bytes";
	}

	public ULCIcon(URL inUrl) {
		_data = read(inUrl);
		_description = inUrl == null ? "missing image" : inUrl.getPath().substring(inUrl.getPath().lastIndexOf('/') + 1);
	}

	private static byte[] read(URL inUrl) {
		if (inUrl == null) {
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = inUrl.openStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			return new byte[0];
		}
		return out.toByteArray();
	}

	public byte[] getData() {
		return _data;
	}

	public String toString() {
		return "icon(" + _description + ")";
	}
}
