// Stand-in for the I/O terminal controller's I/O server: the TCP server (127.0.0.1:2015 on the
// controller) that the valletoScaIo network talks to. It speaks the frame of
// ValletoScaIoLinkMessage (tid u16, 'i' 'o', len u16, body) with the bodies of the project's
// ValletoScaIoMessageReq/Resp, Cfg, Raw, Cov, CovRx and Dali2Event messages, and answers from its
// own state: a list of terminals given at start, channel values, input configuration, serial
// modes, config keys, block mode. Tests change that state through the methods below.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class ScaIoServerStandIn implements Closeable
{
  // error bits, as BValletoScaIoProxyExt decodes them
  public static final long ERR_INVALID_CFG = 0x10;
  public static final long ERR_WRONG_SLICE = 0x10000;
  public static final long ERR_WRONG_CHANNEL = 0x20000;
  public static final long ERR_WRONG_COMMAND = 0x40000;
  public static final long ERR_BLOCKED = 0x400000;

  /** One terminal of the I/O station; terminals are numbered 1.. in the order given. */
  public static final class Terminal
  {
    public final int sliceType;
    public final int channels;
    public final String structure;

    public Terminal(int sliceType, int channels, String structure)
    {
      this.sliceType = sliceType;
      this.channels = channels;
      this.structure = structure;
    }

    long id() { return (sliceType & 0xFFFFL) | ((long)channels << 16); }
    boolean isDali() { return sliceType == 12 || sliceType == 16 || sliceType == 24; }
  }

  /** One request as received, for tests that check what the driver sent. */
  public static final class Request
  {
    public final int cmd;
    public final int terminal;
    public final int channel;
    public final long lValue;
    public final int hold;
    /** structure (37), config key (31/32) */
    public final String text;
    /** raw data (27/29/39), config value (32) as bytes */
    public final byte[] data;

    Request(int cmd, int terminal, int channel, long lValue, int hold, String text, byte[] data)
    {
      this.cmd = cmd; this.terminal = terminal; this.channel = channel; this.lValue = lValue;
      this.hold = hold; this.text = text; this.data = data;
    }
  }

  private static final class Sub
  {
    final Conn conn; final int terminal, channel, readCmd, hold; volatile long expires;
    Sub(Conn conn, int terminal, int channel, int readCmd, int hold) { this.conn = conn; this.terminal = terminal; this.channel = channel; this.readCmd = readCmd; this.hold = hold; }
  }

  private static final class Forced
  {
    final int cmd; final long error; int times;
    Forced(int cmd, long error, int times) { this.cmd = cmd; this.error = error; this.times = times; }
  }

  private final ServerSocket server;
  private final List<Terminal> terminals;
  private final List<Conn> conns = new CopyOnWriteArrayList<>();
  private final List<Request> log = new CopyOnWriteArrayList<>();
  private final List<Forced> forced = new ArrayList<>();
  private final Map<String, Sub> subs = new ConcurrentHashMap<>();
  private final Map<Long, Double> values = new ConcurrentHashMap<>();
  private final Map<Long, Long> channelErrors = new ConcurrentHashMap<>();
  private final Map<Long, Long> configs = new ConcurrentHashMap<>();
  private final Map<Integer, Long> serialModes = new ConcurrentHashMap<>();
  private final Map<Integer, byte[]> mpBusAnswers = new ConcurrentHashMap<>();
  private final Map<String, String> cfg = new ConcurrentHashMap<>();
  private volatile Function<byte[], byte[]> mpBusHandler;
  private volatile boolean blocked;
  private volatile boolean legacy;
  private volatile int restarts;
  private volatile boolean closed;

  /**
   * Starts the server on 127.0.0.1.
   *
   * @param port       TCP port, 0 for a free one (see getPort)
   * @param terminals  the terminals of the station, numbered 1.. in this order
   */
  public ScaIoServerStandIn(int port, List<Terminal> terminals) throws IOException
  {
    this.terminals = new ArrayList<>(terminals);
    this.server = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
    Thread t = new Thread(this::acceptLoop, "ScaIoServerStandIn-accept");
    t.setDaemon(true);
    t.start();
  }

  public ScaIoServerStandIn(int port, Terminal... terminals) throws IOException
  {
    this(port, Arrays.asList(terminals));
  }

  public int getPort() { return server.getLocalPort(); }

  @Override
  public void close()
  {
    closed = true;
    try { server.close(); } catch (IOException e) { }
    for (Conn c : conns) c.close();
  }

////////////////////////////////////////////////////////////////
// test API
////////////////////////////////////////////////////////////////

  /**
   * Sets a channel value as the terminal would measure it and sends a change-of-value frame to
   * every driver that subscribed the channel by a read. The channel is the one on the wire
   * (0-based, DALI channels as on the bus).
   */
  public void setChannelValue(int terminal, int channel, double value)
  {
    values.put(key(terminal, channel), value);
    sendCovs(terminal, channel);
  }

  /** Channel value as last written or set, null if never. */
  public Double getChannelValue(int terminal, int channel) { return values.get(key(terminal, channel)); }

  /** Error bits reported by reads and change-of-value frames of the channel (0 = none). */
  public void setChannelError(int terminal, int channel, long error)
  {
    channelErrors.put(key(terminal, channel), error);
    sendCovs(terminal, channel);
  }

  /** Input configuration (24) of the channel, null if none or released (26). */
  public Long getChannelConfig(int terminal, int channel) { return configs.get(key(terminal, channel)); }

  /** Serial mode (28) of the terminal, null if none since start or restart. */
  public Long getSerialMode(int terminal) { return serialModes.get(terminal); }

  /** The next {@code times} requests with this command get only these error bits. */
  public void failNext(int cmd, long error, int times)
  {
    synchronized (forced) { forced.add(new Forced(cmd, error, times)); }
  }

  /** While blocked, every reply carries ERR_BLOCKED until a block request (38) arrives. */
  public void setBlocked(boolean blocked) { this.blocked = blocked; }

  /** An older I/O server: it does not know the block request 38 and drops the connection on it. */
  public void setLegacy(boolean legacy) { this.legacy = legacy; }

  public int getRestartCount() { return restarts; }

  public void setConfig(String key, String value) { cfg.put(key, value); }

  public String getConfig(String key) { return cfg.get(key); }

  /** Receives the bytes a driver sends with 29 and returns the bus answer (null = none). */
  public void setMpBusHandler(Function<byte[], byte[]> handler) { this.mpBusHandler = handler; }

  /** Sends an unsolicited DALI-2 event (40). */
  public void sendDali2Event(int terminal, int channel, byte[] payload)
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    b.write(40); b.write(terminal); b.write(channel);
    b.write(payload, 0, payload.length);
    broadcast(b.toByteArray());
  }

  /** Sends unsolicited serial data (94) of the terminal, as a bus device would. */
  public void sendSerialData(int terminal, byte[] data) { broadcast(covRx(terminal, data)); }

  public List<Request> requests() { return new ArrayList<>(log); }

  public List<Request> requests(int cmd)
  {
    List<Request> r = new ArrayList<>();
    for (Request q : log) if (q.cmd == cmd) r.add(q);
    return r;
  }

  public void clearRequests() { log.clear(); }

