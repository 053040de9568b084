// Stand-in for the MP-bus devices (actuators, sensors, data pool devices) wired to the I/O
// controller's MpBus terminal. Up to 16 devices, each with a series number, an MP address and the
// registers that the command codes read and write. It answers the request frame that the
// project's ScaIoMpFuncs builds:
//   request: address, command code, answer length, parameter length, parameters, check byte
//   answer:  address, status, data length, data, check byte   (check = XOR of the bytes before)
// Status 0 carries the data (always as many bytes as the request asked for, taken from the
// register and padded with zeros); any other status is an error code and carries no data. A
// device that is silent, absent or addressed through a corrupt frame does not answer (null).
// The I/O server stand-in hands it the bytes of MpBus request 29 (setMpBusHandler(this::handle))
// and sends the answer back as unsolicited 94.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MpBusStandIn
{
  // command codes
  public static final int GET_SERIES_NO = 0x01;
  public static final int SET_MP_ADDRESS = 0x02;
  public static final int GET_FIRMWARE = 0x03;
  public static final int GET_OUTPUT = 0x04;
  public static final int GET_STRING_ADDRESS = 0x05;
  public static final int PEEK = 0x06;
  public static final int GET_STATE = 0x0A;
  public static final int GET_SETTINGS = 0x0B;
  public static final int GET_STRESS = 0x0C;
  public static final int SET_FORCED_CONTROL = 0x0E;
  public static final int GET_MIN_MID_MAX = 0x10;
  public static final int GET_MODULE_CONFIG = 0x11;
  public static final int GET_TRANSIT_TIME = 0x12;
  public static final int GET_BUS_WATCHDOG = 0x13;
  public static final int GET_VSETTINGS = 0x14;
  public static final int GET_EXT_EVENT = 0x15;
  public static final int GET_MALFUNCTION_STATE = 0x1A;
  public static final int GET_MALFUNCTION_MASK = 0x1B;
  public static final int GET_DAMPER_POS = 0x1C;
  public static final int RESET_MALFUNCTION_STATE = 0x1D;
  public static final int GET_RELATIVE = 0x24;
  public static final int SET_RELATIVE = 0x25;
  public static final int GET_SENSOR_VALUES = 0x30;
  public static final int GET_FLOW = 0x39;
  public static final int START_ADAPTION = 0x40;
  public static final int SET_SPEC_FUNC = 0x41;
  public static final int GET_FORCED = 0x4B;
  public static final int START_TESTRUN_FIRE = 0x56;
  public static final int GET_DATA = 0x6F;
  public static final int SET_DATA = 0x70;
  public static final int LOGIN = 0x71;

  /** Address of the set address request, which every device hears. */
  public static final int BROADCAST = 18;

  // error codes sent as status
  public static final int ERR_UNKNOWN_COMMAND = 1;
  public static final int ERR_WRONG_PARAMETER = 2;
  public static final int ERR_UNKNOWN_DATA_ID = 3;

  static final int MAX_DEVICES = 16;
  static final int STRING_ADDRESS = 0x40;

  // commands answered straight from their register
  static final int[] REGISTER_READS = { GET_FIRMWARE, GET_OUTPUT, GET_STRING_ADDRESS, GET_STATE,
    GET_SETTINGS, GET_STRESS, GET_MIN_MID_MAX, GET_MODULE_CONFIG, GET_TRANSIT_TIME, GET_BUS_WATCHDOG,
    GET_VSETTINGS, GET_EXT_EVENT, GET_MALFUNCTION_STATE, GET_MALFUNCTION_MASK, GET_DAMPER_POS,
    GET_RELATIVE, GET_SENSOR_VALUES, GET_FLOW, GET_FORCED };

  /** One device on the bus. Registers are keyed by command code; writes store their parameters. */
  public static final class Device
  {
    String seriesNo;
    int address;
    int seriesNoB5;
    int seriesNoB6;
    boolean silent;
    final Map<Integer, byte[]> registers = new HashMap<>();
    final Map<Integer, Long> data = new HashMap<>();
    final byte[] memory = new byte[256];

    Device(String seriesNo, int address)
    {
      this.seriesNo = seriesNo;
      this.address = address;
    }

    public synchronized String getSeriesNo() { return seriesNo; }
    public synchronized void setSilent(boolean silent) { this.silent = silent; }

    /** Bytes 5 and 6 of the series number answer. */
    public synchronized void setSeriesNoBytes(int b5, int b6) { seriesNoB5 = b5; seriesNoB6 = b6; }

    public synchronized void setRegister(int cc, int... bytes)
    {
      byte[] b = new byte[bytes.length];
      for (int i = 0; i < b.length; i++) b[i] = (byte)bytes[i];
      registers.put(cc, b);
    }

    /** The register of a command code (for write commands the last parameters), or an empty array. */
    public synchronized byte[] getRegister(int cc)
    {
      byte[] b = registers.get(cc);
      return b == null ? new byte[0] : b.clone();
    }

    /** Adds or changes a data pool value. */
    public synchronized void setData(int id, long value) { data.put(id, value); }
    public synchronized Long getData(int id) { return data.get(id); }

    /** Puts the designation text into memory and its address into the string address register. */
    public synchronized void setDesignation(String text)
    {
      Arrays.fill(memory, STRING_ADDRESS, STRING_ADDRESS + 32, (byte)' ');
      byte[] t = text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
      System.arraycopy(t, 0, memory, STRING_ADDRESS, Math.min(t.length, 32));
      setRegister(GET_STRING_ADDRESS, 0, 0, 0, 0, STRING_ADDRESS >> 8, STRING_ADDRESS & 0xFF);
    }

    // state word: bits 0-7 in byte 1, 8-15 in byte 2, 16-23 in byte 4
    void setStateBit(int bit, boolean on)
    {
      byte[] s = Arrays.copyOf(registers.getOrDefault(GET_STATE, new byte[0]), 7);
      int idx = bit < 8 ? 0 : bit < 16 ? 1 : 3;
      int mask = 1 << (bit % 8);
      s[idx] = (byte)(on ? (s[idx] | mask) : (s[idx] & ~mask));
      registers.put(GET_STATE, s);
    }

    synchronized byte[] answer(int cc, int alen, byte[] p)
    {
      for (int r : REGISTER_READS)
        if (r == cc) return data(registers.get(cc), alen);
      switch (cc)
      {
        case GET_SERIES_NO: {
          int g1 = Integer.parseInt(seriesNo.substring(0, 5));
          int g2 = Integer.parseInt(seriesNo.substring(6, 11));
          int g4 = Integer.parseInt(seriesNo.substring(16));
          return data(new byte[] { (byte)(g1 >> 8), (byte)g1, (byte)(g2 >> 8), (byte)g2,
            (byte)seriesNoB5, (byte)seriesNoB6, (byte)g4 }, alen);
        }
        case PEEK: {
          if (p.length < 3) return error(ERR_WRONG_PARAMETER);
          int at = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF);
          int len = p[2] & 0xFF;
          if (at + len > memory.length) return error(ERR_WRONG_PARAMETER);
          return data(Arrays.copyOfRange(memory, at, at + len), alen);
        }
        case GET_DATA: {
          if (p.length < 2) return error(ERR_WRONG_PARAMETER);
          Long v = data.get(((p[0] & 0xFF) << 8) | (p[1] & 0xFF));
          if (v == null) return error(ERR_UNKNOWN_DATA_ID);
          byte[] b = new byte[alen];
          for (int i = 0; i < alen; i++) b[i] = (byte)(v >> (8 * (alen - 1 - i)));
          return b;
        }
        case SET_DATA: {
          if (p.length < 3) return error(ERR_WRONG_PARAMETER);
          int id = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF);
          if (!data.containsKey(id)) return error(ERR_UNKNOWN_DATA_ID);
          long v = 0;
          for (int i = 2; i < p.length; i++) v = (v << 8) | (p[i] & 0xFF);
          data.put(id, v);
          return written(cc, p, alen);
        }
        case SET_FORCED_CONTROL: {
          if (p.length < 1) return error(ERR_WRONG_PARAMETER);
          byte[] f = Arrays.copyOf(registers.getOrDefault(GET_FORCED, new byte[0]), 2);
          f[0] = p[0];
          registers.put(GET_FORCED, f);
          setStateBit(5, p[0] != 0);
          return written(cc, p, alen);
        }
        case RESET_MALFUNCTION_STATE: {
          if (p.length < 1) return error(ERR_WRONG_PARAMETER);
          byte[] m = Arrays.copyOf(registers.getOrDefault(GET_MALFUNCTION_STATE, new byte[0]), 1);
          m[0] = (byte)(m[0] & ~p[0]);
          registers.put(GET_MALFUNCTION_STATE, m);
          return written(cc, p, alen);
        }
        case SET_RELATIVE: {
          if (p.length < 2) return error(ERR_WRONG_PARAMETER);
          // the drive runs to the new setpoint at once: actual and setpoint both take it
          byte[] r = Arrays.copyOf(registers.getOrDefault(GET_RELATIVE, new byte[0]), 4);
          r[0] = r[2] = p[0];
          r[1] = r[3] = p[1];
          registers.put(GET_RELATIVE, r);
          return written(cc, p, alen);
        }
        case START_ADAPTION: {
          int code = p.length < 1 ? 0 : p[0] & 0xFF;
          if (code == 0xAA) setStateBit(8, true);        // synchronisation
          else if (code == 0x55) setStateBit(9, true);   // adaption
          else if (code == 0x61) setStateBit(10, true);  // test run
          else return error(ERR_WRONG_PARAMETER);
          return written(cc, p, alen);
        }
        case START_TESTRUN_FIRE: {
          int code = p.length < 1 ? 0 : p[0] & 0xFF;
          if (code == 0x61) setStateBit(12, true);       // fire test run
          else if (code == 0x62) setStateBit(14, true);  // damper test
          else return error(ERR_WRONG_PARAMETER);
          return written(cc, p, alen);
        }
        case SET_SPEC_FUNC:
        case LOGIN:
          return written(cc, p, alen);
        default:
          return error(ERR_UNKNOWN_COMMAND);
      }
    }

    private byte[] written(int cc, byte[] p, int alen)
    {
      registers.put(cc, p.clone());
      return new byte[alen];
    }

    boolean matchesSeriesNo(byte[] p)
    {
      int g1 = Integer.parseInt(seriesNo.substring(0, 5));
      int g2 = Integer.parseInt(seriesNo.substring(6, 11));
      int g4 = Integer.parseInt(seriesNo.substring(16));
      return p[0] == (byte)(g1 >> 8) && p[1] == (byte)g1 && p[2] == (byte)(g2 >> 8)
        && p[3] == (byte)g2 && p[4] == (byte)g4;
    }
  }

  private final List<Device> devices = new ArrayList<>();

  /** Adds a device with series number "AAAAA-BBBBB-CCC-DDD" at MP address 1 to 16 (0: none). */
  public synchronized Device addDevice(String seriesNo, int address)
  {
    if (devices.size() >= MAX_DEVICES) throw new IllegalStateException("the MP-bus holds at most 16 devices");
    Device d = new Device(seriesNo, address);
    devices.add(d);
    return d;
  }

  /** The device now at this address that is not silent (a silent device counts as removed), or null. */
  public synchronized Device getDevice(int address)
  {
    for (Device d : devices)
      synchronized (d) { if (d.address == address && address != 0 && !d.silent) return d; }
    return null;
  }

  /** Handles one request frame; returns the answer frame, or null when no device answers. */
  public synchronized byte[] handle(byte[] request)
  {
    if (request == null || request.length < 5) return null;
    int plen = request[3] & 0xFF;
    if (request.length != plen + 5 || check(request, request.length - 1) != request[request.length - 1])
      return null;
    int address = request[0] & 0xFF;
    int cc = request[1] & 0xFF;
    int alen = request[2] & 0xFF;
    byte[] p = Arrays.copyOfRange(request, 4, 4 + plen);

    if (address == BROADCAST)
    {
      // set address: the device whose series number matches takes the address (0x80 | 1..16),
      // or gives it up (0x01)
      if (cc != SET_MP_ADDRESS || plen < 6) return null;
      for (Device d : devices)
      {
        synchronized (d)
        {
          if (d.silent || !d.matchesSeriesNo(p)) continue;
          int code = p[5] & 0xFF;
          if (code == 0x01) d.address = 0;
          else if ((code & 0x80) != 0 && (code & 0x7F) >= 1 && (code & 0x7F) <= 16) d.address = code & 0x7F;
          else return frame(address, ERR_WRONG_PARAMETER, new byte[0]);
          d.registers.put(SET_MP_ADDRESS, p.clone());
          return frame(address, 0, new byte[alen]);
        }
      }
      return null;
    }

    Device d = getDevice(address);
    if (d == null) return null;
    try
    {
      return frame(address, 0, d.answer(cc, alen, p));
    }
    catch (BusError e)
    {
      return frame(address, e.code, new byte[0]);
    }
  }

  // an error code that a device answers in place of data
  static final class BusError extends RuntimeException
  {
    final int code;
    BusError(int code) { super("MP-bus error " + code); this.code = code; }
  }

  static byte[] error(int code) { throw new BusError(code); }

  private static byte[] frame(int address, int status, byte[] data)
  {
    byte[] f = new byte[data.length + 4];
    f[0] = (byte)address;
    f[1] = (byte)status;
    f[2] = (byte)data.length;
    System.arraycopy(data, 0, f, 3, data.length);
    f[f.length - 1] = check(f, f.length - 1);
    return f;
  }

  private static byte check(byte[] b, int len)
  {
    byte c = 0;
    for (int i = 0; i < len; i++) c ^= b[i];
    return c;
  }

  private static byte[] data(byte[] register, int alen)
  {
    return Arrays.copyOf(register == null ? new byte[0] : register, alen);
  }
}
