/*
 * Moves an ESA time back two hours when the result falls within five minutes of the current time;
 * otherwise the time is returned unchanged.
 */
package melmevan;

public class JDEsaTimeInMillisHeuristicDecypherator {
    private static long ESA_INTERVAL_CHCK=1000*60*5;
    
    //Heuristic method to decypher the esatime
    public static long decypherEsaTimeInMillis(long esaTimeInMillis,long currentTimeInMillis){
        //Stupid simple algoritm
        long esaTimeInMillisStupidSimple=esaTimeInMillis-1000*60*60*2;//-2hr
        // Example: 12:03 minus two hours is 10:03, and against a current time of 10:01 the gap is
        // two minutes, under the 300000 ms limit, so 10:03 is returned.
        if(Math.abs(esaTimeInMillisStupidSimple-currentTimeInMillis)<ESA_INTERVAL_CHCK){
            return (esaTimeInMillisStupidSimple);
        }
        else{
            return esaTimeInMillis;
        }
    }
    
    
}
