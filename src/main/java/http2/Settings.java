/*
 * Keeps up to ten numbered settings, with bit i of flags marking that values[i] was set. set
 * ignores ids outside 0 to 9, and merge copies only flagged entries, so other.flags 129 copies ids
 * 0 and 7. getInitialWindowSize returns values[7] when bit 128 is set, else 65535.
 */
package http2;

import util.Checks;

public final class Settings {
   public int flags;
   public final int[] values = new int[10];

   public final void merge(Settings other) {
      Checks.checkParameterIsNotNull(other, "other");

      for (int i = 0; i < 10; i++) {
         if ((other.flags & 1 << i) != 0) {
            this.set(i, other.values[i]);
         }
      }

   }

   public final int getInitialWindowSize() {
      return (this.flags & 128) != 0 ? this.values[7] : 65535;
   }

   public final Settings set(int id, int value) {
      if (id >= 0 && id < this.values.length) {
         this.flags |= 1 << id;
         this.values[id] = value;
      }

      return this;
   }
}
