package app.collect;

import java.util.HashMap;

public final class WorkDataFactory {

    public static androidx.work.c_2 createInputData(HashMap destinationArray, String arrayKey, Boolean updateEnabled, HashMap sourceParameters) {
        // The flag only reaches the container if destinationArray and sourceParameters are the
        // same map.
        destinationArray.put(arrayKey, updateEnabled);
        androidx.work.c_2 dataContainer = new androidx.work.c_2(sourceParameters);
        androidx.work.c_2.e(dataContainer);
        return dataContainer;
    }

    /** Same as createInputData: puts the flag into destinationArray, then builds the data. */
    public static androidx.work.c_2 putAndBuild(HashMap destinationArray, String arrayKey, Boolean updateEnabled, HashMap sourceParameters) {
        return createInputData(destinationArray, arrayKey, updateEnabled, sourceParameters);
    }

    /** Same as createInputData: puts the flag into destinationArray, then builds the data. */
    public static androidx.work.c_2 build(HashMap destinationArray, String arrayKey, Boolean updateEnabled, HashMap sourceParameters) {
        return createInputData(destinationArray, arrayKey, updateEnabled, sourceParameters);
    }

    /** Same as createInputData, handing out the real data. */
    public static androidx.work.Data buildData(HashMap destinationArray, String arrayKey, Boolean updateEnabled, HashMap sourceParameters) {
        return createInputData(destinationArray, arrayKey, updateEnabled, sourceParameters).data;
    }
}
