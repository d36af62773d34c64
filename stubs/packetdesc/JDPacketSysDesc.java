// Replacement of the missing in-house library packetdesc: packet description with the enums it refers to.
package packetdesc;

import java.util.List;

public class JDPacketSysDesc {

    private final List<JDPacketEnumType> enums;
    private final JDPacketDesc desc;

    public JDPacketSysDesc(List<JDPacketEnumType> enums, JDPacketDesc desc) {
        this.enums = enums;
        this.desc = desc;
    }

    public JDPacketDesc getPacketDesc() {
        return desc;
    }

    /**
     * Resolves, by type name, the enum of every enum item and 4-bit value in the description tree
     * (nested descriptions and iterator elements included).
     * @throws JDMissingParameterEXception when an enum name is not in the enum list
     */
    public void initEnums() throws JDMissingParameterEXception {
        initEnums(desc);
    }

    private void initEnums(JDPacketDesc d) throws JDMissingParameterEXception {
        for (JDPacketItem item : d.getItemList()) {
            if (item instanceof JDPacketDesc sub) {
                initEnums(sub);
            } else if (item instanceof JDPacketItemIterator it) {
                initEnums(it.getElement());
            } else if (item instanceof JDPacketItemEnum e) {
                e.setEnumType(findEnum(e.getEnumTypeName(), e.getName()));
            } else if (item instanceof JDPacketItemBitArray a) {
                for (JDPacket4BitValType v : a.get4BitValList()) {
                    v.setEnumType(findEnum(v.getEnumTypeName(), v.getName()));
                }
            }
        }
    }

    private JDPacketEnumType findEnum(String typeName, String itemName) throws JDMissingParameterEXception {
        for (JDPacketEnumType e : enums) {
            if (e.getTypeName().equals(typeName)) {
                return e;
            }
        }
        throw new JDMissingParameterEXception("missing enum:" + typeName + " (item:" + itemName + " in packet:" + desc.getName() + ")");
    }
}
