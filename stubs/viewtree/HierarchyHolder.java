// Stands for the Open Measurement SDK's state provider of its view-tree walker (not served).
package viewtree;

import org.json.JSONObject;

import app.mivenix.BaseTask;

/**
 * Holds the last view-hierarchy payload sent to the ad sessions, so that an equal one is not
 * sent again.
 */
public class HierarchyHolder implements BaseTask.Owner {

    public JSONObject lastPayload;
}
