package com.midenex.elead.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The GZIP compression utility
 */
public class GZIPUtil {

	/**
	 * Compress the string into an array of bytes, prefixed with the string length
	 *
	 * @param str
	 *         source string to compress
	 *
	 * @return compressed byte array
	 */
	public static byte[] compress(String str) {

		byte[] lengthPrefix = ByteBuffer
				.allocate(4)
				.order(ByteOrder.LITTLE_ENDIAN)
				.putInt(str.length())
				.array();
		ByteArrayOutputStream os = new ByteArrayOutputStream(str.length());
		try {
			GZIPOutputStream gos = new GZIPOutputStream(os);
			// getBytes uses the platform default charset, while decompress decodes as UTF-8; they
			// match only when the default is UTF-8.
			gos.write(str.getBytes());
			gos.close();
			os.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		byte[] bs = new byte[os.toByteArray().length + 4];
		System.arraycopy(lengthPrefix, 0, bs, 0, 4);
		System.arraycopy(os.toByteArray(), 0, bs, 4, os.toByteArray().length);
		return bs;
	}

	/**
	 * Decompress the compressed byte array to the source string
	 *
	 * @param zip
	 *         The compressed byte array
	 *
	 * @return the decompressed string
	 *
	 * @throws IOException
	 */
	public static String decompress(byte[] zip) throws IOException {
		String outStr = null;
		if (zip.length > 4) {
			GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(zip, 4, zip.length - 4));

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int value = 0;
			while (value != -1) {
				value = gzipInputStream.read();
				if (value != -1) {
					baos.write(value);
				}
			}
			gzipInputStream.close();
			baos.close();
			outStr = new String(baos.toByteArray(), "UTF-8");
		}
		return outStr;
	}
}
