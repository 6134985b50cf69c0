/*
 * Holds several unrelated helpers. The largest is chooseEncodingMode, which reads ahead through
 * text and keeps a running fractional cost for each of six numbered modes. It calls
 * fillMinimumCosts to round those costs up and find which modes tie for the cheapest, then picks
 * the mode to switch to. Small helpers classify characters for it. Other functions pack longs into
 * bytes, build an RTP DataSpec for a port, build a three-entry codec-private-data list, and resume
 * a continuation according to an integer dispatch mode.
 */
@file:JvmName("MediaUtils")

package app.media

import android.net.Uri
import app.html.j_2
import if_.a0_2
import if_.b0_2
import if_.d0_2
import if_.o_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kf.n_2
import te.d_2
import com.google.android.exoplayer2.upstream.DataSpec as l_2
import com.google.android.exoplayer2.util.Util as c0_2
import kotlin.math.ceil

/**
 * Returns the mode (0 to 5) to use from startPos on, given the mode already active. Each character
 * read adds a per-mode cost. From the fourth character on, the rounded costs are compared after
 * every character and the function may return early. If the end of the text is reached first, a
 * final comparison that leans toward mode 0 on ties decides.
 */
fun chooseEncodingMode(source: CharSequence, startPos: Int, currentMode: Int): Int {
    // With nothing left to read, the current mode is kept.
    if (startPos >= source.length) {
        return currentMode
    }
    // Starting costs: leaving mode 0 costs 1 for modes 1 to 4 and 1.25 for mode 5. From any other
    // mode every entry is one higher and the current mode is free.
    val edgeCosts = FloatArray(6)
    if (currentMode == 0) {
        edgeCosts[0] = 0.0f
        edgeCosts[1] = 1.0f
        edgeCosts[2] = 1.0f
        edgeCosts[3] = 1.0f
        edgeCosts[4] = 1.0f
        edgeCosts[5] = 1.25f
    } else {
        edgeCosts[0] = 1.0f
        edgeCosts[1] = 2.0f
        edgeCosts[2] = 2.0f
        edgeCosts[3] = 2.0f
        edgeCosts[4] = 2.0f
        edgeCosts[5] = 2.25f
        edgeCosts[currentMode] = 0.0f
    }
    var charCount = 0
    while (true) {
        var size = startPos + charCount
        // Running off the end of the text falls through to the final comparison below the loop.
        if (size == source.length) {
            break
        }
        val c2 = source[size]
        charCount++
        if (isDigit(c2)) {
            // Digits add half a unit, so two digits share one whole unit. For example, 0 goes to
            // 0.5 and then to 1.0, while a letter after 0.5 rounds up to 1 and adds 1, giving 2.
            edgeCosts[0] = edgeCosts[0] + 0.5f
        } else if (isHighLatin(c2)) {
            // Rounding up first means a high-Latin character never shares a unit with a pending
            // half-digit.
            edgeCosts[0] = (ceil(edgeCosts[0].toDouble()) + 2.0).toFloat()
        } else {
            edgeCosts[0] = (ceil(edgeCosts[0].toDouble()) + 1.0).toFloat()
        }
        if (c2 == ' ' || (c2 in '0'..'9') || (c2 in 'A'..'Z')) {
            edgeCosts[1] = edgeCosts[1] + 0.6666667f
        } else if (isHighLatin(c2)) {
            edgeCosts[1] = edgeCosts[1] + 2.6666667f
        } else {
            edgeCosts[1] = edgeCosts[1] + 1.3333334f
        }
        // Mirrors mode 1, but the cheap class here is lowercase letters instead of uppercase.
        if (c2 == ' ' || (c2 in '0'..'9') || (c2 in 'a'..'z')) {
            edgeCosts[2] = edgeCosts[2] + 0.6666667f
        } else if (isHighLatin(c2)) {
            edgeCosts[2] = edgeCosts[2] + 2.6666667f
        } else {
            edgeCosts[2] = edgeCosts[2] + 1.3333334f
        }
        // The cheap class for mode 3 is isAlphanumericOrSpace, which also counts '\r', '*' and
        // '>'.
        if (isAlphanumericOrSpace(c2)) {
            edgeCosts[3] = edgeCosts[3] + 0.6666667f
        } else if (isHighLatin(c2)) {
            edgeCosts[3] = edgeCosts[3] + 4.3333335f
        } else {
            edgeCosts[3] = edgeCosts[3] + 3.3333333f
        }
        // Codes 32 through 94 cost 0.75 in mode 4. Anything outside that range costs 3.25, or 4.25
        // if it is high-Latin.
        if (c2.toInt() < 32 || c2.toInt() > 94) { // < ' ' '^'
            if (isHighLatin(c2)) {
                edgeCosts[4] = edgeCosts[4] + 4.25f
            } else {
                edgeCosts[4] = edgeCosts[4] + 3.25f
            }
        } else {
            edgeCosts[4] = edgeCosts[4] + 0.75f
        }
        edgeCosts[5] = edgeCosts[5] + 1.0f
        // Decisions begin only after four characters. For example, "1234" from mode 0 gives costs
        // {2, 3.67, 3.67, 3.67, 4, 5.25}, which round to {2,4,4,4,4,6}, so mode 0 wins at once.
        if (charCount >= 4) {
            val argh: IntArray = IntArray(6)
            val argh2: ByteArray = ByteArray(6)
            // argh gets the rounded costs and argh2 gets 1 for each mode tied at the minimum, so
            // diffs counts the tied modes.
            fillMinimumCosts(edgeCosts, argh, Int.MAX_VALUE, argh2)
            var diffs = 0
            for (i in 0..5) {
                diffs += argh2[i]
            }
            if (argh[0] < argh[5] && argh[0] < argh[1] && argh[0] < argh[2] && argh[0] < argh[3] && argh[0] < argh[4]
            ) {
                return 0
            }
            // Mode 5 is chosen when it beats mode 0, or when none of modes 1 to 4 is among the
            // cheapest.
            if (argh[5] < argh[0] || argh2[1] + argh2[2] + argh2[3] + argh2[4].toInt() == 0) {
                return 5
            }
            // The else branch returns 4 when mode 4 alone is cheapest. Modes 2 and 3 likewise win
            // only as the sole minimum.
            if (diffs != 1 || argh2[4].toInt() <= 0) {
                if (diffs == 1 && argh2[2].toInt() > 0) {
                    return 2
                }
                if (diffs == 1 && argh2[3].toInt() > 0) {
                    return 3
                }
                // Mode 1 must undercut modes 0, 5, 4 and 2 by at least two units, or reading
                // continues.
                if (argh[1] + 1 >= argh[0] || argh[1] + 1 >= argh[5] || argh[1] + 1 >= argh[4] || argh[1] + 1 >= argh[2]) {
                    continue
                } else if (argh[1] < argh[3]) {
                    return 1
                } else if (argh[1] != argh[3]) {
                    continue
                } else {
                    // When mode 1 and mode 3 tie, the scan starts one past the next unread
                    // character. The first separator returns 3, and the first character outside
                    // mode 3's cheap class returns 1.
                    for (i2 in (startPos + charCount) + 1 until source.length) {
                        val c3 = source[i2]
                        if (isSeparator(c3)) {
                            return 3
                        }
                        if (!isAlphanumericOrSpace(c3)) {
                            return 1
                        }
                    }
                    return 1
                }
            } else {
                return 4
            }
        }
    }
    val argh3: IntArray = IntArray(6)
    val argh22: ByteArray = ByteArray(6)
    val minCost: Int = fillMinimumCosts(edgeCosts, argh3, Int.MAX_VALUE, argh22)
    var diffs2 = 0
    for (i3 in 0..5) {
        diffs2 += argh22[i3]
    }
    // At the end of the input, mode 0 wins even when it only ties the minimum.
    if (argh3[0] == minCost) {
        return 0
    }
    if (diffs2 == 1 && argh22[5].toInt() > 0) {
        return 5
    }
    if (diffs2 == 1 && argh22[4].toInt() > 0) {
        return 4
    }
    if (diffs2 == 1 && argh22[2].toInt() > 0) {
        return 2
    }
    if (diffs2 == 1 && argh22[3].toInt() > 0) {
        return 3
    }
    return 1
}

