/*
 * Clears the owner's lastPayload in the background, so the next ShowViewTask is not skipped as a
 * repeat.
 */
package app.mivenix;

import viewtree.HierarchyHolder;

public class ClearStateTask extends BaseTask {

  public ClearStateTask(Owner owner) {
    super(owner);
  }

  @Override
  public Object doInBackground(Object[] params) {
    ((HierarchyHolder)owner).lastPayload = null;
    return null;
  }
}
