/*
 * Builds table cells for system records from the record's EC header alone, without reading its
 * payload. The type column names the new EC together with its record-flag name. The name column
 * shows the record time in the static time zone, the time flag and the time difference. The value
 * column is an empty coloured cell. Every getter reads the item stored by decode, so decode must
 * run first. No packet data or renderer is offered.
 */
package beldenor;

import JDGuiFrameworkBase.JDScreenManager;

import java.awt.Color;

import jdbase.JDAssert;
import jdbase.JDTimeDate;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decodedview.JDDataRenderer;
import jddiagdb4decodedview.JDDefaultItemBehaviorNoAction;

import jddiagdb4decoder.JDIBinDataFilter;
import jddiagdb4decoder.JDIDataForRender;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdswingtools.JDTableCellObject;

/**
 * Decoder for the system records, which JDBeldeNor routes here by the two reserved ids; rows are
 * orange for record flags 0 and 2 and red for 1 and 3.
 */
public class JDItemDataDecoderRbcSystem implements JDIItemDataDecoder {
    
    private static final boolean debug = false;

    JDDiagDb4ItemAndEcHolder item;
    JDRbcDiagCfg diagCfg;
    JDIItemBehavior behaviour = new JDDefaultItemBehaviorNoAction();

    public JDItemDataDecoderRbcSystem(JDRbcDiagCfg cfg, JDScreenManager mng) {
        this.diagCfg = cfg;
    }

    public void decode(JDDiagDb4ItemAndEcHolder item) {
        this.item = item;        
    }

    public boolean needBinDataFind() {
        return false;
    }

    public boolean isAccepted(JDDiagDb4ItemAndEcHolder item, JDIBinDataFilter bfil) {
        return false;
    }

    @Override
    public long getEc() {
        return item.getEc().getEc();
    }

    @Override
    public long getTime() {
        return item.getEc().getTimeInMillis();
    }

    @Override
    public Object getType() {
        long recFlag = item.getEc().getRecFlag();
        // The flag indexes the name table before the switch runs, so it must lie within the
        // table's range to reach the default branch.
        String recType = JDDiagDb4.REC_FLAG_NAMES[(int)recFlag];
        long thisec = item.getEc().getEc();
        switch ((int)recFlag) {
            case 0:
            case 2:
                // For EC 42 the text reads "NEW_EC:42(" followed by the flag's name and ")".
                return getOrangeCellForString("NEW_EC:"+thisec +"("+ recType+")");
            case 1:
            case 3:
                return getRedCellForString("NEW_EC:"+thisec +"("+ recType+")");
            default:
                // The assertion fires, and the method then returns a plain empty string instead of
                // a cell.
                JDAssert.FAIL("invalid value");
                return "";
        }
    }

    @Override
    public Object getName() {
        long timeInMillis = item.getEc().getTimeInMillis();
        String date = JDTimeDate.getDateString4StaticTimeZone(timeInMillis);
        String time = JDTimeDate.getTimeString4StaticTimeZone(timeInMillis);
        String tz =  JDTimeDate.getTimeZoneString4StaticTimeZone(timeInMillis);
        long recFlag = item.getEc().getRecFlag();
        switch ((int)recFlag) {
            case 0:
            case 2:
                // Only flags 0 and 2 append the SysEC value; flags 1 and 3 end after the time
                // difference.
                return getOrangeCellForString(date + " " + time + " " +tz + " " +
                        item.getEc().getTimeFlagAsString() + " " +
                        item.getEc().getTimeDiffAsString() +" SysEC:"+item.getEc().getSysEc());
            case 1:
            case 3:
                return getRedCellForString(date + " " + time + " " +tz + " " +
                        item.getEc().getTimeFlagAsString() + " " +
                        item.getEc().getTimeDiffAsString());
            default:
                JDAssert.FAIL("invalid value");
                return "";
        }
                
    }

    @Override
    public Object getFullName() {
        // The full name is identical to the name cell.
        return getName();

    }

    @Override
    public Object getValue() {
        long recFlag = item.getEc().getRecFlag();
        switch ((int)recFlag) {
            case 0:
            case 2:
                // The text is empty, but the coloured cell keeps the row's colour across every
                // column.
                return getOrangeCellForString("");
            case 1:
            case 3:
                return getRedCellForString("");
            default:
                JDAssert.FAIL("invalid value");
                return "";
        }

    }

    @Override
    public String getNote() {
        return "N/A";
    }

    @Override
    public JDIDataForRender getData() {
        // This decoder has no data and no renderers, so callers must accept null from these three
        // methods.
        return null;
    }

    public JDDataRenderer getRenderer() {
        return null;
    }

    @Override
    public JDDataRenderer getNewRenderer() {
        return null;
    }

    public JDIItemBehavior getItemBehavior() {
        return this.behaviour;
    }

    @Override
    public String toString() {
        return "JDItemDataDecoderRbcSystem{" + "item=" + item + '}';
    }
    @Override
    public JDDiagDb4ItemAndEcHolder getItem() {
        return item;
    }

    public void closeAll() {
    }

    /**
     * Both colour helpers draw black text; only the background differs.
     */
    private static JDTableCellObject getOrangeCellForString(String string) {
        return new JDTableCellObject(Color.ORANGE,Color.BLACK, string);
    }

    private static JDTableCellObject getRedCellForString(String string) {
        return new JDTableCellObject(Color.RED,Color.BLACK, string);
    }

}
