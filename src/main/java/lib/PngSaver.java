/*
 * Background thread that turns an Image into PNG bytes and writes them to a time-named file under
 * Canvas.savepath. run waits Canvas.savedelay and creates the 2048-byte buffer and the Deflater.
 * encodePng then streams pixel rows through writeData and finish into memory, wraps the compressed
 * data in chunks and patches their CRCs with crc32. Directories are made by ensureDirectory and
 * are not checked again while savepath is unchanged. encodePng discards the encoder, so each
 * instance encodes once, and run always clears canvas.saving at the end.
 */
package lib;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

import com.jcraft.jzlib.Deflater;
import com.jcraft.jzlib.JZlib;

final class PngSaver extends Thread {
	private Image image;
	

	private int bufferLength;
	private byte[] buffer;
	private Deflater encoder;

	private OutputStream output;
	private int offset;

	private Canvas canvas;

	private static Throwable ensureDirectory(String path) {
		FileConnection conn = null;
		try {
			conn = (FileConnection) Connector.open(path,
					Connector.READ);
			if (!conn.isDirectory()) {
				conn.close();
				conn = (FileConnection) Connector.open(path,
						Connector.WRITE);
				try {
					conn.mkdir();
					conn.close();
					return null;
				} catch (Throwable e) {
					// Create the parent directory first, then retry
					if (path.endsWith("/")) {
						path = path.substring(0, path.length() - 1);
					}
					int pos = path.lastIndexOf('/');
					ensureDirectory(path.substring(0, pos + 1));
					conn.mkdir();
					createdDirs.addElement(path);
				}
			}
			try {
				conn.close();
			} catch (Throwable e) {
			}
			return null;
		} catch (Throwable e) {
			try {
				conn.close();
			} catch (Throwable e1) {
			}
			return e;
		}
	}

	PngSaver(Image image, Canvas canvas, int keyCode) {
		this.image = image;
		this.offset = 0;
		
		this.keyCode = keyCode;
		this.canvas = canvas;
	}

	private byte[] encodePng(Image src) {
		try {
			int width = src.getWidth();
			int height = src.getHeight();
			ByteArrayOutputStream bos = new ByteArrayOutputStream(2048);
			int[] pixelRow = new int[width];
			byte[] rawRow = new byte[32768];
			output = bos;

			int level = Canvas.savelevel;
			this.encoder.init(level, JZlib.MAX_WBITS);

			int rawLen = 0;
			int y = 0;
			// A row needs 1 + 4 * width bytes; for width 100, rEnd is 32368, so once rawLen passes
			// it the buffer is compressed before that row's pixels are added.
			int rEnd = 32768 - width * 4;
			while (y < height) {
				// Each row starts with a zero byte, the PNG filter type for an unfiltered row.
				rawRow[rawLen++] = 0;
				src.getRGB(pixelRow, 0, width, 0, y, width, 1);
				// Flush when the next row of RGBA bytes no longer fits
				if (rawLen > rEnd) {
					writeData(rawRow, 0, rawLen);
					rawLen = 0;
				}
				int x;
				int x4;

				for (x = 0; x < width; x++) {
					x4 = pixelRow[x];
					rawRow[rawLen++] = (byte) (x4 >> 16);
					rawRow[rawLen++] = (byte) (x4 >> 8);
					rawRow[rawLen++] = (byte) x4;
					rawRow[rawLen++] = (byte) (x4 >> 24);
				}
				y++;
			}
			if (rawLen > 1) {
				writeData(rawRow, 0, rawLen);
			}

			finish();
			bos.flush();
			this.encoder.end();
			this.encoder.next_in = null;
			this.encoder.next_out = null;
			this.encoder = null;
			System.gc();
			// bos is reset and reused to assemble the file: the signature, a 13-byte header chunk
			// with a zero CRC placeholder, the data chunk with another placeholder, then the fixed
			// trailer.
			byte[] pngData = bos.toByteArray();
			bos.reset();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(pngSignature);
			dos.writeInt(13);
			dos.writeInt(1229472850);
			dos.writeInt(width);
			dos.writeInt(height);
			dos.writeByte(8);
			dos.writeInt(100663296);
			dos.writeInt(0);
			y = pngData.length;
			dos.writeInt(y);
			dos.writeInt(1229209940);
			dos.write(pngData);
			dos.writeInt(0);
			dos.write(pngTrailer);
			rawRow = bos.toByteArray();
			// Patch the CRCs of the IHDR and IDAT chunks
			int crc = crc32(rawRow, 12, 17);
			rawRow[29] = (byte) (crc >> 24);
			rawRow[30] = (byte) (crc >> 16);
			rawRow[31] = (byte) (crc >> 8);
			rawRow[32] = (byte) crc;
			crc = crc32(rawRow, 37, y + 4);
			y += 41;
			rawRow[y++] = (byte) (crc >> 24);
			rawRow[y++] = (byte) (crc >> 16);
			rawRow[y++] = (byte) (crc >> 8);
			rawRow[y] = (byte) crc;
			System.gc();
			return rawRow;
		} catch (Throwable e) {
			Display.mc
					.showError(
							e,
							"Chu\u0323p a\u0309nh ma\u0300n hi\u0300nh, l\u00f4\u0303i ma\u0300n hi\u0300nh, kh\u00f4ng ne\u0301n d\u01b0\u0303 li\u00ea\u0323u");
			return null;
		}
	}

