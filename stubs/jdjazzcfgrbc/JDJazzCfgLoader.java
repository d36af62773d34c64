// Replacement of the missing in-house library jdjazzcfgrbc: reads and writes the Jazz configuration XML.
package jdjazzcfgrbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads a Jazz configuration XML into a JazzCFG tree and writes it back. Every element is a node
 * named after the element; an element without child elements has its trimmed text as value, an
 * element with child elements has an empty value. The returned node is the root element
 * (CFG_ROOT). Attributes are not read. Like the project's other loaders, failures are printed and
 * give null.
 */
public class JDJazzCfgLoader {

    public static JazzCFG loadCfg(String path) {
        try {
            return loadObjectTreeFromArray(Files.readAllBytes(Path.of(path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JazzCFG loadObjectTreeFromArray(byte[] xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            return createNode(doc.getDocumentElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The tree as indented UTF-8 XML, readable again by loadObjectTreeFromArray.
     */
    public static byte[] getObjectTreeXMLAsByteArray(JazzCFG cfg) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(createElement(doc, cfg));
            Transformer tr = TransformerFactory.newInstance().newTransformer();
            tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            tr.setOutputProperty(OutputKeys.INDENT, "yes");
            tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            tr.transform(new DOMSource(doc), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static JazzCFG createNode(Element el) {
        NodeList children = el.getChildNodes();
        JazzCFG node = null;
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                if (node == null) {
                    node = new JazzCFG(el.getTagName(), "");
                }
                node.addSubNode(createNode((Element) child));
            }
        }
        if (node == null) {
            node = new JazzCFG(el.getTagName(), el.getTextContent().trim());
        }
        return node;
    }

    private static Element createElement(Document doc, JazzCFG cfg) {
        Element el = doc.createElement(cfg.getName());
        if (cfg.getSubNodes().isEmpty()) {
            el.setTextContent(cfg.getStringValue());
        }
        for (JazzCFG sub : cfg.getSubNodes()) {
            el.appendChild(createElement(doc, sub));
        }
        return el;
    }
}
