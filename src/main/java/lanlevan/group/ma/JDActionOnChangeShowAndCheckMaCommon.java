/*
 * Reads an MA's RBS entries out of a state record and renders diag values as coloured HTML list
 * items. Each RBS helper starts from getRbsIdInMa. That method takes the diag id stored at
 * rbsPosition in ma.getMaTrajRBSDiagIdx() and reads that id's value from stateRec as the RBS ASW
 * id. The other helpers then look that id up in ma.getRbsMap() to get a diag id, a state value, a
 * type or a position. The value 0xffff is treated as an empty slot, and getRbsCountInMa counts
 * positions from zero up to the first such slot. Empty slots and failed map lookups give -1 or
 * "Unknown".
 */
package lanlevan.group.ma;

import java.util.Set;

import jdbase.JDAssert;

import mirefen.JDMireFen;
import mirefen.JDMireFenMap;

import lanlevan.group.JDCustomValDecoder;
import lanlevan.group.JDGroupOfDiagIdsBase;
import lanlevan.scn.JDRbsMap;

/**
 * common class for JDActionOnChange
 *
 */
public class JDActionOnChangeShowAndCheckMaCommon
{

  private static final String SCN_FS_CV_1RBS = "Scénář – vydané MA FS, čelo vlaku v\u00a0první RBS v průběhu";
  private static final String SCN_FS_CV_2RBS = "Scénář – vydané MA FS, čelo vlaku v\u00a0druhé RBS v\u00a0průběhu";
  private static final String SCN_FS_HOV_IN = "Scénář – vydané MA FS, HOV, probíhá vstup";
  private static final String SCN_FS_HOV_OUT = "Scénář – vydané MA FS, HOV, probíhá výstup";
  private static final String SCN_CV1_ICV2 = "Scénář – vydané MA FS, čelo vlaku v\u00a01.RBS, IČV v\u00a02. RBS";
  private static final String SCN_CV2_ICV1 = "Scénář – vydané MA FS, čelo vlaku v\u00a02.RBS, IČV v\u00a01. RBS";
  private static final String SCN_OS_CV1 = "Scénář – vydané MA OS, čelo vlaku v\u00a0první RBS v průběhu";
  private static final String SCN_OS_CV2 = "Scénář – vydané MA OS, čelo vlaku v\u00a0druhé RBS v\u00a0průběhu";
  private static final String SCN_OS_HOV_IN = "Scénář – vydané MA OS, HOV, probíhá vstup";
  private static final String SCN_OS_HOV_OUT = "Scénář – vydané MA OS, HOV, probíhá výstup";

  private static final String SCN_FSOS = "Scénář – vydané MA FSOS";
  private static final String SCN_FSOS_HOV_IN = "Scénář – vydané MA FSOS, HOV, probíhá vstup";
  private static final String SCN_FSOS_HOV_OUT = "Scénář – vydané MA FSOS, HOV, probíhá výstup";

  private static final String SCN_VZEOA = "Scénář – VZEOA";

