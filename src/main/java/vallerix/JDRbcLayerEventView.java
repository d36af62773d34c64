/*
 * Collects FSA event lists per layer from a configuration node tree and renders them to the
 * console or to an HTML report. createEventList descends through "CLem" subtype nodes and passes
 * each RJLayerManager node to createEventList4RJLayerManager. That method resolves every event's
 * FSA through the mapping and stores one list per layer name, in insertion order. print2Doc then
 * writes one table per layer and a statistics table. The running total and per-subtype counts that
 * print2Doc fills live in fields that are never reset, so a second call continues numbering from
 * the first call's total and adds to its counts.
 */
package vallerix;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdbase.JDAssert;

import jddocgen.JDDoc;
import jddocgen.JDDocOutHtml;
import jddocgen.JDDocReport;
import jddocgen.JDTable;
import jddocgen.JDTableElement;

import jdloginmanager.JDAppInfo;

import obnovan.JDFsaEventItem;
import obnovan.JDFsaEventList;

public class JDRbcLayerEventView
{
    private static final String TYPE_FSA = "FSA";
    private static final String SUBTYPE_CLEM = "CLem";
    
    private static final String TYPE_RJLayerManager = "RJLayerManager";
    
    /**
     * Counts events per event subtype, keyed in order of first appearance; it is filled only while
     * print2Doc builds the layer tables.
     */
    private LinkedHashMap<String, Integer> eventStatistics;
    private int allEvents;
    
    private LinkedHashMap<String, JDFsaEventList> layerList;
    
    public JDRbcLayerEventView()
    {
        eventStatistics = new LinkedHashMap<String, Integer>();
        allEvents = 0;
        
        layerList = new LinkedHashMap<String, JDFsaEventList>();   
    }
    
    
    /**
     * Only children with subtype "CLem" are descended into, so an RJLayerManager below any other
     * kind of node is not found.
     */
    public void createEventList(JDBeldeNorNode node, JDRbcCfgMapping mapping)
    {
        List<JDBeldeNorNode> cfgList = node.getSubnodes();
        for (JDBeldeNorNode child : cfgList)
        {
            if (child.getSubType() != null && child.getSubType().equals(SUBTYPE_CLEM))
            {
                createEventList(child, mapping);
            }
            else if (child.getType().equals(TYPE_RJLayerManager))
            {
                createEventList4RJLayerManager(child, mapping);
            }
        }
    }   
    
    
    public void createEventList4RJLayerManager(JDBeldeNorNode node, JDRbcCfgMapping mapping)
    {
        if (node.getType().equals(TYPE_RJLayerManager))
        {
            String layerName = node.getName();
            
            JDFsaEventList eList = new JDFsaEventList(layerName);
            
            List<JDBeldeNorNode> subnodes = node.getSubnodes();
            for(JDBeldeNorNode subnode : subnodes)
            {
                if (subnode.getName().equals("EVENT_LIST"))
                {
                    List<JDBeldeNorNode> events = subnode.getSubnodes();
                    for(JDBeldeNorNode event : events)
                    {
                        long idFsa = event.getIdFsa();
                        // The event's idFsa is the key into the mapping's diagnostic nodes, and
                        // the node found there must have type "FSA".
                        JDBeldeNorNode fsa = mapping.getDiagNodesMap().get(idFsa);
                        JDAssert.ENSURE(fsa.getType().equals(TYPE_FSA), "type isn't FSA");
                        
                        eList.addItem(idFsa, fsa.getSubType(), event.getType(), event.getSubType(), event.getName());
                    }
                    // A layer with several EVENT_LIST subnodes keeps one list holding all their
                    // events, and a layer with none is not stored. A later layer with the same
                    // name replaces the earlier list but keeps its original position in the map.
                    layerList.put(layerName, eList);
                }
            }
        }
    }
    
    public void print2Console()
    {
        Collection<JDFsaEventList> values = layerList.values();
        for(JDFsaEventList value : values)
        {
            value.printList2StdOut();
        }
    }
    
    
    private void addElist2Doc(JDDoc doc, JDFsaEventList elist, int layer)
    {
        String[] colNames = {"Nmbr", "ID", "FSA", "Event Type", "Event Name"};
        
        doc.addCaptionElement(1, "" + elist.getListName(), true);
        JDTable table = new JDTable(5);
        table.addHead(colNames);
        
        
        Collection<JDFsaEventItem> events = elist.getEvents();
        int id = 0;
        for (JDFsaEventItem event : events)
        {
            id++;
            allEvents++;
            table.addRow();
            // Nmbr is a running number across all layers, while ID restarts for each layer: the
            // fifth event of the second layer gets "002::005".
            table.addValue2CurrentRow(new JDTableElement("" + allEvents));
            table.addValue2CurrentRow(new JDTableElement("" + String.format("%03d", layer) + "::"
                + String.format("%03d", id)));
            
            table.addValue2CurrentRow(new JDTableElement(event.getFsaType()));
            table.addValue2CurrentRow(new JDTableElement(event.getEventSubType()));
            table.addValue2CurrentRow(new JDTableElement(event.getEventName()));
            
            // The statistics key is the event subtype, the same value shown in the "Event Type"
            // column.
            Integer count = eventStatistics.get(event.getEventSubType());
            if(count == null)
            {
                eventStatistics.put(event.getEventSubType(), 1);
            }
            else
            {
                count++;
                eventStatistics.put(event.getEventSubType(), count);
            }
        }
        doc.addTable(table);
    }
    
    private void addElistStats2Doc(JDDoc doc)
    {
        String[] colNames = {"Event Type", "Count"};
        
        doc.addCaptionElement(1, "Statistics", true);
        JDTable table = new JDTable(2);
        table.addHead(colNames);
        
        Set<Map.Entry<String, Integer>> entrySet = eventStatistics.entrySet();
        for(Map.Entry<String, Integer> entry : entrySet)
        {
            table.addRow();
            table.addValue2CurrentRow(new JDTableElement(entry.getKey()));
            table.addValue2CurrentRow(new JDTableElement("" + entry.getValue()));
        }
        
        table.addRow();
        table.addValue2CurrentRow(new JDTableElement("All"));
        table.addValue2CurrentRow(new JDTableElement("" + allEvents));
        
        doc.addTable(table);
    }
    
    public void print2Doc(String docName)
    {
        JDDoc doc = null;
        // Without license info, the report's title and user sign fall back to "unknown".
        if(JDAppInfo.getLic() != null)
        {
             doc = new JDDocReport("FSA Events In Layers", JDAppInfo.getTitle(), "FSA Events In Layers",
                JDAppInfo.getLic().getUserSign());
        }
        else
        {
            doc = new JDDocReport("FSA Events In Layers", "unknown","FSA Events In Layers", "unknown");
        }
        
        Collection<JDFsaEventList> values = layerList.values();
        int i=0;
        for (JDFsaEventList value : values)
        {
            // Layers are numbered from 1 in the order they were first added, and that number forms
            // the first part of each ID.
            i++;
            addElist2Doc(doc, value, i);
        }
        addElistStats2Doc(doc);
        
        JDDocOutHtml docOutHtml = new JDDocOutHtml(docName);
        doc.printDoc2DocOut(docOutHtml);
        docOutHtml.close();
    }
}
