/*
 * Builds one in-memory diagnostic configuration from a main descriptor plus the four parts it
 * names: a diagnostic tree, an enum list, an FSA catalogue (rentaDex) and an infrastructure
 * config. These come either from files in a directory or from named byte blobs held by database
 * decoders. Both constructors load the descriptor first, because its getters supply the names of
 * the other parts. They then build a root node over the tree's config list, link it, derive the
 * id-to-node mapping and create the lookup lists. checkCfg verifies the FSA and DiagEnum node
 * types against the loaded catalogues, and getDecoders turns the parts back into named XML blobs.
 */
package beldenor;

import enumlist.JDRbcEnum;
import enumlist.JDRbcEnumList;

import rentadex.JDFsa;
import rentadex.JDRentaDex;

import infrastructure.JDRbcInfrastructureCfg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import jdbase.JDFilePath;

import jddiagdb4.JDDiagDb4Decoder;

import jdjazzcfgrbc.JDJazzCfgLoader;
import jdjazzcfgrbc.JazzCFG;

import vallerix.JDRbcCfgMapping;
import vallerix.JDBeldeNorNode;
import vallerix.JDValleRixCfg;
import vallerix.JDRbcInfoRecCRC;

public class JDRbcDiagCfg
{
    /**
     * Set only by the decoder-list constructor; stays null when the configuration is loaded from
     * files.
     */
    String                 dbFullPathName;

    JDRbcDiagCfgDesc desc;
    JDRentaDex              rentaDex;
    JDRbcEnumList          enumList;
    JDValleRixCfg       diagTree;
    JazzCFG                infrastructure;

    JDRbcInfrastructureCfg infrastructureDecoder;

    JDRbcCfgMapping        mapping;
    JDBeldeNorNode           root;

    /**
     * Computed only by the file constructor, over the tree and enum files; stays 0 when built from
     * decoders, and rentaDex or infrastructure content does not feed into it.
     */
    private int            diagTreeAndEnumCRC;

    /**
     * loads xml configuration files for diag tree
     */
    public JDRbcDiagCfg (String dir, String mainDesc)
    {
        // loadObjectTree returns null when the file cannot be read or parsed, in which case the
        // getter call on the next line throws a NullPointerException.
        desc = JDRbcDiagCfgDesc.loadObjectTree (
            JDFilePath.getPathToFile (dir, mainDesc));
        
        String tree = desc.getDiagTree ();
        diagTree = JDValleRixCfg.loadObjectTree (
            JDFilePath.getPathToFile (dir, tree));
        
        String elist = desc.getEnumList ();
        enumList = JDRbcEnumList.loadObjectTree (
            JDFilePath.getPathToFile (dir, elist));
        
        String flist = desc.getRentaDex ();
        rentaDex = JDRentaDex.loadFromFile (JDFilePath.getPathToFile (dir, flist));
        
        String infr = desc.getInfrastructure ();
        infrastructure = JDJazzCfgLoader.loadCfg (
            JDFilePath.getPathToFile (dir, infr));
        infrastructureDecoder = new JDRbcInfrastructureCfg (infrastructure);

        // Only the tree file and the enum file are fed to the CRC generator before the final value
        // is taken.
        JDRbcInfoRecCRC gen = new JDRbcInfoRecCRC ();
        gen.addFileToCrc (JDFilePath.getPathToFile (dir, tree));
        gen.addFileToCrc (JDFilePath.getPathToFile (dir, elist));
        diagTreeAndEnumCRC = gen.getFinalCrc ();

        // The root is typed "RBC", takes the descriptor's name and gets the tree's config list as
        // children; linkTree runs before the mapping is derived from this root.
        root = new JDBeldeNorNode ("RBC", desc.getName (), diagTree.getCfgList ());
        root.linkTree ();

        mapping = new JDRbcCfgMapping (root);
        
        // The lookup lists are built here, before checkCfg resolves FSA and enum types by name.
        rentaDex.createLists ();
        enumList.createLists ();
        
        // The mapping is handed back to the root only after it has been built from that same root.
        root.setMapping(mapping);
    }

    /**
     * loads config from decoder array
     *
     * @param decoder
     */
    public JDRbcDiagCfg(List<JDDiagDb4Decoder> decoder, String dbFullPathName)
    {
        this.dbFullPathName = dbFullPathName;

        // The descriptor blob is found by the fixed name "rbcdiagmain.xml", the same name
        // getDecoders writes it under, so a list produced by getDecoders can be loaded here.
        JDDiagDb4Decoder dsc = JDDiagDb4Decoder.getDecoderByName(decoder,
                                                                 "rbcdiagmain.xml");
        desc = JDRbcDiagCfgDesc.loadObjectTreeFromArray(dsc.getData());
        
        // The remaining blobs are looked up by the names stored in the descriptor, matching the
        // names getDecoders uses for each part.
        JDDiagDb4Decoder dtree = JDDiagDb4Decoder.getDecoderByName(decoder,
                                                                   desc.
                                                                   getDiagTree());
        diagTree = JDValleRixCfg.loadObjectTreeFromArray(dtree.getData());
        
        JDDiagDb4Decoder elist = JDDiagDb4Decoder.getDecoderByName(decoder,
                                                                   desc.
                                                                   getEnumList());
        enumList = JDRbcEnumList.loadObjectTreeFromArray(elist.getData());
        
        JDDiagDb4Decoder flist = JDDiagDb4Decoder.getDecoderByName(decoder,
                                                                   desc.
                                                                   getRentaDex());
        rentaDex = JDRentaDex.loadObjectTreeFromArray(flist.getData());

        JDDiagDb4Decoder infr = JDDiagDb4Decoder.getDecoderByName(decoder,
                                                                   desc.
                                                                   getInfrastructure());
        infrastructure = JDJazzCfgLoader.loadObjectTreeFromArray(infr.getData());
        infrastructureDecoder = new JDRbcInfrastructureCfg(infrastructure);

        root = new JDBeldeNorNode("RBC", desc.getName(), diagTree.getCfgList());
        root.linkTree();

        mapping = new JDRbcCfgMapping(root);
        
        rentaDex.createLists ();
        enumList.createLists ();
        
        root.setMapping(mapping);
    }
    
