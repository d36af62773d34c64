/*
 * Reads a JazzCFG tree with "infrastructure" and "rbccCfg" subtrees and turns it into named packet
 * layouts (JDPacketSysDesc) plus a list of database info items. The constructor does all the work
 * once. It loads the element tree into a map keyed by tree id, then builds an input layout for
 * each ixls entry, input and output layouts for each nRbcMapping entry, fixed-size hmi output
 * layouts, and finally the info list. Layout builders look up the tree to label each bit or value
 * with its element, so the tree must be loaded before them. After construction the object is only
 * read through getters: layouts by name, tree items by id, and the info list.
 */
package infrastructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdbase.JDAssert;
import jdbase.JDLogger;

import jddiagdb4.JDDbInfoItem;

import jdjazzcfgrbc.JazzCFG;

import packetdesc.JDMissingParameterEXception;
import packetdesc.JDPacket4BitValType;
import packetdesc.JDPacketBitValType;
import packetdesc.JDPacketDesc;
import packetdesc.JDPacketEnumType;
import packetdesc.JDPacketItemBitArray;
import packetdesc.JDPacketItemEnum;
import packetdesc.JDPacketItemIterator;
import packetdesc.JDPacketItemNumber;
import packetdesc.JDPacketSysDesc;
import packetdesc.JDTextProp;

/**
 * Trida obsahujici a zpracovavajici konfiguraci RBC rbc jazz format
 */
public class JDRbcInfrastructureCfg {
  
    /**
     * Subtrees of the root given to the constructor. infrastructure feeds the element tree and
     * every configured mapping; rbccCfg feeds the rinda offset and the info list.
     */
    private final JazzCFG infrastructure;
    private final JazzCFG rbccCfg;
    
    /**
     * Element tree keyed by treeId. A repeated treeId keeps only the last node read. Ids not found
     * here while building layouts get placeholder names instead of stopping the build.
     */
    private final Map<Integer,JDRbcTreeItem> rbcTree = new HashMap<>();
    /**
     * The four enum types handed to every JDPacketSysDesc built in this class. They are added
     * first in the constructor, so they are in place before any initEnums call.
     */
    private final List<JDPacketEnumType> rbcEnumList = new ArrayList<>();
    
    // vstupni mapovani (ixl a HOV)
    private final Map<String,JDPacketSysDesc> inMappersMap = new HashMap<>();
    // vystupni mapovani (HMI a HOV)
    private final Map<String,JDPacketSysDesc> outMappersMap = new HashMap<>();
    
    private final Map<String,JDPacketSysDesc> inMappersHovMap = new HashMap<>();
    private final Map<String,JDPacketSysDesc> outMappersHovMap = new HashMap<>();
    
    /**
     * Filled by createDbInfo in a fixed order. It can stop partway when a node is missing, leaving
     * only the leading entries.
     */
    private final List<JDDbInfoItem> dbInfo = new ArrayList<>();
    /**
     * Has the form rbccName:aswVersion. It stays null if createDbInfo fails before it is built.
     */
    private String dbUniType;
    
