// Replacement of the missing in-house library packetparser: reads a byte buffer along a packet description.
package packetparser;

import jdbase.JDBuff;

import packetdesc.JDPacket4BitValType;
import packetdesc.JDPacketBitValType;
import packetdesc.JDPacketDesc;
import packetdesc.JDPacketEnumType;
import packetdesc.JDPacketItem;
import packetdesc.JDPacketItemBitArray;
import packetdesc.JDPacketItemEnum;
import packetdesc.JDPacketItemIterator;
import packetdesc.JDPacketItemNumber;

import packetvalue.JDParsedPacket;

/**
 * Reads the items of a description in order from the current position of the buffer. Numbers,
 * enums and iterator counts are unsigned big-endian; a bit array is one byte whose bit 0 is the
 * least significant bit. Bytes left after the last item are not read.
 */
public class JDSimplePacketParser {

    /**
     * @throws JDPacketParserException when the data ends before the description does
     */
    public JDParsedPacket parsePacket(JDPacketDesc desc, JDBuff data) throws JDPacketParserException {
        return parseDesc(desc.getName(), desc, data);
    }

    private JDParsedPacket parseDesc(String name, JDPacketDesc desc, JDBuff data) throws JDPacketParserException {
        JDParsedPacket res = new JDParsedPacket(name, null, null);
        for (JDPacketItem item : desc.getItemList()) {
            res.getItems().add(parseItem(item, data));
        }
        return res;
    }

    private JDParsedPacket parseItem(JDPacketItem item, JDBuff data) throws JDPacketParserException {
        if (item instanceof JDPacketDesc d) {
            return parseDesc(d.getName(), d, data);
        }
        if (item instanceof JDPacketItemNumber n) {
            return new JDParsedPacket(n.getName(), readNumber(data, n.getLength(), n.getName()), null);
        }
        if (item instanceof JDPacketItemEnum e) {
            return parseEnum(e, data);
        }
        if (item instanceof JDPacketItemIterator it) {
            long count = readNumber(data, it.getCountLength(), it.getName());
            JDParsedPacket res = new JDParsedPacket(it.getName(), count, null);
            for (int i = 0; i < count; i++) {
                res.getItems().add(parseDesc(it.getElement().getName() + "[" + i + "]", it.getElement(), data));
            }
            return res;
        }
        if (item instanceof JDPacketItemBitArray a) {
            long b = readNumber(data, 1, a.getName());
            JDParsedPacket res = new JDParsedPacket(a.getName(), b, null);
            for (JDPacketBitValType bit : a.getBitList()) {
                res.getItems().add(new JDParsedPacket(bit.getName(), (b >> bit.getBitOffset()) & 1, null));
            }
            for (JDPacket4BitValType v : a.get4BitValList()) {
                long val = (b >> v.getBitOffset()) & 0xF;
                res.getItems().add(new JDParsedPacket(v.getName(), val, valueName(v.getEnumType(), val)));
            }
            return res;
        }
        throw new JDPacketParserException("unknown item type:" + item.getClass().getName() + " (item:" + item.getName() + ")");
    }

    /**
     * With mask bits on, each flag bit of the enum becomes a sub-value and is cleared before the
     * value is named.
     */
    private JDParsedPacket parseEnum(JDPacketItemEnum e, JDBuff data) throws JDPacketParserException {
        long raw = readNumber(data, e.getLength(), e.getName());
        JDPacketEnumType type = e.getEnumType();
        long val = raw;
        JDParsedPacket res;
        if (type.isGetAndMaskBits()) {
            for (JDPacketBitValType bit : type.getBitList()) {
                val &= ~(1L << bit.getBitOffset());
            }
            res = new JDParsedPacket(e.getName(), val, valueName(type, val));
            for (JDPacketBitValType bit : type.getBitList()) {
                res.getItems().add(new JDParsedPacket(bit.getName(), (raw >> bit.getBitOffset()) & 1, null));
            }
        } else {
            res = new JDParsedPacket(e.getName(), val, valueName(type, val));
        }
        return res;
    }

    private String valueName(JDPacketEnumType type, long val) {
        String name = type.getValueName(val);
        if (name == null) {
            return "unknown " + type.getTypeName() + " value";
        }
        return name;
    }

    private long readNumber(JDBuff data, int length, String itemName) throws JDPacketParserException {
        long res = 0;
        for (int i = 0; i < length; i++) {
            if (data.isThereEndOnCurrentPos()) {
                throw new JDPacketParserException("data too short for item:" + itemName + " at position:" + data.getCurrentPosition() + " (tail:" + data.getTail() + ")");
            }
            res = (res << 8) | data.getUI_8_onCurrentPos();
        }
        return res;
    }
}
