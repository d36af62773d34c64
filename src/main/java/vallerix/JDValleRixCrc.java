/*
 * Computes the same CRC-32 over byte arrays and files. A static initializer fills the shared
 * 256-entry table when the class loads. Each instance keeps its own running remainder, which
 * getFinalCrc reflects and inverts. createCrcForFile feeds a file through one instance in
 * 1000-byte chunks.
 */
package vallerix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jdbase.JDAssert;
import jdbase.JDLogWriterStdOut;
import jdbase.JDLogger;
import jdbase.JDUINT;

public class JDValleRixCrc
{
    /**
     * -1 is the all-ones starting remainder, so with no data the final CRC is 0.
     */
    private final static int INITIAL_REMAINDER = -1;
    private static final int WIDTH = 32;
    private static final int POLYNOMIAL = 0x04C11DB7;
    
    private static int[] crcTable = new int[256];
    private int remainder = INITIAL_REMAINDER;
    
    
    static
    {
        for(int dividend = 0 ; dividend < 256 ; dividend++)
        {
            int dataRemainder = dividend << (WIDTH - 8);
            for(byte bit = 8 ; bit > 0 ; bit--)
            {
                if((dataRemainder & (1 << 31)) != 0) 
                {
                    dataRemainder <<= 1;
                    dataRemainder ^= POLYNOMIAL;
                }
                else
                {
                    dataRemainder <<= 1;
                }
            }
            crcTable[dividend] = dataRemainder;           
        }
    } 
    
    // does not change the running remainder, so it can be called multiple times
    public int getFinalCrc()
    {
        int reflectedData = 0x0;
        for(int bit=0 ; bit<WIDTH ; bit++)
        {
            reflectedData |= (((remainder & (0x1 << bit)) != 0)?(1 << (WIDTH-1-bit)): 0 );
        }
        reflectedData = ~reflectedData;
        return reflectedData;
    }
    
    public void addData2Crc(byte[] data, int length)
    {
        JDAssert.REQUIRE(data!=null, "!(data!=null)");
        // Only the first length bytes are used, so a partly filled buffer works; a length above
        // data.length throws ArrayIndexOutOfBoundsException.
        for(int i=0 ; i<length ; i++)
        {
            byte dataByte = data[i];
            byte reflectedData = 0;
            // Reflection feeds the bits least significant first through an MSB-first table, so
            // byte 0x01 becomes 0x80.
            for(int bit=0 ; bit<8 ; bit++)
            {
                reflectedData|=(((dataByte & (1 << bit)) != 0)?(1 << (7-bit)): 0 );
            }
            // Byte 0x80 reflects to (byte)0x01, and against the initial remainder -1 the XOR gives
            // -2, which the next step maps to index 254.
            int tmpData = reflectedData ^ (remainder >> (WIDTH - 8));
            if(tmpData < 0 )
            {
                tmpData = tmpData+256;
            }
            remainder = crcTable[tmpData] ^ (remainder << 8);
        }
    }
    
    static public int createCrcForFile(String file)
    {
        JDValleRixCrc crc = new JDValleRixCrc();
        int res = 0;
        InputStream is = null;
        byte[] buff = new byte[1000];
        try
        {
            File f = new File(file);
            is = new FileInputStream(f);
            int length;
            length = is.read(buff);
            // read returns the number of bytes actually read, which can be fewer than 1000, and
            // returns -1 only at end of file.
            while(length != -1)
            {
                crc.addData2Crc(buff, length);
                length = is.read(buff);
            }
            // Any failure leaves res at 0, the same value an empty file yields, so the result
            // alone does not distinguish the two.
            res = crc.getFinalCrc();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            JDLogger.MsgE(ex.getMessage());
        }
        finally
        {
            try
            {
                if(is != null)
                {
                    is.close();
                }
            }
            catch(IOException ex)
            {
                JDLogger.MsgE(ex.getMessage());
            }
        }
        return res;
    }
    static public void showTable()
    {
        for(int i = 0 ; i < crcTable.length ; i++)
        {
            long crc = JDUINT.int2uint(crcTable[i]);
            // Long.toHexString drops leading zeros, so entries are not padded to eight digits.
            System.out.println("table["+i+"]= "+ Long.toHexString(crc));
        }
    }
    
    public static void main(String[] args)
    {
        JDLogger.addLogDev(new JDLogWriterStdOut());
        JDLogger.setAll(true);
        JDValleRixCrc.showTable();
        // The path is resolved against the working directory.
        int res = JDValleRixCrc.createCrcForFile("./Diag.xml");
        long crc = JDUINT.int2uint(res);
        System.out.println("crc = "+ Long.toHexString(crc));
    }
}