    public JDRbcInfrastructureCfg(JazzCFG root){
        rbcEnumList.add(JDRBCInfrastructureEnums.getHN1Enum()); 
        rbcEnumList.add(JDRBCInfrastructureEnums.getHN2Enum());
        rbcEnumList.add(JDRBCInfrastructureEnums.getTrainRouteStateEnum());
        rbcEnumList.add(JDRBCInfrastructureEnums.getTrainModeEnum());
        
        // Both subtrees are fetched before any loader runs, because the loaders read only these
        // fields and not root.
        infrastructure = root.getSubNode4Name("infrastructure");
        rbccCfg = root.getSubNode4Name("rbccCfg");
        
        // loadTree must run first. The ixls, nRbcMapping and rinda builders all look up rbcTree;
        // without it every element would get a placeholder name and every rinda slot would be
        // invalid.
        loadTree();   
        loadStationsFromInfrastructure();   
        loadHovsFromInfrastructure();  
        // The fixed hmi output layouts are put after the nRbcMapping output layouts. An
        // nRbcMapping mapper using one of the fixed names would therefore be replaced.
        createHmiRVlakMapper();
        createHmiRindaMappers();
        createHmiRPomalMappers();
        // Runs last and swallows its own exceptions, so a broken info section cannot stop the
        // layouts above from being registered.
        createDbInfo();
    }
    
     
    /**
     * metoda vytahne vsechna mapovani ixl v dane topologii
     */
    private void loadStationsFromInfrastructure(){
        // Each child of ixls must carry an ixlMsgMappers node with mapperName and
        // trainRoutesOffset. trainRoutesOffset is the absolute bit at which createMapper places
        // the train route list.
        JazzCFG stations = infrastructure.getSubNode4Name("ixls");
        List<JazzCFG> subnodes = stations.getSubNodes();
        for (JazzCFG subnode : subnodes) {
            JazzCFG mappers = subnode.getSubNode4Name("ixlMsgMappers");         
            String mapperName = mappers.getSubNode4Name("mapperName").getStringValue();
            int trainRoutesOffset = mappers.getSubNode4Name("trainRoutesOffset").getIntValue();
            JDLogger.MsgI("creating mapper:" + mapperName);
            // A JDMissingParameterEXception from initEnums is passed to JDAssert.FAIL, the same
            // handling every builder here uses.
            JDPacketSysDesc mapping = createMapper(mapperName,mappers, trainRoutesOffset);
            try {
                mapping.initEnums();
            } catch (JDMissingParameterEXception ex) {
                JDAssert.FAIL(ex.getMessage());
            }
            // Shares the map with the nRbcMapping input layouts, which are loaded afterwards. On a
            // name clash the later put wins.
            inMappersMap.put(mapperName,mapping);
        }
    }
    
        
    /**
     * NRbc mapping je mapovani dat z RBC v okolnim HOV
     */
    private void loadHovsFromInfrastructure(){
        JazzCFG nRbcsMapping = infrastructure.getSubNode4Name("nRbcsMapping");
        if (nRbcsMapping != null) { // mapovani v HOV nemusi existovat
            List<JazzCFG> subnodes = nRbcsMapping.getSubNodes();
            for (JazzCFG subnode : subnodes) {
                // Every child must be named nRbcMapping. Each child yields an input layout and an
                // output layout, stored under the same mapperName, one in each map.
                JDAssert.REQUIRE(subnode.getName().equals("nRbcMapping"), "!subnode.getName().equals(\"nRbcMapping\")");
                String mapperName = subnode.getSubNode4Name("mapperName").getStringValue();      
                JDLogger.MsgI("creating hov mapper in:" + mapperName);
                JazzCFG mapperIn = subnode.getSubNode4Name("nRbcMsgMappersIn"); 
                JDPacketSysDesc mapping = createHovMapperIn(mapperName,mapperIn);
                try {
                    mapping.initEnums();
                } catch (JDMissingParameterEXception ex) {
                    JDAssert.FAIL(ex.getMessage());
                }
                inMappersMap.put(mapperName,mapping);

                JDLogger.MsgI("creating hov mapper out:" + mapperName);
                JazzCFG mapperOut = subnode.getSubNode4Name("nRbcMsgMappersOut"); 
                JDPacketSysDesc mappingOut = createHovMapperOut(mapperName,mapperOut);
                try {
                    mappingOut.initEnums();
                } catch (JDMissingParameterEXception ex) {
                    JDAssert.FAIL(ex.getMessage());
                }
                outMappersMap.put(mapperName,mappingOut);
            }
        }
    }
    
    /**
     * metoda nacte uzly z topologie do mapy rbcTree
     */
    private void loadTree(){
        // Each child needs name, type, typeGroup, treeId and rindaIndex. rindaIndex is kept for
        // createHmiRindaMappers, where zero means the element has no rinda slot.
        JazzCFG tree = infrastructure.getSubNode4Name("tree");
        List<JazzCFG> subnodes = tree.getSubNodes();
        for (JazzCFG subnode : subnodes) {
            String name = subnode.getSubNode4Name("name").getStringValue();
            String type = subnode.getSubNode4Name("type").getStringValue();
            String typeGroup = subnode.getSubNode4Name("typeGroup").getStringValue();
            int treeId = subnode.getSubNode4Name("treeId").getIntValue();
            if (treeId == 5784) {
                JDLogger.MsgI("id:" + treeId);
                
            }
            int rinda = subnode.getSubNode4Name("rindaIndex").getIntValue();
            
            // A repeated treeId overwrites the earlier item here.
            rbcTree.put(treeId, new JDRbcTreeItem(treeId, rinda, name, type, typeGroup));
            
        }          
    }
    
