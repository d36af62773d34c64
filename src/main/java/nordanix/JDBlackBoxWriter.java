/*
 * Writes a black-box text file in which each EC is a block: a "NEW_EC" line, a "# EC: n" line, and
 * optionally one line of lowercase hex or given text. `create` must run before any add call, and
 * `close` flushes the 1 MiB buffer to disk. Failures are reported through `JDAssert.FAIL`.
 */
package nordanix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import jdbase.JDAssert;

public class JDBlackBoxWriter {
	private String name;
	private FileOutputStream fos;
	private BufferedOutputStream bout;

	public JDBlackBoxWriter(String name) {
		this.name = name;
	}

	public void create() {
		File f = new File(name);
		try {
			// Any earlier file of the same name is removed, so each run starts with an empty file.
			if (f.exists()) {
				f.delete();
			}
			if (f.createNewFile()) {
				fos = new FileOutputStream(f);
				bout = new BufferedOutputStream(fos, 1024 * 1024);
			}
		} catch (Exception e) {
			JDAssert.FAIL("creating blackbox writer failed:" + name);
		}
	}

	public void close() {
		try {
			if (bout != null) {
				// Closing bout flushes it and closes fos, also when the flush fails.
				bout.close();
			}
			bout = null;
			fos = null;
		} catch (Exception e) {
			JDAssert.FAIL(e.getMessage());
		}
	}

	public void addEC(long ec, byte[] data) {
		try {
			// For EC 12 with bytes {0x01, 0xAB}, this writes "NEW_EC", "# EC: 12" and "01ab" on
			// three lines; with null data, only the first two lines are written.
			bout.write(("NEW_EC\n# EC: " + ec + "\n").getBytes());
			if (data != null) {
				bout.write(getDataAsPlainHexString(data).getBytes());
				bout.write("\n".getBytes());
			}
		} catch (Exception e) {
			JDAssert.FAIL(e.getMessage());
		}
	}

	/**
	 * Writes `text` as given, without hex conversion; the mapper uses it to repeat hex it has
	 * already converted.
	 */
	public void addECDataAsTxt(long ec, byte[] text) {
		try {
			bout.write(("NEW_EC\n# EC: " + ec + "\n").getBytes());
			if (text != null) {
				bout.write(text);
				bout.write("\n".getBytes());
			}
		} catch (Exception e) {
			JDAssert.FAIL(e.getMessage());
		}
	}

	public void addEC(long ec) {
		addEC(ec, null);
	}
	
	/**
	 * Each byte becomes two hex digits: for {10, -1}, 10 gives "a" padded to "0a" and -1 becomes
	 * 255, giving "ff", so the result is "0aff"; an empty array gives "".
	 */
	public static String getDataAsPlainHexString(byte[] data) {
		String res = "";
		for (int i = 0; i < data.length; i++) {
			int value = data[i];
			String nmbr = Integer.toHexString(getUI8FromInt(value));
			if (nmbr.length() == 1) {
				nmbr = "0" + nmbr;
			}
			res += nmbr;
		}
		return res;
	}

	private static int getUI8FromInt(int ui8) {
		if (ui8 < 0) {
			// Maps the signed byte range -128..-1 onto 128..255, so toHexString never sees a
			// negative value.
			ui8 += 256;
		}
		return ui8;
	}

	/**
	 * Writes bbwr.txt with ECs 0 to 39, each with four copies of the EC's low byte; EC 17, for
	 * example, gets the line "11111111".
	 */
	public static void main(String[] args) {
		JDBlackBoxWriter bbwr = new JDBlackBoxWriter("bbwr.txt");
		bbwr.create();
		byte[] data = new byte[4];
		for (int i = 0; i < 40; i++) {
			data[0] = (byte) i;
			data[1] = (byte) i;
			data[2] = (byte) i;
			data[3] = (byte) i;
			bbwr.addEC(i, data);
		}
		bbwr.close();
	}

}
