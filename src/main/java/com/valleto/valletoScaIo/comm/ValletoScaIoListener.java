package com.valleto.valletoScaIo.comm;

import com.valleto.valletoScaIo.BValletoScaIoDali2;
import com.valleto.valletoScaIo.BValletoScaIoDevice;
import com.valleto.valletoScaIo.BValletoScaIoMpBus;
import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageCov;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageCovRx;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageDali2Event;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.comm.ICommListener;
import com.tridium.ndriver.comm.NMessage;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Type;

public class ValletoScaIoListener
    implements ICommListener {

  //-----------------
  // CONSTRUCTORS
  //-----------------

  /**
   * Creates a listener that dispatches received messages to the devices of the given network.
   */
  public ValletoScaIoListener(BValletoScaIoNetwork network)
  {
    this.network = network;
  }

  //-----------------------------------------------------
  // ICommListener Implementation
  //-----------------------------------------------------

  /**
   * Dispatches unsolicited MP-Bus, DALI-2 and change-of-value messages
   * to the device on the matching terminal.
   */
  public void receiveMessage(NMessage nMsg)
  {
    // The order of these checks decides which branch handles a message that is an instance of more
    // than one of these types.
    if (nMsg instanceof ValletoScaIoMessageCovRx) {

      ValletoScaIoMessageCovRx message = (ValletoScaIoMessageCovRx) nMsg;
      forEveryDevice(network, BValletoScaIoMpBus.TYPE, message.getTerminal(),
          device -> ((BValletoScaIoMpBus) device).onUnsolicited(message.getData()));

    } else if (nMsg instanceof ValletoScaIoMessageDali2Event) {

      ValletoScaIoMessageDali2Event message = (ValletoScaIoMessageDali2Event) nMsg;
      forEveryDevice(network, BValletoScaIoDali2.TYPE, message.getTerminal(),
          device -> ((BValletoScaIoDali2) device).onUnsolicited(message.getPayload()));

    } else if (nMsg instanceof ValletoScaIoMessageCov) {

      ValletoScaIoMessageCov message = (ValletoScaIoMessageCov) nMsg;
      // Several proxy exts with the same channel, command and hold each receive the same value.
      forEveryDevice(network, BValletoScaIoDevice.TYPE, message.getTerminal(), new IForEveryDeviceExec() {

        @Override
        public void onUnsolicited(BValletoScaIoDevice device)
        {
          // Deliver the COV to every proxy ext with matching channel, command and hold
          BControlPoint[] points = device.getPoints().getPoints();

          for(BControlPoint point : points)
          {
            if(point.getProxyExt() instanceof BValletoScaIoProxyExt)
            {
              BValletoScaIoProxyExt ext = (BValletoScaIoProxyExt) point.getProxyExt();
              if((ext.get0Channel() == message.get0Channel()) &&
                  (ext.getCmd() == message.getCmd()) &&
                  (ext.getHoldParam() == message.getHold()))
              {
                ext.readIn(message.getError(), message.getLValue(), message.getFValue(), false);

              }
            }// else ignore
          }
        }
      });

    }
  }

  /**
   * Walks the component tree below comp and runs exec on the first device of the given type
   * with a matching terminal in each branch. Components that are not of the given type are
   * searched recursively.
   */
  private static void forEveryDevice(BComponent comp, Type t, int t_id, IForEveryDeviceExec exec)
  {
    forDevice(comp, t, t_id,exec);
  }

  private static void forDevice(BComponent comp, Type t, int t_id, IForEveryDeviceExec exec)
  {
    // loadSlots makes sure child slots are loaded first; only component-valued properties are
    // visited.
    for (SlotCursor<Property> c = comp.loadSlots().getProperties(); c
        .nextComponent(); )
    {
      BComponent gc = c.get().asComponent();

      // A component of type t is never searched below, even when its terminal does not match.
      if (gc.getType().is(t)) {
        // The cast needs t to be BValletoScaIoDevice or a subtype.
        BValletoScaIoDevice device = (BValletoScaIoDevice) gc;
        if (device.getTerminal() == t_id) {
          exec.onUnsolicited(device);
          // Returning ends the scan of this level, so later siblings are skipped; ancestor levels
          // go on with their own loops.
          return;
        }

      } else {
        forDevice(gc, t, t_id, exec);
      }
    }
  }

  /**
   * Called once per matched device; the lambdas above cast the device to the type they searched
   * for.
   */
  private interface IForEveryDeviceExec
  {
    public void onUnsolicited(BValletoScaIoDevice device);
  }


  //-----------------------------------------------------
  // Attributes
  //-----------------------------------------------------

  final BValletoScaIoNetwork network;

}
