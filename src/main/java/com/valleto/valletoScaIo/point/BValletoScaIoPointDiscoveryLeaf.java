/*
 * Models one channel of a terminal as a discovery row in the point manager, and turns that row
 * into a control point with the right proxy ext. The device fills each leaf through init, which is
 * where the type mask, channel, io type, name and slice type are set. The mask decides which
 * control point types the manager offers. Channel plus io type is the identity used to mark a row
 * as already existing. When a point is added or updated, updateTarget copies channel, io type and
 * slice type into a new proxy ext chosen by io type, and copies the leaf's facets onto the point.
 */
package com.valleto.valletoScaIo.point;

import com.tridium.ndriver.discover.BNPointDiscoveryLeaf;
import com.tridium.ndriver.util.SfUtil;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * Point Discovery Leaf of the SCA IO network: one channel of a terminal.
 * The terminal devices create and init the leaves; the subclasses add the settings of
 * their input types and give the point their own proxy ext.
 */
@NiagaraType
@NiagaraProperties
({
	// The generated property code further down must keep these flags, defaults and facets in step
	// with these annotations.
	@NiagaraProperty(name = "discoveryName", type = "String", defaultValue = "\"\"", flags = 1,
		facets = { @Facet("SfUtil.incl(SfUtil.MGR_EDIT_READONLY)") }),
	@NiagaraProperty(name = "statusValue", type = "BStatusValue", defaultValue = "new BStatusNumeric()", flags = 1),
	@NiagaraProperty(name = "facets", type = "BFacets", defaultValue = "BFacets.DEFAULT", flags = 1,
		facets = { @Facet("SfUtil.incl(SfUtil.MGR_UNSEEN)") }),
	@NiagaraProperty(name = "typeMask", type = "int", defaultValue = "0", flags = 5,
		facets = { @Facet("SfUtil.incl(SfUtil.MGR_UNSEEN)") }),
	@NiagaraProperty(name = "channel", type = "int", defaultValue = "0", flags = 1,
		facets = { @Facet("SfUtil.incl(SfUtil.MGR_EDIT_READONLY)") }),
	@NiagaraProperty(name = "ioType", type = "int", defaultValue = "-1", flags = 5,
		facets = { @Facet("SfUtil.incl(SfUtil.MGR_UNSEEN)") }),
	@NiagaraProperty(name = "sliceType", type = "int", defaultValue = "0", flags = 5,
		facets = { @Facet("SfUtil.incl(SfUtil.MGR_UNSEEN)") })
})
public class BValletoScaIoPointDiscoveryLeaf
	extends BNPointDiscoveryLeaf
{
	// Bits of the type mask; each one stands for one control point type in getValidDatabaseTypes.
	public static final int BP_TYPE = 1;
	// The mask bits are independent, so a leaf can offer any combination. For example, BP_TYPE |
	// BW_TYPE = 3 offers both boolean types.
	public static final int BW_TYPE = 2;
	public static final int NP_TYPE = 4;
	public static final int NW_TYPE = 8;

	// -------------- Properties ----------------
	public static final Property discoveryName = newProperty(1, "", SfUtil.incl("ed.ro"));
	// The name shows read-only in the manager, and it is the name the new point receives.
	public String getDiscoveryName() { return getString(discoveryName); }
	public void setDiscoveryName(String v) { setString(discoveryName, v, null); }

	// The default is numeric, and init swaps it for a boolean value only on boolean-only masks.
	// The value type must match the point types the mask offers.
	public static final Property statusValue = newProperty(1, new BStatusNumeric(), null);
	public BStatusValue getStatusValue() { return (BStatusValue)get(statusValue); }
	public void setStatusValue(BStatusValue v) { set(statusValue, v, null); }

	// Kept out of the manager view. These facets are copied onto the point in updateTarget.
	public static final Property facets = newProperty(1, BFacets.DEFAULT, SfUtil.incl("un"));
	public BFacets getFacets() { return (BFacets)get(facets); }
	public void setFacets(BFacets v) { set(facets, v, null); }

	// Zero means no point type applies, and getValidDatabaseTypes then returns an empty array.
	public static final Property typeMask = newProperty(5, 0, SfUtil.incl("un"));
	public int getTypeMask() { return getInt(typeMask); }
	public void setTypeMask(int v) { setInt(typeMask, v, null); }

	/** The channel as the terminal device numbers it (DALI channels as on the bus). */
	public static final Property channel = newProperty(1, 0, SfUtil.incl("ed.ro"));
	public int getChannel() { return getInt(channel); }
	public void setChannel(int v) { setInt(channel, v, null); }

	// The default of -1 matches no IO_TYPE case in updateTarget until init sets a real value.
	public static final Property ioType = newProperty(5, -1, SfUtil.incl("un"));
	public int getIoType() { return getInt(ioType); }
	public void setIoType(int v) { setInt(ioType, v, null); }

	// Passed to the proxy ext unchanged, and never used by this class itself.
	public static final Property sliceType = newProperty(5, 0, SfUtil.incl("un"));
	public int getSliceType() { return getInt(sliceType); }
	public void setSliceType(int v) { setInt(sliceType, v, null); }

/**
 * Returns the run-time Type of this class.
 */
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeaf.class);


	/**
	 * @param types      type mask (BP_TYPE | BW_TYPE | NP_TYPE | NW_TYPE)
	 * @param channel    channel of the terminal
	 * @param ioType     BValletoScaIoProxyExt.IO_TYPE_*
	 * @param name       discovery name
	 * @param sliceType  slice type of the terminal
	 */
	public void init(int types, int channel, int ioType, String name, int sliceType)
	{
		// All five values are set before the status value type is chosen, and that choice depends
		// only on types.
		setTypeMask(types);
		setChannel(channel);
		setIoType(ioType);
		setDiscoveryName(name);
		setSliceType(sliceType);
		// Boolean masks get a boolean value, numeric masks keep the numeric default.
		if ((types & (NP_TYPE | NW_TYPE)) == 0 && (types & (BP_TYPE | BW_TYPE)) != 0)
			setStatusValue(new BStatusBoolean());
	}

	@Override
	public TypeInfo[] getValidDatabaseTypes()
	{
		// Builds a scratch array of 4, the most bits there can be, then copies only the filled
		// entries. Example: mask 10 (BW | NW) gives [BBooleanWritable, BNumericWritable].
		int mask = getTypeMask();
		int n = 0;
		TypeInfo[] infos = new TypeInfo[4];
		// writable types first, so a writable is the first choice where the channel can be written
		if ((mask & BW_TYPE) != 0) infos[n++] = BBooleanWritable.TYPE.getTypeInfo();
		if ((mask & BP_TYPE) != 0) infos[n++] = BBooleanPoint.TYPE.getTypeInfo();
		if ((mask & NW_TYPE) != 0) infos[n++] = BNumericWritable.TYPE.getTypeInfo();
		if ((mask & NP_TYPE) != 0) infos[n++] = BNumericPoint.TYPE.getTypeInfo();
		// Trimmed to n so the manager never sees null entries. A mask of 0 gives an empty array.
		TypeInfo[] result = new TypeInfo[n];
		System.arraycopy(infos, 0, result, 0, n);
		return result;
	}

	// A point exists for this leaf when its ext reads the same channel with the same io type.
	@Override
	public boolean isExisting(BComponent target)
	{
		// Anything that is not a control point, or whose proxy ext is not from this driver, is
		// never matched. This also covers points of other drivers in the same folder.
		if (!(target instanceof BControlPoint)) return false;
		if (!(((BControlPoint)target).getProxyExt() instanceof BValletoScaIoProxyExt)) return false;
		BValletoScaIoProxyExt pext = (BValletoScaIoProxyExt)((BControlPoint)target).getProxyExt();
		// The name, slice type and facets are not compared. Renaming a point therefore still
		// matches it, and two leaves with the same channel and io type would match the same point.
		return pext.getChannel() == getChannel() && pext.getIoType() == getIoType();
	}

	// Gives the point a new proxy ext for its io type: DALI brightness gets the DALI command ext,
	// the S0 counter the ext with the counter preset; every other channel that reaches this base
	// method belongs to a terminal whose proxy ext type is the plain BValletoScaIoProxyExt (the
	// analog terminals use the leaf subclasses and their own exts).
	@Override
	public void updateTarget(BComponent target)
	{
		// The manager passes a control point here. Any other component throws ClassCastException.
		BControlPoint cp = (BControlPoint)target;
		BValletoScaIoProxyExt pext;
		// A new ext is created on every call, so updating an existing point replaces its proxy ext
		// and does not edit the old one.
		switch (getIoType())
		{
			case BValletoScaIoProxyExt.IO_TYPE_DALI_B:  pext = new BValletoScaIoProxyExtDaliB(); break;
			case BValletoScaIoProxyExt.IO_TYPE_S0Count: pext = new BValletoScaIoProxyExtS0(); break;
			default:                                    pext = new BValletoScaIoProxyExt(); break;
		}

		// These three values identify the channel to the ext. It needs them before it is placed on
		// the point.
		pext.setChannel(getChannel());
		pext.setIoType(getIoType());
		pext.setSliceType(getSliceType());

		// The facets are set before the ext is installed, so the point already carries the leaf's
		// units when the ext starts.
		cp.setFacets(getFacets());
		cp.setProxyExt(pext);
	}
}
