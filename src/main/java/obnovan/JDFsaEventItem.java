/*
 * Immutable record of one event seen on an FSA: its id, type, event type, subtype and name.
 * toHashString builds the key that JDFsaEventList uses to drop duplicates, and the id plays no
 * part in that key.
 */
package obnovan;

public class JDFsaEventItem {
    private long fsaId;
    private String fsaType;
    private String eventType;
    private String eventSubType;
    private String eventName;


    public JDFsaEventItem(long fsaId, String fsaType, String eventType, String eventSubType, String eventName) {
        this.fsaId = fsaId;
        this.fsaType = fsaType;
        this.eventType = eventType;
        this.eventSubType = eventSubType;
        this.eventName = eventName;
    }

    public long getFsaId() {
        return fsaId;
    }

    public String getFsaType() {
        return fsaType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventSubType() {
        return eventSubType;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Only the text after the first '::' in the name is used, so 'A::Ev' and 'B::Ev' give the same
     * key. The parts are joined with no separator, so 'F','E1','S' and 'FE','1','S' also collide.
     */
    public String toHashString() {
        int indexOf = eventName.indexOf("::");
        if (indexOf != -1) {
            return fsaType + eventType + eventSubType + eventName.substring(indexOf+2);
        } return fsaType + eventType + eventSubType + eventName;
    }

    /**
     * The type is printed under the label fsaName, and the id is left out.
     */
    @Override
    public String toString() {
        return "JDFsaEventItem{" +
                "fsaName=" + fsaType +
                ", eventType=" + eventType +
                ", eventSubType=" + eventSubType +
                ", eventName=" + eventName +
                '}';
    }

}
