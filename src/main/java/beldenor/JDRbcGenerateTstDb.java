/*
 * Fills a new database file with random test data taken from a loaded, checked configuration. The
 * constructor creates rbcdb.rbc, gets its writer and stores the configuration's serialized parts
 * as decoders, so the file carries its own config. generateData then writes EC_COUT entries, each
 * with one random transition index per known FSA node. It calls copyTmpDb2RealDb every 100 entries
 * and closes the database at the end.
 */
package beldenor;

import rentadex.JDFsa;
import rentadex.JDRentaDex;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDIDiagDb4Write;

import vallerix.JDBeldeNorNode;

public class JDRbcGenerateTstDb
{
    /**
     * Sets the number of EC entries written, 100000, numbered 0 to 99999.
     */
    private static final int EC_COUT = 100000;
    JDRbcDiagCfg    rbcfg;
    JDDiagDb4       db4;
    JDIDiagDb4Write wr;

    public JDRbcGenerateTstDb (JDRbcDiagCfg rbcfg)
    {
        this.rbcfg = rbcfg;

        /*
         * create db4
         */
        db4 = new JDDiagDb4();
        db4.createDb ("rbcdb.rbc");

        wr = db4.getWriter ();

        /*
         * create decoder array
         */
        List<JDDiagDb4Decoder> decs = rbcfg.getDecoders ();

        db4.writeDataDecoder (decs);
    }
    
    
    public void generateData ()
    {
        Random rn = new Random();
        LinkedHashMap<Long, JDBeldeNorNode> lmap = rbcfg.getMapping ().getDiagNodesMap ();
        JDRentaDex                      rentaDex = rbcfg.getRentaDex();
        
        Set<Long> ids = lmap.keySet ();
        for (int i=0;i<EC_COUT;++i) {
            int added = 0;
            System.out.println ("ADD EC:"+i);
            // Each entry uses the loop index as its number and the current wall-clock time.
            wr.addEc (i, System.currentTimeMillis (), 0L, 0);
            for (Long id : ids)
            {
                JDBeldeNorNode dec = lmap.get (id);
                if (dec.getType ().equals ("FSA"))
                {
                    String fsaType = dec.getSubType ();
                    JDFsa fsa = rentaDex.getFsa4Name (fsaType);
                    if (fsa != null)
                    {
                        int maxTrans = fsa.getTransition().size ();
                        // nextInt gives 0 to maxTrans-1, so an FSA with 3 transitions yields 0, 1
                        // or 2; an FSA with no transitions makes nextInt throw
                        // IllegalArgumentException.
                        int trans = rn.nextInt (maxTrans);
                        wr.addValue (0L, dec.getId (), 1, trans);
                        ++added;
                    }
                    else
                    {
                        System.out.println ("Warning: unknown FSA type:" + fsaType);
                    }
                }
            }
            System.out.println ("added:" + added);
            wr.addEcFinish (0);
            // Fires at i = 0, 100, ..., 99900, which is 1000 times in all.
            if (i % 100 == 0)
            {
                System.out.println ("writing 2 Hdd:"+i);
                wr.copyTmpDb2RealDb ();
            }
        }
        db4.closeDb ();
    }

    public static void main (String[] args)
    {
        // The configuration is checked before the database is created, so an unknown FSA or enum
        // type stops the run without producing the file.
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
        JDRbcGenerateTstDb tstDb = new JDRbcGenerateTstDb (rbcfg);
        tstDb.generateData ();
    }

}