	/**
	 * Reads len bytes from index 0 of data and writes each Z_NO_FLUSH result; it loops while input
	 * remains or the buffer came back full, because more output may be pending.
	 */
	private void writeData(byte[] data, int off, int len) throws IOException {
		if (len == 0) {
			return;
		}
		this.encoder.next_in = data;
		this.encoder.next_in_index = 0;
		this.encoder.avail_in = len;
		do {
			this.encoder.next_out = this.buffer;
			this.encoder.next_out_index = 0;
			this.encoder.avail_out = this.bufferLength;
			this.encoder.deflate(JZlib.Z_NO_FLUSH);
			output.write(this.buffer, 0, this.bufferLength
					- this.encoder.avail_out);
		} while (this.encoder.avail_in > 0 || this.encoder.avail_out == 0);
	}

	private void finish() throws IOException {
		do {
			this.encoder.next_out = this.buffer;
			this.encoder.next_out_index = 0;
			this.encoder.avail_out = this.bufferLength;
			int err;
			// Only Z_OK and Z_STREAM_END are accepted here; anything else aborts the save.
			if ((((err = this.encoder.deflate(JZlib.Z_FINISH)) != JZlib.Z_STREAM_END)) && (err != JZlib.Z_OK)) {
				throw new IOException();
			}
			if (this.bufferLength - this.encoder.avail_out > 0) {
				output.write(this.buffer, 0, this.bufferLength
						- this.encoder.avail_out);
			}
		} while (this.encoder.avail_in > 0 || this.encoder.avail_out == 0);
	}

	public final void run() {
		try {
			try {
				Thread.sleep(Canvas.savedelay);
				this.bufferLength = 2048;
				this.buffer = new byte[2048];
				this.encoder = new Deflater();

				byte[] rawData;
				if ((rawData = encodePng(this.image)) != null
						&& rawData.length > 0) {
					OutputStream os = null;
					FileConnection c = null;
					if (lastSavePath != Canvas.savepath) {
						String path = Canvas.savepath;
						int start = path.indexOf('/', path.indexOf("//") + 2);
						int pos = path.lastIndexOf('/');
						if (pos > start) {
							path = path.substring(0, pos);
							Throwable error;
							if ((!createdDirs.contains(path))
									&& (((error = ensureDirectory(path)) != null))) {
								Display.mc.showError(error,
										"Chu\u0323p a\u0309nh ma\u0300n hi\u0300nh, kh\u00f4ng th\u00ea\u0309 ta\u0323o th\u01b0 mu\u0323c" + path);
								return;
							}
						}
						lastSavePath = Canvas.savepath;
					}
					String s = Canvas.savepath
							+ (System.currentTimeMillis() - 1277000000000L) + ".png";
					try {
						c = (FileConnection) Connector.open(s,
								Connector.WRITE);
						try {
							// truncate(0) empties an existing file; if it throws, the file is
							// created.
							c.truncate(0L);

						} catch (Throwable e) {
							c.create();
						}
						os = c.openOutputStream();
						os.write(rawData);
						os.flush();
					} catch (Throwable e) {
						Display.mc.showError(e,
								"Chu\u0323p a\u0309nh ma\u0300n hi\u0300nh, kh\u00f4ng th\u00ea\u0309 ta\u0323o file" + s);
					} finally {
						try {
							if (os != null) {
								os.close();
							}
							c.close();
						} catch (Throwable e) {
						}
					}
				}
			} catch (Throwable e) {
				// On any other failure, the stored key code is replayed on the canvas as a press
				// and a release.
				try {
					this.canvas.onKeyPressed(this.keyCode);
					this.canvas.onKeyReleased(this.keyCode);
				} catch (Throwable e1) {
				}
			}
			return;
		} finally {
			this.canvas.saving = false;
		}
	}



	private int keyCode;
	private static Vector createdDirs = new Vector();
	private static String lastSavePath;
	private static byte[] pngSignature = { -119, 80, 78, 71, 13, 10, 26, 10 };
	private static byte[] pngTrailer = { 0, 0, 0, 0, 73, 69, 78, 68, -82, 66,
			96, -126 };

	private static int[] crcTable = new int[256];

	private static int crc32(byte[] buf, int off, int len) {
		int result = -1;
		int[] tbl = crcTable;

		while (--len >= 0) {
			result = tbl[(result ^ buf[off++]) & 0xFF] ^ result >>> 8;
		}

		return result ^ 0xFFFFFFFF;
	}

	static {
		// Fills crcTable at class load: each entry is its index shifted right eight times, XORed
		// with the constant whenever the low bit was set.
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 8; --k >= 0;) {
				if ((c & 0x1) != 0) {
					c = -306674912 ^ c >>> 1;
				} else {
					c >>>= 1;
				}
			}
			crcTable[n] = c;
		}
	}
}
