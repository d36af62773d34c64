/*
 * Pairs one group of ids with the action to run when that group changes, both bound from XML by
 * element name. The group element names select an explicit list, a path, OBUInOut or MA group
 * class, and the action element names select the show or show-and-check-MA action; the getters
 * hand both objects to the caller.
 */
package lanlevan.group;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

import lanlevan.group.ma.JDActionOnChangeShowAndCheckMa3;
import lanlevan.group.ma.JDGroupOfDiagIdsMA2;
import lanlevan.group.ma.JDGroupOfDiagIdsObuInOut;

/**
 * Class for integration/summary objects of interest from state record in the XSD
 * 
 */
public class JDStateRecScenarioIdGroupAction {

    /**
     * Only one group element is bound; its name decides which subclass is instantiated.
     */
    @XmlElements(value = { @XmlElement(name = "diagIdGroup", type = JDGroupOfDiagIds.class),
            @XmlElement(name = "diagPath", type = JDGroupOfDiagIdsPath.class) ,
            @XmlElement(name = "OBUInOut", type = JDGroupOfDiagIdsObuInOut.class),     
            @XmlElement(name = "MA", type = JDGroupOfDiagIdsMA2.class)
            })

    private JDGroupOfDiagIdsBase diagIdGroup;

    /**
     * Likewise the action element name decides which action class is instantiated.
     */
    @XmlElements(value = { @XmlElement(name = "actionShow", type = JDActionOnChangeShow.class),
            @XmlElement(name = "actionShowAndCheckMa", type = JDActionOnChangeShowAndCheckMa3.class) })
    private JDActionOnChange action;

    public JDStateRecScenarioIdGroupAction() {

    }

    public JDStateRecScenarioIdGroupAction(JDGroupOfDiagIdsBase diagIdGroup, JDActionOnChange action) {
        super();
        this.diagIdGroup = diagIdGroup;
        this.action = action;
    }

    public JDActionOnChange getAction() {
        return this.action;
    }

    public JDGroupOfDiagIdsBase getDiagIdGroup() {
        return this.diagIdGroup;
    }

};
