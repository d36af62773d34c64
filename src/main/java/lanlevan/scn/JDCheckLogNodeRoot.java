/*
 * Top of a check log: one node labelled ROOT whose rendering is the whole output, so this
 * wrapper's own empty description never appears.
 */
package lanlevan.scn;

/**
 * Structure with childs
 */
public class JDCheckLogNodeRoot extends JDCheckLog {

	
	private JDCheckLogNode root = new JDCheckLogNode("ROOT");
	
	public JDCheckLogNodeRoot() {
		super("");
	}
	
	@Override
	public String getValueAsHtmlString(){
		String res = "";
		res +=  root.getValueAsHtmlString();
		return res;
	}

	
	

	public JDCheckLogNode getRoot() {
		return root;
	}

	public void setRoot(JDCheckLogNode root) {
		this.root = root;
	}

}