    /**
     * cilem je vytvorit packet popisujici jednu uplnou zpravu ze subnodu MsgItem z xml, 
     * pro kazdy item je k dispozici JDPacketItemBitArray
     * @param mappingItems polozky vstupni zpravy
     * @return JDPacketSysDesc zpravy 
     */
    private JDPacketSysDesc createMapper(String mapperName,JazzCFG mappingItems,int trainRoutesOffset){
        JDPacketDesc pdsc = new JDPacketDesc(mapperName);
                // The layout opens with two one-byte header numbers, so the first configured bit
                // is normally expected at offset 16.
                pdsc.getItemList().add(new JDPacketItemNumber(true,"pos:0",1));
                pdsc.getItemList().add(new JDPacketItemNumber(true,"pos:1",1));
                // Bits are packed into JDPacketItemBitArray objects of one byte each.
                // currentBitOffset is the absolute bit in the message, offsetInArray the bit
                // within the current array, and byteCounter the next position label.
                List<JazzCFG> items = mappingItems.getSubNodes();
                // zacinam 16 bitu 
                int currentBitOffset = 16;
                // od tretiho bytu dal pocitam pozici
                int byteCounter = 2;
                // polozku bitoveho pole postupne plnim a ukladam ji do packetu
                JDPacketItemBitArray currentItem = new JDPacketItemBitArray("pos:" + byteCounter,new JDTextProp());
                byteCounter++;
                int offsetInArray = 0;
                // Only children named ixlMsgItem take part. Items must arrive in ascending
                // bitOffset order, with gaps only in whole bytes, or the ENSURE checks below fail.
                for (JazzCFG item : items) {
                    if(item.getName().equals("ixlMsgItem")){
                        JDLogger.MsgI("bit offset:" + currentBitOffset + "/" + trainRoutesOffset);
                        int bitOffset  = item.getSubNode4Name("bitOffset").getIntValue();
                        // Offset 0 is accepted only for the very first item, while the array is
                        // empty and the offset is still 16. Such a layout has no header bytes, so
                        // the descriptor is replaced and counting restarts at bit 0.
                        if (bitOffset == 0) {
                            JDAssert.REQUIRE(currentItem.isEmpty(), "!(currentItem.isEmpty())");
                            JDAssert.REQUIRE(currentBitOffset == 16, "!(currentBitOffset == 16)");
                            // zacina nova sada packetu
                            //  nastavuju od zacatku
                            currentBitOffset = 0;
                            byteCounter = 1;
                            // nova specifikace packetu
                            pdsc = new JDPacketDesc(mapperName);
                        }
                        if (bitOffset != currentBitOffset) {
                            // doplnuju mezery v bitovem poli
                            // potrebuju zadat tu delku ktera zbyla prazdna na konci pred nejakou hodnotou
                            // muze byt mensi nez 8
                            int paddingLength = 0; // v bitech
                            boolean noBitPadding = false;
                            // A half-filled array is stored first and its end is rounded up to the
                            // byte boundary, kept one higher. Example: after a 4-bit value at bit
                            // 16 the offset is 20. It becomes 20 + 4 + 1 = 25, so for a next item
                            // at bit 32 the padding is 32 - 24 = 8.
                            if (!currentItem.isEmpty()) {
                                pdsc.getItemList().add(currentItem);
                                int bitPadding = 8 - currentBitOffset % 8;
                                currentBitOffset += bitPadding + 1;
                                offsetInArray = 0;
                                paddingLength = bitOffset - (currentBitOffset - 1);
                            } else {
                                // An empty array means the offset is already on a byte boundary.
                                // Example: at 16 with the next item at 32, the padding is 16.
                                paddingLength = bitOffset - currentBitOffset;
                                noBitPadding = true;
                            }
                            int paddingInBits = paddingLength % 8;
                            int lengthInB = paddingLength / 8;
                            JDLogger.MsgI("adding padding:" + paddingLength);
                            // Padding must be whole bytes; a gap that ends inside a byte fails
                            // here.
                            JDAssert.ENSURE(paddingLength % 8 == 0, "!(paddingLength%8==0)");
                            // ostatni pridavam jako byty
                            for (int i = 0; i < lengthInB; i++) {
                                // Each padding byte is a one-byte number and advances the offset
                                // by 8.
                                pdsc.getItemList().add(new JDPacketItemNumber(true,"pos:" + byteCounter,1));
                                byteCounter++;
                                currentBitOffset += 8;
                            }

                            // The decrement undoes the +1 of the non-empty branch: 25 + 8 - 1 = 32
                            // in the first example. The empty branch had no +1, so it is restored
                            // below: 16 + 16 - 1 + 1 = 32.
                            currentBitOffset--;
                            // vytvarim nove bitove pole
                            currentItem = new JDPacketItemBitArray("pos:" + byteCounter,new JDTextProp());
                            // The array opened after padding takes the next position label. It is
                            // stored when it fills, when another gap starts, or after the loop.
                            byteCounter++;
                            offsetInArray = 0;
                            if (noBitPadding) {

                                // bez bitoveho doplneni vracim odecteny bit
                                currentBitOffset++;
                            }
                        }
                        // Whichever branch ran, the item must now start exactly at the running
                        // offset.
                        JDAssert.ENSURE(bitOffset == currentBitOffset, "!(bitOffset==currentBitOffset "+ bitOffset + "!=" + currentBitOffset + ")");

                        // HN1 and HN2 items become 4-bit values typed by the enum of the same
                        // name; every other information type is one bit. Labels are
                        // informationType:element.
                        String infoType = item.getSubNode4Name("informationType").getStringValue();
                        int elementTreeId = item.getSubNode4Name("elementTreeId").getIntValue();        
                        // je to ctyrbitove pole?
                        if (infoType.equals("HN1") || infoType.equals("HN2")) {
                            // ano je... je tu enum
                            // dohledam jesli je tu popis tree
                            String itemName = null;
                            JDRbcTreeItem treeItem = rbcTree.get(elementTreeId);
                            // An unknown tree id is logged as an error and named undefined. The
                            // one-bit branch below instead names it with its id and does not log.
                            if (treeItem == null) {
                                 JDLogger.MsgE("unknown tree item for elementTreeId:" + elementTreeId);
                                 itemName =  "undefined";
                            } else {
                                itemName = treeItem.toString();
                            }
                            currentItem.add4BitVal(new JDPacket4BitValType(infoType + ":" + itemName,offsetInArray,infoType));
                            offsetInArray+=4;
                            currentBitOffset+=4;
                        } else {
                            // ne neni.. je to jednobitove pole
                            // dohledam jesli je tu popis tree
                            JDRbcTreeItem titem = rbcTree.get(elementTreeId);
                            String itemName;
                            if (titem != null) {
                                itemName = titem.toString();
                            } else {
                                 itemName =  "null (id:" + elementTreeId +")";
                            }
                            currentItem.addBitVal(new JDPacketBitValType(infoType + ":" + itemName,offsetInArray,true));
                            offsetInArray++;
                            currentBitOffset++;
                        }
                        // je tu> 7 nova polozka
                        if(offsetInArray > 7){
                            offsetInArray = 0;
                            pdsc.getItemList().add(currentItem);
                            // zacinam dalsi
                            currentItem = new JDPacketItemBitArray("pos:" + byteCounter,new JDTextProp());
                            byteCounter++;
                        }

                    }
                }// for na items    
                    // isLastItem keeps an array that was already stored from being added twice. A
                    // trailing array whose bit list has exactly one entry moves the offset 7
                    // further, to the end of its byte; other partial arrays leave the offset
                    // unchanged.
                    if (!currentItem.isEmpty() && !pdsc.isLastItem(currentItem)) {
                        // pokud jeste zbyla nejaka data (nejsou cela 8b jejichz seznam je jiz v pdsc), pridam ho do vysledne specifikace
                        pdsc.getItemList().add(currentItem);
                        if (currentItem.getBitList().size() == 1) {
                            currentBitOffset += 7;
                        }
                    }

                    // The remaining gap up to trainRoutesOffset is filled with whole padding bytes
                    // and then single empty bits. Example: one bit at 40 gives 41 + 7 = 48. With
                    // trainRoutesOffset 64 the padding is 64 - 47 = 17, so two bytes reach 64, the
                    // decrement gives 63, and one empty bit returns to 64.
                    if (currentBitOffset != trainRoutesOffset) {

                        int paddingLength = trainRoutesOffset - (currentBitOffset - 1);
                        int paddingInBits = paddingLength % 8;
                        int lengthInB = paddingLength / 8;
                        JDLogger.MsgI("adding padding:" + paddingLength);
                        // ostatni pridavam jako byty
                        for (int i = 0; i < lengthInB; i++) {
                            pdsc.getItemList().add(new JDPacketItemNumber(true, "pos_" + byteCounter,1));
                            byteCounter++;
                            currentBitOffset += 8;
                        }
                        currentBitOffset--;
                        // vytvarim nove bitove pole
                         currentItem = new JDPacketItemBitArray("pos:" + byteCounter,new JDTextProp());
                            byteCounter++;
                            offsetInArray = 0;
                            for (int i = 0; i < paddingInBits; i++) {
                                currentItem.addBitVal(new JDPacketBitValType("empty_" + i,i));
                                currentBitOffset++;
                            }

                    }
                    // The train route list must begin exactly at trainRoutesOffset.
                    JDAssert.ENSURE(currentBitOffset == trainRoutesOffset, "!(currentBitOffset == trainRoutesOffset)");
                   // pridam seznam tras vlaku
                    JDPacketDesc trainRouteItem = new JDPacketDesc("trainRoute");
                    // Each route entry is a two-byte number followed by a one-byte
                    // ETrainRouteState value. The entries are appended as a JDPacketItemIterator
                    // after the fixed part.
                    trainRouteItem.getItemList().add(new JDPacketItemNumber(true,"routeNmbr",2));
                    trainRouteItem.getItemList().add(new JDPacketItemEnum("ETrainRouteState","state",1));
                    pdsc.getItemList().add(new JDPacketItemIterator(trainRouteItem,"routeIterator",1));
                    
                    // initEnums is not called here; loadStationsFromInfrastructure calls it on the
                    // returned layout.
                    return new JDPacketSysDesc(rbcEnumList,pdsc);
    }
    
    
    /**
     * pro dane jmeno vrati mapovani pro vstup
     */
    public JDPacketSysDesc getInMapper4Name(String name){
        // Holds the ixls and nRbcMapping input layouts. The plain HashMap lookup gives null for a
        // name never registered.
        return inMappersMap.get(name);
    }
    
