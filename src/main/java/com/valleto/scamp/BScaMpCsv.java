/*
 * Writes the ScaMp network's devices to a semicolon-separated UTF-8 file and reads such a file
 * back into the network. Export writes the column names as the header, then one line per device
 * child, quoting text through quote and writing enums as ordinals. Import splits the file with
 * parse, finds each column through the header, builds a scratch device from the line and then
 * either adds it or copies its values onto the existing device of that name. A relative fileName
 * resolves against the working directory, and addMissing decides whether unknown names add
 * devices.
 */
package com.valleto.scamp;

import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpBuiltinEnum;
import com.valleto.scamp.enums.BScaMpDevcatEnum;
import com.valleto.scamp.enums.BScaMpDevfamEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Argument of the network's exportCsv and importCsv actions: the CSV file that holds the
 * devices' identity and configuration, one device per line, ';' separated, with a header line.
 * Text fields are quoted; enum values are written as ordinals. Import matches lines to devices by component name.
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
  /**
   * Column order for export; import uses every entry but name as the slot name it copies onto an
   * existing device.
   */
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
    // The file is created or overwritten; a relative name resolves against the working directory.
    try(PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getFileName()), StandardCharsets.UTF_8)))
    {
      out.println(String.join(SEPARATOR, COLUMNS));
      // Devices are written in child order; other children of the network are not written.
      for(BScaMpDevice device : (BScaMpDevice[])network.getChildren(BScaMpDevice.class))
      {
        // Values follow COLUMNS order; strings go through quote and enums are written by ordinal,
        // e.g. mp3 as 3, which import turns back with make.
        String[] values = {
          quote(device.getName()),
          quote(device.getDeviceName()),
          quote(device.getDescription()),
          Integer.toString(device.getMpAddress().getOrdinal()),
          quote(device.getSeriesNo()),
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

  /**
   * Reads the lines in order. A line is parsed into a new device first, so a line that does not
   * parse stops the import with its error and adds or changes no device.
   */
  public void importCsv(BScaMpNetwork network) throws Exception
  {
    // The whole file is read as UTF-8 and split into lines of fields; the first line must be the
    // header, and an empty file leaves no line for get(0).
    List<List<String>> lines = parse(new String(Files.readAllBytes(Paths.get(getFileName())), StandardCharsets.UTF_8));
    List<String> header = lines.get(0);
    for(List<String> values : lines.subList(1, lines.size()))
    {
      // A blank line parses as one empty field and is skipped.
      if(values.size() == 1 && values.get(0).trim().isEmpty())
        continue;
      // The header must hold a name column; its position may differ from COLUMNS, since every
      // value is found by its header index.
      String name = values.get(header.indexOf("name"));
      Object slotValue = network.get(name);
      // A slot of that name that is not a device counts as missing.
      BScaMpDevice device = (slotValue instanceof BScaMpDevice) ? (BScaMpDevice)slotValue : null;
      if(device == null && !getAddMissing())
        continue;
      // Parsing into a fresh device first means a value that fails parseInt throws before this
      // line touches the network; lines handled before it stay applied.
      BScaMpDevice parsed = new BScaMpDevice();
      // Fields beyond the header and header columns beyond a short line are ignored; unknown
      // column names, and name itself, fall to default.
      for(int i = 0; i < header.size() && i < values.size(); i++)
      {
        String value = values.get(i);
        switch(header.get(i))
        {
          case "deviceName":  parsed.setDeviceName(value); break;
          case "description": parsed.setDescription(value); break;
          case "mpAddress":   parsed.setMpAddress(BScaMpAddressEnum.make(Integer.parseInt(value))); break;
          case "seriesNo":    parsed.setSeriesNo(value); break;
          case "seriesNoB5":  parsed.setSeriesNoB5(Integer.parseInt(value)); break;
          case "seriesNoB6":  parsed.setSeriesNoB6(Integer.parseInt(value)); break;
          case "profile":     parsed.setProfile(BScaMpProfileEnum.make(Integer.parseInt(value))); break;
          case "devcat":      parsed.setDevcat(BScaMpDevcatEnum.make(Integer.parseInt(value))); break;
          case "devfam":      parsed.setDevfam(BScaMpDevfamEnum.make(Integer.parseInt(value))); break;
          case "builtin":     parsed.setBuiltin(BScaMpBuiltinEnum.make(Integer.parseInt(value))); break;
          case "proftype":    parsed.setProftype(Integer.parseInt(value)); break;
          case "profcat":     parsed.setProfcat(Integer.parseInt(value)); break;
          case "keylen":      parsed.setKeylen(Integer.parseInt(value)); break;
          default: break;
        }
      }
      // A missing device is added with the parsed values and defaults for absent columns. An
      // existing one gets only the columns the header holds, copied by slot name from index 1 so
      // name is skipped; its other properties keep their values.
      if(device == null)
        network.add(name, parsed);
      else
        for(int i = 1; i < COLUMNS.length; i++)
          if(header.contains(COLUMNS[i]))
            device.set(COLUMNS[i], parsed.get(COLUMNS[i]));
    }
  }

  /** A text field in quotes, its quotes doubled, so ';', '"' and line breaks survive import. */
  static String quote(String text)
  {
    // E.g. a"b;c becomes "a""b;c".
    return "\"" + text.replace("\"", "\"\"") + "\"";
  }

  /** The file's lines, each split into its fields; a quoted field may hold ';', '""' and line breaks. */
  static List<List<String>> parse(String text)
  {
    List<List<String>> lines = new ArrayList<>();
    List<String> fields = new ArrayList<>();
    StringBuilder field = new StringBuilder();
    boolean quoted = false;
    // One pass with a quoted flag: inside quotes all is kept except a quote, where a doubled quote
    // adds one quote and a single one ends quoting; outside, ';' ends a field, '\n' ends the field
    // and the line, and '\r' is dropped. E.g. "a;b";"x""y" and a line break give one line with a;b
    // and x"y.
    for(int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if(quoted)
      {
        if(c != '"')
          field.append(c);
        else if(i + 1 < text.length() && text.charAt(i + 1) == '"')
          field.append(text.charAt(i++));
        else
          quoted = false;
      }
      else if(c == '"')
        quoted = true;
      else if(c == SEPARATOR.charAt(0) || c == '\n')
      {
        fields.add(field.toString());
        field.setLength(0);
        if(c == '\n')
        {
          lines.add(fields);
          fields = new ArrayList<>();
        }
      }
      else if(c != '\r')
        field.append(c);
    }
    // Text without a final line break still yields its last line; a trailing line break leaves
    // nothing pending, so no empty line is added.
    if(field.length() > 0 || !fields.isEmpty())
    {
      fields.add(field.toString());
      lines.add(fields);
    }
    return lines;
  }
}
