/*
 * Checks the points manager opened on a device's points folder under an MP-bus network, with no
 * station started. load() sets the profile, puts the device under the network and loads the
 * manager, giving the controller whose commands the tests invoke. discover() runs the MP discovery
 * job and returns the learn table's rows, which are point components of the profile's types. The
 * tests compare those rows with what New offers, add them and check names and facets, and check
 * the tool bar, lexicon texts, enable poll and select all.
 */
package com.valleto.scamp.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpPoints;
import com.valleto.scamp.points.BMpActualPoint;
import com.valleto.scamp.points.BMpDamperTestPoint;
import com.valleto.scamp.points.BMpDataPoint;
import com.valleto.scamp.points.BMpHeavyUsagePoint;
import com.valleto.scamp.points.BMpInPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.table.BTable;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrTypeInfo;

import org.junit.jupiter.api.Test;

/**
 * The points manager on a device's points (device under an MP-bus network; no bus is needed:
 * discovery reads the device's profile, the other commands act on the station's components).
 */
class BScaMpPointsManagerTest
{
  private final BScaMpNetwork net = new BScaMpNetwork();
  private final BScaMpDevice device = new BScaMpDevice();
  /**
   * Taken from the device once; the same folder is loaded into the manager and holds the points
   * the tests add.
   */
  private final BScaMpPoints points = device.getPoints();
  private BScaMpPointsManager mgr;
  private BScaMpPointsManager.MpConfigController ctl;

  private void load(int profile) throws Exception
  {
    // The profile may change after loading, as the discover test does, because discovery reads it
    // on each run.
    device.setProfile(BScaMpProfileEnum.make(profile));
    net.add("Dev1", device);
    mgr = new BScaMpPointsManager();
    mgr.loadValue(points);
    ctl = (BScaMpPointsManager.MpConfigController)mgr.getController();
  }

  /** Presses Discover and returns the learn table's rows once the job has completed. */
  private Object[] discover() throws Exception
  {
    assertTrue(ctl.discoverMpCommand.isEnabled());
    ctl.discoverMpCommand.invoke();
    // Discovery runs as a job; the test fails unless it reports completion within 5 s.
    assertTrue(mgr.learn.awaitJobComplete(5000));
    BTable t = mgr.learn.getTable();
    Object[] rows = new Object[t.getRowCount()];
    for (int i = 0; i < rows.length; i++) rows[i] = t.getRow(i);
    return rows;
  }

  private static Set<Type> types(Object[] objects)
  {
    Set<Type> s = new HashSet<>();
    // Accepts the MgrTypeInfo entries that New offers as well as components from rows or folders,
    // so both compare as sets of types.
    for (Object o : objects) s.add(o instanceof MgrTypeInfo ? ((MgrTypeInfo)o).getType() : ((BComponent)o).getType());
    return s;
  }

  @Test
  void loadingBuildsModelControllerLearnAndCommandsWithTheModuleTexts() throws Exception
  {
    BMpActualPoint actual = new BMpActualPoint();
    points.add("Actual", actual);
    load(1);
    assertTrue(mgr.getModel() instanceof BScaMpPointsManager.ScaMpModel);
    assertSame(mgr.learn, mgr.getLearn());
    // Only the Actual point added before load is in the controller's table; the learn table stays
    // empty until discovery.
    assertEquals(1, ctl.getTable().getRowCount());
    assertSame(actual, ctl.getTable().getRow(0));
    assertEquals(0, mgr.learn.getTable().getRowCount());

    // tool bar: the built-in New/Edit/Add and the three MP commands; the built-in discover etc. are kept out
    List<Object> bar = new ArrayList<>();
    // Reads each tool bar button's command, in order, from the top of the content pane.
    for (BComponent b : ((BEdgePane)mgr.getContent()).getTop().getChildComponents()) bar.add(((BButton)b).getCommand());
    assertEquals(Arrays.asList(ctl.newCommand, ctl.edit, ctl.add, ctl.selectAllCommand, ctl.discoverMpCommand, ctl.enablePollCommand), bar);

    Lexicon lex = Lexicon.make("valletoScaMp");
    String[][] texts = {
      { "strManagers.commandBtnDiscoverMp", ctl.discoverMpCommand.getLabel() },
      { "strManagers.commandBtnSelectAll", ctl.selectAllCommand.getLabel() },
      { "strManagers.commandBtnEnablePoll", ctl.enablePollCommand.getLabel() },
      { "strLearnDiscovered", mgr.learn.makeTableTitle() },
      { "strPointsManager.title", ((BScaMpPointsManager.ScaMpModel)mgr.getModel()).makeTableTitle() },
      { "strPointsManager.title", ctl.makeMenus()[0].getText() } };
    for (String[] t : texts)
    {
      // Each text must exist in the module lexicon and be the one shown.
      assertNotNull(lex.get(t[0]), t[0]);
      assertEquals(lex.get(t[0]), t[1]);
    }
  }