  /**
   * returns html list item with value of diagId, coloured by its change state
   *
   * @param changedIds - set of changed IDs for this group
   */
  public static String getItemValueAsHtmlString(JDGroupOfDiagIdsBase diagIds, JDMireFenMap stateRec, Long  diagId, Set<Long> changedIds  )
  {
    // Ids with a custom decoder are rendered from its decoded text and its three-way change state.
    // Ids without one go to the else branch, which asks the group directly and can only tell
    // changed from unchanged.
    JDCustomValDecoder customValDecoder = diagIds.getCustomDecoder4Id(diagId);
    if(customValDecoder != null)
    {
      JDMireFen value = stateRec.getValue4Id(diagId);
      // The decoder gets the raw value as a long, plus changedIds and the whole state record; its
      // string, change state and visibility are read only after this call.
      customValDecoder.decode(value.getValueAsLong(), changedIds, stateRec);
      String customDecoded = customValDecoder.getValueAsString();
      int changeState = customValDecoder.isChanged();
      // A decoder that reports itself invisible drops the item: the empty string adds nothing to
      // the caller's list.
      if (customValDecoder.isVisible() == true)
      {
        // Colour encodes change state: green for CHANGED_VALUE, DodgerBlue for CHANGED_REF_VALUE,
        // and grey for any other state, including unchanged.
        if(changeState == JDCustomValDecoder.CHANGED_VALUE)
        {
          return "<li>"+"<u><b>"+value.getNode4value().getFullPath()+"[id:"+diagId+"]"+"</b></u>"+"<span style='color:green'> ==  "+ customDecoded +"</span></li>";
        }
        else if(changeState == JDCustomValDecoder.CHANGED_REF_VALUE)
        {
          return "<li>"+"<u><b>"+value.getNode4value().getFullPath()+"[id:"+diagId+"]"+"</b></u>"+"<span style='color:DodgerBlue'> ==  "+ customDecoded +"</span></li>";
        }
        else
        {
          return "<li>"+"<u><b>"+value.getNode4value().getFullPath()+"[id:"+diagId+"]"+"</b></u>"+"<span style='color:grey'> ==  "+ customDecoded +"</span></li>";
        }
      }
      else
      {
        return "";
      }
    }
    else
    {
      JDMireFen value = stateRec.getValue4Id(diagId);
      // Without a decoder, the group's isChanged result is compared only against CHANGED_VALUE, so
      // any other result, CHANGED_REF_VALUE included, renders grey here.
      int changeState = diagIds.isChanged(diagId.longValue());
      if(changeState == JDCustomValDecoder.CHANGED_VALUE)
      {
        // Item text is the node's full path, the id in brackets, then the value as getValue
        // returns it, e.g. "path[id:42] ==  value".
        return "<li>"+"<u><b>"+value.getNode4value().getFullPath()+"[id:"+diagId+"]"+"</b></u>"+"<span style='color:green'> ==  "+ value.getValue() +"</span></li>";
      }
      else
      {
        return "<li>"+"<u><b>"+value.getNode4value().getFullPath()+"[id:"+diagId+"]"+"</b></u>"+"<span style='color:grey'> ==  "+ value.getValue() +"</span></li>";
      }
    }
  }


  /**
   * Returns the RBS ASW id held at rbsPosition: the array gives the diag id of that slot, and
   * stateRec gives its current value. Positions outside 0..255 fail the REQUIRE check.
   */
  public static long getRbsIdInMa(int rbsPosition, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec)
  {
    JDAssert.REQUIRE(rbsPosition>=0 && rbsPosition < 256, "!(rbsPosition>0 && rbsPosition < 256)");

    JDMireFen value = stateRec.getValue4Id(ma.getMaTrajRBSDiagIdx()[rbsPosition]);

    long rbsId = value.getValueAsLong();
    return rbsId;
  }

  /**
   * returns diag id for the ASW id of the RBS at rbsPosition in MA
   * 
   * @param rbsPosition
   * @param ma
   * @param stateRec
   * @return
   */
  public static long getRbsDiagIdInMa(int rbsPosition, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec)
  {
    JDAssert.REQUIRE(rbsPosition>=0 && rbsPosition < 256, "!(rbsPosition>0 && rbsPosition < 256)");

    JDMireFen value = stateRec.getValue4Id(ma.getMaTrajRBSDiagIdx()[rbsPosition]);

    long rbsId = value.getValueAsLong();
    // The RBS id is translated through the MA's RBS map; REQUIRE stops here if the MA has no map.
    JDRbsMap rbsMap = ma.getRbsMap();
    JDAssert.REQUIRE(rbsMap != null, "!(rbsMap!=null)");
    Long diagId4AswId = rbsMap.getDiagId4AswId(rbsId);
    // An RBS id the map lacks gives -1, as in getRbsStateInMa.
    return diagId4AswId == null ? -1 : diagId4AswId;
  }

