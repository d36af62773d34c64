/*
 * Supplies a JDRBCKernelInfo to callers through a single getter.
 */
package melmevan;

public interface JDIKernelInfoGetter {
    public JDRBCKernelInfo getKernelInfo();
    
}