  @Test
  void discoverOffersThePointListOfTheDevicesProfile() throws Exception
  {
    load(1);
    // Expected row counts indexed by profile; index 0 is unused and profile 7 yields none.
    int[] counts = { 0, 12, 5, 15, 15, 15, 1, 0 };
    for (int profile = 1; profile <= 7; profile++)
    {
      device.setProfile(BScaMpProfileEnum.make(profile));
      Object[] rows = discover();
      assertEquals(counts[profile], rows.length, "profile " + profile);
      if (profile == 7) break; // all hidden: nothing to offer
      // the same types that New offers for the profile
      assertEquals(types(ctl.getManager().getModel().getNewTypes()), types(rows), "profile " + profile);
      Set<String> names = new HashSet<>();
      for (Object row : rows)
      {
        // Add maps each row back to its own type (by display name) and names it uniquely
        assertEquals(((BComponent)row).getType(), mgr.learn.toTypes(row)[0].getType());
        MgrEditRow edit = new MgrEditRow((BComponent)row, row, null);
        mgr.learn.toRow(row, edit);
        // Set.add returns false on a repeated name, which fails the test.
        assertTrue(names.add(edit.getName()), "profile " + profile + ": " + edit.getName());
      }
    }
  }

  @Test
  void addingLearnedRowsCreatesThePointsWhichThenCountAsExisting() throws Exception
  {
    load(5);
    Object[] rows = discover();
    // No row has an existing point before Add.
    for (Object row : rows) assertNull(mgr.learn.getExisting(row));
    mgr.learn.getTable().getSelection().selectAll();
    ctl.add.invoke();

    List<String> names = new ArrayList<>();
    for (BComponent c : points.getChildComponents()) names.add(c.getName());
    // Names in creation order: data points take their id and poll or set, sensor points their
    // number.
    assertEquals(Arrays.asList("In", "Setpoint", "Actual", "Sensor_Voltage1", "Sensor_Voltage2",
      "Sensor_Resistance1", "Sensor_Resistance2", "Sensor_Switch1", "Sensor_Switch2",
      "Data101poll", "Data102poll", "Data101set", "Data102set", "Reset_Mm_State", "Set_Forced"), names);
    assertEquals(types(rows), types(points.getChildComponents()));
    BMpDataPoint data = (BMpDataPoint)points.get("Data102set");
    // Facets give back the data id, the set or poll kind and the sensor number of the created
    // points.
    assertEquals("102", String.valueOf(data.getFacets().get("id")));
    assertEquals("set", String.valueOf(data.getFacets().get("ty")));
    assertEquals("2", String.valueOf(((BControlPoint)points.get("Sensor_Voltage2")).getFacets().get("nr")));

    for (Object row : rows)
      assertEquals(((BComponent)row).getType(), mgr.learn.getExisting(row).getType());
  }

  @Test
  void newOffersThePointTypesOfTheDevicesProfile() throws Exception
  {
    load(4); // fire damper: no In point
    // promptForNew(null) returns the edit rows without adding anything; the first row lists the
    // types offered for profile 4.
    MgrTypeInfo[] offered = ctl.promptForNew(null).getRows()[0].getTypes();
    assertEquals(15, offered.length);
    assertTrue(types(offered).contains(BMpDamperTestPoint.TYPE));
    assertFalse(types(offered).contains(BMpInPoint.TYPE));

    ctl.newCommand.invoke(); // the dialog takes the preselected first type
    BComponent[] kids = points.getChildComponents();
    assertEquals(1, kids.length);
    // The new point has the first type offered, BMpHeavyUsagePoint.
    assertEquals(BMpHeavyUsagePoint.TYPE, kids[0].getType());
  }

  @Test
  void enablePollTurnsTheNetworksPollingOn() throws Exception
  {
    load(1);
    // A new network starts disabled; the command enables it and both scheduler switches.
    assertFalse(net.getEnabled());
    ctl.enablePollCommand.invoke();
    assertTrue(net.getEnabled());
    assertTrue(net.getPollScheduler().getInvokeEnabled());
    assertTrue(net.getPollScheduler().getPollEnabled());
  }

  @Test
  void selectAllSelectsEveryRowOfTheControllersTable() throws Exception
  {
    points.add("Actual", new BMpActualPoint());
    points.add("In", new BMpInPoint());
    load(1);
    // Discovery fills the learn table first, so it also holds rows when Select All acts on the
    // controller's table.
    discover();
    ctl.selectAllCommand.invoke();
    BTable table = ctl.getTable();
    assertEquals(2, table.getRowCount());
    for (int r = 0; r < table.getRowCount(); r++) assertTrue(table.getSelection().isSelected(r));
  }
}
