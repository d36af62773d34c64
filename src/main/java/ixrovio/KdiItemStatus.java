/*
 * Pairs a used flag with a name for one item, which JAXB writes as the XML attributes used and
 * name. JAXB needs the no-argument constructor to build instances while reading.
 */
package ixrovio;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

public class KdiItemStatus {
    @XmlAttribute(name = "used")
    private boolean used;
    @XmlAttribute(name = "name")
    private String name;

    public KdiItemStatus() {
    }

    public KdiItemStatus(boolean used, String name) {
        this.used = used;
        this.name = name;
    }

    @XmlTransient
    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    @XmlTransient
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "KdiItemStatus{" + "used=" + used + ", name=" + name + '}';
    }
}
