/*
 * Drives the workbench manager view for a device's points folder (a BScaMpPoints). doLoadValue
 * keeps the loaded folder in mpPoints, which getNewTypes, the discover job and the enable-poll
 * command all read later, so the view must be loaded before those run. DiscoverMpCommand submits a
 * BScaMpPointsDiscoverJob. MpConfigLearn.jobComplete then fills the discovery table with a fixed
 * set of point prototypes chosen by the job's discoverProfile. ScaMpModel offers a matching set of
 * types for manual adds, chosen by the parent device's profile ordinal. MpConfigController builds
 * the commands in makeActionBar, and every later call that enables or disables them depends on
 * that having happened first.
 */
package com.valleto.scamp.ui;

import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.BScaMpPointsDiscoverJob;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpPoints;
import com.valleto.scamp.points.BMpActualPoint;
import com.valleto.scamp.points.BMpDamperPosPoint;
import com.valleto.scamp.points.BMpDamperTestPoint;
import com.valleto.scamp.points.BMpDataPoint;
import com.valleto.scamp.points.BMpDuctTemperaturPoint;
import com.valleto.scamp.points.BMpFlowActualPoint;
import com.valleto.scamp.points.BMpFlowSetpointPoint;
import com.valleto.scamp.points.BMpGetForcedPoint;
import com.valleto.scamp.points.BMpHeavyUsagePoint;
import com.valleto.scamp.points.BMpInPoint;
import com.valleto.scamp.points.BMpNoSmokeDetectorPoint;
import com.valleto.scamp.points.BMpOutResistancePoint;
import com.valleto.scamp.points.BMpOutVoltagePoint;
import com.valleto.scamp.points.BMpOverloadPoint;
import com.valleto.scamp.points.BMpRangeExtendedPoint;
import com.valleto.scamp.points.BMpResetMmStatePoint;
import com.valleto.scamp.points.BMpSecurityRelevantPoint;
import com.valleto.scamp.points.BMpSetForcedAdaptedPoint;
import com.valleto.scamp.points.BMpSetForcedNominalPoint;
import com.valleto.scamp.points.BMpSetForcedPoint;
import com.valleto.scamp.points.BMpSetpointPoint;
import com.valleto.scamp.points.BMpStartAdaptionPoint;
import com.valleto.scamp.points.BMpStateFireTestRunPoint;
import com.valleto.scamp.points.BMpStateNominalPoint;
import com.valleto.scamp.points.BMpSupercapPoint;
import com.valleto.scamp.points.BMpSwitchPoint;
import com.valleto.scamp.points.BMpxSensorResistancePoint;
import com.valleto.scamp.points.BMpxSensorSwitchPoint;
import com.valleto.scamp.points.BMpxSensorVoltagePoint;

import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BMenu;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;
import javax.baja.workbench.mgr.folder.BFolderManager;
import javax.baja.workbench.mgr.folder.FolderController;
import javax.baja.workbench.mgr.folder.FolderModel;

