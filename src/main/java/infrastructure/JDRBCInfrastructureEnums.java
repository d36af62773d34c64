/*
 * Builds descriptors that pair display labels with numeric codes for four packet fields: two
 * signal-speed aspects, a train route state and a train mode. Each static method creates a fresh
 * JDPacketEnumType, fills its value list and returns it, so callers never share or mutate a common
 * instance. No state is kept between calls and the methods can be called in any order. Only the
 * train mode descriptor also gets a bit list and has setGetAndMaskBits enabled.
 */
package infrastructure;

import packetdesc.JDPacketBitValType;
import packetdesc.JDPacketEnumType;
import packetdesc.JDPacketEnumValType;

public class JDRBCInfrastructureEnums {

    /**
     * The list is ordered by speed, not by code, and the two do not track each other: 120 km/h is
     * 8 while 110 km/h is 12, and 90 km/h is 14. Codes 1 and 13 are not listed.
     */
    public static JDPacketEnumType getHN2Enum(){
        JDPacketEnumType e = new JDPacketEnumType("HN2");
        e.getValues().add(new JDPacketEnumValType(" volno", 15));
        e.getValues().add(new JDPacketEnumValType("140 km/h", 11));
        e.getValues().add(new JDPacketEnumValType("130 km/h", 9));
        e.getValues().add(new JDPacketEnumValType("120 km/h", 8));
        e.getValues().add(new JDPacketEnumValType("110 km/h", 12));
        e.getValues().add(new JDPacketEnumValType("100 km/h", 7));
        // Two-digit speeds carry a leading space, so " 90 km/h" is eight characters long like "140
        // km/h".
        e.getValues().add(new JDPacketEnumValType(" 90 km/h", 14));
        e.getValues().add(new JDPacketEnumValType(" 80 km/h", 6));
        e.getValues().add(new JDPacketEnumValType(" 70 km/h", 10));
        e.getValues().add(new JDPacketEnumValType(" 60 km/h", 5));
        e.getValues().add(new JDPacketEnumValType(" 50 km/h", 4));
        e.getValues().add(new JDPacketEnumValType(" 40 km/h", 3));
        e.getValues().add(new JDPacketEnumValType(" 30 km/h", 2));
        e.getValues().add(new JDPacketEnumValType(" stuj", 0));
        return e;
    }

    /**
     * Every code here also appears in HN2 with the same speed label, apart from code 1.
     */
    public static JDPacketEnumType getHN1Enum(){
        JDPacketEnumType e = new JDPacketEnumType("HN1");
        e.getValues().add(new JDPacketEnumValType(" volno", 15));
        e.getValues().add(new JDPacketEnumValType("120 km/h", 8));
        e.getValues().add(new JDPacketEnumValType("100 km/h", 7));
        e.getValues().add(new JDPacketEnumValType(" 80 km/h", 6));
        e.getValues().add(new JDPacketEnumValType(" 60 km/h", 5));
        e.getValues().add(new JDPacketEnumValType(" 40 km/h", 3));
        // Code 1 is listed only in HN1. HN2 has no entry for it.
        e.getValues().add(new JDPacketEnumValType("vystraha", 1));
        e.getValues().add(new JDPacketEnumValType(" stuj", 0));
        return e;
    }

