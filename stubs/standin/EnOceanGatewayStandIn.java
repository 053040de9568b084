// Stand-in for the EnOcean serial gateway that the valletoEnOceanEvc driver talks to: it sits on one
// end of a pseudo-terminal pair made by socat and the network's serial port opens the other end.
// Frames as the driver's own ValletoEnOceanEvcMessageReq/Resp/Cov and LinkMessage read and write them:
//   host -> gateway  A5 5A cmdA cmdB p0..p8 sum(2..12) addr        (15 bytes)
//   gateway -> host  A5 5A addr FF cmdB q0..q7 sum(0..12)          (14 bytes, answers to FF requests)
//   telegram         A5 5A addr ORG d0..d3 id0..id3 status sum(0..12)
//                    B5 5B 01 dest0..dest3 rssi channel sum(14..22)  (24 bytes)
// It answers the FF requests from its own state (base and chip ID, filter/repeat/optional-data/
// compatibility modes, firmware, 64 filter channels), keeps the 6B telegrams the host sends for the
// test to read, and sends the radio telegrams a test asks for. With the filter mode on (00) it only
// passes telegrams whose sender is in a filter channel. setSilent(true) makes it answer nothing.
package standin;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class EnOceanGatewayStandIn implements Closeable
{
  public static final int EMPTY = 0xFF;

  /** Gateway address (byte 2 of the replies; requests to other addresses are ignored). */
  public final int address;
  /** IDs as the host shows them, most significant byte first (0xFF801280 shows "ff:80:12:80"). */
  public volatile int baseId = 0xFF801280;
  public volatile int chipId = 0x0512A3C4;
  /** Mode bytes as the F8 reply carries them: filter 00 = on, FF = off; the others FF = on. */
  public volatile int filterMode = 0xFF, repeatMode = 0x00, optionalData = 0xFF, compatibilityMode = 0x00;
  public volatile int[] firmware = {1, 2, 3};

  private final int[][] channels = new int[64][];          // org, func, type, id0..id3 (wire order)
  private final List<int[]> received = new ArrayList<>();  // every request frame from the host
  private volatile boolean silent;
  private Process socat;
  private InputStream in;
  private OutputStream out;
  private Thread reader;

  public EnOceanGatewayStandIn(int address) { this.address = address; }

  /** Starts socat and the reader; returns the device path the network's serial port opens. */
  public String start() throws IOException
  {
    String base = System.getProperty("java.io.tmpdir") + "/enocean-" + ProcessHandle.current().pid() + "-" + COUNT.incrementAndGet();
    File gw = new File(base + "-gw"), host = new File(base + "-host");
    socat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0,link=" + gw, "pty,raw,echo=0,link=" + host)
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    long end = System.currentTimeMillis() + 5000;
    while (!(gw.exists() && host.exists()))
    {
      if (System.currentTimeMillis() > end || !socat.isAlive()) { close(); throw new IOException("socat made no pty pair"); }
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new IOException(e); }
    }
    in = new FileInputStream(gw);
    out = new FileOutputStream(gw);
    reader = new Thread(this::read, "EnOcean gateway stand-in");
    reader.setDaemon(true);
    reader.start();
    return host.getPath();
  }

  public void close()
  {
    if (socat != null) socat.destroy();
    try { if (in != null) in.close(); } catch (IOException e) {}
    try { if (out != null) out.close(); } catch (IOException e) {}
  }

  public void setSilent(boolean silent) { this.silent = silent; }

  /** Channel ch as org, func, type, id0..id3 (id in wire order), or null when it is empty. */
  public synchronized int[] channel(int ch) { return channels[ch] == null ? null : channels[ch].clone(); }

  public synchronized void setChannel(int ch, int org, int[] id) { channels[ch] = new int[] {org, 0, 0, id[0], id[1], id[2], id[3]}; }

  /** Request frames received so far (each A5 5A cmdA cmdB ... addr). */
  public synchronized List<int[]> requests() { return new ArrayList<>(received); }

  /** The telegrams (cmdA 6B) the host has sent, oldest first. */
  public synchronized List<int[]> telegrams()
  {
    List<int[]> l = new ArrayList<>();
    for (int[] f : received) if (f[2] == 0x6B) l.add(f);
    return l;
  }

  /** Forgets the received frames. */
  public synchronized void clearRequests() { received.clear(); }

  /**
   * Sends a radio telegram from sender (as "01:8a:0b:ff", the order it has on air). data are the
   * profile's data bytes: DB3..DB0 for a 4BS telegram (ORG A5, or 07 in compatibility mode), the
   * single DB0 for RPS/1BS (ORG F6/D5, or 05/06). F6/D5 carry it in the last data byte, 05/06 in the
   * first, as the driver reads them. rssi is the signal strength in -dBm (70 = -70 dBm). Returns
   * false when the filter mode is on and no filter channel holds the sender.
   */
  public boolean sendTelegram(int org, int[] data, String sender, int status, int rssi) throws IOException
  {
    int[] id = new int[4];
    String[] p = sender.split(":");
    for (int i = 0; i < 4; i++) id[i] = Integer.parseInt(p[i], 16);
    int ch = EMPTY;
    synchronized (this)
    {
      for (int c = 0; c < 64 && ch == EMPTY; c++)
        if (channels[c] != null && channels[c][3] == id[0] && channels[c][4] == id[1] && channels[c][5] == id[2] && channels[c][6] == id[3]) ch = c;
    }
    if (filterMode == 0x00 && ch == EMPTY) return false;
    int[] f = new int[24];
    f[0] = 0xA5; f[1] = 0x5A; f[2] = address; f[3] = org;
    if (data.length == 4) System.arraycopy(data, 0, f, 4, 4);
    else f[org == 0xF6 || org == 0xD5 ? 7 : 4] = data[0];
    System.arraycopy(id, 0, f, 8, 4);
    f[12] = status;
    f[13] = sum(f, 0, 13);
    f[14] = 0xB5; f[15] = 0x5B; f[16] = 0x01;
    f[17] = f[18] = f[19] = f[20] = 0xFF;
    f[21] = rssi; f[22] = ch;
    f[23] = sum(f, 14, 23);
    write(f);
    return true;
  }

  // ---- internals ----

  private void read()
  {
    try
    {
      int[] f = new int[15];
      while (true)
      {
        int b = in.read();
        if (b < 0) return;
        if (b != 0xA5) continue;
        if ((b = in.read()) != 0x5A) continue;
        f[0] = 0xA5; f[1] = 0x5A;
        for (int i = 2; i < 15; i++) if ((f[i] = in.read()) < 0) return;
        if (f[13] != sum(f, 2, 13)) continue;
        synchronized (this) { received.add(f.clone()); }
        if (f[14] == address && f[2] == 0xFF && !silent) answer(f);
      }
    }
    catch (IOException e) { /* line closed */ }
  }

  private void answer(int[] f) throws IOException
  {
    int cmd = f[3];
    int[] q = new int[8];
    int ch = f[4];
    synchronized (this)
    {
      switch (cmd)
      {
        case 0xF9:                                    // base and chip ID, least significant byte first
          for (int i = 0; i < 4; i++) { q[i] = (baseId >>> (8 * i)) & 0xFF; q[4 + i] = (chipId >>> (8 * i)) & 0xFF; }
          break;
        case 0xFF:                                    // write configuration, echoed like F8
          filterMode = f[4]; repeatMode = f[5]; optionalData = f[6];
        case 0xF8:
          q[0] = filterMode; q[1] = repeatMode; q[2] = optionalData; q[3] = compatibilityMode;
          break;
        case 0xF7:
          q[0] = firmware[0]; q[1] = firmware[1]; q[2] = firmware[2];
          break;
        case 0xF3:                                    // write channel: ch org func type 00 id0..id3
          if (ch < 64) channels[ch] = new int[] {f[5], f[6], f[7], f[9], f[10], f[11], f[12]};
        case 0xFA:                                    // read channel: ch org func type id0..id3, empty id FF
          int[] c = ch < 64 ? channels[ch] : null;
          q[0] = ch;
          if (c == null) { q[4] = q[5] = q[6] = q[7] = EMPTY; }
          else { q[1] = c[0]; q[2] = c[1]; q[3] = c[2]; q[4] = c[3]; q[5] = c[4]; q[6] = c[5]; q[7] = c[6]; }
          break;
        case 0xFC:                                    // clear channel, FE clears all: ch org id0..id3
          if (ch == 0xFE) java.util.Arrays.fill(channels, null);
          else if (ch < 64) channels[ch] = null;
          q[0] = ch; q[2] = q[3] = q[4] = q[5] = EMPTY;
          break;
        default:
          return;
      }
    }
    int[] r = new int[14];
    r[0] = 0xA5; r[1] = 0x5A; r[2] = address; r[3] = 0xFF; r[4] = cmd;
    System.arraycopy(q, 0, r, 5, 8);
    r[13] = sum(r, 0, 13);
    write(r);
  }

  private synchronized void write(int[] frame) throws IOException
  {
    byte[] b = new byte[frame.length];
    for (int i = 0; i < b.length; i++) b[i] = (byte)frame[i];
    out.write(b);
    out.flush();
  }

  private static int sum(int[] f, int from, int to)
  {
    int s = 0;
    for (int i = from; i < to; i++) s += f[i];
    return s & 0xFF;
  }

  private static final AtomicInteger COUNT = new AtomicInteger();
}