public class BScaMpPointsManager extends BFolderManager {

	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BScaMpPointsManager.class);

	public BScaMpPointsManager() { }

	////////////////////////////////////////////////////////////////
	// BScaMpPointsManager
	////////////////////////////////////////////////////////////////
	
	protected MgrModel        makeModel()      { return new ScaMpModel(this); }
	protected MgrController   makeController() { return new MpConfigController(this); }
	protected MgrLearn        makeLearn()      { learn = new MpConfigLearn(this); return learn; }
	
	/**
	 * Stays null until doLoadValue sees a points folder. getNewTypes, DiscoverMpCommand and
	 * EnablePollCommand dereference it without a null check.
	 */
	protected BScaMpPoints 		mpPoints;
	MpConfigLearn						learn;
	/**
	 * The context from the last load, kept so DiscoverMpCommand can submit its job with it.
	 */
	Context cx;
	
	public void doLoadValue(BObject object, Context cx) {
		super.doLoadValue(object, cx);
		this.cx = cx;
  	// The class test compares the text of getClass().toString(), for example "class
  	// com.valleto.scamp.network.BScaMpPoints", so any class whose name contains that text passes.
  	// For any other object, mpPoints keeps whatever it held before.
  	String strObjClass = object.getClass().toString();
  	if(strObjClass.contains("BScaMpPoints")) {
  		mpPoints = (BScaMpPoints)object;
  	}
	}
 
	
	/**
	 * The discovery side of the view. It turns the prototype points that jobComplete builds into
	 * learn rows, proposes a database type for each, and decides which rows already exist in the
	 * folder.
	 */
	public class MpConfigLearn extends MgrLearn {
		
		BScaMpPointsManager manager;
		int iMax = 0;
  	MpConfigLearn(BScaMpPointsManager manager) { 
  		super(manager); 
  		learn = this;
  		this.manager = manager; 
  	}
  	
    /**
     * The discovery table shows only the type and the facets of each prototype point.
     */
    protected MgrColumn[] makeColumns()
    {
      return new MgrColumn[] {
    		new MgrColumn.Type(),
        new MgrColumn.Prop(BControlPoint.facets, 5),
        };
    }

    public BImage getIcon(Object dis) { return BImage.make("module://icons/x16/object.png"); }
    
    /**
     * Picks the database type by comparing the point's display name text, so a display name that
     * changes makes the point fall through to BMpInPoint. For example, "Mp Flow Actual Point" maps
     * to BMpFlowActualPoint. The comparisons use equals, so "Mp Set Forced Point" and "Mp Set
     * Forced Adapted Point" never shadow each other.
     */
    public MgrTypeInfo[] toTypes(Object discovery) 
    {
    	String strType = ((BControlPoint)discovery).getTypeDisplayName(null);
    	if( strType.equals("Mp In Point") )
    		return MgrTypeInfo.makeArray(BMpInPoint.TYPE);
    	if( strType.equals("Mp Setpoint Point") )
    		return MgrTypeInfo.makeArray(BMpSetpointPoint.TYPE);
    	if( strType.equals("Mp Actual Point") )
    		return MgrTypeInfo.makeArray(BMpActualPoint.TYPE);
    	if( strType.equals("Mp Flow Setpoint Point") )
    		return MgrTypeInfo.makeArray(BMpFlowSetpointPoint.TYPE);
    	if( strType.equals("Mp Flow Actual Point") )
    		return MgrTypeInfo.makeArray(BMpFlowActualPoint.TYPE);
    	if( strType.equals("Mp Out Voltage Point") )
    		return MgrTypeInfo.makeArray(BMpOutVoltagePoint.TYPE);
    	if( strType.equals("Mpx Sensor Voltage Point") )
    		return MgrTypeInfo.makeArray(BMpxSensorVoltagePoint.TYPE);
    	if( strType.equals("Mp Out Resistance Point") )
    		return MgrTypeInfo.makeArray(BMpOutResistancePoint.TYPE);
    	if( strType.equals("Mpx Sensor Resistance Point") )
    		return MgrTypeInfo.makeArray(BMpxSensorResistancePoint.TYPE);
    	if( strType.equals("Mp Heavy Usage Point") )
    		return MgrTypeInfo.makeArray(BMpHeavyUsagePoint.TYPE);
    	if( strType.equals("Mp Range Extended Point") )
    		return MgrTypeInfo.makeArray(BMpRangeExtendedPoint.TYPE);
    	if( strType.equals("Mp Overload Point") )
    		return MgrTypeInfo.makeArray(BMpOverloadPoint.TYPE);
    	if( strType.equals("Mp Supercap Point") )
    		return MgrTypeInfo.makeArray(BMpSupercapPoint.TYPE);
    	if( strType.equals("Mp Data Point") )
    		return MgrTypeInfo.makeArray(BMpDataPoint.TYPE);
    	if( strType.equals("Mp Switch Point") )
    		return MgrTypeInfo.makeArray(BMpSwitchPoint.TYPE);
    	if( strType.equals("Mpx Sensor Switch Point") )
    		return MgrTypeInfo.makeArray(BMpxSensorSwitchPoint.TYPE);
    	if( strType.equals("Mp Security Relevant Point") )
    		return MgrTypeInfo.makeArray(BMpSecurityRelevantPoint.TYPE);
    	if( strType.equals("Mp Damper Test Point") )
    		return MgrTypeInfo.makeArray(BMpDamperTestPoint.TYPE);
    	if( strType.equals("Mp Duct Temperatur Point") )
    		return MgrTypeInfo.makeArray(BMpDuctTemperaturPoint.TYPE);
    	if( strType.equals("Mp No Smoke Detector Point") )
    		return MgrTypeInfo.makeArray(BMpNoSmokeDetectorPoint.TYPE);
    	if( strType.equals("Mp Damper Pos Point") )
    		return MgrTypeInfo.makeArray(BMpDamperPosPoint.TYPE);
    	if( strType.equals("Mp Set Forced Adapted Point") )
    		return MgrTypeInfo.makeArray(BMpSetForcedAdaptedPoint.TYPE);
    	if( strType.equals("Mp Set Forced Nominal Point") )
    		return MgrTypeInfo.makeArray(BMpSetForcedNominalPoint.TYPE);
    	if( strType.equals("Mp Get Forced Point") )
    		return MgrTypeInfo.makeArray(BMpGetForcedPoint.TYPE);
    	if( strType.equals("Mp Set Forced Point") )
    		return MgrTypeInfo.makeArray(BMpSetForcedPoint.TYPE);
    	if( strType.equals("Mp Start Adaption Point") )
    		return MgrTypeInfo.makeArray(BMpStartAdaptionPoint.TYPE);
    	if( strType.equals("Mp Reset Mm State Point") )
    		return MgrTypeInfo.makeArray(BMpResetMmStatePoint.TYPE);
    	if( strType.equals("Mp State Nominal Point") )
    		return MgrTypeInfo.makeArray(BMpStateNominalPoint.TYPE);
    	if( strType.equals("Mp State Fire Test Run Point") )
    		return MgrTypeInfo.makeArray(BMpStateFireTestRunPoint.TYPE);
    	
    	// nothing found => return BMpInPoint
    	return MgrTypeInfo.makeArray(new TypeInfo[]{ BMpInPoint.TYPE.getTypeInfo() });
    }
    
    public String makeTableTitle()
    {
      return lexicon.getText("strLearnDiscovered");
    }

    /**
     * Derives the new point's name from its display name. That name must start with "Mp " or "Mpx
     * " and end with " Point". Example: "Mpx Sensor Voltage Point" becomes
     * "Mpx_Sensor_Voltage_Point", then "Sensor_Voltage_Point" after the 4-character prefix is
     * removed, then "Sensor_Voltage" after the 6-character "_Point" suffix is removed. An nr facet
     * that prints as 1 then makes it "Sensor_Voltage1".
     */
    public void toRow(Object discovery, MgrEditRow row) throws Exception
    {
    	BControlPoint dis = (BControlPoint)discovery;
	 		String strName = dis.getTypeDisplayName(null);
	 		if( strName.startsWith("Mpx") )
	 		{
	 			strName = strName.replace(' ', '_').substring(4);
	 		}
	 		else
			{
	 			strName = strName.replace(' ', '_').substring(3);
			}
			strName = strName.substring(0, strName.length()-6); 
	 		// Voltage, resistance and switch points add their nr facet, so sensors 1 and 2 of
	 		// profile 5 get distinct names. Data points add id and then ty, so id 101 and ty 1
	 		// give a name such as "Data1011".
	 		if (strName.contains("Voltage") && dis.getFacets().get("nr") != null)
	 			strName += dis.getFacets().get("nr");
	 		if (strName.contains("Resistance") && dis.getFacets().get("nr") != null)
	 			strName += dis.getFacets().get("nr");
	 		if (strName.contains("Switch") && dis.getFacets().get("nr") != null)
	 			strName += dis.getFacets().get("nr");
	 		if (strName.contains("Data")) {
	 			if (dis.getFacets().get("id") != null)
	 				strName += dis.getFacets().get("id");
	 			if (dis.getFacets().get("ty") != null)
	 				strName += dis.getFacets().get("ty");
	 		}
	 		// Puts the discovered facets into cell 2 of the row, so the added point receives the
	 		// facets the prototype was built with.
	 		row.setCell(2, BFacets.make(dis.getFacets()));
	 		row.setName(strName);
    }
    
    public boolean isExisting(Object dis, BComponent comp)
    {
    	try {
	    	// Existence is decided by type and by the nr, id and ty facets that toRow names the
	    	// point after, so each sensor and data point is matched alone. Any exception counts as
	    	// not existing.
	    	if(((BObject)dis).getType() != comp.getType())
	    		return false;
	    	// gets(key, "") makes a missing facet equal to an empty one. So two points of the same
	    	// type that both lack nr, id and ty, such as two BMpInPoints, always count as
	    	// existing.
	    	for (String key : new String[] { "nr", "id", "ty" })
	    		if (!((BControlPoint)dis).getFacets().gets(key, "").equals(((BControlPoint)comp).getFacets().gets(key, "")))
	    			return false;
    	} catch (Exception e) {
    		return false;
    	}
    	
    	return true;
    }
  	
  	/**
  	 * Handles only discover jobs. On success it lists prototypes for the job's discoverProfile; on
  	 * any other end state it lists nothing. Both branches re-enable the commands that
  	 * DiscoverMpCommand disabled. Jobs of other kinds leave the commands as they were.
  	 */
  	public void jobComplete(BJob job) 
  	{ 
  		super.jobComplete(job);
  		
  		MpConfigController controller = (MpConfigController)manager.getController(); 
  		
    	if( job instanceof BScaMpPointsDiscoverJob )
    	{
			if(job.getJobState()== BJobState.success)
			{
		    	BScaMpPointsDiscoverJob mpJob = (BScaMpPointsDiscoverJob)job;
				// This empty default means a discoverProfile outside 1 to 6 produces an empty
				// discovery table rather than an error.
				Object[] objects = new BScaMpDevice[0];
				switch(mpJob.discoverProfile)
				{
				// Each case here mirrors the matching case of ScaMpModel.getNewTypes. If a profile
				// changes in one place, it must change in the other, or discovery proposes types
				// that the Add dialog does not offer.
				case 1: objects = new BComponent[12];
						objects[0] = new BMpInPoint();
						objects[1] = new BMpSetpointPoint();
						objects[2] = new BMpActualPoint();
						objects[3] = new BMpOutVoltagePoint();
						objects[4] = new BMpOutResistancePoint();
						objects[5] = new BMpHeavyUsagePoint();
						objects[6] = new BMpRangeExtendedPoint();
						objects[7] = new BMpOverloadPoint();
						objects[8] = new BMpSupercapPoint();
						objects[9] = new BMpSwitchPoint();
						objects[10] = new BMpSetForcedPoint();
						objects[11] = new BMpResetMmStatePoint();
						break;
				case 2: objects = new BComponent[5];
						objects[0] = new BMpInPoint();
						objects[1] = new BMpSetpointPoint();
						objects[2] = new BMpActualPoint();
						objects[3] = new BMpStartAdaptionPoint();
						objects[4] = new BMpSetForcedPoint();
					  	break;
				case 3: objects = new BComponent[15];
						objects[0] = new BMpInPoint();
						objects[1] = new BMpSetpointPoint();
						objects[2] = new BMpActualPoint();
						objects[3] = new BMpFlowSetpointPoint();
						objects[4] = new BMpFlowActualPoint();
						objects[5] = new BMpOutVoltagePoint();
						objects[6] = new BMpOutResistancePoint();
						objects[7] = new BMpHeavyUsagePoint();
						objects[8] = new BMpRangeExtendedPoint();
						objects[9] = new BMpOverloadPoint();
						objects[10] = new BMpSupercapPoint();
						objects[11] = new BMpSwitchPoint();
						objects[12] = new BMpSetForcedPoint();
						objects[13] = new BMpDataPoint(11,4,false, "VAV Temperature (CMV)");
						objects[14] = new BMpResetMmStatePoint();
						break;
				case 4: objects = new BComponent[15];
						objects[0] = new BMpHeavyUsagePoint();
						objects[1] = new BMpRangeExtendedPoint();
						objects[2] = new BMpOverloadPoint();
						objects[3] = new BMpSupercapPoint();
						objects[4] = new BMpSecurityRelevantPoint();
						objects[5] = new BMpDamperTestPoint();
						objects[6] = new BMpDuctTemperaturPoint();
						objects[7] = new BMpNoSmokeDetectorPoint();
						objects[8] = new BMpDamperPosPoint();
						objects[9] = new BMpSetForcedAdaptedPoint();
						objects[10] = new BMpSetForcedNominalPoint();
						objects[11] = new BMpGetForcedPoint();
						objects[12] = new BMpResetMmStatePoint();
						objects[13] = new BMpStateNominalPoint();
						objects[14] = new BMpStateFireTestRunPoint();
						break;
				case 5: objects = new BComponent[15];
						objects[0] = new BMpInPoint();
						objects[1] = new BMpSetpointPoint();
						objects[2] = new BMpActualPoint();
						// Profile 5 has two sensors, so each sensor point type appears twice,
						// numbered 1 and 2. toRow appends those numbers to keep the names apart.
						objects[3] = new BMpxSensorVoltagePoint(1);
						objects[4] = new BMpxSensorVoltagePoint(2);
						objects[5] = new BMpxSensorResistancePoint(1);
						objects[6] = new BMpxSensorResistancePoint(2);
						objects[7] = new BMpxSensorSwitchPoint(1);
						objects[8] = new BMpxSensorSwitchPoint(2);
						// The two sensors' data points use 101 and 102 as their first argument.
						// Each is built once with false and once with true, and the two are
						// described as Poll and Set.
						objects[9] = new BMpDataPoint(101,1,false, "Poll: MPX Sensor 1, 0 .. inactive, 1 .. resistance, 2 .. voltage, 3 .. switch");
						objects[10] = new BMpDataPoint(102,1,false, "Poll: MPX Sensor 2, 0 .. inactive, 1 .. resistance, 2 .. voltage, 3 .. switch");
						objects[11] = new BMpDataPoint(101,1,true, "Set: MPX Sensor 1, 0 .. inactive, 1 .. resistance, 2 .. voltage, 3 .. switch");
						objects[12] = new BMpDataPoint(102,1,true, "Set: MPX Sensor 2, 0 .. inactive, 1 .. resistance, 2 .. voltage, 3 .. switch");
						objects[13] = new BMpResetMmStatePoint();
						objects[14] = new BMpSetForcedPoint();
						break;
				// Profile 6 offers a single data point built with the no-argument constructor.
				case 6: objects = new BComponent[1];
						objects[0] = new BMpDataPoint();
					  	break;
				}
		   	
		  	// Commands are re-enabled before the roots are replaced, so the table is enabled again
		  	// when it receives the new rows.
		  	controller.setCommandsEnabled(true);
				learn.updateRoots(objects);
			}
			else
			{
			  	controller.setCommandsEnabled(true);
				learn.updateRoots(new Object[0]);
			}
		}
	}
  	
  }
	
	
	/**
	 * Model for the folder table. It defines the columns, the folder type, the point types it
	 * includes, and the types a new point can be created as.
	 */
	public class ScaMpModel extends FolderModel {
		
		Lexicon lex = Lexicon.make("valletoScaMp");	
		protected String makeTableTitle()
    {
      return lex.getText("strPointsManager.title");
    }
		BWidget widget = null;
		ScaMpModel(BScaMpPointsManager mgr) { super(mgr); }
		
    protected MgrColumn[] makeColumns()
    {
      return new MgrColumn[]{
      	new MgrColumn.Name(),
      	new MgrColumn.Type(),
      	new MgrColumn.Prop(BNumericPoint.out, 4),
        new MgrColumn.Prop(BControlPoint.facets, 5),
      };
    }
    /**
     * The index argument is ignored, so batch-created points are built exactly like single ones.
     */
    public BComponent newInstance(MgrTypeInfo type, int iNumber) throws Exception
    {
      return newInstance(type);
    }
		
		
		/**
		 * Declares BScaMpPoints as the folder type this model works with.
		 */
		public Type getFolderType()
		{
			return BScaMpPoints.TYPE;
		}
			
		/**
		 * These are the point types the model includes in the table. A point type added to the
		 * module needs an entry here, as well as in toTypes and getNewTypes.
		 */
		public Type[] getIncludeTypes() {
    	return new Type[] {
    			BMpInPoint.TYPE
    		,	BMpSetpointPoint.TYPE
    		,	BMpActualPoint.TYPE
    		,	BMpFlowSetpointPoint.TYPE
    		,	BMpFlowActualPoint.TYPE
    		,	BMpOutVoltagePoint.TYPE
    		,	BMpOutResistancePoint.TYPE
    		,	BMpHeavyUsagePoint.TYPE
    		,	BMpRangeExtendedPoint.TYPE
    		,	BMpOverloadPoint.TYPE
    		,	BMpSupercapPoint.TYPE
    		,	BMpDataPoint.TYPE
    		,	BMpSwitchPoint.TYPE
    		,	BMpSecurityRelevantPoint.TYPE
    		,	BMpDamperTestPoint.TYPE
    		,	BMpDuctTemperaturPoint.TYPE
    		,	BMpNoSmokeDetectorPoint.TYPE
    		,	BMpDamperPosPoint.TYPE
    		,	BMpSetForcedAdaptedPoint.TYPE
    		,	BMpSetForcedNominalPoint.TYPE
    		,	BMpGetForcedPoint.TYPE
    		,	BMpSetForcedPoint.TYPE
    		,	BMpStartAdaptionPoint.TYPE
    		,	BMpxSensorSwitchPoint.TYPE
    		,	BMpxSensorResistancePoint.TYPE
    		,	BMpxSensorVoltagePoint.TYPE
    		,	BMpResetMmStatePoint.TYPE
    		,	BMpStateNominalPoint.TYPE
    		,	BMpStateFireTestRunPoint.TYPE
    	};
    }
		
		/**
		 * Chooses the addable types by the ordinal of the parent device's profile. Ordinals 1 to 6
		 * map to fixed lists; any other ordinal, 0 included, offers only BMpInPoint. This requires
		 * that mpPoints is loaded and that its parent is a BScaMpDevice, otherwise a cast or null
		 * error is thrown.
		 */
		public MgrTypeInfo[] getNewTypes() {
			TypeInfo[] types = { BMpInPoint.TYPE.getTypeInfo() };
			switch(((BScaMpDevice)mpPoints.getParent()).getProfile().getOrdinal()) {
			case 1: types = new TypeInfo[] {
								BMpInPoint.TYPE.getTypeInfo()
							,	BMpActualPoint.TYPE.getTypeInfo()
							,	BMpSetpointPoint.TYPE.getTypeInfo()
							,	BMpOutVoltagePoint.TYPE.getTypeInfo()
							,	BMpOutResistancePoint.TYPE.getTypeInfo()
							,	BMpHeavyUsagePoint.TYPE.getTypeInfo()
							,	BMpRangeExtendedPoint.TYPE.getTypeInfo()
							,	BMpOverloadPoint.TYPE.getTypeInfo()
							,	BMpSupercapPoint.TYPE.getTypeInfo()
							,	BMpSwitchPoint.TYPE.getTypeInfo()
							,  	BMpSetForcedPoint.TYPE.getTypeInfo()
							,  	BMpResetMmStatePoint.TYPE.getTypeInfo()
								}; break;
			case 2: types = new TypeInfo[] {
                			BMpInPoint.TYPE.getTypeInfo()
                		,	BMpActualPoint.TYPE.getTypeInfo()
                		,	BMpSetpointPoint.TYPE.getTypeInfo()
                		,	BMpStartAdaptionPoint.TYPE.getTypeInfo()
                		,	BMpSetForcedPoint.TYPE.getTypeInfo()
	                		}; break;
			case 3: types = new TypeInfo[] {
								BMpInPoint.TYPE.getTypeInfo()
							,	BMpActualPoint.TYPE.getTypeInfo()
							,	BMpSetpointPoint.TYPE.getTypeInfo()
							,	BMpFlowActualPoint.TYPE.getTypeInfo()
							,	BMpFlowSetpointPoint.TYPE.getTypeInfo()
							,	BMpOutVoltagePoint.TYPE.getTypeInfo()
							,	BMpOutResistancePoint.TYPE.getTypeInfo()
							,	BMpHeavyUsagePoint.TYPE.getTypeInfo()
							,	BMpRangeExtendedPoint.TYPE.getTypeInfo()
							,	BMpOverloadPoint.TYPE.getTypeInfo()
							,	BMpSupercapPoint.TYPE.getTypeInfo()
							,	BMpDataPoint.TYPE.getTypeInfo()
							,	BMpSwitchPoint.TYPE.getTypeInfo()
							,	BMpSetForcedPoint.TYPE.getTypeInfo()
							,	BMpResetMmStatePoint.TYPE.getTypeInfo()
									}; break;
			case 4: types = new TypeInfo[] {
                			BMpHeavyUsagePoint.TYPE.getTypeInfo()
                		,	BMpRangeExtendedPoint.TYPE.getTypeInfo()
                		,	BMpOverloadPoint.TYPE.getTypeInfo()
                		,	BMpSupercapPoint.TYPE.getTypeInfo()
                		,	BMpSecurityRelevantPoint.TYPE.getTypeInfo()
                		,	BMpDamperTestPoint.TYPE.getTypeInfo()
                		,	BMpDuctTemperaturPoint.TYPE.getTypeInfo()
                		,	BMpNoSmokeDetectorPoint.TYPE.getTypeInfo()
                		,	BMpDamperPosPoint.TYPE.getTypeInfo()
                		,	BMpSetForcedAdaptedPoint.TYPE.getTypeInfo()
                		,	BMpSetForcedNominalPoint.TYPE.getTypeInfo()
                		,	BMpGetForcedPoint.TYPE.getTypeInfo()
                		,	BMpResetMmStatePoint.TYPE.getTypeInfo()
                		,	BMpStateNominalPoint.TYPE.getTypeInfo()
                		,	BMpStateFireTestRunPoint.TYPE.getTypeInfo()
	                		}; break;
			case 5: types = new TypeInfo[] {
								BMpInPoint.TYPE.getTypeInfo()
							,	BMpSetpointPoint.TYPE.getTypeInfo()
							,	BMpActualPoint.TYPE.getTypeInfo()
							,	BMpxSensorVoltagePoint.TYPE.getTypeInfo()
							,	BMpxSensorResistancePoint.TYPE.getTypeInfo()
							,	BMpxSensorSwitchPoint.TYPE.getTypeInfo()
							,	BMpDataPoint.TYPE.getTypeInfo()
							,	BMpResetMmStatePoint.TYPE.getTypeInfo()
							,	BMpSetForcedPoint.TYPE.getTypeInfo()
	                		}; break;
			case 6: types = new TypeInfo[] {
									BMpDataPoint.TYPE.getTypeInfo()
	                		}; break;
			}
			return MgrTypeInfo.makeArray(types);
		}
		
	}
	
	/**
	 * The controller adds discover, select-all and enable-poll commands. bWorking marks a running
	 * discovery and keeps discover, select-all and new disabled while it is set.
	 */
	public class MpConfigController extends FolderController
	{
		
		BFolderManager manager;
		DiscoverMpCommand discoverMpCommand;
  	SelectAllCommand selectAllCommand;
  	EnablePollCommand enablePollCommand;
		
  	boolean bFromDiscover = false;
		boolean bMpDiscover = false;
		boolean bWorking = false;
		String strDiscover = "";
		int iLastSlotCount = -1;
		boolean bFirst = true;
		Lexicon lex = Lexicon.make("valletoScaMp");
		
		/**
		 * The built-in folder, discover, match and quick commands get flags 0, so the bit tests in
		 * makeToolBar and makeMenus never show them. The three custom commands use flags 15, which
		 * sets bits 1, 2, 4 and 8.
		 */
		public MpConfigController(BFolderManager manager) {
			super(manager);
			this.manager = manager;
			newFolder.setFlags(0);
			discover.setFlags(0);
			match.setFlags(0);
			quickMatch.setFlags(0);
			quickAdd.setFlags(0);
			try {
				// The custom commands are created only in makeActionBar. This first call therefore
				// fails on a null command, and the catch absorbs that failure.
				updateCommands();
			} catch(Exception e) {}
		}
		
		
		/**
		 * This returns the same list as getExtCommands; the action bar builds from this method,
		 * while the tool bar and menu use getExtCommands.
		 */
		private MgrController.IMgrCommand[] getExtActionCommands()
  	{
      return append(
        getCommands(),
        new MgrController.IMgrCommand[]
        {
        selectAllCommand,discoverMpCommand,enablePollCommand
        }
      );
  	}
  	
    private MgrController.IMgrCommand[] getExtCommands()
    {
  	  return append(
  	    getCommands(),
  	    new MgrController.IMgrCommand[]
  	    {
  	      selectAllCommand,discoverMpCommand,enablePollCommand
  	    }
  	  );
    }
  	
		public CommandArtifact doAdd(Context cx) throws Exception {
			return super.doAdd(cx);
		}
		
		/**
		 * Disables discover, select-all and new while bWorking is set. The catch also covers calls
		 * made before makeActionBar, when the custom commands are still null.
		 */
		public void updateCommands() {
			super.updateCommands();
			try {
				discoverMpCommand.setEnabled(!bWorking);
				selectAllCommand.setEnabled(!bWorking);
				if(bWorking) {
					edit.setEnabled(false); 
				}
				newCommand.setEnabled(!bWorking);
				
			} catch(Exception e) { }
		}
		
		/**
		 * Each tool bar entry is named "cmd" plus its index in the command list. The index counts
		 * skipped commands too, so the names can have gaps.
		 */
		public BToolBar makeToolBar()
	  {
	    BToolBar toolBar = new BToolBar();    
	
	    MgrController.IMgrCommand[] cmds = getExtCommands();
	    for (int i = 0; i < cmds.length; i++)
	    {
	      MgrController.IMgrCommand cmd = cmds[i];
	      // flag bit 2: show in tool bar
	      if ((cmd.getFlags() & 2) != 0)
	      {
	        String name = "cmd"+i;
	        toolBar.add(name, (Command)cmd);
	      }
	    }
	    return toolBar;
	  }
		
		/**
		 * The menu uses the lexicon's points-manager title and adds each command whose flags have
		 * bit 1 set.
		 */
		public BMenu[] makeMenus()
	  {
	    BMenu menu = new BMenu(lex.getText("strPointsManager.title")); 
	
	    MgrController.IMgrCommand[] cmds = getExtCommands();
	    for (int i = 0; i < cmds.length; i++)
	    {
	      // flag bit 1: show in menu
	      if ((cmds[i].getFlags() & 1) != 0)
	      {
	        menu.add("cmd"+i, (Command)cmds[i]);
	      }
	    }
	    return new BMenu[] { menu };
	  }
		
		/**
		 * The custom commands are created here, so setCommandsEnabled and DiscoverMpCommand work
		 * only after the action bar exists. Discover starts disabled until updateCommands or
		 * setCommandsEnabled turns it on.
		 */
		public BWidget makeActionBar()
	  {
			discoverMpCommand = new DiscoverMpCommand(manager, this);
			discoverMpCommand.setEnabled(false);
			selectAllCommand = new SelectAllCommand(manager, this);
    	enablePollCommand = new EnablePollCommand(manager,this);
    	
	  	return makeActionPane(getExtActionCommands());
	  }
		
		/**
		 * The label passed in is ignored, so every edit dialog this controller builds has the same
		 * fixed title.
		 */
		public MgrEdit makeEdit(String label) {
			return super.makeEdit("Add MP Profile Points");
		}
		
		/**
		 * Toggles discover, select-all, edit and the table together and records the inverse in
		 * bWorking. The new command is not touched here; updateCommands handles it through
		 * bWorking.
		 */
		public void setCommandsEnabled(boolean bEnabled) {
			bWorking = !bEnabled;
			discoverMpCommand.setEnabled(bEnabled);
			selectAllCommand.setEnabled(bEnabled);
			edit.setEnabled(bEnabled);
			bWorking = !bEnabled;
			getTable().setEnabled(bEnabled);
		}
		
		/**
		 * Asks for one type from getNewTypes and returns an edit holding a single row of that
		 * type, or null when there are no types or the dialog is cancelled. Example: a profile-2
		 * device shows five types, with BMpInPoint preselected.
		 */
		public MgrEdit promptForNew(Context cx)
		    throws Exception
		  {
		    MgrTypeInfo[] types = getManager().getModel().getNewTypes();
		    if (types == null)
		    {
		      BDialog.error(getManager(), "Must override BAbstractManager.getNewTypes()");
		      return null;
		    }
		    MgrTypeInfo type = null;
		    String title = newCommand.getLabel();
		
		    MgrEdit edit = makeEdit(title);
		
		    BListDropDown typeField;
		    {
		      typeField = new BListDropDown();
		      for (int i = 0; i < types.length; ++i)
		        typeField.getList().addItem(types[i]);
		      typeField.setSelectedIndex(0);
		    }
		
		    BGridPane grid = new BGridPane(2);
		    grid.add(null, new BLabel(superLexicon.getText("add.type")));
		    grid.add(null, typeField);
		
		    int r = BDialog.open(getManager(), title, grid, BDialog.OK | BDialog.CANCEL);
		    if (r == BDialog.CANCEL) return null;
		
		    type = (MgrTypeInfo)typeField.getSelectedItem();
		    // The instance is built through ScaMpModel, and the row receives the full type list,
		    // so the edit row can still switch to another allowed type.
		    BComponent comp = ((ScaMpModel)getManager().getModel()).newInstance(type);
		    MgrEditRow row = new MgrEditRow(comp, null, types);
		    edit.addRow(row);
		    return edit;
		  }
		
		/**
		 * Starts a discovery run. It locks the view, attaches a fresh job for mpPoints to the
		 * learn object, switches to learn mode and submits the job. jobComplete unlocks the view
		 * when the job ends.
		 */
		class DiscoverMpCommand
			extends MgrController.MgrCommand
		{
			protected BWidget owner    = null;
			protected MpConfigController controller = null;
			
			DiscoverMpCommand(BWidget owner, MpConfigController controller)
			{
				super(owner, lexicon.getText("strManagers.commandBtnDiscoverMp"));
				setFlags(15);
				this.owner      = owner;
				this.controller = controller;
			}

			public BImage getIcon()
			{
				return BImage.make(BOrd.make("module://icons/x16/find.png"));
			}
			public CommandArtifact doInvoke()
				throws Exception
			{

				//Set the appropriate states for buttons to show job is running.
				controller.setCommandsEnabled(false);
				controller.newCommand.setEnabled(false);
				controller.discoverMpCommand.setEnabled(false);
				bMpDiscover = true;
				// The job is set on the learn object before it is submitted, so jobComplete runs
				// against this same learn instance.
				learn.setJob(new BScaMpPointsDiscoverJob(mpPoints));
				controller.learnMode.setSelected(true);
		   	BJob job = learn.getJob();		    
		    // The job is submitted with the context saved in doLoadValue, which is null if no load
		    // has happened yet.
		    job.submit(cx);
		    	    
				return null;
			}
			
		}
		
		/**
		 * Selects every row of the controller's table. It changes nothing in the folder.
		 */
		class SelectAllCommand
    extends MgrController.MgrCommand
	 	{
			protected BWidget owner    = null;
			protected MpConfigController controller = null;
			
			SelectAllCommand(BWidget owner, MpConfigController controller)
			{
				super(owner, lexicon.getText("strManagers.commandBtnSelectAll"));
				setFlags(15);
				this.owner      = owner;
				this.controller = controller;
			}

			public BImage getIcon()
			{
				return BImage.make(BOrd.make("module://icons/x16/selectAll.png"));
			}
			public CommandArtifact doInvoke()
				throws Exception
			{
				
				controller.getTable().getSelection().selectAll();
				
				return null;
			}
			
		}

	  
	  /**
	   * Turns polling on for the whole network that owns this points folder. The network is found
	   * as the parent of the device that is the folder's parent.
	   */
	  class EnablePollCommand
    extends MgrController.MgrCommand
	  {
    	protected BWidget owner    = null;
    	protected MpConfigController controller = null;
    	
    	EnablePollCommand(BWidget owner,MpConfigController controller)
    	{
    		super(owner, lexicon.getText("strManagers.commandBtnEnablePoll"));
        setFlags(15);
        this.owner      = owner;
        this.controller = controller;
    	}
    
    	public BImage getIcon() { return BImage.make(BOrd.make("module://icons/x16/selectAll.png")); }
    	public CommandArtifact doInvoke() throws Exception
    	{
    		
    		try{
        // If that grandparent is not a BScaMpNetwork, or mpPoints is null, the exception is
        // printed and the command still returns normally.
        BScaMpNetwork network = (BScaMpNetwork)mpPoints.getParent().getParent();
          	
      	network.setEnabled(true);
      	network.getPollScheduler().setInvokeEnabled(true);
      	network.getPollScheduler().setPollEnabled(true);
    		}catch(Exception ex)
    		{
         ex.printStackTrace();	
    		}
    		return null;
    	}
	  }
	}
	
	/**
	 * superLexicon supplies the "add.type" label in promptForNew. lexicon supplies this module's
	 * command labels and the discovery table title.
	 */
	static final Lexicon superLexicon = Lexicon.make(MgrController.class);
	static final UiLexicon lexicon = new UiLexicon(BScaMpPointsManager.class);
    
}
