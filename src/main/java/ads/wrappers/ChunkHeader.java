/*
 * Reads an eight-byte chunk header from a media input and keeps its type and size.
 */
package ads.wrappers;

import parsing.ByteReader;

public final class ChunkHeader {

  public final int type;
  public final long size;

  public ChunkHeader(int type, long size, int variant) {
    if (variant != 1) {
      this.type = type;
      this.size = size;
      return;
    }
    this.type = type;
    this.size = size;
  }

  /** Reads a chunk header from the input. */
  public static ChunkHeader parseHeader(MediaInput input, ByteReader scratch) {
    ((BufferedMediaInput) input).readBytes(scratch.data, 0, 8, false);
    // Rewinds the scratch reader so that parsing starts at the bytes just read, not where an
    // earlier parse stopped.
    scratch.setPosition(0);
    int type = scratch.readInt();
    // The second four bytes are read unsigned into a long, so 0xFFFFFFFF gives 4294967295 rather
    // than -1.
    long size = scratch.readUnsignedInt();

    return new ChunkHeader(type, size, 1);
  }
}
