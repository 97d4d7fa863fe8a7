/*
 * Reads and writes whole files as byte arrays and converts them to and from text through
 * ByteCodec. encodeFile reads a file and encodes it, and writeDecodedFile decodes a string and
 * writes the bytes. Conversions between strings and bytes use the platform default charset.
 */
package app.util;

import app.codec.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	private final static int BUFFER_SIZE = 1024;

	public static byte[] decodeToBytes(final String content) throws Exception {
		return ByteCodec.decode(content.getBytes());
	}

	public static String encodeToString(final byte[] content) throws Exception {
		return new String(ByteCodec.encode(content));
	}

	public static String encodeFile(final String filePath) throws Exception {
		return encodeToString(readFile(filePath));
	}

	public static void writeDecodedFile(final String path, final String content) throws Exception {
		writeFile(decodeToBytes(content), path);
	}

	/**
	 * A missing file gives an empty array rather than an error. Reads go in 1024-byte chunks, so a
	 * 2500-byte file takes reads of 1024, 1024 and 452 bytes.
	 */
	public static byte[] readFile(final String filePath) throws Exception {
		byte[] result = new byte[0];
		File file = new File(filePath);
		if (file.exists()) {
			InputStream is = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(BUFFER_SIZE * 2);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
				bos.flush();
			}
			is.close();
			bos.close();
			result = bos.toByteArray();
		}
		return result;
	}

	public static void writeFile(final byte[] data, final String path) throws Exception {
		InputStream is = new ByteArrayInputStream(data);
		File file = new File(path);
		// The path must include a parent directory, because getParentFile() is used directly.
		// Missing directories are created.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		file.createNewFile();
		// This stream truncates an existing file, so its old content is replaced, not appended to.
		OutputStream os = new FileOutputStream(file);
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
			os.flush();
		}
		is.close();
		os.close();
	}

}
