package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpDataLenEnum;
import com.valleto.scamp.enums.BScaMpErrorL2Enum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Generic data pool point addressed by dataId and dataLength. When not writable it is read through
 * the parent's poll. When writable, sendData sends out scaled by dataDiv.
 */
public class BMpDataPoint
        extends BNumericWritable
{
////////////////////////////////////////////////////////////////
// Property "errorCode"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property errorCode = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, BScaMpErrorL2Enum.make(0),null);

  /**
   * Get the {@code errorCode} property.
   * @see #errorCode
   */
  public BScaMpErrorL2Enum getErrorCode() { return (BScaMpErrorL2Enum)get(errorCode); }

  /**
   * Set the {@code errorCode} property.
   * @see #errorCode
   */
  public void setErrorCode(BScaMpErrorL2Enum v) { set(errorCode, v, null); }

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, new String("Reads or write a data pool device data point with configured length"), null);

  /**
   * Get the {@code description} property.
   * @see #description
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the {@code description} property.
   * @see #description
   */
  public void setDescription(String v) { setString(description, v, null); }

////////////////////////////////////////////////////////////////
// Property "dataLength"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property dataLength = newProperty(0, BScaMpDataLenEnum.make(2),null);

  /**
   * Get the {@code dataLength} property.
   * @see #dataLength
   */
  public BScaMpDataLenEnum getDataLength() { return (BScaMpDataLenEnum)get(dataLength); }

  /**
   * Set the {@code dataLength} property.
   * @see #dataLength
   */
  public void setDataLength(BScaMpDataLenEnum v) { set(dataLength, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Property "dataId"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property dataId = newProperty(0, 0,null);

  /**
   * Get the {@code dataId} property.
   * @see #dataId
   */
  public int getDataId() { return getInt(dataId); }

  /**
   * Set the {@code dataId} property.
   * @see #dataId
   */
  public void setDataId(int v) { setInt(dataId, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Property "dataDiv"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property dataDiv = newProperty(0, 1.0d,null);

  /**
   * Get the {@code dataDiv} property.
   * @see #dataDiv
   */
  public double getDataDiv() { return getDouble(dataDiv); }

  /**
   * Set the {@code dataDiv} property.
   * @see #dataDiv
   */
  public void setDataDiv(double v) { setDouble(dataDiv, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Property "dataWritable"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property dataWritable = newProperty(0, false,null);

  /**
   * Get the {@code dataWritable} property.
   * @see #dataWritable
   */
  public boolean getDataWritable() { return getBoolean(dataWritable); }

  /**
   * Set the {@code dataWritable} property.
   * @see #dataWritable
   */
  public void setDataWritable(boolean v) { setBoolean(dataWritable, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Action "sendLogin"
////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code sendLogin} action.
   * @see #sendLogin(BBlob valIn)
   */
  public static final Action sendLogin = newAction(0, BBlob.make(new byte[4]),null);

  /**
   * Invoke the {@code sendLogin} action.
   * @see #sendLogin
   */
  public void sendLogin(BBlob valIn) { invoke(sendLogin, valIn, null); }

////////////////////////////////////////////////////////////////
// Action "sendData"
////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code sendData} action.
   * @see #sendData()
   */
  public static final Action sendData = newAction(0, null);

  /**
   * Invoke the {@code sendData} action.
   * @see #sendData
   */
  public void sendData() { invoke(sendData, null, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code checkPolled} action.
   * @see #checkPolled()
   */
  public static final Action checkPolled = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code checkPolled} action.
   * @see #checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMpDataPoint.class);

  ////////////////////////////////////////////////////////////////
// Poll
////////////////////////////////////////////////////////////////
  protected Clock.Ticket poll = null;
  //Last data id registered for polling at the parent
  int iIdOld = -1;


////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////
//Call parent constructor
  public BMpDataPoint() {
    updateFacets();
  }

  /**
   * Sets up a point ahead of time. The id, la and ty facets store this setup, and started copies
   * it back into dataId, dataLength and dataWritable.
   */
  public BMpDataPoint(
          int iId
          ,int iLen
          ,boolean bWritable
          ,String strDesc
  ) {
    setDataId(iId);
    setDataLength(BScaMpDataLenEnum.make(iLen));
    // The setters above also call changed, but it returns early because the point is not running
    // yet, so the parent is not contacted before the point is attached.
    updateFacets(iId,iLen,bWritable,strDesc);
  }

  /////////////////////////////////////////////////////
// Component - Container
////////////////////////////////////////////////////
  @Override
  public void changed(Property prop, Context cx)
  {
      super.changed(prop, cx);
      // While the point is stopped, changes only update the slots. started registers the point
      // with the parent through updateFlags.
      if (!isRunning()){
          return;
      }

      if(prop == dataWritable){
          // Switching writable reapplies slot visibility. When the point becomes polled it also
          // registers its id with the parent.
          updateFlags(!getDataWritable());
      } else if(prop == dataId){
          BScaMpPoints parent = ((BScaMpPoints)(this.getParent()));
          // The parent swaps iIdOld for the new id, so iIdOld must be updated only after this
          // call. Before the first registration iIdOld is -1.
          parent.setPollId(
                  iIdOld
                  ,getDataId()
          );
          parent.setPollIdLa(
                  getDataId()
                  ,getDataLength().getOrdinal()
          );
          iIdOld = getDataId();
      }
      //Only polled data points need the new length
      else if (prop == dataLength){
          // Writable points are not polled. Their length only sizes the byte array in doSendData.
          if(!getDataWritable()){
              BScaMpPoints parent = ((BScaMpPoints)(this.getParent()));
              parent.setPollIdLa(
                      getDataId()
                      ,getDataLength().getOrdinal()
              );
          }
      }
  }

  private void updateFacets(){

  }

  /**
   * The first call drops all earlier facets, including units. Precision 0 shows whole numbers, and
   * ty holds "set" or "poll".
   */
  private void updateFacets(
          int iId
          ,int iLen
          ,boolean bWritable
          ,String strDesc
  ){
      //Set decimal precision
      this.setFacets(BFacets.make(BFacets.make("precision", 0)));
      //id
      this.setFacets(BFacets.make(this.getFacets(),
              BFacets.make("id", iId)));
      //length
      this.setFacets(BFacets.make(this.getFacets(),
              BFacets.make("la", iLen)));
      //Set type to set value or poll value
      this.setFacets(BFacets.make(this.getFacets(),
              BFacets.make("ty", (bWritable?"set":"poll") )));
      //help text
      this.setFacets(BFacets.make(this.getFacets(),
              BFacets.make("help", strDesc)));
  }

  private void updateFlags(boolean bSetPoll){
      BScaMpPoints parent = ((BScaMpPoints)(this.getParent()));
      // Only polled points register at the parent. The same old/new id swap as in changed applies
      // here.
      if(!getDataWritable()){
          //inform the parent about this new request
          parent.setPollId(
                  iIdOld
                  ,getDataId()
          );
          //inform the parent about the new polling length
          parent.setPollIdLa(
                  getDataId()
                  ,getDataLength().getOrdinal()
          );
          //Keep track of this id
          iIdOld = getDataId();
      }

      //show or hide the slots depending on the writable setting
      for(Slot slot:this.getSlotsArray()){
          String slotName = slot.getName();
          if (slot.isProperty()){ //Handling the property slots
              if(slotName.startsWith("d")
                      || slotName.startsWith("facets")
                      || slotName.startsWith("out")
                      || slotName.startsWith("error")
                      ){ //Make these slots visible
                  // The mask 0xfffb clears the bit with value 4 and every bit from 0x10000 upward,
                  // and leaves the others as they are.
                  this.setFlags(slot, this.getFlags(slot) & 0xfffb );
              }
              else if((slotName.startsWith("fallback")
                      || slotName.startsWith("in")
              )){
                  this.setFlags(slot, this.getFlags(slot) | Flags.HIDDEN | Flags.TRANSIENT );
              } else {
                  this.setFlags(slot, this.getFlags(slot) | Flags.HIDDEN);
              }
          }
          if (slot.isAction()){ //Handling the action slots
              // Only a writable point shows its send actions and its override actions, except
              // those starting with "overrideE". Every other action is hidden.
              if(getDataWritable()
                      && ((slotName.startsWith("override")
                      && !slotName.startsWith("overrideE"))
                      || slotName.startsWith("send")
              )){ //Handle the visible and writable slots
                  this.setFlags(slot, this.getFlags(slot) & 0xfffb );
              } else {
                  this.setFlags(slot, this.getFlags(slot) | Flags.HIDDEN);
              }
          }
      }
  }

  //Override the started method
  public void started()
  {
      try{
          super.started();
          int iId = getFacets().geti("id", 0);
          int iLen = getFacets().geti("la", 0);
          // Any ty text containing "set" makes the point writable. A missing facet counts as
          // "poll".
          boolean bWritable = getFacets().gets("ty", "poll").contains("set");
          // The facets win only when both id and length are non-zero, so a point built with the
          // no-argument constructor keeps its saved properties.
          if(iId != 0
                  && iLen != 0
                  ){
              setDataId(iId);
              setDataLength(BScaMpDataLenEnum.make(iLen));
              setDataWritable(bWritable);
          }

          updateFlags(true);

          //Mark the value as stale
          setFallback(new BStatusNumeric(0d, BStatus.make(BStatus.STALE)));
      } catch (Exception ex){
          ex.printStackTrace();
      }
  }

  //Check only BScaMpPoints are legal parents
  public boolean isParentLegal(BComponent parent)
  {
      return parent instanceof BScaMpPoints;
  }

  ////////////////////////////////////////////////////////////////
//Poll
////////////////////////////////////////////////////////////////
  public void doSendData() {
      if(getDataWritable()){
          try{
              // The product is rounded to the nearest whole number. For example, out 12.5 with
              // dataDiv 10 gives 125, and with length 2 that is sent as {0, 125}, most significant
              // byte first.
              int iVal = (int)Math.round(getOut().getValue() * getDataDiv());
              int[]iPara = new int[getDataLength().getOrdinal()];
              int iMove = (iPara.length-1) * 8;

              //Iterate through the needed message bytes
              for(int i = 0;i < iPara.length;i++){
                  //Byte by byte out of the int value
                  iPara[i] = (iVal >> iMove) & 0xFF;
                  //reduce the move for 8 bits
                  iMove -= 8;
              }

              //Send the data bytes to the device
              ((BScaMpPoints)this.getParent()).setInvokedCc(
                      com.valleto.scamp.enums.BScaMpCommEnum.MP_SET_DATA[0]
                      , getDataId()
                      , iPara
                      , 1
              );

              // doAuto releases any override once the value has been sent.
              doAuto();
          } catch (Exception ex){
              ex.printStackTrace();
          }
      }
  }

  //Sends the 4 login bytes taken from the blob
  public void doSendLogin(BBlob login) {
      if(getDataWritable()){
          try{
              int iVal = (int)(getOut().getValue() * getDataDiv());
              int[]iPara = new int[4]; //4Bytes for login information
              // The blob must hold at least four bytes. The action's default argument is four
              // bytes.
              for(int i = 0;i < iPara.length;i++){
                  // byte by byte out of the Blob value from 0-3
                  iPara[i] = login.byteAt(i) ;
              }

              //Send the login bytes to the device
              ((BScaMpPoints)this.getParent()).setInvokedCc(
                      com.valleto.scamp.enums.BScaMpCommEnum.MP_LOGIN[0]
                      , iPara
                      , 1
              );
          } catch (Exception ex){
              ex.printStackTrace();
          }
      }
  }

  public void doCheckPolled() {
      //Do not handle writable data points with polling
      if(getDataWritable()){
          return;
      }

      try{
        BScaMpPoints parent = ((BScaMpPoints)(this.getParent()));

          // The parent reads by id and length and applies dataDiv itself.
          BStatusNumeric newVal = parent.getStatusNumericId(
                  getDataId()
                  ,getDataLength().getOrdinal()
                  ,getDataDiv()
          );

          if (!newVal.equals(this.getFallback())){
              setFallback(newVal);
              // The error code is refreshed only together with a changed value. A new error on an
              // unchanged value keeps the old code.
              setErrorCode(BScaMpErrorL2Enum.make(parent.getErrorCodeId(getDataId())));
          }
      } catch (Exception ex){
      }
  }
}
