/*
 * Holds an entry point whose main method does nothing.
 */
package beldenor;

public class Beldenor
{
    public static void main (String[] args)
    {
    }
}