    /**
     * pro dane jmeno vrati mapovani pro vystup
     * tedy bud z celeho RBC nebo napr. pro hmi mapovani
     */
    public JDPacketSysDesc getOutMapper4Name(String name){
        // Holds the nRbcMapping output layouts and the five fixed hmi layouts. Gives null for an
        // unknown name.
        return outMappersMap.get(name);
    }
    
    /**
     * Builds a layout that does not depend on the configuration: 60 identical train records. Each
     * record is a sub-descriptor whose size arguments add up to 20, with VcisE as three one-byte
     * parts and mode as a two-byte TrainMode enum. The layout is stored under hmiRVlakMapp.
     */
    private void createHmiRVlakMapper(){
        JDPacketDesc pdsc = new JDPacketDesc("hmiRVlakMapp"); 
        // maximalni pocet vlaku
        final int maxTrainCount = 60;
        // Record names run from train:0 to train:59, so the record count is fixed regardless of
        // how many trains the configuration describes.
        for (int i = 0; i < maxTrainCount; i++) {
            JDPacketDesc trainStructure = new JDPacketDesc("train:" + i); 
            trainStructure.getItemList().add(new JDPacketItemNumber(true, "VcisV",4));
            // vcisE
            JDPacketDesc vcisE = new JDPacketDesc("VcisE"); 
                    vcisE.getItemList().add(new JDPacketItemNumber(true, "1B",1));
                    vcisE.getItemList().add(new JDPacketItemNumber(true, "2B",1));
                    vcisE.getItemList().add(new JDPacketItemNumber(true, "3B",1));
            trainStructure.getItemList().add(vcisE);
            trainStructure.getItemList().add(new JDPacketItemNumber(true, "Vrych",1));
            trainStructure.getItemList().add(new JDPacketItemNumber(true, "Vcelo",2));
            trainStructure.getItemList().add(new JDPacketItemNumber(true, "Vdelka",2));
            trainStructure.getItemList().add(new JDPacketItemEnum("TrainMode", "mode",2));
            trainStructure.getItemList().add(new JDPacketItemNumber(true, "Vtrak",1));
            trainStructure.getItemList().add(new JDPacketItemNumber(true, "VmaxR",1));
            trainStructure.getItemList().add(new JDPacketItemNumber(true, "Vkateg",2));
            trainStructure.getItemList().add(new JDPacketItemNumber(true, "Vtlak",1));
            trainStructure.getItemList().add(new JDPacketItemNumber(true, "Vobrys",1));
            pdsc.getItemList().add(trainStructure);
        }
        JDPacketSysDesc mapping = new JDPacketSysDesc(rbcEnumList,pdsc);
        try {
            mapping.initEnums();
        } catch (JDMissingParameterEXception ex) {
            JDAssert.FAIL(ex.getMessage());
        }
        outMappersMap.put("hmiRVlakMapp",mapping );
        
    }
    
    
    /**
     * vytvoreni seznamu parametru rbcCfg
     */
    private void createDbInfo(){
        // Entries are added one at a time. If any lookup throws, the catch ends the method:
        // entries already added stay in dbInfo, and later ones, possibly including dbUniType, are
        // missing.
        try {
            // jmeno rbc
            String rbccName = rbccCfg.getSubNode4Name("rbccName").getStringValue();
            dbInfo.add(new JDDbInfoItem("rbccName", rbccName));
            // NIDC
            String NID_C = "" + rbccCfg.getSubNode4Name("NID_C").getIntValue();
            // Integer nodes are turned into strings by concatenation. Note that the NID_RBC node
            // is stored under the key NID_RBCC.
            dbInfo.add(new JDDbInfoItem("NID_C", NID_C));
            // NID_RBCC
            String NID_RBCC = "" + rbccCfg.getSubNode4Name("NID_RBC").getIntValue();
            dbInfo.add(new JDDbInfoItem("NID_RBCC", NID_RBCC));
            // NID Radio
            String NID_RADIO = rbccCfg.getSubNode4Name("NID_RADIO").getStringValue();
            dbInfo.add(new JDDbInfoItem("NID_RADIO", NID_RADIO));
            // vlastnosti ASW
            JazzCFG aswProperties = rbccCfg.getSubNode4Name("aswProperties");
            // hmi verze
            String sswHmiVersion = aswProperties.getSubNode4Name("sswHmiVersion").getStringValue();
            dbInfo.add(new JDDbInfoItem("sswHmiVersion", sswHmiVersion));
            // verze aswVersion
            String aswVersion = aswProperties.getSubNode4Name("aswVersion").getStringValue();
            dbInfo.add(new JDDbInfoItem("aswVersion", aswVersion));
            // verze cas
            String casVersion = aswProperties.getSubNode4Name("casVersion").getStringValue();
            dbInfo.add(new JDDbInfoItem("casVersion", casVersion));
            // datum generovani dat
            String xmlGenerationDateTime = aswProperties.getSubNode4Name("xmlGenerationDateTime").getStringValue();
            dbInfo.add(new JDDbInfoItem("xmlGenerationDateTime", xmlGenerationDateTime));
            // Example: rbccName R1 and aswVersion 2 give R1:2. The same value is also added as the
            // UNI_DATA_TYPE entry.
            dbUniType = rbccName + ":" + aswVersion;
            dbInfo.add(new JDDbInfoItem("UNI_DATA_TYPE", dbUniType)); 
        } catch (Exception e) {
            // pri chybejici polozce se zbytek preskoci
        }
             
        
        
    }
    