////////////////////////////////////////////////////////////////
// connection
////////////////////////////////////////////////////////////////

  private void acceptLoop()
  {
    while (!closed) {
      try {
        Socket s = server.accept();
        Conn c = new Conn(s);
        conns.add(c);
        Thread t = new Thread(c::readLoop, "ScaIoServerStandIn-conn");
        t.setDaemon(true);
        t.start();
      } catch (IOException e) {
        if (closed) return;
      }
    }
  }

  private final class Conn
  {
    final Socket socket;
    final OutputStream out;

    Conn(Socket socket) throws IOException { this.socket = socket; this.out = socket.getOutputStream(); }

    void readLoop()
    {
      try (InputStream in = socket.getInputStream()) {
        DataInputStream din = new DataInputStream(in);
        while (true) {
          int tid = din.readUnsignedShort();
          int m1 = din.readUnsignedByte(), m2 = din.readUnsignedByte();
          if (m1 != 'i' || m2 != 'o') break;
          int len = din.readUnsignedShort();
          byte[] body = new byte[len];
          din.readFully(body);
          byte[] reply = handle(this, body);
          if (reply != null) send(tid, reply);
          // the MP-bus answer follows the reply to the receive request
          if (len >= 2 && (body[0] & 0xFF) == 30) {
            byte[] answer = mpBusAnswers.remove(body[1] & 0xFF);
            if (answer != null) send(0, covRx(body[1] & 0xFF, answer));
          }
        }
      } catch (IOException e) {
        // connection closed
      } finally {
        close();
      }
    }

    void send(int tid, byte[] body)
    {
      byte[] f = new byte[body.length + 6];
      f[0] = (byte)(tid >> 8); f[1] = (byte)tid; f[2] = 'i'; f[3] = 'o';
      f[4] = (byte)(body.length >> 8); f[5] = (byte)body.length;
      System.arraycopy(body, 0, f, 6, body.length);
      try {
        synchronized (out) { out.write(f); out.flush(); }
      } catch (IOException e) {
        close();
      }
    }

    void close()
    {
      conns.remove(this);
      subs.values().removeIf(s -> s.conn == this);
      try { socket.close(); } catch (IOException e) { }
    }
  }

  private void broadcast(byte[] body) { for (Conn c : conns) c.send(0, body); }

