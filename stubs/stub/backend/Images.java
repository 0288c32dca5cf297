package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the stand-in for the app's school backend: the images that ads point at. Each is a
 * small PNG in one colour derived from its name, generated on request.
 */
final class Images {

	private static final int SIZE = 16;

	private Images() {
	}

	static byte[] png(String name) throws IOException {
		int rgb = name.hashCode() & 0xFFFFFF;
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < SIZE; y++) {
				// filter type 0, then RGB per pixel
				deflate.write(0);
				for (int x = 0; x < SIZE; x++) {
					deflate.write(rgb >> 16);
					deflate.write(rgb >> 8);
					deflate.write(rgb);
				}
			}
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ihdr = new DataOutputStream(header);
		ihdr.writeInt(SIZE);
		ihdr.writeInt(SIZE);
		// 8 bits per channel, colour type 2 (RGB), default compression, filter and interlace
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 });

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream png = new DataOutputStream(out);
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream png, String type, byte[] body) throws IOException {
		byte[] typeBytes = type.getBytes("US-ASCII");
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(body);
		png.writeInt(body.length);
		png.write(typeBytes);
		png.write(body);
		png.writeInt((int) crc.getValue());
	}
}