    private void createHmiRindaMappers() {       
        // offsetRinda shifts rinda indices, so slot 0 of packet 1 holds the rinda offsetRinda + 1.
        int offsetRinda = rbccCfg.getSubNode4Name("offsetRinda").getIntValue();
        
        // Each packet has a fixed 725 two-byte slots, so the two packets together cover 1450
        // consecutive rinda indices.
        final int maxItemsCnt = 725;
        JDRbcTreeItem[] rindaPckt1 = new JDRbcTreeItem[maxItemsCnt];
        JDRbcTreeItem[] rindaPckt2 = new JDRbcTreeItem[maxItemsCnt];
        Collection<JDRbcTreeItem> treeItems = rbcTree.values();
        for (JDRbcTreeItem treeItem : treeItems) {
            int rindaIdx = treeItem.getRinda();
            if (rindaIdx != 0) { // nulovy index znamena neni rinda
                 rindaIdx--;
                 // Example with offsetRinda 100: rinda 101 gives idx 0, which is slot [1] of
                 // packet 1. Rinda 826 gives idx 725, which is slot [1] of packet 2.
                 int idx = rindaIdx - offsetRinda; // jednotny index pro packet1 a 2
                // Indexes 0 to 724 go to packet 1 and 725 to 1449 go to packet 2. Larger indexes,
                // and negative ones where rinda-1 is less than offsetRinda, are dropped.
                if (idx >= 0 && idx < maxItemsCnt ){
                    // If two tree items map to the same slot, the one met later in HashMap
                    // iteration wins, and that order is not defined.
                    rindaPckt1[idx] = treeItem;
                } else if (idx >= maxItemsCnt && (idx - maxItemsCnt) < maxItemsCnt){
                    rindaPckt2[(idx - maxItemsCnt)] = treeItem;
                }
            }
        }
        
        // packet 1
        JDPacketDesc pdscR1 = new JDPacketDesc("hmiRinda1Mapp"); 
        // All 725 slots are always emitted, so the layout size is fixed. Empty slots are labelled
        // invalid and filled ones typeGroup:type:name, with labels starting at [1].
        for (int i = 0; i < rindaPckt1.length; i++) {            
            JDRbcTreeItem item = rindaPckt1[i];
            if (item == null) { 
                pdscR1.getItemList().add(new JDPacketItemNumber(true,"[" + (i+1) + "] invalid",2));
            } else {
                pdscR1.getItemList().add(new JDPacketItemNumber(true,"[" + (i+1) + "] " + item.getTypeGroup() + ":" + item.getType() + ":" + item.getName() ,2));
            }           
        }
        
        // packet 2
        JDPacketDesc pdscR2 = new JDPacketDesc("hmiRinda2Mapp"); 
        for (int i = 0; i < rindaPckt2.length; i++) {            
            JDRbcTreeItem item = rindaPckt2[i];
            if (item == null) { 
                pdscR2.getItemList().add(new JDPacketItemNumber(true,"[" + (i+1) + "] invalid",2));
            } else {
                pdscR2.getItemList().add(new JDPacketItemNumber(true,"[" + (i+1) + "] " + item.getTypeGroup() + ":" + item.getType() + ":" + item.getName() ,2));
            }
            
        }
        
        JDPacketSysDesc mapping1 = new JDPacketSysDesc(rbcEnumList,pdscR1);
        JDPacketSysDesc mapping2 = new JDPacketSysDesc(rbcEnumList,pdscR2);
        try {
            mapping1.initEnums();
            mapping2.initEnums();
        } catch (JDMissingParameterEXception ex) {
            JDAssert.FAIL(ex.getMessage());
        }
        // The two packets are registered under fixed names, after any nRbcMapping output layouts,
        // and replace any of them with the same name.
        outMappersMap.put("hmiRinda1Mapp",mapping1 );
        outMappersMap.put("hmiRinda2Mapp",mapping2 );

    }