  /**
   * Counts consecutive used slots from position 0, and the first slot whose RBS id is 0xffff ends
   * the scan. The loop stops before index 255, so the count is at most 255. For example, ids at
   * positions 0, 1 and 2 followed by 0xffff give 3.
   */
  public static int getRbsCountInMa(JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec)
  {
    int res = 0;
    for (int i = 0; i < 0xFF; i++)
    {
      long rbsIdInMa = getRbsIdInMa(i, ma, stateRec);
      if (rbsIdInMa == 0xffff)
        break;
      res++;
    }
    return res;
  }

  /**
   * return RbsActive stated for rbsPosition in MA;
   * note: rbsPosition is based in ma.getMaTrajRBSDiagIdx() array
   * 
   * @param rbsPosition
   * @param ma
   * @param stateRec
   * @return -1 on error (AswId,RbsId, not found, etc)
   */
  public static long getRbsStateInMa(int rbsPosition, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec)
  {
    long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(rbsPosition,
        ma, stateRec);
    // An empty slot (0xffff) returns -1 without touching the map.
    if (rbsIdInMa != 0xffff)
    {
      // A missing map entry is reported as -1.
      Long diagId4AswId = ma.getRbsMap().getDiagId4AswId(rbsIdInMa);
      if (diagId4AswId != null)
      {

        // The returned state is the current record value of the diag id the map gives for this
        // RBS, not the RBS id itself.
        JDMireFen value = stateRec.getValue4Id(diagId4AswId);
        long valueAsLong = value.getValueAsLong();
        return valueAsLong;
      } else
        return -1;
    } else
      return -1;
  }

  /**
   * return RbsType stated for rbsPosition in MA;
   * note: rbsPosition is based in ma.getMaTrajRBSDiagIdx() array
   * 
   * @param rbsPosition
   * @param ma
   * @param stateRec
   * @return rbs type or "Unknown"
   */
  public static String getRbsTypeInMa(int rbsPosition, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec)
  {
    long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(rbsPosition, ma, stateRec);
    // An empty slot and an RBS id with no type in the map both fall back to "Unknown".
    if (rbsIdInMa != 0xffff)
    {
      String rbsTypeAsString = ma.getRbsMap().getRbsType4AswId(rbsIdInMa);
      if (rbsTypeAsString != null)
      {
        return rbsTypeAsString;
      } else
        return "Unknown";
    } else
      return "Unknown";
  }
  
  /**
   * Same lookup as getRbsTypeInMa, but through the map's getRbsTypeForHov4AswId; empty slots and
   * unmapped ids give "Unknown".
   */
  public static String getRbsType4Hov(int rbsPosition, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec)
  {
    long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(rbsPosition, ma, stateRec);
    if (rbsIdInMa != 0xffff)
    {
      String rbsTypeAsString = ma.getRbsMap().getRbsTypeForHov4AswId(rbsIdInMa);
      if (rbsTypeAsString != null)
      {
        return rbsTypeAsString;
      } else
        return "Unknown";
    } else
      return "Unknown";
  }

  /**
   * return RBS position for rbsPosition in MA;
   * note: rbsPosition is based in ma.getMaTrajRBSDiagIdx() array
   *
   * @return rbs position or "Unknown"
   */
  public static String getRbsPosition(int rbsPosition, JDGroupOfDiagIdsMA2 ma, JDMireFenMap stateRec)
  {
    long rbsIdInMa = JDActionOnChangeShowAndCheckMaCommon.getRbsIdInMa(rbsPosition, ma, stateRec);
    if (rbsIdInMa != 0xffff)
    {
      // Despite its name, the variable holds the map's position string, not a type; a null from
      // the map becomes "Unknown".
      String rbsTypeAsString = ma.getRbsMap().getRbsPosition4AswId(rbsIdInMa);
      if (rbsTypeAsString != null)
      {
        return rbsTypeAsString;
      } else
        return "Unknown";
    } else
      return "Unknown";
  }

}
