package com.mopub.common;

// Stand-in for MoPub's MoPubReward (SDK not served by any registry): a reward the stand-in never grants.
public class MoPubReward {
    private final boolean success;
    private final String label;
    private final int amount;

    private MoPubReward(boolean success, String label, int amount) {
        this.success = success;
        this.label = label;
        this.amount = amount;
    }

    /** A failed reward: the only kind the stand-in makes. */
    public static MoPubReward failure() {
        return new MoPubReward(false, "", 0);
    }

    public boolean isSuccessful() {
        return success;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