    /**
     * Builds 125 records of sePJ (two bytes), rychlost, priznaky, and Zacatek and Konec as three
     * one-byte parts each. That gives ten units per record, with no configuration input.
     */
    private void createHmiRPomalMappers(){

        JDPacketDesc pdsc1 = new JDPacketDesc("hmiRPomal1Mapp");
        
        final int maxPJKCnt = 125;
        for (int i = 0; i < maxPJKCnt ; i++) {
            JDPacketDesc rpomal = new JDPacketDesc("PJK:"+i); 
            rpomal.getItemList().add(new JDPacketItemNumber(true, "sePJ",2));
            rpomal.getItemList().add(new JDPacketItemNumber(true, "rychlost",1));
            rpomal.getItemList().add(new JDPacketItemNumber(true, "priznaky",1));
            JDPacketDesc start = new JDPacketDesc("Zacatek");
            start.getItemList().add(new JDPacketItemNumber(true, "0",1));
            start.getItemList().add(new JDPacketItemNumber(true, "1",1));
            start.getItemList().add(new JDPacketItemNumber(true, "2",1));
            rpomal.getItemList().add(start);
            JDPacketDesc end = new JDPacketDesc("Konec");
            end.getItemList().add(new JDPacketItemNumber(true, "0",1));
            end.getItemList().add(new JDPacketItemNumber(true, "1",1));
            end.getItemList().add(new JDPacketItemNumber(true, "2",1));
            rpomal.getItemList().add(end);

            pdsc1.getItemList().add(rpomal);
        }

        // Both mappings are built from the one descriptor pdsc1, so hmiRPomal1Mapp and
        // hmiRPomal2Mapp describe the same layout.
        JDPacketSysDesc mapping1 = new JDPacketSysDesc(rbcEnumList,pdsc1);
        JDPacketSysDesc mapping2 = new JDPacketSysDesc(rbcEnumList,pdsc1);
        try {
            mapping1.initEnums();
            mapping2.initEnums();
            
        } catch (JDMissingParameterEXception ex) {
            JDAssert.FAIL(ex.getMessage());
        }
        outMappersMap.put("hmiRPomal1Mapp",mapping1 );
        outMappersMap.put("hmiRPomal2Mapp",mapping2 );
    }