fun isHighLatin(c: Char): Boolean {
    return c in '\u0080'..'\u00ff'
}

fun isDigit(c: Char): Boolean {
    return c in '0'..'9'
}

/**
 * Counts the three separator characters as well as space, digits and uppercase letters.
 */
fun isAlphanumericOrSpace(c: Char): Boolean {
    if (isSeparator(c) || c == ' ' || (c in '0'..'9') || (c in 'A'..'Z')) {
        return true
    }
    return false
}

fun isSeparator(c: Char): Boolean {
    return c == '\r' || c == '*' || c == '>'
}

fun isModeOne(mode: Int): Boolean {
    return mode == 1
}

/**
 * Rounds each cost up into counts and returns the smallest count. For example, {3.0, 2.5, 2.9,
 * 4.0, 4.0, 5.0} gives counts {3,3,3,4,4,5}, returns 3, and marks minimalCounts {1,1,1,0,0,0}.
 */
fun fillMinimumCosts(
    costs: FloatArray, counts: IntArray, best: Int,
    minimalCounts: ByteArray
): Int {
    var best = best
    minimalCounts.fill(0)
    for (i in 0..5) {
        counts[i] = ceil(costs[i].toDouble()).toInt()
        val count = counts[i]
        if (best > count) {
            // A new lower minimum clears the marks left by earlier ties.
            minimalCounts.fill(0)
            best = count
        }
        if (best == count) {
            minimalCounts[i]++
        }
    }
    return best
}

