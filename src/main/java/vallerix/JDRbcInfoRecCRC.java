/*
 * Computes a CRC-32 over bytes, strings and whole files. Each input byte and the final remainder
 * are bit-reflected and the result is inverted, which are the parameters of the common CRC-32. The
 * constructor fills a static 256-entry table once, guarded by a static flag. Every instance reads
 * that shared table but keeps its own running remainder, so all add calls accumulate until
 * getFinalCrc reads the result.
 */
package vallerix;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Same CRC-32 as JDValleRixCrc, but the shared table is built lazily by the first constructor
 * call.
 */
public class JDRbcInfoRecCRC {
	private final int INITIAL_REMAINDER = 0xFFFFFFFF;
	private final int WIDTH = 32;
	private final int POLYNOMIAL = 0x04C11DB7;
	static Boolean tableCreated = false;
	/**
	 * Starts all ones, so with no bytes added getFinalCrc returns 0: reflecting 0xFFFFFFFF and
	 * inverting it gives 0.
	 */
	int remainder = INITIAL_REMAINDER;
	static int[] crcTable = new int[256];
	
	void addByteToCrc(byte data) {
		byte reflectedData = 0;
		for (byte bit = 0; bit < 8; bit++) {
			reflectedData |= (0 != (data & (0x1 << bit))) ? 1 << (7 - bit) : 0;
		}
		// Both operands are sign-extended, so the XOR can be negative: byte 0x01 against remainder
		// 0xFFFFFFFF gives -2, which the next line turns into index 254.
		int tmpData = reflectedData ^ (remainder >> (WIDTH - 8));
		tmpData = tmpData < 0 ? tmpData + 256 : tmpData;
		remainder = crcTable[tmpData] ^ (remainder << 8);
	}
	
	void addStrToCrc(String str) {
		int strIdx = 0;
		for (int idx=0; idx < str.length(); idx++) {
			// Each char is cast to its low 8 bits, so characters above 0xFF lose their high byte.
			addByteToCrc((byte)str.charAt(strIdx));
			strIdx++;
		}
	}
	
	public int getFinalCrc() {
		int reflectedData = 0x0;
		for (byte bit = 0; bit < WIDTH; bit++) {
			reflectedData |= (0 != (remainder & (0x1 << bit))) ? 1 << (WIDTH - 1 - bit) : 0;
		}
		reflectedData = ~reflectedData;
		return reflectedData;
	}
	
	public void addFileToCrc(String filename) {
		try (RandomAccessFile aFile = new RandomAccessFile(filename, "r")) {
			FileChannel inChannel = aFile.getChannel();
			MappedByteBuffer buffer = inChannel.map(FileChannel.MapMode.READ_ONLY, 0, inChannel.size());
			buffer.load();
			for (int i=0; i < buffer.limit(); i++) {
				addByteToCrc(buffer.get());			
			}
			buffer.clear();
			inChannel.close();
			aFile.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
	
	void printTableToFile(String filename) {
		PrintWriter  output = null;
		try {
			File file = new File(filename);
			output = new PrintWriter(new FileWriter(file));
			for (int i=0; i<crcTable.length; i++) {
				// %H prints the hex of the Integer's hash, which is its value, space-padded to
				// width 8: 0x04C11DB7 appears as " 4C11DB7".
				output.printf("%8H\n", crcTable[i]);
			}
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public JDRbcInfoRecCRC() {
	     
	      if (!tableCreated) {
		      for (int dividend = 0; dividend < 256; dividend++) {
		         int dataRemainder = dividend << (WIDTH - 8);
			
		         for (char bit = 8; bit > 0; bit--) {
		            if (0 != (dataRemainder & (1 << 31))) {
		               dataRemainder <<= 1;
		               dataRemainder ^= POLYNOMIAL;
		            } else {
		               dataRemainder <<= 1;
		            }
		         } 
	
	         // For dividend 1 the set bit reaches bit 31 after seven shifts, and the eighth shift
	         // yields 0 XOR the polynomial, so entry 1 is 0x04C11DB7.
	         crcTable[dividend] = dataRemainder;
		      }
		      tableCreated = true;
		}
	}
	

	public static void main(String[] args) { 
	   JDRbcInfoRecCRC gen = new JDRbcInfoRecCRC();      
	   System.out.printf("generating CRC table \n");
	   gen.printTableToFile("table.txt");
	   System.out.printf("generating CRC done \n");
	   // Both files feed one remainder, so the printed CRC covers their bytes end to end.
	   gen.addFileToCrc("Diag.xml");
	   gen.addFileToCrc("Enum.xml");

	   System.out.printf("JAVAcrc is: %x\n", gen.getFinalCrc());
	}     
}
