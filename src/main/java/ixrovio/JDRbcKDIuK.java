/*
 * Describes one entry of the kernel info configuration: the single statuses vcom1, vcom2 and kbus,
 * plus lists of Tnet and Ale statuses, each a KdiItemStatus that JAXB binds through its fields.
 * getValueAtKInfo and isEnabledValueAtKInfo map a row number from 0 to 28 onto these statuses,
 * giving the row's displayed name and whether it is enabled. Both use the same layout: rows 5 to
 * 15 are Tnet items 0 to 10, and rows 16 to 23 are Ale items 0 to 7.
 */
package ixrovio;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class JDRbcKDIuK {
    @XmlElement(name = "VCom1Status")
    KdiItemStatus vcom1;
    @XmlElement(name = "VCom2Status")
    KdiItemStatus vcom2;
    @XmlElement(name = "KBusStatus")
    KdiItemStatus kbus;
    @XmlElement(name = "TnetStatus")
    List<KdiItemStatus> tnetStatuses = new ArrayList<>();
    @XmlElement(name = "AleStatus")
    List<KdiItemStatus> aleStatuses = new ArrayList<>();

    @XmlTransient
    public KdiItemStatus getVcom1() {
        return vcom1;
    }

    public void setVcom1(KdiItemStatus vcom1) {
        this.vcom1 = vcom1;
    }

    @XmlTransient
    public KdiItemStatus getVcom2() {
        return vcom2;
    }

    public void setVcom2(KdiItemStatus vcom2) {
        this.vcom2 = vcom2;
    }

    @XmlTransient
    public List<KdiItemStatus> getTnetStatuses() {
        return tnetStatuses;
    }

    public void setTnetStatuses(List<KdiItemStatus> tnetStatuses) {
        this.tnetStatuses = tnetStatuses;
    }

    @XmlTransient
    public List<KdiItemStatus> getAleStatuses() {
        return aleStatuses;
    }

    public void setAleStatuses(List<KdiItemStatus> aleStatuses) {
        this.aleStatuses = aleStatuses;
    }

    @XmlTransient
    public KdiItemStatus getKbus() {
        return kbus;
    }

    public void setKbus(KdiItemStatus kbus) {
        this.kbus = kbus;
    }

    /**
     * Rows 2 and 3 need vcom1 and vcom2 to be set, or a NullPointerException is thrown. A list row
     * past the end of its list returns 'invalid idx:' with the list index: row 7 with two Tnet
     * items gives 'invalid idx:2'. Unused items show as an empty string, and rows outside 0 to 28
     * give null.
     */
    public String getValueAtKInfo(int row) {
        switch (row) {
            case 0: return "";
            case 1: return "";
            case 2: return vcom1.getName(); // vcom1
            case 3: return vcom2.getName(); // vcom2
            case 4: return "";
            case 5: // TNET
            case 6: // TNET
            case 7: // TNET
            case 8: // TNET
            case 9: // TNET
            case 10: // TNET
            case 11: // TNET
            case 12: // TNET
            case 13: // TNET
            case 14: // TNET
            case 15: // TNET
                try {
                    // The Tnet index is the row minus 5, so row 5 reads the first item and row 15
                    // reads the eleventh.
                    KdiItemStatus tnetStat = tnetStatuses.get(row - 5);
                    if (!tnetStat.isUsed()) return "";
                    return tnetStat.getName();
                } catch (IndexOutOfBoundsException e) {
                    return "invalid idx:"+(row-5);
                }
            case 16: // ALE
            case 17: // ALE
            case 18: // ALE
            case 19: // ALE
            case 20: // ALE
            case 21: // ALE
            case 22: // ALE
            case 23: // ALE
                try {
                    // The Ale index is the row minus 16, so row 16 reads index 0 and row 23 reads
                    // index 7.
                    KdiItemStatus aleStat = aleStatuses.get(row - 16);
                    if (!aleStat.isUsed()) return "";
                    return aleStat.getName();
                } catch (IndexOutOfBoundsException e) {
                    return "invalid idx:"+(row-16);
                }
            case 24:
                return "";
            case 25:
                return "";
            case 26:
                return "";
            case 27:
                return "";
            case 28:
                return "";
            default: return null;
        }
    }

    /**
     * Uses the same row layout as getValueAtKInfo, but a missing list item counts as disabled
     * instead of producing an error text. Row 4 needs kbus to be set, or a NullPointerException is
     * thrown; rows outside 0 to 28 are disabled.
     */
    public boolean isEnabledValueAtKInfo(int row) {
        switch (row) {
            case 0: return true;
            case 1: return true;
            case 2: return true; // vcom1
            case 3: return true; // vcom2
            case 4: return kbus.isUsed();
            case 5: // TNET
            case 6: // TNET
            case 7: // TNET
            case 8: // TNET
            case 9: // TNET
            case 10: // TNET
            case 11: // TNET
            case 12: // TNET
            case 13: // TNET
            case 14: // TNET
            case 15: // TNET
                try {
                    KdiItemStatus tnetStat = tnetStatuses.get(row - 5);
                    return tnetStat.isUsed();
                } catch (IndexOutOfBoundsException e) {
                    return false;
                }
            case 16: // ALE
            case 17: // ALE
            case 18: // ALE
            case 19: // ALE
            case 20: // ALE
            case 21: // ALE
            case 22: // ALE
            case 23: // ALE
                try {
                    KdiItemStatus aleStat = aleStatuses.get(row - 16);
                    return aleStat.isUsed();
                } catch (IndexOutOfBoundsException e) {
                    return false;
                }
            case 24: return true;
            case 25: return true;
            case 26: return true;
            case 27: return true;
            case 28: return true;
            default: return false;
        }
    }

    @Override
    public String toString() {
        return "JDRbcKDIuK{" + "vcom1=" + vcom1 + ", vcom2=" + vcom2 + ", kbus=" + kbus +
            ", tnetStatuses=" + tnetStatuses + ", aleStatuses=" + aleStatuses + '}';
    }
}