/**
 * Produces 8 bytes in the platform's native byte order, so the layout follows the device.
 */
fun longToBytes(l: Long): ByteArray {
    val buf = ByteBuffer.allocate(8)
    buf.order(ByteOrder.nativeOrder())
    buf.putLong(l)
    return buf.array()
}

fun buildRtpSource(port: Int): l_2 {
    val rtpUri  = Uri.parse(c0_2.formatInvariant("%s:%d", "rtp://0.0.0.0", port))
    return l_2(rtpUri)
}

/**
 * Always throws. The code is left-padded to four hex digits, so 'é' is shown as 0x00e9.
 */
fun throwIllegalCharacter(c: Char) {
    val hex = Integer.toHexString(c.toInt())
    val paddedHex = "0000".substring(0, 4 - hex.length) + hex
    throw IllegalArgumentException("Illegal character: " + c + " (0x" + paddedHex + ")")
}

/**
 * Needs at least 12 bytes. The list order is the input array, then the delay bytes, then the
 * pre-roll bytes.
 */
fun buildCodecPrivateData(aacConfig: ByteArray): List<ByteArray> {
    // Little-endian 16-bit sample count at offset 10, converted at 48 kHz
    val preSkipSamples = ( (aacConfig[10].toInt() and 0xFF) or ((aacConfig[11].toInt() and 0xFF) shl 8) )
    // For example, bytes 0x38,0x01 give 312 samples, and 312 × 1e9 / 48000 is 6,500,000 ns. The
    // product is computed as a Long.
    val codecDelayNs: Long = preSkipSamples * 1_000_000_000L / 48000L
    // 80 ms becomes 80,000,000 ns.
    val seekPreRollNs: Long = 1_000_000_000L * SEEK_PRE_ROLL_MS / 1000
    return ArrayList<ByteArray>(3).apply {
        add(aacConfig)
        add(longToBytes(codecDelayNs))
        add(longToBytes(seekPreRollNs))
    }
}

fun <T> d0_2<in T>.dispatchResume(
    continuation: d_2<in T>,
    mode: Int
) {
    val state: Any? = e()
    val exceptionMayBeNull = (state as? o_2)
    val exception: Throwable? = exceptionMayBeNull?.a
    // An o_2 state with a non-null exception is wrapped through j_2.c. Any other state goes
    // through c(state).
    val result: Any? = if (exception != null) j_2.c(exception) else c(state)
    when (mode) {
        MODE_ATOMIC -> {
            continuation.resumeWith(result)
            return
        }
        MODE_CANCELLABLE -> {
            b0_2.a(continuation, result)
            return
        }
        MODE_UNDISPATCHED -> {
            // Mode 2 needs the continuation to be an a0_2, otherwise the cast throws.
            val delegate: a0_2<T> = continuation as a0_2<T>
            val context = delegate.getContext()
            val countOrElement = n_2.b(context, delegate.x)
            // The value returned by n_2.b is handed back to n_2.a in finally, so it runs even if
            // resumeWith throws.
            try {
                delegate.z.resumeWith(result)
            } finally {
                n_2.a(context, countOrElement)
            }
        }
        else -> throw IllegalStateException("Invalid mode $mode".toString())
    }
}

/**
 * These values must match the when branches in dispatchResume.
 */
private const val MODE_ATOMIC = 0
private const val MODE_CANCELLABLE = 1
private const val MODE_UNDISPATCHED = 2

private const val SEEK_PRE_ROLL_MS: Long = 80
