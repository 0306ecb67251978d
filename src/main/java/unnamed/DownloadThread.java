/*
 * Runs one request and reply exchange for an owner NetConnection on its own thread. It opens the
 * connection with up to three attempts, writes and flushes the request bytes, then reads a reply
 * whose 6-byte header announces the payload length, copying the payload into the caller's output
 * stream. Progress and failure go to the owner's listener as numeric codes; on failure a UTF-8
 * error text carrying the exception is written to output instead. The owner is closed before run
 * returns, and NetStats.totalBytes grows by the request length and the payload bytes received.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public final class DownloadThread extends Thread
{

    DownloadThread(NetConnection owner, ByteArrayOutputStream output, int limit, byte request[])
    {
        this.owner = owner;
        this.output = output;
        this.limit = limit;
        this.request = request;
    }

    public final void run()
    {
        // i counts failed open attempts; a successful open breaks out at once, and the third
        // failure writes the error text, reports code 7 and ends the thread.
        int i = 0;
        do
        {
            if(i >= 3)
                break;
            try
            {
                // A connection left open from earlier use is closed first, so open starts from a
                // closed connection.
                if(owner.isOpen())
                    owner.close();
                owner.open();
                break;
            }
            catch(Exception exception)
            {
                i++;
                owner.close();
                if(i >= 3)
                {
                    try
                    {
                        output.write((new StringBuffer()).append("L\u1ED7i k\u1EBFt n\u1ED1i m\u1EA1ng:[").append(exception.toString()).append("]").toString().getBytes("UTF-8"));
                    }
                    catch(Exception exception1) { }
                    NetConnection.getListener(owner).onProgress(7, -1L, -1L);
                    return;
                }
            }
        } while(true);
        try
        {
            NetStats.totalBytes += request.length;
            // The whole request is written and flushed on the output stream before the input
            // stream is opened, with a short sleep between the two.
            NetConnection.setOutput(owner, ((OutputConnection)NetConnection.getConnection(owner)).openDataOutputStream());
            NetConnection.getOutput(owner).write(request);
            NetConnection.getOutput(owner).flush();
            try
            {
                sleep(10L);
            }
            catch(Exception e) { }
            NetConnection.setInput(owner, ((InputConnection)NetConnection.getConnection(owner)).openDataInputStream());
            // The owner is marked connected and code 1 reported only once both streams exist.
            NetConnection.setConnected(owner, true);
            NetConnection.getListener(owner).onProgress(1, -1L, -1L);
            // Holding the input stream's lock keeps other code synchronized on the same stream out
            // while the reply is read through the shared buffer from NetConnection.getBuffer.
            synchronized(NetConnection.getInput(owner))
            {
                // 6-byte header, bytes 2..5 hold the payload length
                byte header[] = new byte[6];
                int k = 0;
                int j = 0;
                // A first read shorter than the 6 header bytes is completed to them; the stream
                // ending before them is an IOException, reported below.
                j = NetConnection.getInput(owner).read(NetConnection.getBuffer());
                if(j < header.length)
                {
                    if(j < 0)
                        j = 0;
                    NetConnection.getInput(owner).readFully(NetConnection.getBuffer(), j, header.length - j);
                    j = header.length;
                }
                System.arraycopy(NetConnection.getBuffer(), 0, header, 0, header.length);
                // Masking each byte stops sign extension; header bytes 2..5 of 0x00, 0x00, 0x01,
                // 0x2C give k = 256 + 44 = 300.
                k = (header[2] << 24 & 0xff000000) | (header[3] << 16 & 0xff0000) | (header[4] << 8 & 0xff00) | (header[5] & 0xff);
                // Payload bytes that came in the first read after the header are written and
                // counted, so a first read of 100 bytes starts the loop with received = 94.
                output.write(NetConnection.getBuffer(), header.length, j - header.length);
                int received = 0 + (j - header.length);
                // Code 2 first reports the total k with the received count given as -1.
                NetConnection.getListener(owner).onProgress(2, k, -1L);
                // Reads until the announced length arrives or the owner is cancelled or aborted. The
                // stream ending before that is an IOException, reported below.
                while(received < k && !NetConnection.isCancelled(owner) && !NetConnection.isAborted(owner))
                {
                    int count;
                    if((count = NetConnection.getInput(owner).read(NetConnection.getBuffer())) >= 0)
                    {
                        received += count;
                        output.write(NetConnection.getBuffer(), 0, count);
                        NetConnection.getListener(owner).onProgress(2, k, received);
                    } else
                        throw new EOFException();
                }

                // Code 8 is sent only when exactly k bytes arrived; a loop ended by cancel or
                // abort reports nothing here, though the bytes it did read stay in output.
                if(received == k)
                    NetConnection.getListener(owner).onProgress(8, k, received);
                // The received count is added even when the loop stopped short.
                NetStats.totalBytes += received;
            }
        }
        catch(IOException ioexception)
        {
            // The error text follows any payload already written to output, then code 4 is
            // reported.
            try
            {
                output.write((new StringBuffer()).append("L\u1ED7i t\u1EA3i d\u1EEF li\u1EC7u:[").append(ioexception.toString()).append("]").toString().getBytes("UTF-8"));
            }
            catch(IOException ioexception1) { }
            NetConnection.getListener(owner).onProgress(4, -1L, -1L);
            return;
        }
        finally
        {
            owner.close();
        }
    }

    private final NetConnection owner;
    private final ByteArrayOutputStream output;
    private final int limit;
    private final byte request[];
}
