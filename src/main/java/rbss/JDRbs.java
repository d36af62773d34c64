/*
 * Holds one RBS from the configuration: its id, type and direction, the diagnostic nodes attached
 * to it, and one node for the RBS itself. Nodes are attached first, then setKuInitializedOK closes
 * the list. isInitialized needs both that flag and the RBS node.
 */
package rbss;

import java.util.LinkedList;
import java.util.List;

import jdbase.JDAssert;

import vallerix.JDBeldeNorNode;

public class JDRbs
{
	private int rbsId;
	private String type;
	private String dir;
	
	private List<JDBeldeNorNode> kuInRbsDiagNodes = new LinkedList<JDBeldeNorNode>();
	private boolean kuInitializedOK;
	private JDBeldeNorNode rbsDiagNode;

	public JDRbs(int rbsId, String type, String dir)
	{
		this.rbsId = rbsId;
		this.type = type;
		this.dir = dir;
	}
	
	public boolean isInitialized()
	{
		return this.kuInitializedOK && this.rbsDiagNode != null;
	}

	public JDBeldeNorNode getRbsDiagNode()
	{
		return rbsDiagNode;
	}

	public void setRbsDiagNode(JDBeldeNorNode rbsDiagNode)
	{
		// The RBS node can be set only once; a second call fails the assertion.
		JDAssert.REQUIRE(this.rbsDiagNode == null, "!(this.rbsDiagNode == null)");
		this.rbsDiagNode = rbsDiagNode;
	}

	public void addKU(JDBeldeNorNode kuDiagNode)
	{
		// Adding a node after setKuInitializedOK fails the assertion.
		JDAssert.REQUIRE(kuInitializedOK == false, "!(this.kuInitializedOK == false)");
		kuInRbsDiagNodes.add(kuDiagNode);
	}
	
	public void setKuInitializedOK()
	{
		this.kuInitializedOK = true;
	}

	public int getRbsId()
	{
		return rbsId;
	}

	public String getType()
	{
		return type;
	}

	public String getDir()
	{
		return dir;
	}

	
}
