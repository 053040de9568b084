/*
 * Reads the profile ordinal of the device that owns a points container, so the points manager can
 * offer that profile's point types.
 */
package com.valleto.scamp;

import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.job.BJob;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Discovery job of the points manager. It finds the profile of the device the points belong to;
 * the manager then offers the point types of that profile. It fails when the points are not under
 * a device.
 */
public class BScaMpPointsDiscoverJob
  extends BJob
{
  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpPointsDiscoverJob.class);

  //endregion Type

  /**
   * Profile ordinal of the device, set when the job has run.
   */
  public int discoverProfile = 0;

  BScaMpPoints mpPoints;

  public BScaMpPointsDiscoverJob(BScaMpPoints mpPoints)
  {
    this.mpPoints = mpPoints;
  }

  @Override
  public void run(Context cx) throws Exception
  {
    // A parent that is not a BScaMpDevice makes the job fail. discoverProfile stays 0 until this
    // line runs; e.g. a device with profile ordinal 1 yields 1.
    BScaMpDevice device = (BScaMpDevice)mpPoints.getParent();
    discoverProfile = device.getProfile().getOrdinal();
  }
}