    public JDRbcDiagCfgDesc getDesc ()
    {
        return (desc);
    }
    public int getDiagTreeAndEnumCRC()      {
        return diagTreeAndEnumCRC;
    }

    /**
     * Walks the diagnostic nodes in the mapping's key order and stops at the first unknown type;
     * nodes of other types are not checked. For example, an FSA node with subtype "X" that
     * rentaDex lacks throws "ERROR: unknown FSA type:X".
     */
    public void checkCfg () throws Exception
    {
        LinkedHashMap<Long, JDBeldeNorNode> lmap = mapping.getDiagNodesMap ();
        Set<Long> ids = lmap.keySet ();
        for (Long id : ids)
        {
            JDBeldeNorNode dec = lmap.get (id);
            if (dec.getType ().equals ("FSA"))
            {
                String fsaType = dec.getSubType ();
                JDFsa fsa = rentaDex.getFsa4Name (fsaType);
                if (fsa == null)
                {
                    throw new Exception ("ERROR: unknown FSA type:" + fsaType);
                }
            }
            else if (dec.getType ().equals ("DiagEnum"))
            {
                String enumTypeString = dec.getSubType ();
                JDRbcEnum enumType = enumList.getEnum4TypeName (enumTypeString);
                if (enumType == null)
                {
                    throw new Exception ("ERROR: unknown ENUM type:" +
                                         enumTypeString);
                }
            }
        }
    }

    @Override
    public String toString ()
    {
        return "JDRbcDiagCfg{" + "desc=" + desc + ", rentaDex=" + rentaDex +
            ", enumList=" + enumList + ", diagTree=" + diagTree +
            ", infrastructure=" + infrastructure + '}';
    }

    public JDRentaDex getRentaDex ()
    {
        return (rentaDex);
    }

    public JDRbcEnumList getEnumList ()
    {
        return (enumList);
    }

    public JDRbcCfgMapping getMapping ()
    {
        return (mapping);
    }
    
    public JDBeldeNorNode getRoot () {
        return (root);
    }
    
    /**
     * Serializes each loaded part to XML bytes under decoder id 0, in the order main descriptor,
     * rentaDex, enum list, tree, infrastructure. The descriptor's names are used, so the
     * decoder-list constructor can find every part again; the descriptor's bytes are null if its
     * marshalling fails.
     */
    public List<JDDiagDb4Decoder> getDecoders() {
        List<JDDiagDb4Decoder> decoder = new ArrayList<> ();
        JDDiagDb4Decoder mainDesc = new JDDiagDb4Decoder (0, "rbcdiagmain.xml", JDRbcDiagCfgDesc.getObjectTreeXMLAsByteArray (desc));
        decoder.add (mainDesc);
        
        JDDiagDb4Decoder dfsaList = new JDDiagDb4Decoder (0, desc.getRentaDex(), JDRentaDex.getObjectTreeXMLAsByteArray (rentaDex));
        decoder.add(dfsaList);
        JDDiagDb4Decoder denumList = new JDDiagDb4Decoder (0, desc.getEnumList(),JDRbcEnumList.getObjectTreeXMLAsByteArray (enumList));
        decoder.add(denumList);
        JDDiagDb4Decoder ddiagTree = new JDDiagDb4Decoder (0, desc.getDiagTree(),JDValleRixCfg.getObjectTreeXMLAsByteArray (diagTree));
        decoder.add(ddiagTree);
        
        JDDiagDb4Decoder dinfra = new JDDiagDb4Decoder (0, desc.getInfrastructure(),JDJazzCfgLoader.getObjectTreeXMLAsByteArray (infrastructure));
        decoder.add(dinfra);
        return (decoder);
    }
    
    public JDRbcInfrastructureCfg getInfrastructure () {
        return (infrastructureDecoder);
    }
    
    public String getDbFullPathName () {
        return (dbFullPathName);
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main (String[] args)
    {
        // Loads from the current directory, prints the first unknown type and exits with status 1,
        // otherwise prints the whole configuration.
        JDRbcDiagCfg rbcfg = new JDRbcDiagCfg (".", "rbcdiagmain.xml");
        try
        {
            rbcfg.checkCfg ();
        }
        catch (Exception e)
        {
            System.out.println (e.getMessage ());
            System.exit (1);
        }
        System.out.println (rbcfg);
    }

}
