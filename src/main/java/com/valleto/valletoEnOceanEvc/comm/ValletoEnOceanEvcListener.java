/*
 * Dispatches each decoded change-of-value message to the network's devices of this driver. A
 * device in record mode learns the sender's ID and gateway, then leaves record mode, when its
 * profile's org byte matches the message. Other devices compare their stored ID with the message
 * ID in reversed byte order. On a match, signal strength and gateway are updated, and every point
 * with this driver's proxy extension receives the data and org byte.
 */
package com.valleto.valletoEnOceanEvc.comm;

import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcDevice;
import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcNetwork;
import com.valleto.valletoEnOceanEvc.message.ValletoEnOceanEvcMessageCov;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProfilesEnum;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExt;
import com.valleto.valletoEnOceanEvc.utils.ValletoEnOceanEvcUtils;
import com.tridium.ndriver.comm.ICommListener;
import com.tridium.ndriver.comm.NMessage;

import java.util.List;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;

public class ValletoEnOceanEvcListener implements ICommListener {

    // Attributes
    private final BValletoEnOceanEvcNetwork network;

    //logger
    private static final Logger logger = Logger.getLogger("valletoEnOceanEvc");

    // Constructor
    public ValletoEnOceanEvcListener(BValletoEnOceanEvcNetwork network){
        this.network = network;
    }

    // Methods
    @Override
    public void receiveMessage(NMessage nMsg){
        // Messages of any other type are ignored.
        if(nMsg instanceof ValletoEnOceanEvcMessageCov){
            ValletoEnOceanEvcMessageCov cov = (ValletoEnOceanEvcMessageCov) nMsg;
            List<BDevice> devs;
            BValletoEnOceanEvcDevice dev;
            devs = this.network.getBDeviceList();
            for(BDevice bDev : devs){
                if(bDev instanceof BValletoEnOceanEvcDevice){
                    dev = (BValletoEnOceanEvcDevice) bDev;
                    int[] covId = cov.getEnOceanIDNumeric();
                    // In record mode, the first such device whose profile matches handles the
                    // message and the loop ends.
                    if(dev.getRecordId()){
                        // The raw org byte codes 5, 6 and 7 are mapped below to 0xF6, 0xD5 and
                        // 0xA5 so they can be compared with the profile tag.
                        int orgByte = cov.getOrgByte();
                        if(dev.getAvailableProfiles().equals(BValletoEnOceanEvcProfilesEnum.customize)){
                            String errMsg = "Please set \"Available Profiles\" before recording ID.";
                            logger.severe(errMsg);
                            dev.configFail(errMsg);
                            // A device with no profile chosen is marked as failed, but the
                            // remaining devices are still checked.
                            continue;
                        }

                        String profile = dev.getAvailableProfiles().getTag();
                        int pOrgByte;
                        try {
                            // The first two characters of the tag are read as hex; a tag starting
                            // with "A5" gives 0xA5 = 165.
                            pOrgByte = Integer.parseInt(profile.substring(0, 2),16);
                        }
                        catch (NumberFormatException ex) {
                            String errMsg = "Cannot convert " + profile.substring(0, 2) + " from \"" + profile + "\" to integer.";
                            logger.severe(errMsg);
                            // A tag that is not hex ends the dispatch of this message for all
                            // devices, not just this one.
                            return;
                        }

                        int orgByteNom = 0;
                        switch (orgByte) {  //TODO the constants shall be made in a class, and some level of code shall be factored out
                            case 5:
                                orgByteNom = 0xF6;
                                break;
                            case 6:
                                orgByteNom = 0xD5;
                                break;
                            case 7:
                                orgByteNom = 0xA5;
                                break;
                            default:
                                orgByteNom = orgByte;
                                break;
                        }

                        if(pOrgByte == orgByteNom){
                            // The stored ID is the message ID with its four bytes in reverse
                            // order, joined with ":".
                            int[] enOceanIdReverse = new int[4];
                            enOceanIdReverse[0] = covId[3];
                            enOceanIdReverse[1] = covId[2];
                            enOceanIdReverse[2] = covId[1];
                            enOceanIdReverse[3] = covId[0];
                            dev.setEnOceanId(ValletoEnOceanEvcUtils.numericToString(enOceanIdReverse,4,":"));
                            dev.setGatewayAddress(cov.getGateAddress());
                            dev.configOk();
                            dev.setRecordId(false);
                            // Returning here means a recorded message is not also delivered to
                            // devices that already hold a matching ID.
                            return;
                        }

                        // On a mismatch, record mode stays on and the later devices are checked.
                        continue;
                    }
                    // storedId[i] is compared with covId[3 - i], the same reversal used when
                    // recording; all four bytes must match.
                    int[] storedId = ValletoEnOceanEvcUtils.stringToNumeric(dev.getEnOceanId(),4);
                    int sumCount = 0;
                    int negCount = 3;
                    for(int i = 0; i < 4; i++){
                        if(storedId[i] == covId[negCount])
                            sumCount++;
                        negCount--;
                    }
                    // There is no return after a match, so several devices holding the same ID
                    // each receive the data.
                    if(sumCount == 4){
                        // A positive RSSI is stored negated, so 70 becomes -70; zero or a negative
                        // value leaves the signal strength unchanged.
                        if(cov.getRSSI() > 0) {
                            dev.setSignalStrength(cov.getRSSI() * -1);
                        }
                        dev.setGatewayAddress(cov.getGateAddress());
                        BControlPoint[] points = dev.getPoints().getPoints();
                        // Points without this driver's proxy extension are skipped.
                        for(BControlPoint point : points){
                            BAbstractProxyExt proxyExt = point.getProxyExt();
                            if(proxyExt instanceof BValletoEnOceanEvcProxyExt){
                                BValletoEnOceanEvcProxyExt ext = (BValletoEnOceanEvcProxyExt)proxyExt;
                                ext.readIn(cov.getData(), cov.getOrgByte());
                            }
                        }
                    }

                }
            }

        }

    }
}
