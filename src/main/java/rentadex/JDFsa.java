package rentadex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to store textual descriptions of rbc fsa
 */
public class JDFsa
{
    /**
     * Graphviz color names for the background, the state and transition fills, the fonts and the
     * frames; changing one affects all later output.
     */
    public static String bgColor = "darkolivegreen4";
    public static String bgColorState = "grey";
    public static String bgColorTrans = "white";
    public static String fontColor = "black";
    public static String frameColor = "black";
    public static String activeBgColor = "yellow";
    public static String activeFrameColor = "yellow";
    public static String prevActiveFrameColor = "red";
    public static String activeTransColor = "yellow";
    public static String prevActiveTransColor = "red";

    String fsaClassName;
    Vector<JDFsaTransition> transition = new Vector<>();
    Vector<JDFsaState> state = new Vector<>();

    /**
     * Maps a transition id to its index in transition; it stays empty until
     * createTransId2transIdxTable runs.
     */
    Hashtable<Long, Integer> transId2transIdx = new Hashtable<>();

    /**
     * Placeholder that getTransition4Id returns for ids not in the table; the same object serves
     * every miss.
     */
    JDFsaTransition unknownTrans = new JDFsaTransition();

    public JDFsa()
    {
        unknownTrans.source = "unknown";
        unknownTrans.target = "unknown";
        fsaClassName = "unknown";
    }

    public void addTransition(JDFsaTransition t)
    {

        transition.add(t);
    }

    public void addState(JDFsaState s)
    {

        state.add(s);
    }

    public String getFsaClassName()
    {
        return fsaClassName;
    }

    public void setFsaClassName(String fsaClassName)
    {
        this.fsaClassName = fsaClassName;
    }

    public Vector<JDFsaState> getState()
    {
        return state;
    }

    public void setState(Vector<JDFsaState> state)
    {
        this.state = state;
    }

    public Vector<JDFsaTransition> getTransition()
    {
        return transition;
    }

    public void setTransition(Vector<JDFsaTransition> transition)
    {
        this.transition = transition;
    }

    public JDFsaTransition getTransition4Id(long transitionId)
    {
        try
        {
            // A missing id makes get return null, and unboxing that to int throws, which sends
            // control to the catch.
            int idx = transId2transIdx.get(transitionId);
            return transition.get(idx);
        } catch (Exception e)
        {
            // unknown id: fall through to the placeholder transition
        }
        // Example: an unknown id 42 yields a transition that toString shows as unknown->42,
        // because its name is empty.
        unknownTrans.target = "" + transitionId;
        return unknownTrans;
    }

    public JDFsaTransition getTransition4Name(String transitionName)
    {
        for (int i = 0; i < transition.size(); i++)
        {
            JDFsaTransition jDFsaTransition = transition.elementAt(i);
            // Returns the first match in list order, or null when no transition has that name.
            if (jDFsaTransition.name.equals(transitionName))
            {
                return jDFsaTransition;
            }
        }
        return null;
    }

    public void createTransId2transIdxTable()
    {
        transId2transIdx = new Hashtable<>();
        for (int i = 0; i < transition.size(); i++)
        {
            JDFsaTransition jDFsaTransition = transition.elementAt(i);
            // A duplicate id keeps the index of the later transition.
            transId2transIdx.put((long) (jDFsaTransition.transitionId), i);
        }
    }

    public String getDotGraph(long activeTransId)
    {
        // Precondition: activeTransId must be in the table; otherwise unboxing the null lookup
        // throws here, before anything is marked active.
        int transIdx = transId2transIdx.get(activeTransId);
        JDFsaTransition activeTrans = transition.get(transIdx);
        activeTrans.active = true;
        JDFsaState activeState = null;
        for (int i = 0; i < state.size(); i++)
        {
            JDFsaState s = state.elementAt(i);
            // The active state is the transition's target, matched by name.
            if (s.name.equals(activeTrans.target))
            {
                activeState = s;
                s.active = true;
            }
        }
        JDFsaState s;
        JDFsaTransition t;

        String res = "digraph fsa{";
        res += "bgcolor=" + bgColor + ";";
        res += "rankdir=LR;\n";
        res += "init [shape=point];\n";
        for (int i = 0; i < state.size(); i++)
        {
            s = state.elementAt(i);
            res += s.toDotString();
        }
        for (int i = 0; i < transition.size(); i++)
        {
            t = transition.elementAt(i);
            res += t.toDotString();
        }
        res += "\n}\n";
        // disable all active flags 
        if (activeState != null)
        {
            activeState.active = false;
        }
        activeTrans.active = false;
        return res;
    }

    public static class JDFsaState
    {
        public String entryAction = "";
        public String exitAction = "";
        public String name = "";
        boolean prevActive;
        boolean active;

        public String toDotString()
        {
            String res = "";
            // prevActive is checked first, so it wins over active when both are set; only the
            // plain branch leaves out the frame color.
            if (prevActive)
            {
                res = name + " [style=filled fontcolor=" + fontColor + " color=" + prevActiveFrameColor + " fillcolor=" + bgColorState + " shape=Mrecord label=\"" + name;
            } else if (active)
            {
                res = name + " [style=filled fontcolor=" + fontColor + " color=" + activeFrameColor + " fillcolor=" + activeBgColor + " shape=Mrecord label=\"" + name;
            } else
            {
                res = name + " [style=filled fontcolor=" + fontColor + " fillcolor=" + bgColorState + " shape=Mrecord label=\"" + name;
            }
            res += "\"];";

            return res;
        }
    }

    public static class JDFsaTransition
    {
        public int transitionId;
        public String name = "";
        public String action = "";
        public String guard = "";
        public String trigger = "";
        public String source = "";
        public String target = "";
        public boolean defaultTransition = false;
        boolean prevActive;
        boolean active;

        @Override
        public String toString()
        {
            // Unnamed transitions show their source in place of a name.
            if (name.isEmpty())
            {
                return source + "->" + target;
            }
            return name + "->" + target;
        }

        public String toDotString()
        {
            String res = "";
            if (prevActive)
            {
                res += "" + name + " [shape=Mrecord color=" + prevActiveFrameColor + " fontcolor=" + fontColor + " label=\"" + name + "\"];\n";
                // Each transition becomes its own record node named after the transition, plus an
                // edge chain source -> name -> target; the colored branches also set the edge
                // color.
                res += source + "->" + name + "->" + target + " [color=" + prevActiveTransColor + " ];\n";
            } else if (active)
            {
                res += "" + name + " [shape=Mrecord color=" + activeFrameColor + " fontcolor=" + fontColor + " fillcolor=" + bgColorTrans + " label=\"" + name + "\"];\n";
                res += source + "->" + name + "->" + target + " [color=" + activeTransColor + " ];\n";
            } else
            {
                res += "" + name + " [shape=Mrecord color=" + frameColor + " fontcolor=" + fontColor + " fillcolor=" + bgColorTrans + " label=\"" + name + "\"];\n";
                res += source + "->" + name + "->" + target + ";\n";
            }

            return res;
        }
    }

    @Override
    public String toString()
    {
        return "JDFsa{" + "fsaClassName=" + fsaClassName + '}';
    }
}