////////////////////////////////////////////////////////////////
// requests
////////////////////////////////////////////////////////////////

  private byte[] handle(Conn conn, byte[] body) throws IOException
  {
    DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(body));
    int cmd = in.readUnsignedByte();
    switch (cmd) {
      case 27: case 29: case 30: case 39: return handleRaw(cmd, in, body);
      case 31: case 32: return handleCfg(cmd, in);
      default: break;
    }
    if (cmd > 64) return null;
    int terminal = in.readUnsignedByte();
    int channel = in.readUnsignedByte();
    if (cmd == 37) {
      String structure = readString(in);
      log.add(new Request(cmd, terminal, 0, 0, 0, structure, null));
      Long err = takeForced(cmd);
      if (err != null || blocked) return reply(cmd, terminal, 0, err != null ? err : ERR_BLOCKED).bytes();
      return structureLookup(terminal, structure);
    }
    long covTime = 0, lValue = 0; double fValue = 0; int hold = 0;
    if (body.length >= 23) {
      covTime = in.readInt() & 0xFFFFFFFFL;
      in.readInt(); // minimum send time: the stand-in sends every change
      lValue = in.readInt() & 0xFFFFFFFFL;
      fValue = in.readFloat();
      hold = in.readInt();
    }
    log.add(new Request(cmd, terminal, channel, lValue, hold, null, null));

    if (cmd == 38) {
      // the block request: an older server does not know it and drops the connection
      if (legacy) { conn.close(); return null; }
      blocked = false;
      return reply(cmd, terminal, channel, 0).bytes();
    }
    Long forcedErr = takeForced(cmd);
    if (forcedErr != null) return reply(cmd, terminal, channel, forcedErr).bytes();
    if (blocked) return reply(cmd, terminal, channel, ERR_BLOCKED).bytes();

    if (terminal == 0) {
      switch (cmd) {
        case 25: { Body o = reply(cmd, 0, channel, 0); o.writeInt(0); writeString(o, ""); return o.bytes(); }
        case 23: return restart();
        default: return reply(cmd, terminal, channel, ERR_WRONG_SLICE).bytes();
      }
    }
    Terminal term = terminal(terminal);
    if (term == null) return reply(cmd, terminal, channel, ERR_WRONG_SLICE).bytes();

    switch (cmd) {
      case 25: case 36: {
        Body o = reply(cmd, terminal, channel, 0);
        o.writeInt((int)term.id());
        writeString(o, term.structure);
        return o.bytes();
      }
      case 28:
        serialModes.put(terminal, lValue);
        return reply(cmd, terminal, channel, 0).bytes();
      default:
        break;
    }
    if (!term.isDali() && channel >= term.channels) return reply(cmd, terminal, channel, ERR_WRONG_CHANNEL).bytes();
    long k = key(terminal, channel);
    switch (cmd) {
      case 1: case 3: values.put(k, (double)lValue); break;           // DO, counter preset
      case 2: case 4: case 33: values.put(k, fValue); break;          // AO volt, DALI level, AO amp
      case 5: break;                                                 // DALI command: kept in the log
      case 24: configs.put(k, lValue); break;                        // input configuration
      case 26: configs.remove(k); break;                             // release (null write, auto input): the configuration goes, a value stays
      case 7: case 8: case 9: case 10: case 11: case 13: case 14:
      case 15: case 16: case 18: case 19: case 20: case 21: case 34: {
        if (covTime > 0) {
          final int h = hold;
          Sub s = subs.computeIfAbsent(k + "/" + cmd + "/" + h, x -> new Sub(conn, terminal, channel, cmd, h));
          s.expires = System.currentTimeMillis() + covTime;
        }
        Body o = reply(cmd, terminal, channel, channelErrors.getOrDefault(k, 0L));
        writeValue(o, cmd, values.getOrDefault(k, 0d), hold);
        return o.bytes();
      }
      default:
        return reply(cmd, terminal, channel, ERR_WRONG_COMMAND).bytes();
    }
    return reply(cmd, terminal, channel, 0).bytes();
  }

  private byte[] restart()
  {
    restarts++;
    // the restarted I/O system has lost the configuration sent to it
    configs.clear();
    serialModes.clear();
    subs.clear();
    return new byte[] { 23, 0, 0, 0, 0, 0, 0 };
  }

  // 37: the terminal whose structure is asked for; its number goes into the float, 0 if none
  private byte[] structureLookup(int terminal, String structure) throws IOException
  {
    int found = 0;
    for (int i = 0; i < terminals.size(); i++)
      if (terminals.get(i).structure.equals(structure)) { found = i + 1; break; }
    Terminal t = found > 0 ? terminals.get(found - 1) : terminal(terminal);
    Body o = reply(37, terminal, 0, 0);
    o.writeInt(t == null ? 0 : (int)t.id());
    o.writeFloat(found);
    writeString(o, found > 0 ? structure : "");
    return o.bytes();
  }

  private byte[] handleRaw(int cmd, DataInputStream in, byte[] body) throws IOException
  {
    int terminal = in.readUnsignedByte();
    int skip = cmd == 39 ? 3 : 2;
    byte[] data = cmd == 30 ? new byte[0] : Arrays.copyOfRange(body, Math.min(skip, body.length), body.length);
    log.add(new Request(cmd, terminal, 0, 0, 0, null, data));
    Long forcedErr = takeForced(cmd);
    long err = forcedErr != null ? forcedErr : terminal(terminal) == null ? ERR_WRONG_SLICE : 0;
    Body o = new Body();
    o.writeByte(cmd);
    o.writeInt((int)err);
    if (err != 0) return o.bytes();
    switch (cmd) {
      case 27: { byte[] answer = daliRaw(terminal, data); o.write(answer); break; }
      case 29: {
        Function<byte[], byte[]> h = mpBusHandler;
        byte[] answer = h == null ? null : h.apply(data);
        if (answer != null) mpBusAnswers.put(terminal, answer); else mpBusAnswers.remove(terminal);
        break;
      }
      default: break;
    }
    return o.bytes();
  }

  // A DALI forward frame: address byte (YAAAAAAS) and data byte. Direct arc power sets the level
  // of one lamp (or all, broadcast 0xFE); QUERY ACTUAL LEVEL (0xA0) answers the lamp's level.
  private byte[] daliRaw(int terminal, byte[] frame)
  {
    if (frame.length < 2) return new byte[0];
    int addr = frame[0] & 0xFF, op = frame[1] & 0xFF;
    boolean command = (addr & 1) != 0;
    if (!command && addr == 0xFE) {
      for (int lamp = 0; lamp < 64; lamp++) values.put(key(terminal, lamp), op * 100.0 / 254);
      return new byte[0];
    }
    // Group addresses (100GGGGS) and special commands change no level and get no answer in this
    // stub, and neither does a broadcast command (0xFF, S bit set). On a DALI bus, a frame sent to
    // a group address reaches every lamp in that group.
    if ((addr & 0x80) != 0) return new byte[0];
    int lamp = (addr >> 1) & 0x3F;
    // A data byte of 0xFF is stored here as a level, 255 * 100 / 254 (about 100.4). In DALI,
    // direct arc power 0xFF is MASK, which leaves the lamp's level unchanged. The broadcast branch
    // above stores it in the same way.
    if (!command) { values.put(key(terminal, lamp), op * 100.0 / 254); return new byte[0]; }
    if (op == 0xA0) return new byte[] { (byte)Math.round(values.getOrDefault(key(terminal, lamp), 0d) * 254 / 100) };
    return new byte[0];
  }

  private byte[] handleCfg(int cmd, DataInputStream in) throws IOException
  {
    in.readUnsignedByte();
    String k = readString(in);
    String v = cmd == 32 ? readString(in) : null;
    log.add(new Request(cmd, 0, 0, 0, 0, k, v == null ? null : v.getBytes(StandardCharsets.US_ASCII)));
    Long forcedErr = takeForced(cmd);
    Body o = new Body();
    o.writeByte(cmd);
    if (forcedErr != null) {
      o.writeInt((int)(long)forcedErr);
      if (cmd == 31) writeString(o, "");
    } else if (cmd == 31) {
      String value = cfg.get(k);
      o.writeInt(value == null ? (int)ERR_INVALID_CFG : 0);
      writeString(o, value == null ? "" : value);
    } else {
      cfg.put(k, v);
      o.writeInt(0);
    }
    return o.bytes();
  }

