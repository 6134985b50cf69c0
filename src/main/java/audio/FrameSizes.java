/*
 * Computes AC-3 frame sizes in bytes from the fscod and frmsizecod codes: a lookup table for 44.1
 * kHz and a multiple of the bitrate for the other two rates.
 */
package audio;

/**
 * AC-3 sync frame sizes (ATSC A/52, table 5.18).
 */
public final class FrameSizes {

    private static final int[] SAMPLE_RATES = {48000, 44100, 32000};
    private static final int[] BITRATES = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
    private static final int[] SIZES_44_1 = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

    private FrameSizes() {
    }

    /**
     * The frame size in bytes for the sample rate code fscod and frame size code frmsizecod; -1
     * when either code is invalid.
     */
    public static int frameSize(int fscod, int frmsizecod) {
        int halfFrmsizecod = frmsizecod / 2;
        // The explicit frmsizecod < 0 check is needed because -1 / 2 rounds to 0. Codes 0 to 37
        // are valid; 38 gives half 19 and returns -1.
        if (fscod < 0 || fscod >= SAMPLE_RATES.length || frmsizecod < 0 || halfFrmsizecod >= BITRATES.length) {
            return -1;
        }
        int sampleRate = SAMPLE_RATES[fscod];
        if (sampleRate == 44100) {
            // The table holds 16-bit words, and odd codes add one word. For example, code 9 gives
            // (139 + 1) * 2 = 280 bytes.
            return 2 * (SIZES_44_1[halfFrmsizecod] + (frmsizecod % 2));
        }
        int bitrate = BITRATES[halfFrmsizecod];
        if (sampleRate == 32000) {
            // At 32 kHz a frame is 3 words per kbit/s: code 8 gives 6 * 64 = 384 bytes.
            return 6 * bitrate;
        }
        // At 48 kHz, 2 words per kbit/s: code 8 gives 4 * 64 = 256 bytes.
        return 4 * bitrate;
    }

    /** The sample rate for fscod, or -1 when it is invalid. */
    public static int sampleRate(int fscod) {
        return fscod >= 0 && fscod < SAMPLE_RATES.length ? SAMPLE_RATES[fscod] : -1;
    }
}
