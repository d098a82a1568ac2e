package com.zenrolor.ieulite;

/**
 * Provides accessors for device options
 */
public interface DeviceOptionQuery {

    /**
     * Queries take a device option index while setters take only a flag, so no setter here is tied
     * to a particular index.
     */
    boolean isOptionA(int deviceOptionIndex);

    boolean isEnabledFor(ITSPrepareStatus prepareStatus);

    boolean setOptionA(boolean isEnabled);

    boolean isOptionB(int deviceOptionIndex);
    boolean setOptionB(boolean isEnabled);

    boolean isOptionC(int deviceOptionIndex);
    boolean setOptionC(boolean isEnabled);

    boolean isOptionD(int deviceOptionIndex);

    boolean isOptionE(int deviceOptionIndex);
    boolean isOptionF(int deviceOptionIndex);

    boolean isOptionG(int deviceOptionIndex);

    boolean isOptionH(int deviceOptionIndex);
    boolean isOptionI(int deviceOptionIndex);
    boolean isOptionJ(int deviceOptionIndex);
    boolean isOptionK(int deviceOptionIndex);

}
