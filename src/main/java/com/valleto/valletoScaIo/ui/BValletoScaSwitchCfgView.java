package com.valleto.valletoScaIo.ui;

import com.valleto.valletoScaIo.BValletoScaIoSwitch;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BToggleButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.workbench.view.BWbComponentView;

/**
 * BValletoScaSwitchCfgView Class is used to display the ethernet switch settings
 * of the SCA devices and to switch to other settings. It loads the current
 * configuration from a switch agent.
 */

@NiagaraType(agent = @AgentOn(types = { "valletoScaIo:ValletoScaIoSwitch" }))
@NiagaraAction (
		   name = "updateStatus"
	)
public class BValletoScaSwitchCfgView extends BWbComponentView
{
	// Class Fields
	public static final Action updateStatus = newAction(0, null);

	// Class Methods
	
	/**
	 * Invoke the updateStatus action.
	 */
	public void updateStatus() { invoke(updateStatus, null, null); }
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaSwitchCfgView.class);
	
	//Private Class Objects
	
	// current switch in use
	public BValletoScaIoSwitch switchConfig;
	
	// UI components
	final BEdgePane mainPane = new BEdgePane();
	// Twelve columns make one grid row per LAN line: split button, split line, LAN name with state
	// box, then one cell per mode 1-9 (2 + 1 + 9 = 12). The header row is a blank, the split
	// label, the hidden status toggle and nine mode buttons, which is also 12.
	final BGridPane centerPane = new BGridPane(12);
	final BGridPane bottomPane = new BGridPane(1);
	BButton btnSave;
	BButton btnRefresh;
	BToggleButton btnStatus;
	BButton btnSplit1;
	final BButton btnMode[] = new BButton[9];
	// Second index per mode column: [0] is the grey "-" label shown when the mode is not available
	// for the current split, [1] is the normal coloured label, [2] is the dark label for the
	// active mode. The same layout holds for lblLan2 to lblLan4.
	final BLabel lblLan1[][] = new BLabel[9][3];
	final BLabel lblLan2[][] = new BLabel[9][3];
	final BLabel lblLan3[][] = new BLabel[9][3];
	final BLabel lblLan4[][] = new BLabel[9][3];
	final BLabel lblSplit = new BLabel("Split 0");

	// display texts for LAN lines
	final String strLan1[] = new String[]{" N "," N "," N ","RB","RB","RB"," N ","RB","RA"};
	// Parallel to strLan1, one entry per mode column. The colours match the legend built in
	// doLoadValue: (118,147,60) for RA, (216,228,188) for RB, (49,134,155) for L and white for N.
	// Each strLanN/colLanN pair must stay at 9 entries in matching order.
	final BColor colLan1[] = new BColor[]{BColor.white, BColor.white, BColor.white, BColor.make(216, 228, 188), BColor.make(216, 228, 188), BColor.make(216, 228, 188), BColor.white, BColor.make(216, 228, 188), BColor.make(118, 147, 60)};
	final String strLan2[] = new String[]{" N "," N "," N ","RB","RB","RB","RA","RB","RA"};
	final BColor colLan2[] = new BColor[]{BColor.white, BColor.white, BColor.white, BColor.make(216, 228, 188), BColor.make(216, 228, 188), BColor.make(216, 228, 188), BColor.make(118, 147, 60), BColor.make(216, 228, 188), BColor.make(118, 147, 60)};
	final String strLan3[] = new String[]{" N "," L  ","RA"," N ","RA"," L  ","RA","RB","RA"};
	final BColor colLan3[] = new BColor[]{BColor.white, BColor.make(49, 134, 155), BColor.make(118, 147, 60), BColor.white, BColor.make(118, 147, 60), BColor.make(49, 134, 155), BColor.make(118, 147, 60), BColor.make(216, 228, 188), BColor.make(118, 147, 60)};
	final String strLan4[] = new String[]{" N "," L  ","RA"," N ","RA"," L  ","RA"," N ","RA"};
	final BColor colLan4[] = new BColor[]{BColor.white, BColor.make(49, 134, 155), BColor.make(118, 147, 60), BColor.white, BColor.make(118, 147, 60), BColor.make(49, 134, 155), BColor.make(118, 147, 60), BColor.white, BColor.make(118, 147, 60)};
	final BFont fontCellBold = BFont.make("bold 14pt Arial");
	final BFont font16CellBold = BFont.make("bold 16pt Arial");
	final BBorderPane[][] splitLines = new BBorderPane[4][2];
	final BLabel lblEth1 = new BLabel("eth1            ");

	// Used for Mode/Split Buttons Click described as Jobs
	final Command cmdMode[] = new Command[9];
	// Indexed by split number 0-3, so RefreshCommand can call cmdSplit[ipSplit] directly once the
	// value is checked to be in range.
	final Command cmdSplit[] = new Command[4];

	// Divides the Cfg Cells into single Cells and connects 1 Cell with Label and color border. 2D Array
	// 4 x Rows for Split 0-3, 9 x Cols for Mode 1-9 
	final BBorderPane[][] borderCells = new BBorderPane[4][9];
	
	// last active mode and last active split
	int iLastMode = -1;
	// -1 means no split has been selected since the view was built. SplitCommand then skips
	// restoring cells, skips setModified and does not force Mode 1.
	int iLastSplit = -1;
	final BBorderPane bordStats[] = new BBorderPane[4];
	final BLabel lblError = new BLabel();
	
	// array to define not available Mode Settings for each Split 0-3
	final int[][] aiNotAvail = new int[][]{{0,0,0,0,0,0,0,0,0},{0,0,0,1,1,1,0,1,1},{0,0,0,0,0,0,1,1,1},{0,1,1,0,1,1,1,0,1}};
	// array with values that fits the needed Modes <LanSplit><AlgA><AlgB>
	final int[][] aiModes = new int[][]{{0,0,0},{2,1,0},{2,2,0},{2,0,2},{2,2,2},{2,1,2},{1,2,0},{3,0,2},{0,2,0}};
	
	// bool to know if onChange mode is in use via a doInvoke event (true) or is part of other events like onRefresh
	// just sets up for the next doInvoke Mode event (false) which sets default to true again.
	boolean bDoMode = true;
	
	// stores the last Schedule Job for later cancel()
	protected Clock.Ticket statusTicket = null;

	/**
	 * Writes the selected split and mode to the switch agent.
	 */
	@Override
	public BObject doSaveValue(BObject object, Context cx) throws Exception
	{
		// set the new values from modes and splits
		switchConfig.setIpSplit(iLastSplit);
		// iLastMode must already be 0-8 from a ModeCommand, and iLastSplit is written unchecked.
		// Example: Mode 2 has index 1, and aiModes[1] = {2,1,0} gives LanSplit 2, AlgA 1, AlgB 0.
		switchConfig.setLanSplit(aiModes[iLastMode][0]);
		switchConfig.setAlgA(aiModes[iLastMode][1]);
		switchConfig.setAlgB(aiModes[iLastMode][2]);	
		
		// get the return object of parent
		BObject retObj = super.doSaveValue(object, cx);

		// write new values into outputs of sca switch agent
		switchConfig.setConfValues();
		
		// tell view that saving is done
		clearModified();
		
		return retObj;
	}

	/**
	 * Builds the view for the loaded switch agent.
	 */
	@Override
	protected void doLoadValue(BObject object, Context cx) throws Exception
	{
		// This is a match on the class name text, so any class whose name contains
		// "BValletoScaIoSwitch" passes. Anything else goes to the else branch.
		String strObjClass = object.getClass().toString();
		// need to know what sca switch agent is loaded, otherwise display fails.
		if (strObjClass.contains("BValletoScaIoSwitch"))
		{
			// get current values from selected sca switch agent
			switchConfig = (BValletoScaIoSwitch)object;
			// The agent's values are fetched before any widgets exist, so the Refresh invoked at
			// the end of loading reads current data.
			switchConfig.getConfValues();
			
			// buttons
			btnSave 	= new BButton(new SaveCommand(this), true, true);
			btnRefresh = new BButton(new RefreshCommand(this), true, true);
			btnStatus = new BToggleButton(new StatusCommand(this));
			
			BGridPane namePane = new BGridPane(1);
	
			BLabel lblName = new BLabel(" ");
			namePane.add(null, lblName);
			lblName = new BLabel("SCA Switch Settings");
			lblName.setHalign(BHalign.left);
			lblName.setFont(BFont.make("bold 18pt Arial"));
			namePane.add(null, lblName);				
			lblName = new BLabel(" ");
			namePane.add(null, lblName);
	
			centerPane.setValign(BValign.top);
	
			// Legend holds all Legend parts = Colors with Description
			BGridPane gridA = new BGridPane(4);
			gridA.setColumnGap(10);

			BBorderPane bordA = new BBorderPane();
			bordA.setBorder(BBorder.make(1));
			BLabel lblA = new BLabel(" RA ");
			lblA.setForeground(BBrush.makeSolid(BColor.make(175, 65, 65)));
			lblA.setBackground(BBrush.makeSolid(BColor.make(118, 147, 60)));
			bordA.setFill(BBrush.makeSolid(BColor.make(118, 147, 60)));
			bordA.setContent(lblA);
			gridA.add(null, bordA);
			gridA.add(null,new BLabel("RSTP Group A"));
			
			bordA = new BBorderPane();
			bordA.setBorder(BBorder.make(1));
			lblA = new BLabel(" RB ");
			lblA.setForeground(BBrush.makeSolid(BColor.make(175, 65, 65)));
			lblA.setBackground(BBrush.makeSolid(BColor.make(216, 228, 188)));
			bordA.setFill(BBrush.makeSolid(BColor.make(216, 228, 188)));
			bordA.setContent(lblA);
			gridA.add(null, bordA);
			gridA.add(null,new BLabel("RSTP Group B"));
			
			bordA = new BBorderPane();
			bordA.setBorder(BBorder.make(1));
			lblA = new BLabel("  L  ");
			lblA.setForeground(BBrush.makeSolid(BColor.make(175, 65, 65)));
			lblA.setBackground(BBrush.makeSolid(BColor.make(49, 134, 155)));
			bordA.setFill(BBrush.makeSolid(BColor.make(49, 134, 155)));
			bordA.setContent(lblA);
			gridA.add(null, bordA);
			gridA.add(null,new BLabel("Loop Control"));
			
			bordA = new BBorderPane();
			bordA.setBorder(BBorder.make(1));
			lblA = new BLabel("  N  ");
			lblA.setForeground(BBrush.makeSolid(BColor.make(175, 65, 65)));
			lblA.setBackground(BBrush.makeSolid(BColor.white));
			bordA.setContent(lblA);
			gridA.add(null, bordA);
			gridA.add(null,new BLabel("Normal Switch Port"));
			
			bordA = new BBorderPane();
			bordA.setBorder(BBorder.make(1));
			lblA = new BLabel("  N  ");
			lblA.setForeground(BBrush.makeSolid(BColor.white));
			lblA.setBackground(BBrush.makeSolid(BColor.make(85, 85, 85)));
			bordA.setFill(BBrush.makeSolid(BColor.make(85, 85, 85)));
			bordA.setContent(lblA);
			gridA.add(null, bordA);
			gridA.add(null,new BLabel("Active Configuration"));
			
			bordA = new BBorderPane();
			bordA.setBorder(BBorder.make(1));
			lblA = new BLabel("   -  ");
			lblA.setForeground(BBrush.makeSolid(BColor.black));
			lblA.setBackground(BBrush.makeSolid(BColor.lightGray));
			bordA.setFill(BBrush.makeSolid(BColor.lightGray));
			bordA.setContent(lblA);
			gridA.add(null, bordA);
			gridA.add(null,new BLabel("Not available"));
			
			namePane.add(null, gridA);
			// Legend Block END
			
			mainPane.setTop(namePane);

			BLabel lbl = new BLabel(" ");
			lbl.setHalign(BHalign.center);

			centerPane.setUniformColumnWidth(true);
			centerPane.setRowGap(2);

			// Twelve blank labels fill the first grid row as top spacing.
			for (int i=0;i<12;i++)
			{
				lbl = new BLabel(" ");
				centerPane.add(null, lbl);
			}

			// add current split to header line
			 
			lbl = new BLabel(" ");
			centerPane.add(null, lbl);

			lblSplit.setFont(font16CellBold);
			centerPane.add(null, lblSplit);
			
			// use btnStatus = on / off for Loading Stats every second
			btnStatus.setVisible(false);
			// The toggle is hidden but selected. As a result, doUpdateStatus keeps rescheduling
			// itself once Refresh has called it.
			btnStatus.setSelected(true);
			centerPane.add(null, btnStatus);

			// Header line with Mode 1 - 9 text buttons
			for (int i = 1; i < 10; i++) 
			{
				cmdMode[i-1] = new ModeCommand(this, i);
				btnMode[i - 1] = new BButton(cmdMode[i-1], true, false);
				btnMode[i - 1].setSize(200, 20);
				btnMode[i - 1].setPreferredSize(200, 20);
				btnMode[i - 1].setButtonStyle(BButtonStyle.toolBar);
				centerPane.add(null, btnMode[i - 1]);
			}

			// Split Lines 0-3
			splitLines[0][0] = new BBorderPane();
			cmdSplit[0] = new SplitCommand(this, 0);
			btnSplit1 = new BButton(cmdSplit[0], true, false);
			splitLines[0][0].setContent(btnSplit1);
			centerPane.add(null, splitLines[0][0]);
			splitLines[0][1] = new BBorderPane();
			// Split 0 starts with its top line drawn. SplitCommand later moves this line to
			// whichever split is selected.
			splitLines[0][1].setBorder(BBorder.make("top(2 solid black)"));
			lblEth1.setHalign(BHalign.left);
			lblEth1.setFont(font16CellBold);
			// eth1 is only shown for splits 1-3. SplitCommand toggles it on every split change.
			lblEth1.setVisible(false);
			splitLines[0][1].setContent(lblEth1);
			centerPane.add(null, splitLines[0][1]);
			
			// LAN 1 row front / right edge 
			gridA = new BGridPane(2);
			lbl = new BLabel("LAN1  ");
			lbl.setFont(font16CellBold);
			gridA.add(null, lbl);
			bordStats[0] = new BBorderPane();
			bordStats[0].setBorder(BBorder.make(1));
			bordStats[0].setFill(BBrush.makeSolid(BColor.lightGray));
			gridA.add(null, bordStats[0]);
			centerPane.add(null, gridA);
			
			// LAN 1 row (Modes_LAN1 navigator 1-9) = 9 cols
			for (int i = 1; i < 10; i++) 
			{
				// Not-available label for this column. It is only placed into the cell when
				// aiNotAvail marks the mode for the selected split.
				lblLan1[i-1][0] = new BLabel("       -       ");
				lblLan1[i-1][0].setHalign(BHalign.center);
				lblLan1[i-1][0].setSize(200, 20);
				lblLan1[i-1][0].setPreferredSize(200, 20);
				lblLan1[i-1][0].setFont(fontCellBold);
				lblLan1[i-1][0].setBackground(BBrush.makeSolid(BColor.lightGrey));
				lblLan1[i-1][0].setForeground(BBrush.makeSolid(BColor.black));
				lblLan1[i-1][1] = new BLabel("       " +strLan1[i-1] +"       ");
				lblLan1[i-1][1].setHalign(BHalign.center);
				lblLan1[i-1][1].setSize(200, 20);
				lblLan1[i-1][1].setPreferredSize(200, 20);
				lblLan1[i-1][1].setFont(fontCellBold);
				lblLan1[i-1][1].setBackground(BBrush.makeSolid(colLan1[i-1]));
				lblLan1[i-1][1].setForeground(BBrush.makeSolid(BColor.make(175, 65, 65)));
				lblLan1[i-1][2] = new BLabel("       " +strLan1[i-1] +"       ");
				lblLan1[i-1][2].setHalign(BHalign.center);
				lblLan1[i-1][2].setSize(200, 20);
				lblLan1[i-1][2].setPreferredSize(200, 20);
				lblLan1[i-1][2].setFont(fontCellBold);
				lblLan1[i-1][2].setBackground(BBrush.makeSolid(BColor.make(85, 85, 85)));
				lblLan1[i-1][2].setForeground(BBrush.makeSolid(BColor.white));
				BBorderPane border = new BBorderPane();
				// borderCells[row][mode] is the cell that ModeCommand and SplitCommand swap labels
				// and fills into. Each row is filled in the same order as the LAN rows are added.
				borderCells[0][i-1] = border;
				border.setBorder(BBorder.make(1));
				BGridPane grid = new BGridPane(1);
				grid.setBandBrush(BBrush.makeSolid(colLan1[i-1]));
				grid.setColorRows(true);
				border.setContent(lblLan1[i-1][1]);				
				border.setFill(BBrush.makeSolid(colLan1[i-1]));
				centerPane.add(null, border);
			}

			// Split Line 2
			splitLines[1][0] = new BBorderPane();
			cmdSplit[1] = new SplitCommand(this, 1);
			btnSplit1 = new BButton(cmdSplit[1], true, false);
			splitLines[1][0].setContent(btnSplit1);
			centerPane.add(null, splitLines[1][0]);
			splitLines[1][1] = new BBorderPane();
			lbl = new BLabel("                    ");
			lbl.setHalign(BHalign.left);
			lbl.setFont(font16CellBold);
			splitLines[1][1].setContent(lbl);
			centerPane.add(null, splitLines[1][1]);
			
			// LAN 2 row front / right edge
			gridA = new BGridPane(2);
			lbl = new BLabel("LAN2  ");
			lbl.setFont(font16CellBold);
			gridA.add(null, lbl);
			bordStats[1] = new BBorderPane();
			bordStats[1].setBorder(BBorder.make(1));
			bordStats[1].setFill(BBrush.makeSolid(BColor.lightGray));
			gridA.add(null, bordStats[1]);
			centerPane.add(null, gridA);
			
			// LAN 2 row
			for (int i = 1; i < 10; i++) 
			{
				lblLan2[i-1][0] = new BLabel("       -       ");
				lblLan2[i-1][0].setHalign(BHalign.center);
				lblLan2[i-1][0].setSize(200, 20);
				lblLan2[i-1][0].setPreferredSize(200, 20);
				lblLan2[i-1][0].setFont(fontCellBold);
				lblLan2[i-1][0].setBackground(BBrush.makeSolid(BColor.lightGrey));
				lblLan2[i-1][0].setForeground(BBrush.makeSolid(BColor.black));
				lblLan2[i-1][1] = new BLabel("       " +strLan2[i-1] +"       ");
				lblLan2[i-1][1].setHalign(BHalign.center);
				lblLan2[i-1][1].setSize(200, 20);
				lblLan2[i-1][1].setPreferredSize(200, 20);
				lblLan2[i-1][1].setFont(fontCellBold);
				lblLan2[i-1][1].setBackground(BBrush.makeSolid(colLan2[i-1]));
				lblLan2[i-1][1].setForeground(BBrush.makeSolid(BColor.make(175, 65, 65)));
				lblLan2[i-1][2] = new BLabel("       " +strLan2[i-1] +"       ");
				lblLan2[i-1][2].setHalign(BHalign.center);
				lblLan2[i-1][2].setSize(200, 20);
				lblLan2[i-1][2].setPreferredSize(200, 20);
				lblLan2[i-1][2].setFont(fontCellBold);
				lblLan2[i-1][2].setBackground(BBrush.makeSolid(BColor.make(85, 85, 85)));
				lblLan2[i-1][2].setForeground(BBrush.makeSolid(BColor.white));
				BBorderPane border = new BBorderPane();
				borderCells[1][i-1] = border;
				border.setBorder(BBorder.make(1));
				BGridPane grid = new BGridPane(1);
				grid.setBandBrush(BBrush.makeSolid(colLan2[i-1]));
				grid.setColorRows(true);
				border.setContent(lblLan2[i-1][1]);
				border.setFill(BBrush.makeSolid(colLan2[i-1]));
				centerPane.add(null, border);
			}

			// Split Line 3
			splitLines[2][0] = new BBorderPane();
			cmdSplit[2] = new SplitCommand(this,2);
			btnSplit1 = new BButton(cmdSplit[2], true, false);
			splitLines[2][0].setContent(btnSplit1);
			centerPane.add(null, splitLines[2][0]);
			splitLines[2][1] = new BBorderPane();
			lbl = new BLabel("                    ");
			lbl.setHalign(BHalign.left);
			lbl.setFont(font16CellBold);
			splitLines[2][1].setContent(lbl);
			centerPane.add(null, splitLines[2][1]);

			// LAN 3 row front / right edge / Stats
			gridA = new BGridPane(2);
			lbl = new BLabel("LAN3  ");
			lbl.setFont(font16CellBold);
			gridA.add(null, lbl);
			bordStats[2] = new BBorderPane();
			bordStats[2].setBorder(BBorder.make(1));
			bordStats[2].setFill(BBrush.makeSolid(BColor.lightGray));
			gridA.add(null, bordStats[2]);
			centerPane.add(null, gridA);

			// LAN 3 row
			for (int i = 1; i < 10; i++) 
			{
				lblLan3[i-1][0] = new BLabel("       -       ");
				lblLan3[i-1][0].setHalign(BHalign.center);
				lblLan3[i-1][0].setSize(200, 20);
				lblLan3[i-1][0].setPreferredSize(200, 20);
				lblLan3[i-1][0].setFont(fontCellBold);
				lblLan3[i-1][0].setBackground(BBrush.makeSolid(BColor.lightGrey));
				lblLan3[i-1][0].setForeground(BBrush.makeSolid(BColor.black));				
				lblLan3[i-1][1] = new BLabel("       " +strLan3[i-1] +"       ");
				lblLan3[i-1][1].setHalign(BHalign.center);
				lblLan3[i-1][1].setSize(200, 20);
				lblLan3[i-1][1].setPreferredSize(200, 20);
				lblLan3[i-1][1].setFont(fontCellBold);
				lblLan3[i-1][1].setBackground(BBrush.makeSolid(colLan3[i-1]));
				lblLan3[i-1][1].setForeground(BBrush.makeSolid(BColor.make(175, 65, 65)));
				lblLan3[i-1][2] = new BLabel("       " +strLan3[i-1] +"       ");
				lblLan3[i-1][2].setHalign(BHalign.center);
				lblLan3[i-1][2].setSize(200, 20);
				lblLan3[i-1][2].setPreferredSize(200, 20);
				lblLan3[i-1][2].setFont(fontCellBold);
				lblLan3[i-1][2].setBackground(BBrush.makeSolid(BColor.make(85, 85, 85)));
				lblLan3[i-1][2].setForeground(BBrush.makeSolid(BColor.white));
				BBorderPane border = new BBorderPane();
				borderCells[2][i-1] = border;
				border.setBorder(BBorder.make(1));
				BGridPane grid = new BGridPane(1);
				grid.setBandBrush(BBrush.makeSolid(colLan3[i-1]));
				grid.setColorRows(true);
				border.setContent(lblLan3[i-1][1]);
				border.setFill(BBrush.makeSolid(colLan3[i-1]));
				centerPane.add(null, border);
			}

			// Split Line 4
			splitLines[3][0] = new BBorderPane();
			cmdSplit[3] = new SplitCommand(this, 3);
			btnSplit1 = new BButton(cmdSplit[3], true, false);
			splitLines[3][0].setContent(btnSplit1);
			centerPane.add(null, splitLines[3][0]);
			splitLines[3][1] = new BBorderPane();
			lbl = new BLabel("eth0 pri      ");
			lbl.setHalign(BHalign.left);
			lbl.setFont(font16CellBold);
			splitLines[3][1].setContent(lbl);
			centerPane.add(null, splitLines[3][1]);

			// LAN 4 row front / right edge / Stats
			gridA = new BGridPane(2);
			lbl = new BLabel("LAN4  ");
			lbl.setFont(font16CellBold);
			gridA.add(null, lbl);
			bordStats[3] = new BBorderPane();
			bordStats[3].setBorder(BBorder.make(1));
			bordStats[3].setFill(BBrush.makeSolid(BColor.lightGray));
			gridA.add(null, bordStats[3]);
			centerPane.add(null, gridA);

			// LAN 4 row
			for (int i = 1; i < 10; i++) 
			{
				lblLan4[i-1][0] = new BLabel("       -       ");
				lblLan4[i-1][0].setHalign(BHalign.center);
				lblLan4[i-1][0].setSize(200, 20);
				lblLan4[i-1][0].setPreferredSize(200, 20);
				lblLan4[i-1][0].setFont(fontCellBold);
				lblLan4[i-1][0].setBackground(BBrush.makeSolid(BColor.lightGrey));
				lblLan4[i-1][0].setForeground(BBrush.makeSolid(BColor.black));				
				lblLan4[i-1][1] = new BLabel("       " +strLan4[i-1] +"       ");
				lblLan4[i-1][1].setHalign(BHalign.center);
				lblLan4[i-1][1].setSize(200, 20);
				lblLan4[i-1][1].setPreferredSize(200, 20);
				lblLan4[i-1][1].setFont(fontCellBold);
				lblLan4[i-1][1].setBackground(BBrush.makeSolid(colLan4[i-1]));
				lblLan4[i-1][1].setForeground(BBrush.makeSolid(BColor.make(175, 65, 65)));
				lblLan4[i-1][2] = new BLabel("       " +strLan4[i-1] +"       ");
				lblLan4[i-1][2].setHalign(BHalign.center);
				lblLan4[i-1][2].setSize(200, 20);
				lblLan4[i-1][2].setPreferredSize(200, 20);
				lblLan4[i-1][2].setFont(fontCellBold);
				lblLan4[i-1][2].setBackground(BBrush.makeSolid(BColor.make(85, 85, 85)));
				lblLan4[i-1][2].setForeground(BBrush.makeSolid(BColor.white));
				BBorderPane border = new BBorderPane();
				borderCells[3][i-1] = border;
				border.setBorder(BBorder.make(1));
				BGridPane grid = new BGridPane(1);
				grid.setBandBrush(BBrush.makeSolid(colLan4[i-1]));
				grid.setColorRows(true);
				border.setContent(lblLan4[i-1][1]);
				border.setFill(BBrush.makeSolid(colLan4[i-1]));
				centerPane.add(null, border);
			}

			mainPane.setCenter(centerPane);
			
			// configuration bar
			gridA = new BGridPane(2);
			gridA.add(null, btnRefresh);
			gridA.add(null, btnSave);
			
			bottomPane.add(null, new BLabel("Tip: Click the 'Mode #' text buttons to set the needed mode.                         "));

			// define error label
			lblError.setForeground(BBrush.makeSolid(BColor.make(128, 0, 0)));
			lblError.setText(" ");
			lblError.setFont(fontCellBold);
			bottomPane.add(null, lblError);

			bottomPane.add(null, new BLabel(" "));
			bottomPane.add(null, gridA);
			bottomPane.add(null, new BLabel(" "));
			mainPane.setBottom(bottomPane);
			bottomPane.setRowAlign(BValign.bottom);

			// tell view that nothing is modified yet
			clearModified();
			
			// wrap everything in a scroll pane
			BScrollPane scroll = new BScrollPane(mainPane);
			// Content is set before Refresh runs, so the split and mode commands act on widgets
			// that are already in the view.
			setContent(scroll);
			
			// start up display with current settings loaded
			btnRefresh.getCommand().doInvoke();
		}
		else
		{
			mainPane.setCenter(new BLabel("ERROR: Could not load values!"));
		}
	}

	// Colours each LAN state box: grey when the state is stale or disabled, green when true, red
	// when false. It then schedules itself again 1000 ms later while the status toggle is
	// selected. Each call cancels the call still pending and chains exactly one further call, so
	// statusTicket holds the ticket of the one chain.
	public void doUpdateStatus() throws Exception
	{
		if (switchConfig.getLan1State().getStatus() != BStatus.stale && 
				switchConfig.getLan1State().getStatus() != BStatus.disabled)
		{
			if (switchConfig.getLan1State().getValue())
				bordStats[0].setFill(BBrush.makeSolid(BColor.make(0, 128, 0)));
			else
				bordStats[0].setFill(BBrush.makeSolid(BColor.make(128, 0, 0)));
		}
		else
		{
			bordStats[0].setFill(BBrush.makeSolid(BColor.lightGray));
		}
		
		if (switchConfig.getLan2State().getStatus() != BStatus.stale && 
				switchConfig.getLan2State().getStatus() != BStatus.disabled)
		{
			if (switchConfig.getLan2State().getValue())
				bordStats[1].setFill(BBrush.makeSolid(BColor.make(0, 128, 0)));
			else
				bordStats[1].setFill(BBrush.makeSolid(BColor.make(128, 0, 0)));			
		}
		else
		{
			bordStats[1].setFill(BBrush.makeSolid(BColor.lightGray));
		}
		
		if (switchConfig.getLan3State().getStatus() != BStatus.stale && 
				switchConfig.getLan3State().getStatus() != BStatus.disabled)
		{
			if (switchConfig.getLan3State().getValue())
				bordStats[2].setFill(BBrush.makeSolid(BColor.make(0, 128, 0)));
			else
				bordStats[2].setFill(BBrush.makeSolid(BColor.make(128, 0, 0)));
		}
		else
		{
			bordStats[2].setFill(BBrush.makeSolid(BColor.lightGray));
		}
		
		if (switchConfig.getLan4State().getStatus() != BStatus.stale && 
				switchConfig.getLan4State().getStatus() != BStatus.disabled)
		{
			if (switchConfig.getLan4State().getValue())
				bordStats[3].setFill(BBrush.makeSolid(BColor.make(0, 128, 0)));
			else
				bordStats[3].setFill(BBrush.makeSolid(BColor.make(128, 0, 0)));
		}
		else
		{
			bordStats[3].setFill(BBrush.makeSolid(BColor.lightGray));
		}

		// start scheduler for one time call later, in place of any call still pending
		if (statusTicket != null)
			statusTicket.cancel();
		if (((ToggleCommand) btnStatus.getCommand()).isSelected())
			statusTicket = Clock.schedule(this, BRelTime.make(1000L), updateStatus, null);
	}

	class SaveCommand extends Command
	{
		SaveCommand(BWidget owner)
		{
			super(owner, "Save");
		}

		public BImage getIcon()
		{
			return BImage.make(BOrd.make("module://icons/x16/save.png"));
		}

		/**
		 * Passes a null context. Clears the error text first so an old message does not remain
		 * after saving.
		 */
		@Override
		public CommandArtifact doInvoke() throws Exception
		{
			// clear error message
			lblError.setText(" ");

			// trigger save to update the current agent
			doSaveValue(switchConfig, null);
			
			return null;
		}
	}

	class RefreshCommand extends Command
	{
		RefreshCommand(BWidget owner)
		{
			super(owner, "Refresh");
		}

		public BImage getIcon()
		{
			return BImage.make(BOrd.make("module://icons/x16/refresh.png"));
		}

		/**
		 * Reloads split and mode from the agent's stored values. With unsaved changes, a dialog
		 * result of 2 returns before anything is changed.
		 */
		@Override
		public CommandArtifact doInvoke() throws Exception
		{		
			// check for modified values (through modes/splits changes)
			if (isModified())
                if (BDialog.confirm(this.getOwner(),"Values have been changed","Do you want to proceed anyway?", 3) == 2)
                    return null;
			
			// clear error message
			lblError.setText(" ");
			
			int iSplit = switchConfig.getIpSplit();
			
			// An out-of-range split selects split 0 with mode 1 and returns. The mode search and
			// the status update are skipped on this path.
			if (iSplit < 0 || iSplit > 3)
			{
				lblError.setText("Wrong switch settings have been found. Some or all default values will be used.");
				bDoMode = false;
				cmdSplit[0].doInvoke();
				cmdMode[0].doInvoke();
				return null;
			}
				
			// Stops SplitCommand from forcing Mode 1, so the stored mode found below can be
			// selected instead. SplitCommand sets the flag back to true itself.
			bDoMode = false;
			cmdSplit[iSplit].doInvoke();
			int i = 0;
			while (i < 9 )
			{
				// A mode matches only when all three values equal the agent's LanSplit, AlgA and
				// AlgB. The first matching row wins.
				if ( (aiModes[i][0] == switchConfig.getLanSplit()) && (aiModes[i][1] == switchConfig.getAlgA()) && (aiModes[i][2] == switchConfig.getAlgB()) )
				{
					if (cmdMode[i].isEnabled())
						cmdMode[i].doInvoke();
					else
					{
						// A matching mode that is disabled for this split is treated the same as
						// no match, so the check below falls back to Mode 1.
						i = 9;
					}
					break;
				}
				else
				{
					i++;
				}
			}
			
			// i is 9 both when nothing matched and when the match was disabled. Mode 1 is never
			// marked not available in aiNotAvail, so this fallback always has an enabled target.
			if (i == 9)
			{
				// error, no correct settings found, use default values on Mode 1
				cmdMode[0].doInvoke();
				// tell view that an error occur
				lblError.setText("Wrong switch settings have been found. Some or all default values will be used.");
			}
			else
			{
				// the stored split and mode are shown again, so nothing is left unsaved
				clearModified();
			}
			
			// start stats load
			doUpdateStatus();
			
			return null;
		}
	}

	class StatusCommand extends ToggleCommand
	{
		StatusCommand(BWidget owner)
		{
			super(owner, "Status");
		}

		public BImage getIcon()
		{
			return BImage.make(BOrd.make("module://icons/x16/refresh.png"));
		}

		@Override
		public CommandArtifact doInvoke() throws Exception
		{
			if (btnStatus.isSelected())
			{
				// wait for next status update, keep the ticket in statusTicket for a later cancel()
				statusTicket = Clock.schedule(this.getOwner(), BRelTime.make(100L), updateStatus, null);
			}
			else if (statusTicket != null)	// cancel pending status update
			{
				statusTicket.cancel();
			}
			return null;
		}
	}

	class ModeCommand extends Command
	{
		final int iWhat;

		ModeCommand(BWidget owner, int iWhat)
		{
			super(owner, "  Mode " + iWhat +" ");
			// The label shows the 1-based mode number, but iWhat is stored 0-based. It indexes the
			// mode arrays and borderCells columns directly.
			this.iWhat = iWhat -1;
		}

		public CommandArtifact doInvoke() throws Exception
		{
			// The previously active column goes back to its normal label and colour. Only a real
			// change from an earlier mode marks the view modified.
			if (iLastMode != -1)
			{
				borderCells[0][iLastMode].setContent(lblLan1[iLastMode][1]);
				borderCells[0][iLastMode].setFill(BBrush.makeSolid(colLan1[iLastMode]));
				borderCells[1][iLastMode].setContent(lblLan2[iLastMode][1]);
				borderCells[1][iLastMode].setFill(BBrush.makeSolid(colLan2[iLastMode]));
				borderCells[2][iLastMode].setContent(lblLan3[iLastMode][1]);
				borderCells[2][iLastMode].setFill(BBrush.makeSolid(colLan3[iLastMode]));
				borderCells[3][iLastMode].setContent(lblLan4[iLastMode][1]);
				borderCells[3][iLastMode].setFill(BBrush.makeSolid(colLan4[iLastMode]));
				setModified();
			}

			borderCells[0][iWhat].setContent(lblLan1[iWhat][2]);
			borderCells[0][iWhat].setFill(BBrush.makeSolid(BColor.make(85, 85, 85)));
			borderCells[1][iWhat].setContent(lblLan2[iWhat][2]);
			borderCells[1][iWhat].setFill(BBrush.makeSolid(BColor.make(85, 85, 85)));
			borderCells[2][iWhat].setContent(lblLan3[iWhat][2]);
			borderCells[2][iWhat].setFill(BBrush.makeSolid(BColor.make(85, 85, 85)));
			borderCells[3][iWhat].setContent(lblLan4[iWhat][2]);
			borderCells[3][iWhat].setFill(BBrush.makeSolid(BColor.make(85, 85, 85)));

			// iLastMode is the only record of the selected mode that doSaveValue reads.
			iLastMode =iWhat;

			return null;
		}
	}

	class SplitCommand extends Command
	{
		final int iWhat;

		SplitCommand(BWidget owner, int iWhat)
		{
			super(owner, " Split " + iWhat +" ");
			this.iWhat = iWhat;
		}

		public CommandArtifact doInvoke() throws Exception
		{
			// remove all borders and select split button that was clicked
			for (int i=0;i<4;i++)
				splitLines[i][1].setBorder(BBorder.none);

			splitLines[iWhat][1].setBorder(BBorder.make("top(2 solid black)"));			

			// Split 0 hides the eth1 label; splits 1-3 show it.
			lblEth1.setVisible((iWhat>=1));
			
			lblSplit.setText("Split " + iWhat);

			// On the first split after loading, the cells are already in their normal state from
			// construction. That is why restoring, re-enabling and setModified are skipped.
			if (iLastSplit != -1)
			{
				for (int i = 0; i < 9; i++) 
				{
					borderCells[0][i].setContent(lblLan1[i][1]);
					borderCells[0][i].setFill(BBrush.makeSolid(colLan1[i]));
					borderCells[1][i].setContent(lblLan2[i][1]);
					borderCells[1][i].setFill(BBrush.makeSolid(colLan2[i]));
					borderCells[2][i].setContent(lblLan3[i][1]);
					borderCells[2][i].setFill(BBrush.makeSolid(colLan3[i]));
					borderCells[3][i].setContent(lblLan4[i][1]);
					borderCells[3][i].setFill(BBrush.makeSolid(colLan4[i]));
					cmdMode[i].setEnabled(true);
				}
				// every column is back to normal, so no mode column is left to restore
				iLastMode = -1;
				
				setModified();
			}

			for (int i = 0; i < 9; i++) 
			{
				// A non-zero entry greys all four cells of that mode and disables its button.
				// Example: split 1 disables modes 4, 5, 6, 8 and 9.
				if (aiNotAvail[iWhat][i] != 0)
				{
					borderCells[0][i].setContent(lblLan1[i][0]);
					borderCells[0][i].setFill(BBrush.makeSolid(BColor.lightGray));
					borderCells[1][i].setContent(lblLan2[i][0]);
					borderCells[1][i].setFill(BBrush.makeSolid(BColor.lightGray));
					borderCells[2][i].setContent(lblLan3[i][0]);
					borderCells[2][i].setFill(BBrush.makeSolid(BColor.lightGray));
					borderCells[3][i].setContent(lblLan4[i][0]);
					borderCells[3][i].setFill(BBrush.makeSolid(BColor.lightGray));
					cmdMode[i].setEnabled(false);
				}
			}
			
			// split changes will change mode settings:
			// set mode 1 and reset lastMode for the new Split
			if ((iLastSplit != -1) && bDoMode)
			{
				// define mode 1 as invalid value
				iLastMode = -1;
				// set mode 1
				cmdMode[0].doInvoke();
			}
			
			// update last split
			iLastSplit = iWhat;
			
			// reset internal bool for doInvoke Mode command
			bDoMode = true;
			
			return null;
		}
	}

}
