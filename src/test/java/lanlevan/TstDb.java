package lanlevan;

import java.util.HexFormat;
import java.util.Map;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDIDiagDb4Write;

import beldenor.JDRbcDiagCfg;

import vallerix.JDBeldeNorNode;

import mirefen.JDMireFenMap;

/**
 * Writes a small database with the project's db writer: the configuration's decoders, then one EC
 * per spec. A spec is "R" (restart), "O" (overflow), "S" (full state record of init, 0 for ids it
 * lacks) or items "id=value" or "id=value:hexdata" separated by spaces.
 */
class TstDb {

    /**
     * The sample configuration is read from examples/cfg, relative to the working directory.
     */
    static JDRbcDiagCfg cfg() {
        return new JDRbcDiagCfg("examples/cfg", "rbcdiagmain.xml");
    }

    static void write(JDRbcDiagCfg cfg, String file, Map<Long, Long> init, String... ecs) {
        JDDiagDb4 db = new JDDiagDb4();
        db.createDb(file);
        db.writeDataDecoder(cfg.getDecoders());
        JDIDiagDb4Write wr = db.getWriter();
        for (int i = 0; i < ecs.length; i++) {
            // EC numbers start at 100 and times are one second apart, so the spec at index 2
            // becomes EC 102 at 1700000000002000 ms.
            wr.addEc(100 + i, 1700000000000L + 1000L * i, 0, 0);
            if (ecs[i].equals("R")) {
                wr.addRestart();
            } else if (ecs[i].equals("O")) {
                wr.addOverflow();
            } else if (ecs[i].equals("S")) {
                wr.addStateRec(stateRecMap(cfg, init).getStateRec());
            } else {
                for (String it : ecs[i].split(" ")) {
                    // Splitting on '=' or ':' turns "5=3:A5" into [5, 3, A5]. An item without '='
                    // has no kv[1] and throws.
                    String[] kv = it.split("[=:]");
                    wr.addValue(0, Long.parseLong(kv[0]), 1, Long.parseLong(kv[1]), kv.length > 2 ? HexFormat.of().parseHex(kv[2]) : null);
                }
            }
            // Each EC is finished before the next addEc.
            wr.addEcFinish(0);
        }
        db.closeDb();
    }

    /**
     * A closed and valid state record of every node of cfg, set to init (0 for ids it lacks).
     */
    static JDMireFenMap stateRecMap(JDRbcDiagCfg cfg, Map<Long, Long> init) {
        JDMireFenMap map = new JDMireFenMap();
        for (JDBeldeNorNode node : cfg.getMapping().getDiagNodesMap().values()) {
            map.addValue(node, cfg);
        }
        // Values are set only after allValsAdded has closed the map.
        map.allValsAdded();
        for (JDBeldeNorNode node : cfg.getMapping().getDiagNodesMap().values()) {
            map.setValueFromStateRec(node.getId(), init.getOrDefault(node.getId(), 0L));
        }
        return map;
    }
}
