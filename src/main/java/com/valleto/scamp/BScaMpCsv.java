package com.valleto.scamp;

import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpBuiltinEnum;
import com.valleto.scamp.enums.BScaMpDevcatEnum;
import com.valleto.scamp.enums.BScaMpDevfamEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Argument of the network's exportCsv and importCsv actions: the CSV file that holds the
 * devices' identity and configuration, one device per line, ';' separated, with a header line.
 * Enum values are written as ordinals. Import matches lines to devices by component name.
 */
public class BScaMpCsv
  extends BStruct
{

  //region Property "fileName"

  /**
   * Slot for the {@code fileName} property.
   * @see #getFileName
   * @see #setFileName
   */
  public static final Property fileName = newProperty(0, new String("mpDevices.csv"), null);

  /**
   * Get the {@code fileName} property.
   * @see #fileName
   */
  public String getFileName() { return getString(fileName); }

  /**
   * Set the {@code fileName} property.
   * @see #fileName
   */
  public void setFileName(String v) { setString(fileName, v, null); }

  //endregion Property "fileName"

  //region Property "addMissing"

  /**
   * Slot for the {@code addMissing} property. On import, lines whose device does not exist add a
   * new device under that name.
   * @see #getAddMissing
   * @see #setAddMissing
   */
  public static final Property addMissing = newProperty(0, false, null);

  /**
   * Get the {@code addMissing} property.
   * @see #addMissing
   */
  public boolean getAddMissing() { return getBoolean(addMissing); }

  /**
   * Set the {@code addMissing} property.
   * @see #addMissing
   */
  public void setAddMissing(boolean v) { setBoolean(addMissing, v, null); }

  //endregion Property "addMissing"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpCsv.class);

  //endregion Type

  static final String SEPARATOR = ";";
  static final String[] COLUMNS = { "name", "deviceName", "description", "mpAddress", "seriesNo",
    "seriesNoB5", "seriesNoB6", "profile", "devcat", "devfam", "builtin", "proftype", "profcat", "keylen" };

  public BScaMpCsv()
  {
  }

  /**
   * The import action's argument adds devices that are missing.
   */
  public BScaMpCsv(boolean bAddMissing)
  {
    setAddMissing(bAddMissing);
  }

  public void exportCsv(BScaMpNetwork network) throws Exception
  {
    try(PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFileName()), StandardCharsets.UTF_8)))
    {
      out.println(String.join(SEPARATOR, COLUMNS));
      for(BScaMpDevice device : (BScaMpDevice[])network.getChildren(BScaMpDevice.class))
      {
        String[] values = {
          device.getName(),
          device.getDeviceName(),
          device.getDescription(),
          Integer.toString(device.getMpAddress().getOrdinal()),
          device.getSeriesNo(),
          Integer.toString(device.getSeriesNoB5()),
          Integer.toString(device.getSeriesNoB6()),
          Integer.toString(device.getProfile().getOrdinal()),
          Integer.toString(device.getDevcat().getOrdinal()),
          Integer.toString(device.getDevfam().getOrdinal()),
          Integer.toString(device.getBuiltin().getOrdinal()),
          Integer.toString(device.getProftype()),
          Integer.toString(device.getProfcat()),
          Integer.toString(device.getKeylen())
        };
        out.println(String.join(SEPARATOR, values));
      }
    }
  }

  public void importCsv(BScaMpNetwork network) throws Exception
  {
    try(BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(getFileName()), StandardCharsets.UTF_8)))
    {
      List<String> header = Arrays.asList(in.readLine().split(SEPARATOR, -1));
      String line;
      while((line = in.readLine()) != null)
      {
        if(line.trim().isEmpty())
          continue;
        String[] values = line.split(SEPARATOR, -1);
        String name = values[header.indexOf("name")];
        Object slotValue = network.get(name);
        BScaMpDevice device = (slotValue instanceof BScaMpDevice) ? (BScaMpDevice)slotValue : null;
        if(device == null)
        {
          if(!getAddMissing())
            continue;
          device = new BScaMpDevice();
          network.add(name, device);
        }
        for(int i = 0; i < header.size() && i < values.length; i++)
        {
          String value = values[i];
          switch(header.get(i))
          {
            case "deviceName":  device.setDeviceName(value); break;
            case "description": device.setDescription(value); break;
            case "mpAddress":   device.setMpAddress(BScaMpAddressEnum.make(Integer.parseInt(value))); break;
            case "seriesNo":    device.setSeriesNo(value); break;
            case "seriesNoB5":  device.setSeriesNoB5(Integer.parseInt(value)); break;
            case "seriesNoB6":  device.setSeriesNoB6(Integer.parseInt(value)); break;
            case "profile":     device.setProfile(BScaMpProfileEnum.make(Integer.parseInt(value))); break;
            case "devcat":      device.setDevcat(BScaMpDevcatEnum.make(Integer.parseInt(value))); break;
            case "devfam":      device.setDevfam(BScaMpDevfamEnum.make(Integer.parseInt(value))); break;
            case "builtin":     device.setBuiltin(BScaMpBuiltinEnum.make(Integer.parseInt(value))); break;
            case "proftype":    device.setProftype(Integer.parseInt(value)); break;
            case "profcat":     device.setProfcat(Integer.parseInt(value)); break;
            case "keylen":      device.setKeylen(Integer.parseInt(value)); break;
            default: break;
          }
        }
      }
    }
  }
}
