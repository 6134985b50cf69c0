/*
 * Plain public fields with no logic: callers fill and read them directly, and unset ints stay 0
 * and unset strings stay null.
 */
package ads.wrappers;

/**
 * Common fields of the module categories (video, mub and muv sources).
 */
public class BaseStats {
    public int id;
    public int isChannel;
    public int isLinear;
    public String orderBy;
    public int orderNum;
    public String subModuleId;
    public String title;
    public String uniqueId;
    public String url;
}
