/*
 * Collects RBS entries in insertion order and finds one by id with a linear scan.
 */
package rbss;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class JDRbsList
{
	private List<JDRbs> rbsList = new LinkedList<JDRbs>();
	private Map<Long, JDRbs> hashMap = new HashMap<Long, JDRbs>();
	
	public void addRbs(JDRbs rbs)
	{
		rbsList.add(rbs);
	}
	
	public JDRbs getRbs4RbsId(int rbsId)
	{
		for(JDRbs rbs : this.rbsList)
		{
			if (rbs.getRbsId() == rbsId)
				return rbs;
		}
		// Returns null when no entry matches; with duplicate ids, the first one added wins.
		return null;
	}
	
}
