/*
 * Copies one file to another path, either through Copy, which reports any IOException as false, or
 * through directBufferCopy, which lets the IOException reach the caller.
 */
package com.hp.ov.activator.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class CopyFile {
	public static boolean Copy(String srcFile, String destPath)  {
		boolean bSuccess = true;
		FileInputStream ins = null;
		FileOutputStream outs = null;
		try
			{
			ins = new FileInputStream(new File(srcFile));
			outs = new FileOutputStream(new File(destPath));

			// Each pass reads as many bytes as available() reports into a fresh buffer, and the
			// loop ends when that estimate reaches zero.
			while ( ins.available()> 0 )
				{
				byte[] buffer = new byte[ins.available()];
				int bytesRead = ins.read(buffer);
				if (bytesRead == -1)
					{
					bSuccess = false;
					break;
					}
				outs.write(buffer);
				}
			if ( ins!= null) ins.close();
			if (outs!= null) outs.close();
			}
			catch (	IOException e  )
			{
			bSuccess =  false;
			}
			finally
			{
			// Closes what an exception left open; closing twice does no harm.
			try { if (ins != null) ins.close(); } catch (IOException e) {}
			try { if (outs != null) outs.close(); } catch (IOException e) {}
			}
				
		return bSuccess;
		
	}
	
    /**
     * Copy a file through file channels using a direct buffer.
     * 
     * @param in the source file
     * @param out the destination file
     */
    public static void directBufferCopy(File in, File out) throws IOException {

        ByteBuffer buf = ByteBuffer.allocateDirect(16384);
        
        FileChannel fcin = new FileInputStream(in).getChannel();
        FileChannel fcout = null;
        try {
            fcout = new FileOutputStream(out).getChannel();


            // The loop ends when read returns 0 or -1 at end of input.
            while (fcin.read(buf) > 0) {

                // flip limits the buffer to the bytes just read, so write sends only those, and
                // clear readies it for the next read.
                buf.flip();
                fcout.write(buf);
                buf.clear();

            }
        } finally {
            // The input channel is closed even when opening the output fails.
            fcin.close();
            if (fcout != null) fcout.close();
        }

    }

}