////////////////////////////////////////////////////////////////
// change of value
////////////////////////////////////////////////////////////////

  private void sendCovs(int terminal, int channel)
  {
    long now = System.currentTimeMillis();
    long k = key(terminal, channel);
    for (Iterator<Sub> it = subs.values().iterator(); it.hasNext(); ) {
      Sub s = it.next();
      if (s.terminal != terminal || s.channel != channel) continue;
      if (s.expires < now) { it.remove(); continue; }
      try {
        Body o = new Body();
        o.writeByte(64 + s.readCmd);
        o.writeByte(terminal);
        o.writeByte(channel);
        o.writeInt((int)(long)channelErrors.getOrDefault(k, 0L));
        writeValue(o, s.readCmd, values.getOrDefault(k, 0d), s.hold);
        s.conn.send(0, o.bytes());
      } catch (IOException e) {
        it.remove();
      }
    }
  }

  private static byte[] covRx(int terminal, byte[] data)
  {
    byte[] b = new byte[data.length + 6];
    b[0] = 94; b[1] = (byte)terminal;
    System.arraycopy(data, 0, b, 6, data.length);
    return b;
  }

////////////////////////////////////////////////////////////////
// encoding
////////////////////////////////////////////////////////////////

  // the value layout of read replies and change-of-value frames, by read command
  private static void writeValue(DataOutputStream o, int readCmd, double v, int hold) throws IOException
  {
    switch (readCmd) {
      case 7: case 8: o.writeInt(v != 0 ? 1 : 0); break;
      case 15: case 16: case 21: o.writeInt((int)(long)v); break;
      case 9: o.writeFloat((float)v); o.writeInt(0); break;
      case 19: o.writeInt(v != 0 ? 1 : 0); o.writeInt(hold); break;
      case 20: o.writeFloat((float)v); o.writeInt(hold); break;
      default: o.writeFloat((float)v); break;
    }
  }

  private static Body reply(int cmd, int terminal, int channel, long err) throws IOException
  {
    Body o = new Body();
    o.writeByte(cmd); o.writeByte(terminal); o.writeByte(channel); o.writeInt((int)err);
    return o;
  }

  private static final class Body extends DataOutputStream
  {
    Body() { super(new ByteArrayOutputStream()); }
    byte[] bytes() throws IOException { flush(); return ((ByteArrayOutputStream)out).toByteArray(); }
  }

  private static void writeString(DataOutputStream o, String s) throws IOException
  {
    o.write(s.getBytes(StandardCharsets.US_ASCII));
    o.writeByte(0);
  }

  private static String readString(DataInputStream in) throws IOException
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    int c;
    while (in.available() > 0 && (c = in.readUnsignedByte()) != 0) b.write(c);
    return new String(b.toByteArray(), StandardCharsets.US_ASCII);
  }

  private Long takeForced(int cmd)
  {
    synchronized (forced) {
      for (Iterator<Forced> it = forced.iterator(); it.hasNext(); ) {
        Forced f = it.next();
        if (f.cmd != cmd) continue;
        if (--f.times <= 0) it.remove();
        return f.error;
      }
    }
    return null;
  }

  private Terminal terminal(int number)
  {
    return number >= 1 && number <= terminals.size() ? terminals.get(number - 1) : null;
  }

  private static long key(int terminal, int channel) { return ((long)terminal << 16) | (channel & 0xFFFF); }
}