    public static JDPacketEnumType getTrainRouteStateEnum(){
        JDPacketEnumType e = new JDPacketEnumType("ETrainRouteState");
        e.getValues().add(new JDPacketEnumValType("VCNonActive", 0));
        e.getValues().add(new JDPacketEnumValType("VCProAsp", 1));
        e.getValues().add(new JDPacketEnumValType("VCResAsp", 2));
        e.getValues().add(new JDPacketEnumValType("VCNonProAsp", 3));
        e.getValues().add(new JDPacketEnumValType("VCPassThrough", 4));
        e.getValues().add(new JDPacketEnumValType("VCRelCom", 5));
        e.getValues().add(new JDPacketEnumValType("VCError", 6));
        // These codes are the base codes 1, 3, 4, 5 and 6 with 0x10 added, for example 0x13 = 0x10
        // + 3. There is no 0x12 counterpart to VCResAsp.
        e.getValues().add(new JDPacketEnumValType("VCRPProAsp", 0x11));
        e.getValues().add(new JDPacketEnumValType("VCRPNonProAsp", 0x13));
        e.getValues().add(new JDPacketEnumValType("VCRPPassThrough", 0x14));
        e.getValues().add(new JDPacketEnumValType("VCRPRelCom", 0x15));
        e.getValues().add(new JDPacketEnumValType("VCRPError", 0x16));
        // These codes are the base codes 1 to 6 with 0x80 added, for example 0x82 = 0x80 + 2 for
        // the counterpart of VCResAsp.
        e.getValues().add(new JDPacketEnumValType("VCOProAsp", 0x81));
        e.getValues().add(new JDPacketEnumValType("VCOResAsp", 0x82));
        e.getValues().add(new JDPacketEnumValType("VCONonProAsp", 0x83));
        e.getValues().add(new JDPacketEnumValType("VCOPassThrough", 0x84));
        e.getValues().add(new JDPacketEnumValType("VCORelCom", 0x85));
        e.getValues().add(new JDPacketEnumValType("VCOError", 0x86));
        // At 255 this is the largest code in the list, above every prefixed group.
        e.getValues().add(new JDPacketEnumValType("kUndef", 255));
        return e;
    }

    /**
     * The sixteen mode values use codes 0 to 15, which fit in four bits.
     */
    public static JDPacketEnumType getTrainModeEnum(){
        JDPacketEnumType e = new JDPacketEnumType("TrainMode");
        e.getValues().add(new JDPacketEnumValType("Full Supervision (FS)", 0));
        e.getValues().add(new JDPacketEnumValType("On Sight  (OS)", 1));
        e.getValues().add(new JDPacketEnumValType("Staff Responsible  (SR)", 2));
        e.getValues().add(new JDPacketEnumValType("Shunting  (SH)", 3));
        e.getValues().add(new JDPacketEnumValType("Unfitted  (UN)", 4));
        e.getValues().add(new JDPacketEnumValType("Sleeping  (SL)", 5));
        e.getValues().add(new JDPacketEnumValType("Stand By  (SB)", 6));
        e.getValues().add(new JDPacketEnumValType("Trip  (TR)", 7));
        e.getValues().add(new JDPacketEnumValType("Post Trip  (PT)", 8));
        e.getValues().add(new JDPacketEnumValType("System Failure  (SF)", 9));
        e.getValues().add(new JDPacketEnumValType("Isolation  (IS)", 10));
        e.getValues().add(new JDPacketEnumValType("Non Leading  (NL)", 11));
        e.getValues().add(new JDPacketEnumValType("STM European  (SE)", 12));
        e.getValues().add(new JDPacketEnumValType("STM National  (SN)", 13));
        e.getValues().add(new JDPacketEnumValType("Reversing  (RV)", 14));
        e.getValues().add(new JDPacketEnumValType("Spare", 15));
        // This flag is set on this descriptor only. The other three leave it unchanged.
        e.setGetAndMaskBits(true);
        // The bit entries are numbered 4 to 15. They start just above the 0 to 15 range used by
        // the mode codes, so no bit number overlaps a mode code's four bits.
        e.getBitList().add(new JDPacketBitValType("Lichy",4));
        e.getBitList().add(new JDPacketBitValType("Sudy",5));
        e.getBitList().add(new JDPacketBitValType("GStuj",6));
        e.getBitList().add(new JDPacketBitValType("AStuj",7));
        e.getBitList().add(new JDPacketBitValType("MA nevodano kvuli trakci",8));
        e.getBitList().add(new JDPacketBitValType("STM",9));
        // Numbers 10 to 15 all get the label "empty", so every number from 4 to 15 has an entry.
        e.getBitList().add(new JDPacketBitValType("empty",10));
        e.getBitList().add(new JDPacketBitValType("empty",11));
        e.getBitList().add(new JDPacketBitValType("empty",12));
        e.getBitList().add(new JDPacketBitValType("empty",13));
        e.getBitList().add(new JDPacketBitValType("empty",14));
        e.getBitList().add(new JDPacketBitValType("empty",15));
        return e;
    }


}