    /**
     * uzel infrastructure z jazz konfigurace
     */
    public JazzCFG getInfrastructure() {
        return infrastructure;
    }
    
    public List<JDDbInfoItem> getDbInfo(){
        // Returns the field itself, so callers see whatever entries createDbInfo managed to add.
        return dbInfo;
    }
    
    public String getDbUniType() {
        // null when createDbInfo stopped before building it.
        return dbUniType;
    }

    /**
     * vytvori vstupni mapovani zpravy z RBC v okolnim HOV
     * @param mapperName
     * @param mapperIn
     * @return mapovani zpravy
     */
    private JDPacketSysDesc createHovMapperIn(String mapperName, JazzCFG mapperIn){
        // hlavni packet
        JDPacketDesc pdsc = new JDPacketDesc(mapperName);
        // Unlike createMapper there is no header, no padding and no route list. Bits run from 0 in
        // strict sequence, one bit per item.
        List<JazzCFG> items = mapperIn.getSubNodes();
                // zacinam 0 bitu 
                int currentOffset = 0;
                // od bytu dal pocitam pozici
                int byteCounter = 0;
                // polozku bitoveho pole postupne plnim a ukladam ji do packetu
                int offsetInArray = 0;
                // aktualni polozka s bitovym polem
                JDPacketItemBitArray currentItem = null;
                for (JazzCFG item : items) {
                    JDAssert.REQUIRE(item.getName().equals("nRbcMsgInItem"), "!(item.getName().equals(\"nRbcMsgInItem\"))");                    
                    // A new array is opened at every byte boundary and stored in the descriptor
                    // immediately, so bits added to it later still land in the layout. The first
                    // item, at offset 0, always opens it before use.
                    if (currentOffset % 8 == 0) {
                        // vytvarim nove bitove pole
                        currentItem = new JDPacketItemBitArray("pos:" + byteCounter, new JDTextProp());
                        pdsc.getItemList().add(currentItem);
                        byteCounter++;
                        offsetInArray = 0;
                        
                    }
                    int bitOffsetFromItem = item.getSubNode4Name("bitOffset").getIntValue();
                    // Each item's bitOffset must equal the number of items before it, so bits must
                    // be listed in order with no gaps or repeats. Example: the ninth item must
                    // have bitOffset 8, and it opens array pos:1.
                    JDAssert.REQUIRE(bitOffsetFromItem  == currentOffset, "!(bitOffsetFromItem  == currentOffset)");                          
                    int elementTreeId = item.getSubNode4Name("elementTreeId").getIntValue();
                    // typ informace ze stromu
                    String infoType = item.getSubNode4Name("informationType").getStringValue();
                    // Unknown tree ids are named with their id instead of stopping the build.
                    JDRbcTreeItem titem = rbcTree.get(elementTreeId);
                    String itemName;
                    if (titem != null) {
                        itemName = titem.toString();
                    } else {
                        itemName = "null (id:" + elementTreeId + ")";
                    }
                    // v nRbc mapovani je vzdy  1 bit
                    currentItem.addBitVal(new JDPacketBitValType(infoType + ":" + itemName, offsetInArray, true));
                    currentOffset++;
                    offsetInArray++;
                }// for na items   
                    // With no items the layout is simply empty.
                    JDPacketSysDesc mapping = new JDPacketSysDesc(rbcEnumList,pdsc);
                    try {
                        mapping.initEnums();
                    } catch (JDMissingParameterEXception ex) {
                        JDAssert.FAIL(ex.getMessage());
                    }
                    return mapping;
        
    }

    /**
     * vytvori vystupni mapovani zpravy pro RBC v okolnim HOV
     * @param mapperName
     * @param mapperOut
     * @return mapovani zpravy
     */
    private JDPacketSysDesc createHovMapperOut(String mapperName, JazzCFG mapperOut){
        // hlavni packet
        JDPacketDesc pdsc = new JDPacketDesc(mapperName);
        // Same algorithm as createHovMapperIn, except that every child must be named
        // nRbcMsgOutItem.
        List<JazzCFG> items = mapperOut.getSubNodes();
                // zacinam u nuly
                int currentOffset = 0;
                // od bytu dal pocitam pozici
                int byteCounter = 0;
                // polozku bitoveho pole postupne plnim a ukladam ji do packetu
                int offsetInArray = 0;
                // aktualni polozka s bitovym polem
                JDPacketItemBitArray currentItem = null;
                for (JazzCFG item : items) {
                    // Fails on the first child with any other name, since the bit sequence cannot
                    // skip entries.
                    JDAssert.REQUIRE(item.getName().equals("nRbcMsgOutItem"), "!(item.getName().equals(\"nRbcMsgOutItem\"))");                    
                    if (currentOffset % 8 == 0) {
                        // vytvarim nove bitove pole
                        currentItem = new JDPacketItemBitArray("pos:" + byteCounter, new JDTextProp());
                        pdsc.getItemList().add(currentItem);
                        byteCounter++;
                        offsetInArray = 0;
                        
                    }
                    int bitOffsetFromItem = item.getSubNode4Name("bitOffset").getIntValue();
                    JDAssert.REQUIRE(bitOffsetFromItem  == currentOffset, "!(bitOffsetFromItem  == currentOffset)");                          
                    int elementTreeId = item.getSubNode4Name("elementTreeId").getIntValue();
                    // typ informace ze stromu
                    String infoType = item.getSubNode4Name("informationType").getStringValue();
                    JDRbcTreeItem titem = rbcTree.get(elementTreeId);
                    String itemName;
                    if (titem != null) {
                        itemName = titem.toString();
                    } else {
                        itemName = "null (id:" + elementTreeId + ")";
                    }
                    // v nRbc mapovani je vzdy  1 bit
                    currentItem.addBitVal(new JDPacketBitValType(infoType + ":" + itemName, offsetInArray, true));
                    currentOffset++;
                    offsetInArray++;
                }// for na items   
                    JDPacketSysDesc mapping = new JDPacketSysDesc(rbcEnumList,pdsc);
                    try {
                        mapping.initEnums();
                    } catch (JDMissingParameterEXception ex) {
                        JDAssert.FAIL(ex.getMessage());
                    }
                    return mapping;
        
    }

    /**
     * pro dane tid ze stromu
     * @param tid
     * @return JDRbcTreeItem nebo null
     */
    public JDRbcTreeItem getTreeItem4TID(int tid){
        // null when the id was not among the tree nodes loaded by loadTree.
        return rbcTree.get(tid);
    }
}
